package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

import unnamed.ConfigMode;
import unnamed.DeviceConfigPresenter;

/**
 * The Wi-Fi device config page: EZ mode, or AP mode when "linkModel" asks for it; the menu switches
 * to the other of the two.
 */
public class ConfigOtherModelActivity extends BaseDeviceConfigActivity {
    @Override
    public void initMenu() {
        // Any mode other than AP, including one never set, falls back to EZ, so from here on the
        // page is only ever in EZ or AP mode.
        if (mode != ConfigMode.AP.getType()) {
            mode = ConfigMode.EZ.getType();
        }
        // The title follows the mode chosen above; goToOtherModeByCamera keeps it in step on each
        // switch.
        setTitle(mode == ConfigMode.AP.getType() ? R.string.config_mode_ap : R.string.config_mode_ez);
        setMenu(R.menu.config_mode_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                goToOtherModeByCamera();
                return true;
            }
        });
    }

    @Override
    public DeviceConfigPresenter getPresenter(Context context, IDeviceConfigView view) {
        return new DeviceConfigPresenter(context, view);
    }

    /** Switches between EZ and AP mode. */
    @Override
    public void goToOtherModeByCamera() {
        // Flips between the two modes only, since initMenu leaves mode at EZ or AP.
        mode = mode == ConfigMode.AP.getType() ? ConfigMode.EZ.getType() : ConfigMode.AP.getType();
        setTitle(mode == ConfigMode.AP.getType() ? R.string.config_mode_ap : R.string.config_mode_ez);
        // The title is updated first, then the presenter shows the guide for the new mode.
        mPresenter.showGuide(mode);
    }

    @Override
    protected String getPageName() {
        return "ConfigOtherModelActivity";
    }
}
