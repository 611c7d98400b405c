package com.tuyasmart.stencil.event.type;

/**
 * Event-bus event: the user's profile (nick name, avatar) changed.
 */
public class PersonalInfoEventModel {
}
