package com.belnelia.doctorstudio.http.rest;

import android.net.Uri;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Accepts the hosts of the app's own server addresses, and leaves every other host to the
 * platform's verifier.
 */
public class HttpsFactory {

    public static HostnameVerifier getHostnameVerifier(final String[] hostUrls) {
        return (hostname, session) -> {
            for (String url : hostUrls) {
                if (hostname.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    return true;
                }
            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        };
    }
}
