/* Stand-in for the vendor SDK's LAN gateway search listener: each gateway heard, then the end. */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface IGwSearchListener {
    void onDevFound(HgwBean hgwBean);

    void onSearchFinish();
}
