/*
 * Checked exception that holds an error message reported by the server; ResponseObserver shows
 * that message as a toast.
 */
package com.belnelia.doctorstudio.http;

public class ServerException extends Exception {
    public ServerException(String detailMessage) {
        super(detailMessage);
    }
}
