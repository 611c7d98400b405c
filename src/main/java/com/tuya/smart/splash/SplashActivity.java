package com.tuya.smart.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.HomeInitializer;
import unnamed.SplashPresenter;
import unnamed.UrlRouter;

/**
 * The launcher: asks the cloud for the experience flags and the splash ads, then opens "home" when a
 * user is logged in (HomeInitializer), else the login page. When the login route is unknown the splash stays.
 */
public class SplashActivity extends BaseActivity {
    /**
     * How long the splash shows before routing, in ms.
     */
    static final long ROUTE_DELAY_MS = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter = new SplashPresenter(this);
        presenter.loadExperience();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screen size in pixels, e.g. 1080 by 1920.
        presenter.loadSplashAds(metrics.widthPixels, metrics.heightPixels);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main looper after the delay.
                if (TuyaHomeSdk.getUserInstance().isLogin()) {
                    new HomeInitializer().preloadHome(SplashActivity.this);
                    finish();
                } else if (UrlRouter.execute(UrlRouter.makeBuilder(SplashActivity.this, "login_register").putString("killOther", "true"))) {
                    finish();
                }
            }
        }, ROUTE_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending route so that it never opens after the page is gone.
        handler.removeCallbacksAndMessages(null);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "SplashActivity";
    }
}
