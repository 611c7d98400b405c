/* Stand-in for the vendor mesh SDK's OTA builder (no member of it is called here). */
package com.tuya.smart.android.blemesh.builder;

public class TuyaBlueMeshOtaBuilder {
}
