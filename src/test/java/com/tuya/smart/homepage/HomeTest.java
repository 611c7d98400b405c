package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.tab.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.CloudRule;

/** The home tab's jobs, from a log-in on the login page, against the cloud stand-in's seeded homes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText("5550100001");
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText("alice123");
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        Intent[] started = new Intent[1];
        CloudRule.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        return Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    }

    @Test
    public void aLogInOpensTheMainPageWithTheHomeTab() throws Exception {
        MainActivity main = logIn();
        ViewGroup list = main.findViewById(R.id.home_list);
        CloudRule.await(() -> list.getChildCount() == 4);
        assertEquals("Desk lamp", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
