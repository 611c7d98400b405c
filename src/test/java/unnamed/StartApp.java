package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.tab.MainActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cloud.CloudRule;
import cloud.MosquittoRule;

/**
 * The start command (README): runs the app inside Robolectric against the cloud stand-in, from the
 * manifest's launcher to the first real screen, prints what it shows and writes target/start.png.
 * Surefire runs it only when asked: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public CloudRule rule = new CloudRule();
    @ClassRule
    public static MosquittoRule broker = new MosquittoRule();

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> page = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(page, launcher).setup().get();
        CloudRule.await(() -> cachedAds() != null);
        System.out.println("stats open: " + StatManager.isStatOpen() + ", stored stats records: " + StatDbHelper.queryLogs(1, 100).size()
                + ", crash reporting: " + com.tencent.bugly.crashreport.CrashReport.isInitialized()
                + ", services: stats " + (AppContextHolder.getInstance().findService(com.tuya.smart.statapi.StatService.class.getName()) != null)
                + ", crash " + (AppContextHolder.getInstance().findService(com.tuya.smart.push.api.CrashReportService.class.getName()) != null));
        show(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("route taken: " + (next == null ? "none, the splash stays" : next.getComponent().getClassName()));
        if (next != null) {
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(shown);
            if (shown instanceof LoginActivity) {
                // Logs in with the cloud data's first account and goes on to the main page with its home list.
                ((TextView) shown.findViewById(com.tuya.smart.login.R.id.login_account)).setText("5550100001");
                ((TextView) shown.findViewById(com.tuya.smart.login.R.id.login_password)).setText("alice123");
                shown.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
                Intent[] home = new Intent[1];
                CloudRule.await(() -> (home[0] = shadowOf(shown).getNextStartedActivity()) != null);
                Activity main = Robolectric.buildActivity(MainActivity.class, home[0]).setup().get();
                RecyclerView list = main.findViewById(com.tuya.smart.homepage.R.id.home_list);
                CloudRule.await(() -> list.getChildCount() > 1);
                show(main);
            }
        }
    }

    private static String cachedAds() {
        return com.tuyasmart.stencil.utils.PreferencesGlobalUtil.getString("ad_splash_cache");
    }

    private static void show(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        print(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getPath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
