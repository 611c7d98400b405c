/* Stand-in for the vendor mesh SDK's ITuyaBlueMeshOta (no member of it is called here). */
package com.tuya.smart.android.blemesh.api;

public interface ITuyaBlueMeshOta {
}
