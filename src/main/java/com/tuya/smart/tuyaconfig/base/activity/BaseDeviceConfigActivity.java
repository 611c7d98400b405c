/*
 * Runs a device pairing flow in one container: the guide text and next button first, then a Wi-Fi
 * choice page, then a bind page. Subclasses supply the menu, the presenter and the camera switch,
 * and the presenter fills the guide through showGuide. Events from the bus move the flow on, while
 * onDeviceAdded and showFailure decide the page's result and when it closes. Registration with the
 * bus in onCreate is matched by an unregister in onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.DeviceBindFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.activity.BrowserActivity;

import unnamed.ConfigEvent;
import unnamed.ConfigMode;
import unnamed.DeviceConfigPresenter;
import unnamed.DeviceConfigType;

/**
 * The config page of a device type in a link mode ("linkModel", a ConfigMode type; EZ by default):
 * the guide with its next button, then the Wi-Fi step and the bind step. The steps talk through
 * the config commands on the event bus: 8 (Wi-Fi and token chosen), 1 (progress), 2 (failed), 5
 * (cancelled).
 */
public abstract class BaseDeviceConfigActivity extends BaseActivity implements IDeviceConfigView, DevConfigChangeFragmentEvent {
    protected LoadingButton mTvNext;
    protected DeviceConfigPresenter mPresenter;
    /**
     * The link mode type from the intent; AP closes the page after one device, and every other
     * mode is treated as EZ for the Wi-Fi step.
     */
    protected int mode;
    private TextView guide;
    private boolean added;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_config);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mode = getIntent().getIntExtra("linkModel", ConfigMode.EZ.getType());
        guide = findViewById(R.id.config_guide_tip);
        mTvNext = findViewById(R.id.status_light_option);
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWifiChoose();
            }
        });
        initMenu();
        // The presenter is made after the views are found, since its guide callback writes to
        // them.
        mPresenter = getPresenter(this, this);
        mPresenter.showGuide(mode);
        // Registered last, after the views that the event handler updates are ready.
        TuyaSdk.getEventBus().register(this);
    }

    public abstract void initMenu();

    public abstract DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view);

    public abstract void goToOtherModeByCamera();

    @Override
    public void showGuide(String tip, String nextText) {
        guide.setText(tip);
        mTvNext.setText(nextText);
    }

    private void showWifiChoose() {
        Bundle args = new Bundle();
        // Only AP maps to the AP config type; any other mode gets EZ.
        args.putInt("config_type", (mode == ConfigMode.AP.getType() ? DeviceConfigType.AP : DeviceConfigType.EZ).getType());
        WifiChooseFragment fragment = new WifiChooseFragment();
        fragment.setArguments(args);
        // Guide and button stay hidden from here on; the container now holds the steps.
        guide.setVisibility(View.GONE);
        mTvNext.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.config_device_content, fragment).commitNow();
    }

    @Override
    public void onEventMainThread(ConfigEvent event) {
        // A type 8 event without a bundle is ignored, since the bind page needs the SSID, password
        // and token from it.
        if (event.getType() == 8 && event.getBundle() != null) {
            Bundle args = new Bundle();
            args.putInt("INTENT_CONFIG_DEV_MODE", mode);
            args.putString("INTENT_CONFIG_DEV_SSID", event.getBundle().getString("extra_key_ssid"));
            args.putString("INTENT_CONFIG_DEV_PASSWORD", event.getBundle().getString("extra_key_pwd"));
            args.putString("INTENT_CONFIG_DEV_TOKEN", event.getBundle().getString("extra_key_token"));
            DeviceBindFragment fragment = new DeviceBindFragment();
            fragment.setArguments(args);
            // No back stack entry is added, so back leaves the page instead of returning to the
            // Wi-Fi step.
            getSupportFragmentManager().beginTransaction().replace(R.id.config_device_content, fragment).commitNow();
        } else if (event.getType() == 1) {
            TextView progress = findViewById(R.id.config_progress_text);
            // The text exists only while a step whose layout has it is shown, so it can be null.
            if (progress != null) {
                progress.setText(R.string.config_still_connecting);
            }
        } else if (event.getType() == 2) {
            showFailure();
        } else if (event.getType() == 5) {
            finish();
        }
    }

    /** The device was added: it is the page's result. AP adds one; EZ waits for more until its time is up. */
    public void onDeviceAdded(Bundle device) {
        added = true;
        // Each later add replaces the result with the newest device.
        setResult(RESULT_OK, new Intent().putExtras(device));
        if (mode == ConfigMode.AP.getType()) {
            finish();
        }
    }

    /** The failure dialog: close the page, or read the help page. After an add the page closes with it. */
    public void showFailure() {
        // Once a device is added, a failure closes the page and keeps the OK result instead of
        // showing the dialog.
        if (added) {
            finish();
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.config_failure_title), getString(R.string.config_failure_tip),
                getString(R.string.ty_ez_status_failed_know), getString(R.string.ty_ez_help), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        // Help opens on top of this page; only confirm closes it.
                        Intent help = new Intent(BaseDeviceConfigActivity.this, BrowserActivity.class);
                        help.putExtra("Title", getString(R.string.ty_ez_help));
                        help.putExtra("Uri", getString(R.string.config_help_url));
                        startActivity(help);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the presenter goes, so no event reaches a destroyed page.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
