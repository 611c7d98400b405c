/*
 * Public class with nothing in its body; instances carry no data.
 */
package com.tuya.smart.common;

public class ReservedMarker {
}
