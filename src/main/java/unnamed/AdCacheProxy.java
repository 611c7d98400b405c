/*
 * Keeps the server's splash ad list as one JSON string in global preferences and picks the ad to
 * show from it. saveAds serialises the list under the key ad_splash_cache. getBestAd reads it back
 * through loadAds and keeps the ads whose time window holds the current time and whose uid fits
 * the logged-in user. It then sorts them with SplashAdIdComparator and returns the first.
 * SPLASH_DIR names the cache folder for ad images, which the presenter and downloader share.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.Collections;

public class AdCacheProxy {

    //保存广告数据的目录
    public static final String SPLASH_DIR = AppContextHolder.getContext().getCacheDir().getPath()+"/splash";
    public static final String SPLASH_DIR_URI = "file://" + SPLASH_DIR;
    /**
     * 将服务端返回的广告数据，缓存到本地
     *
     * @param ads
     */

    public static void saveAds(ArrayList<SplashAdBean> ads) {
        // A null list leaves the stored cache as it was; an empty list is stored as an empty JSON
        // array.
        if (ads == null) {
            return;
        }
        String dataString = JSON.toJSONString(ads);
        L.i("Splash-AdCacheProxy", "saveData: " + dataString);
        saveJson(dataString);
    }

    private static void saveJson(String json) {
        PreferencesGlobalUtil.set("ad_splash_cache", json);
    }

    /**
     * 将本地缓存的广告数据读出
     *
     * @return
     */
    private static ArrayList<SplashAdBean> loadAds() {
        String data = PreferencesGlobalUtil.getString("ad_splash_cache");
        // Nothing stored yet gives null, which getBestAd treats as having no ad.
        if (TextUtils.isEmpty(data)) return null;
        return (ArrayList<SplashAdBean>) JSONArray.parseArray(data, SplashAdBean.class);
    }

    /**
     * 获取排序后的广告
     *
     * @return
     */
    public static SplashAdBean getBestAd() {
        ArrayList<SplashAdBean> ads = loadAds();
        ArrayList<SplashAdBean> fitAds = new ArrayList<>();
        if (ads != null && ads.size() != 0) {
            for (SplashAdBean ad : ads) {

                long startTime = ad.getStartTime();
                long endTime = ad.getEndTime();
                long currentTime = System.currentTimeMillis();
                // Both bounds are strict: with start 1000 and end 2000, a current time of 1500
                // passes but 1000 or 2000 does not.
                if (currentTime > startTime && currentTime < endTime) {
                    //在符合时间的广告中，选出符合条件的广告
                    if (TuyaHomeSdk.getUserInstance().isLogin()) {
                        String uid = TuyaHomeSdk.getUserInstance().getUser().getUid();
                        if (uid.equals(ad.getUid())) {
                            fitAds.add(ad);
                            L.i("Splash-AdCacheProxy", "login ，id : " + ad.getId() + " time and uid match");
                        } else {
                            if (TextUtils.isEmpty(ad.getUid())) {
                                fitAds.add(ad);
                                L.i("Splash-AdCacheProxy", "login ，id : " + ad.getId() + " time match, uid is empty mat hc");
                            } else {
                                L.i("Splash-AdCacheProxy", "login ，id : " + ad.getId() + " time match, uid not match");
                            }
                        }
                    } else {
                        if (TextUtils.isEmpty(ad.getUid())) {
                            L.i("Splash-AdCacheProxy", "not login，id : " + ad.getId() + " time match, uid are empty，match");
                            fitAds.add(ad);
                        } else {
                            L.i("Splash-AdCacheProxy", "not login，id : " + ad.getId() + " time match , uid not match");
                        }
                    }
                } else {
                    L.i("Splash-AdCacheProxy", "id : " + ad.getId() + " time not match");
                }
            }
            //如果符合条件的广告多于一个，则按id进行升序
            Collections.sort(fitAds, new SplashAdIdComparator());
            if (fitAds.size() > 0) {
                SplashAdBean bean = fitAds.get(0);
                L.i("Splash-AdCacheProxy", "select id : " + bean.getId());
                return bean;
            }
        }
        // No cache, an empty cache or no fitting ad all give null.
        return null;
    }
}
