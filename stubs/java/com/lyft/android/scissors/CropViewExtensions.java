// Stand-in for Lyft's Scissors CropViewExtensions: picks an image, loads it into the CropView, starts a crop.
package com.lyft.android.scissors;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class CropViewExtensions {

    private static final int MAX_SIDE = 2048;

    private final CropView mCropView;

    CropViewExtensions(CropView cropView) {
        mCropView = cropView;
    }

    // Opens the system picker for an image; the Uri comes back in the activity's onActivityResult.
    public void pickUsing(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    // Decodes the image (scaled down by powers of two to at most 2048 pixels a side) and shows it.
    public void load(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = mCropView.getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = mCropView.getContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            mCropView.setImageBitmap(bitmap);
        } catch (IOException | SecurityException e) {
            Log.e("CropView", "Could not load " + uri, e);
        }
    }

    public CropRequest crop() {
        return new CropRequest(mCropView);
    }
}
