/*
 * Lets Glide load any model implementing MyDataModel: Glide supplies the target width and height,
 * and getUrl passes them to the model's buildUrl, so each model decides the URL for that size.
 */
package com.belnelia.doctorstudio.config;

import android.content.Context;

import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

public class GlideUrlLoader extends BaseGlideUrlLoader<GlideUrlLoader.MyDataModel> {

    public interface MyDataModel {
        String buildUrl(int width, int height);
    }

    public GlideUrlLoader(Context context) {
        super(context);
    }

    @Override
    protected String getUrl(MyDataModel model, int width, int height) {
        return model.buildUrl(width, height);
    }

}
