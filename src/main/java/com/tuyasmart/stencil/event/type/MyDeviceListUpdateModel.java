package com.tuyasmart.stencil.event.type;

/** The event that has the device lists reload. */
public class MyDeviceListUpdateModel {
}
