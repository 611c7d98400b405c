package com.tuya.smart.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.activity.MoreServiceActivity;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudRule;

/** The "Me" tab's jobs, from the tab hosted as the main page hosts it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private Intent started;

    @Before
    public void logIn() throws Exception {
        TuyaHomeSdk.getUserInstance().loginWithPhonePassword("1", "5550100001", "alice123", new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        CloudRule.await(() -> TuyaHomeSdk.getUserInstance().isLogin());
    }

    private <T extends Activity> T next(Class<T> page) throws Exception {
        CloudRule.await(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(page.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(page, started).setup().get();
    }

    private static String text(Activity page, Object tag) {
        View row = page.getWindow().getDecorView().findViewWithTag(tag);
        return row == null ? null : ((TextView) row).getText().toString();
    }

    /** The Me tab in a plain activity, through the support FragmentManager. */
    private Activity meTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PersonalCenterFragment()).commitNow();
        return host;
    }

    @Test
    public void theMeTabShowsTheUserAndTheMenuWithItsRedDots() throws Exception {
        Activity tab = meTab();
        assertEquals("Alice", ((TextView) tab.findViewById(R.id.personal_nick_name)).getText().toString());
        // The cloud holds a new alarm message and an unread feedback reply; it lists more services.
        CloudRule.await(() -> text(tab, "more_service") != null && text(tab, "help_center").endsWith("\u25CF"));
        assertTrue(text(tab, "message").endsWith("\u25CF"));
        assertEquals("Settings", text(tab, "setting"));
        tab.getWindow().getDecorView().findViewWithTag("more_service").performClick();
        Activity services = next(MoreServiceActivity.class);
        CloudRule.await(() -> text(services, "personal_ipc_service_cloud_storage") != null);
        assertTrue(text(services, "personal_speech_alexa") != null);
        // A service of group "0" belongs to no section.
        assertNull(text(services, "personal_unused"));
    }
}
