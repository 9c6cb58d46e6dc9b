/*
 * Holds the single event code CLOSE.
 */
package com.belnelia.doctorstudio.config;

public interface EventType {

    int CLOSE = 1001;
}
