/*
 * Launch contract with a no-argument form and a URL-based form.
 */
package com.tuya.smart.common;

public interface BasicLauncher {
    void launch();

    void launch(String url, String requestFrom, String shorcutName);

}
