/*
 * Callback receiving the list of HgwBean objects once it has loaded.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

public interface HgwListListener {
    void onHgwListLoaded(List<HgwBean> result);
}
