/*
 * Callback that ResponseObserver runs once a request ends, after either success or error.
 */
package com.belnelia.doctorstudio.http;

public interface OnFinishListener {
    void onFinish();
}
