/*
 * Builds a fresh TLS socket factory on each call from the default trust manager algorithm and the
 * system trust store.
 */
package com.belnelia.doctorstudio.http.rest;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The TLS socket factory of the app's HTTP clients, trusting the platform's certificates.
 */
public class CertUtil {

    public static SSLSocketFactory getSocketFactory() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted CA
            // certificates.
            factory.init((KeyStore) null);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Turns the checked security exceptions into an unchecked one, so callers building
            // clients need no try block.
            throw new IllegalStateException(e);
        }
    }
}
