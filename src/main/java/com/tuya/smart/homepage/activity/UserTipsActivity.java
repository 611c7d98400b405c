/*
 * Shows one notice from three extras of its intent: the title text, the page loaded into the web
 * view and the button's text.
 */
package com.tuya.smart.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/** A notice of the cloud for the user: its title, its content page and a button that closes it. */
public class UserTipsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; a missing extra comes back
        // as null.
        setContentView(R.layout.homepage_activity_user_tips);
        ((TextView) findViewById(R.id.home_notice_title)).setText(getIntent().getStringExtra("notice title"));
        ((WebView) findViewById(R.id.home_notice_content)).loadUrl(getIntent().getStringExtra("Uri"));
        Button button = findViewById(R.id.home_notice_button);
        button.setText(getIntent().getStringExtra("notice button text"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only closes this page.
                finish();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "UserTipsActivity";
    }
}
