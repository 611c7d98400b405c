package com.tuya.smart.bleconfig.view;

import android.support.v4.app.Fragment;

/**
 * The BLE+Wi-Fi config page and its presenter: start() shows the Wi-Fi choice, onDestroy()
 * releases the presenter; the page swaps its step fragments and hears the outcome (success,
 * message, device id, uuid, device name).
 */
public interface IWifiContract {
    interface Presenter {
        void start();

        void onDestroy();
    }

    interface View {
        /**
         * The presenter calls this with itself before the page calls start().
         */
        void setPresenter(Presenter presenter);

        /**
         * Adds the first step; replaceFragment swaps in each later one.
         */
        void initFragment(Fragment fragment);

        void replaceFragment(Fragment fragment);

        void onConfigResult(boolean success, String message, String devId, String uuid, String name);
    }
}
