/*
 * A device scan page for NB-IoT. Confirm sends the typed UUID to the inherited presenter's lookup.
 * Scan opens the routed "scan" page and tags it with the source "nb_iot".
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;

import unnamed.UrlRouter;

public class DeviceNBConfigActivity extends DeviceScanActivity {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            String text = etUUid.getText().toString();
            // Empty input is ignored, with no loading shown and no query sent.
            if (TextUtils.isEmpty(text)) {
                return;
            }

            // The loading indicator is shown before the async query starts.
            showLoading();
            mPresenter.queryDeviceByUuid(text);

        } else if (v.getId() == R.id.scan) {
            gotoScan();
        }

    }

    @Override
    public void gotoScan() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_source_from", "nb_iot");
        UrlRouter.Intent scan = UrlRouter.makeUrl(getApplicationContext(), "scan").putExtras(bundle);
        UrlRouter.execute(scan);
    }

}
