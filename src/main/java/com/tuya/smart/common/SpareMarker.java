/*
 * An empty public class: no fields, no methods, only the implicit constructor.
 */
package com.tuya.smart.common;

public class SpareMarker {
}
