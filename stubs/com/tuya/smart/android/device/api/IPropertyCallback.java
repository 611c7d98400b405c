/* Stand-in for the vendor SDK: the answer of a device property query (a type in signatures only). */
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
}
