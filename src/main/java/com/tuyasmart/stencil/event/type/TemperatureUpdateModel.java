package com.tuyasmart.stencil.event.type;

/**
 * Event-bus event: the user's temperature unit changed.
 */
public class TemperatureUpdateModel {
}
