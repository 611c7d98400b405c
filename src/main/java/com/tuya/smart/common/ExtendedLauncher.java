/*
 * Launch contract taking a title, scheme and request source; the Context-less overload is
 * deprecated.
 */
package com.tuya.smart.common;

import android.content.Context;

public interface ExtendedLauncher {
    void launch();

    @Deprecated
    void launch(String preferentialTitle, String scheme, String requestFrom);

    void launch(Context fromActivity, String preferentialTitle, String scheme, String requestFrom);
}
