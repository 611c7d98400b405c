package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    @Test
    public void paramsReachThePageAndAnUnknownRouteOpensNothing() {
        UrlRouter.ROUTES.put("page", SplashActivity.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(from);
        assertFalse(UrlRouter.execute(new RouteRequest(from, "no_such_page")));
        assertNull(shadow.getNextStartedActivity());

        assertTrue(UrlRouter.open(from, "tuyaSmart://page?from=link"));
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("link", opened.getStringExtra("from"));

        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(from, "page", null, 20).putString("killOther", "true")));
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals(20, forResult.requestCode);
        assertTrue((forResult.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
