/*
 * Member-less public class with no state or behaviour of its own.
 */
package com.tuya.smart.common;

public class StubMarker {
}
