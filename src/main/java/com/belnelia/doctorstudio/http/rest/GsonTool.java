package com.belnelia.doctorstudio.http.rest;

import com.google.gson.Gson;

/**
 * The one Gson of the app: JSON names are the Java field names as written (PascalCase, as the
 * server sends them).
 */
public class GsonTool {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
