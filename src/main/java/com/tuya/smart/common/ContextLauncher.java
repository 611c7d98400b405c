/*
 * Launch contract; overloads add a Context, title and optional source scene.
 */
package com.tuya.smart.common;

import android.content.Context;

public interface ContextLauncher {
    void launch();

    void launch(Context ctx, String preferentialTitle);

    void launch(Context ctx, String preferentialTitle, String fromScene);
}
