package com.tuyasmart.stencil.event.type;

/** The event that closes the earlier pages of a flow. */
public class PageCloseEventModel {
}
