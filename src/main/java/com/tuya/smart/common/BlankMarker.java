/*
 * Public class with no fields, methods or constructors beyond the default one.
 */
package com.tuya.smart.common;

public class BlankMarker {
}
