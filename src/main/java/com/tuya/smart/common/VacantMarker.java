/*
 * Public class with an empty body and no members of its own.
 */
package com.tuya.smart.common;

public class VacantMarker {
}
