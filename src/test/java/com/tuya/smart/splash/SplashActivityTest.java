/*
 * Tests the splash page's ad caching and its image downloader. The first test seeds two ads in the
 * CloudRule's store and launches whatever activity the launcher intent names. It then checks that
 * each ad image is saved under a hash of its full URL, that the ad list is kept in global
 * preferences and that a file matching no ad is deleted, before the page routes to login. The
 * other tests call the downloader and the presenter directly: the downloader reports failures to
 * its listener, and the presenter copes with a null ad list and with a plain file where the ad
 * folder belongs.
 */
package com.tuya.smart.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.util.IDownLoaderListener;
import com.tuyasmart.stencil.utils.PreferencesGlobalUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cloud.CloudRule;
import unnamed.AdCacheProxy;
import unnamed.FileUtils;
import unnamed.SplashDownloader;
import unnamed.SplashPresenter;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private Context context;

    /**
     * A connected Wi-Fi network is set before each test, so network checks in the splash page or
     * the downloader see a connection.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Starts the app as the launcher would, from the manifest's launch intent, instead of naming
     * the splash class.
     */
    private Activity launch() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> page = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, launcher).setup().get();
    }

    @Test
    public void splashCachesTheAdsDownloadsTheirImagesAndRemovesStaleOnes() throws Exception {
        // The {base} placeholder in each uri is expected to be replaced by the rule's base URL, as
        // the file names checked below assume.
        rule.cloud.store().put("ads", JSON.parseArray("[{\"id\":\"7\",\"uri\":\"{base}/files/ad1.png\",\"uid\":\"\"},"
                + "{\"id\":\"8\",\"uri\":\"{base}/files/ad2.png\",\"uid\":\"\"}]"));
        final File dir = new File(AdCacheProxy.SPLASH_DIR);
        dir.mkdirs();
        // A file in the ad folder that matches no ad; it should be removed once the new ads are
        // cached.
        File stale = new File(dir, "stale-ad");
        assertTrue(stale.createNewFile());
        final String base = rule.cloud.baseUrl();

        Activity splash = launch();
        // Each image file is named by FileUtils.md5Base64 of its full URL.
        CloudRule.await(() -> new File(dir, FileUtils.md5Base64(base + "/files/ad1.png")).exists()
                && new File(dir, FileUtils.md5Base64(base + "/files/ad2.png")).exists());

        // The ad list is stored as JSON under ad_splash_cache, in the order the cloud sent it.
        List<SplashAdBean> cached = JSONArray.parseArray(PreferencesGlobalUtil.getString("ad_splash_cache"), SplashAdBean.class);
        assertEquals(2, cached.size());
        assertEquals("7", cached.get(0).getId());
        assertFalse(stale.exists());

        // No session: the splash routes to the login page and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.ROUTE_DELAY_MS));
        // Advancing the main looper by ROUTE_DELAY_MS lets the delayed route run.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedDownloadTellsItsListener() throws Exception {
        // An AtomicReference carries the listener's result across threads to the polling lambda.
        final AtomicReference<String> error = new AtomicReference<>();
        SplashDownloader downloader = new SplashDownloader();
        downloader.setListener(new IDownLoaderListener() {
            public void onProgress(int progress) {
            }

            public void onError(int code, String errorMsg) {
                error.set(code + ":" + errorMsg);
            }

            public void onFinish() {
                // onFinish writes a marker, so an unexpected success fails the prefix checks
                // instead of leaving the wait to time out.
                error.set("finished");
            }
        });
        // Nothing listens on port 1 of this machine.
        downloader.download("http://127.0.0.1:1/ad1.png", AdCacheProxy.SPLASH_DIR);
        CloudRule.await(() -> error.get() != null);
        assertTrue(error.get().startsWith("100:"));

        // The cloud has no such image (404): an error, and nothing is cached under its name.
        String missing = rule.cloud.baseUrl() + "/files/none.png";
        // Cleared so the wait below sees only the second download's outcome.
        error.set(null);
        downloader.download(missing, AdCacheProxy.SPLASH_DIR);
        CloudRule.await(() -> error.get() != null);
        // A 404 is reported with the same code as a connection failure, with the HTTP status in
        // the message.
        assertEquals("100:HTTP 404", error.get());
        // A failed download leaves no file under the URL's hashed name.
        assertFalse(new File(AdCacheProxy.SPLASH_DIR, FileUtils.md5Base64(missing)).exists());
    }

    @Test
    public void aNullAdListOrAPlainFileForTheAdFolderIsIgnored() throws Exception {
        SplashPresenter presenter = new SplashPresenter(context);
        // A result holding null in place of the list must be handled without throwing; the test
        // passes as long as no exception escapes.
        presenter.handleMessage(Message.obtain(null, 104, new Result(null)));
        // A plain file where the ad folder goes: an empty ad list finds no image to clear.
        File dir = new File(AdCacheProxy.SPLASH_DIR);
        // Empties and removes the ad folder so a plain file can be created at its path.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dir.delete();
        // The parent directory must exist for createNewFile to succeed.
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        try {
            presenter.handleMessage(Message.obtain(null, 104, new Result(new ArrayList<SplashAdBean>())));
        } finally {
            // Removes the plain file even when handling throws, so later tests can create the
            // folder again; the assertion also checks that it was still a plain file.
            assertTrue(dir.delete());
        }
    }
}
