// Stand-in for Lyft's Scissors CropView: shows an image in a centred viewport of a given ratio and crops to it.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropView extends ImageView {

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mOverlayPaint = new Paint();
    private final Matrix mMatrix = new Matrix();
    private final Rect mViewport = new Rect();
    private Bitmap mBitmap;
    private float mViewportRatio;
    private int mViewportPadding;
    private CropViewExtensions mExtensions;

    public CropView(Context context) {
        this(context, null);
    }

    /**
     * The XML attributes are ignored, and the overlay colour and padding are fixed; Scissors'
     * CropView reads the viewport ratio, overlay colour, padding and zoom limits from them.
     */
    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOverlayPaint.setColor(0xC8000000);
        mViewportPadding = Math.round(16 * context.getResources().getDisplayMetrics().density);
    }

    public CropViewExtensions extensions() {
        if (mExtensions == null) {
            mExtensions = new CropViewExtensions(this);
        }
        return mExtensions;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    // Width over height of the image, or 0 with no image.
    public float getImageRatio() {
        return mBitmap == null ? 0 : (float) mBitmap.getWidth() / mBitmap.getHeight();
    }

    // Width over height of the crop viewport; 0 means the image's own ratio.
    public void setViewportRatio(float ratio) {
        mViewportRatio = ratio;
        invalidate();
    }

    private float effectiveRatio() {
        if (mViewportRatio > 0) {
            return mViewportRatio;
        }
        float imageRatio = getImageRatio();
        return imageRatio > 0 ? imageRatio : 1;
    }

    /**
     * This stub has no touch handling, so the image stays centred at the smallest scale that
     * covers the viewport; Scissors lets the user drag and pinch-zoom it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        int width = getWidth() - 2 * mViewportPadding;
        int height = getHeight() - 2 * mViewportPadding;
        if (width <= 0 || height <= 0) {
            return;
        }
        float ratio = effectiveRatio();
        int viewportWidth = width;
        int viewportHeight = Math.round(width / ratio);
        if (viewportHeight > height) {
            viewportHeight = height;
            viewportWidth = Math.round(height * ratio);
        }
        int left = (getWidth() - viewportWidth) / 2;
        int top = (getHeight() - viewportHeight) / 2;
        mViewport.set(left, top, left + viewportWidth, top + viewportHeight);

        // The image covers the viewport and is centred on it.
        float scale = Math.max((float) viewportWidth / mBitmap.getWidth(), (float) viewportHeight / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(mViewport.centerX() - mBitmap.getWidth() * scale / 2,
                mViewport.centerY() - mBitmap.getHeight() * scale / 2);
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);

        canvas.drawRect(0, 0, getWidth(), mViewport.top, mOverlayPaint);
        canvas.drawRect(0, mViewport.bottom, getWidth(), getHeight(), mOverlayPaint);
        canvas.drawRect(0, mViewport.top, mViewport.left, mViewport.bottom, mOverlayPaint);
        canvas.drawRect(mViewport.right, mViewport.top, getWidth(), mViewport.bottom, mOverlayPaint);
    }

    // The part of the image the viewport shows: the largest centred piece with the viewport's ratio.
    public Bitmap crop() {
        // The crop is always the centred piece of the full bitmap: a 1000x600 image at ratio 1
        // gives the 600x600 square from x 200. Scissors crops whatever part the user moved into
        // the viewport.
        if (mBitmap == null) {
            return null;
        }
        float ratio = effectiveRatio();
        int width = mBitmap.getWidth();
        int height = Math.round(width / ratio);
        if (height > mBitmap.getHeight()) {
            height = mBitmap.getHeight();
            width = Math.round(height * ratio);
        }
        width = Math.max(1, width);
        height = Math.max(1, height);
        return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - width) / 2, (mBitmap.getHeight() - height) / 2,
                width, height);
    }
}
