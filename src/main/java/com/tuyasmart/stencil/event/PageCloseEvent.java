/*
 * Subscriber contract for PageCloseEventModel, posted by EventSender.closeBeforeActivity.
 */
package com.tuyasmart.stencil.event;

import com.tuyasmart.stencil.event.type.PageCloseEventModel;

public interface PageCloseEvent {
    void onEvent(PageCloseEventModel event);
}
