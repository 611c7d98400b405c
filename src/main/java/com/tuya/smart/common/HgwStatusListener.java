/*
 * Callback told of an HgwBean and the new boolean status for it.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface HgwStatusListener {
    void onStatusChanged(HgwBean hgwBean, boolean status);
}
