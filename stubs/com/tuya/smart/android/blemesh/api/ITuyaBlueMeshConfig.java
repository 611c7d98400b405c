/* Stand-in for the vendor mesh SDK's ITuyaBlueMeshConfig (no member of it is called here). */
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshConfig {
}
