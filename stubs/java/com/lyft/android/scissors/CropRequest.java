// Stand-in for Lyft's Scissors CropRequest: crops what the CropView's viewport shows and writes it to a file.
package com.lyft.android.scissors;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CropRequest {

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "scissors-crop");
        thread.setDaemon(true);
        return thread;
    });

    private final CropView mCropView;
    private int mQuality = 100;
    private Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;

    CropRequest(CropView cropView) {
        mCropView = cropView;
    }

    public CropRequest quality(int quality) {
        if (quality < 0 || quality > 100) {
            throw new IllegalArgumentException("quality must be 0..100");
        }
        mQuality = quality;
        return this;
    }

    public CropRequest format(Bitmap.CompressFormat format) {
        mFormat = format;
        return this;
    }

    // The crop is taken now; it is compressed into the file in the background, and the Future ends when it is written.
    public Future<Void> into(File file) {
        final Bitmap cropped = mCropView.crop();
        if (cropped == null) {
            throw new IllegalStateException("There is no image to crop");
        }
        final Bitmap.CompressFormat format = mFormat;
        final int quality = mQuality;
        return sExecutor.submit(() -> {
            try (OutputStream out = new FileOutputStream(file)) {
                if (!cropped.compress(format, quality, out)) {
                    throw new IOException("Could not write " + file);
                }
            }
            return null;
        });
    }
}
