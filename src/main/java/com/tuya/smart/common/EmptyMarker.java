/*
 * Declares a member-less public class; it holds no state and no behaviour.
 */
package com.tuya.smart.common;

public class EmptyMarker {
}
