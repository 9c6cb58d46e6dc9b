package com.belnelia.doctorstudio.http.rest;

import android.net.Uri;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * Checks every host with the platform's verifier. A host of the app's own server addresses may
 * also show the certificate of the first (domain) address, as its servers reached by IP do.
 */
public class HttpsFactory {

    public static HostnameVerifier getHostnameVerifier(final String[] hostUrls) {
        return (hostname, session) -> {
            for (String url : hostUrls) {
                if (hostname.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
                    return verifier.verify(hostname, session)
                            || verifier.verify(Uri.parse(hostUrls[0]).getHost(), session);
                }
            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        };
    }
}
