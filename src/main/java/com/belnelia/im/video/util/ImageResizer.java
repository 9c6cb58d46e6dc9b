/*
 * Loads square video thumbnails into image views. loadImage shows a cached bitmap at once;
 * otherwise it clears the view and one of two daemon threads makes the thumbnail, caches it by
 * path and posts it back to the main thread. setPauseWork holds queued jobs at their start until
 * work is resumed. The view's tag holds the requested path, so a late result is not shown on a
 * view that has since been given another path.
 */
package com.belnelia.im.video.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频缩略图加载：后台生成 imageSize 大小的方图并缓存；setPauseWork(true) 时暂停加载（快速滑动时）
 */
public class ImageResizer {

    private final int mImageSize;
    private final LruCache<String, Bitmap> mCache;
    /**
     * Daemon threads, so pending thumbnail jobs never keep the process alive.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "ImageResizer");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Object mPauseWorkLock = new Object();
    private boolean mPauseWork;

    public ImageResizer(int imageSize) {
        mImageSize = imageSize;
        // An eighth of the memory the process may use, counted in kilobytes.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are counted in kilobytes to match the capacity; for example, a 96×96
                // ARGB_8888 bitmap is 36864 bytes and counts as 36.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /** Shows the thumbnail of the video at path in imageView, from the cache or once it is made. */
    public void loadImage(String path, ImageView imageView) {
        Bitmap cached = mCache.get(path);
        // The tag is set before the early return, so a pending job for an earlier path sees the
        // change and leaves this view alone.
        imageView.setTag(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        mExecutor.execute(() -> {
            synchronized (mPauseWorkLock) {
                // A loop rather than a single wait covers spurious wakeups; an interrupt drops the
                // job without loading anything.
                while (mPauseWork) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            Bitmap bitmap = processBitmap(path);
            if (bitmap == null) {
                return;
            }
            mCache.put(path, bitmap);
            mMainHandler.post(() -> {
                // The view may have been reused for another video meanwhile.
                if (path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    public void setPauseWork(boolean pauseWork) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pauseWork;
            if (!mPauseWork) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    protected Bitmap processBitmap(String path) {
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        // A file with no readable frame gives null, which loadImage treats as nothing to show or
        // cache.
        return thumb == null ? null : ThumbnailUtils.extractThumbnail(thumb, mImageSize, mImageSize);
    }
}
