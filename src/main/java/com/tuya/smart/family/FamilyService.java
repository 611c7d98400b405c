/*
 * Holds the current home's id and name and tells two lists of observers about them. A log-in event
 * on the module app calls loadHomes, which queries the home list, settles the current home, tells
 * every shift observer and then asks loadDetail for that home's detail for the detail observers; a
 * log-out only clears the two fields. Both observer lists are copy-on-write, so an observer may
 * register or unregister while a notification loop runs over them.
 */
package com.tuya.smart.family;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ModuleApp;

/**
 * The current home over the user's homes in the cloud. After a log-in (the module event
 * global_user_event) and at a start with a kept session the home list is loaded: the current home stays
 * when the user still has it, else the first home becomes current and the observers are told.
 */
public class FamilyService extends AbsFamilyService {
    private final List<OnFamilyChangeObserver> observers = new CopyOnWriteArrayList<>();
    private final List<OnFamilyDetailExObserver> detailObservers = new CopyOnWriteArrayList<>();
    /**
     * 0 until a home list has loaded and again after a log-out or an empty list; loadHomes keeps
     * this home when the new list still has it.
     */
    private long homeId;
    private String homeName = "";

    /** The module app that hands the family service the log-in and log-out events. */
    public final ModuleApp app = new ModuleApp() {
        @Override
        public void route(Context context, String target, Bundle bundle, int requestCode) {
        }

        @Override
        public void invokeEvent(String event, Bundle bundle) {
            // Any other event is ignored. getBoolean yields false for a missing "login" key, so a
            // bundle without it is handled as a log-out.
            if (TextUtils.equals(event, "global_user_event")) {
                if (bundle.getBoolean("login")) {
                    loadHomes();
                } else {
                    // Only the fields are reset here; no observer is called, and getCurrentHomeId
                    // answers 0 from now on.
                    homeId = 0;
                    homeName = "";
                }
            }
        }
    };

    public void loadHomes() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                // With no home, only observers that also implement OnFamilyChangeExObserver hear
                // of it, and no detail is requested.
                if (homes.isEmpty()) {
                    homeId = 0;
                    homeName = "";
                    for (OnFamilyChangeObserver observer : observers) {
                        if (observer instanceof OnFamilyChangeExObserver) {
                            ((OnFamilyChangeExObserver) observer).onNotifyNoneFamily();
                        }
                    }
                    return;
                }
                // The first home is the fallback; the loop swaps in the home whose id matches the
                // kept one. With homeId 5 and ids [3, 5] the current home stays 5; with homeId 0
                // or 9 it becomes 3.
                HomeBean current = homes.get(0);
                for (HomeBean home : homes) {
                    if (home.getHomeId() == homeId) {
                        current = home;
                    }
                }
                homeId = current.getHomeId();
                homeName = current.getName();
                // Every shift observer is told, even when the current home is unchanged.
                for (OnFamilyChangeObserver observer : observers) {
                    observer.onFamilyShift(homeId, homeName);
                }
                loadDetail(homeId);
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the previous home id and name stay as they were.
                L.e("FamilyService", "home list: " + errorCode + " " + error);
            }
        });
    }

    /** The current home's detail, for the detail observers. */
    private void loadDetail(final long id) {
        // Without a detail observer no request is made; an observer registered later waits for the
        // next loadHomes.
        if (detailObservers.isEmpty()) {
            return;
        }
        TuyaHomeSdk.newHomeInstance(id).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean home) {
                // A detail that arrives after the current home has moved on, for instance through
                // a newer loadHomes, is dropped.
                if (id == homeId) {
                    for (OnFamilyDetailExObserver observer : detailObservers) {
                        observer.onHomeDetailFromCloud(home);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e("FamilyService", "home detail: " + errorCode + " " + error);
            }
        });
    }

    @Override
    public long getCurrentHomeId() {
        return homeId;
    }

    @Override
    public String getCurrentHomeName() {
        return homeName;
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailExObserver observer) {
        detailObservers.add(observer);
    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailExObserver observer) {
        detailObservers.remove(observer);
    }
}
