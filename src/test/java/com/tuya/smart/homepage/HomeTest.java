package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

import cloud.CloudRule;

/** The home tab's jobs, from a log-in on the login page, against the cloud stand-in's seeded homes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public CloudRule rule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    private void logIn(String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_account)).setText(account);
        ((EditText) login.findViewById(com.tuya.smart.login.R.id.login_password)).setText(password);
        login.findViewById(com.tuya.smart.login.R.id.login_submit).performClick();
        Intent[] started = new Intent[1];
        CloudRule.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        main = Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    }

    /** The titles of the list's device and group rows, as drawn. */
    private List<String> titles() {
        RecyclerView list = main.findViewById(R.id.home_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.home_device_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void aLogInOpensTheMainPageWithTheHomeList() throws Exception {
        logIn("5550100001", "alice123");
        CloudRule.await(() -> titles().size() == 5);
        assertEquals("[Desk lamp, Bed lamp, Coffee plug, Thermometer, All lamps]", titles().toString());
    }
}
