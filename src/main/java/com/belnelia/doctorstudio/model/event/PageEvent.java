/*
 * Carries one int code, which is EventType.CLOSE unless another is passed in.
 */
package com.belnelia.doctorstudio.model.event;

import com.belnelia.doctorstudio.config.EventType;

public class PageEvent {

    public PageEvent() {
    }


    public int what = EventType.CLOSE;

    public PageEvent(int what) {
        this.what = what;
    }
}
