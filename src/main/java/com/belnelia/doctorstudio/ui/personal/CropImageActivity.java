/*
 * Hosts a crop screen: a picked gallery image is loaded into a CropView whose viewport is animated
 * to a square, and the crop button saves the cropped area as a JPEG in the cache directory and
 * hands that File back to the caller. The picker opens on start and again from the pick button,
 * and onActivityResult loads the chosen Uri. Touch handling hides both buttons while one finger is
 * down or moving over a loaded image. The save runs on an io thread, and its subscription is kept
 * in a shared CompositeSubscription that onDestroy releases.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.lyft.android.scissors.CropView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CropImageActivity extends BaseActivity{

    View mAddBtn;
    View mCropBtn;
    /**
     * Holds both floating buttons so visible() can show or hide them together.
     */
    List<View> mBtns = new ArrayList<>();
    CropView mCropView;
    CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crop_image);
        mAddBtn = getViewById(R.id.pick_fab);
        mCropBtn = getViewById(R.id.crop_fab);
        mBtns.add(mAddBtn);
        mBtns.add(mCropBtn);
        mCropView = getViewById(R.id.crop_view);
        // Opens the picker as soon as the screen starts. Its request code must match the check in
        // onActivityResult.
        mCropView.extensions().pickUsing(this, Constant.REQUEST_SELECT_IMG);
        RxUtil.bindEvents(mAddBtn, this);
        RxUtil.bindEvents(mCropBtn, this);
        mCropView.setOnTouchListener((View v, MotionEvent event) -> {
            // With two or more pointers, or with no image loaded, the buttons keep their current
            // visibility. Any other action, such as UP or CANCEL, shows them again.
            if (event.getPointerCount() <= 1 && mCropView.getImageBitmap() != null) {//多指或无照片都不显示
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        visible(false);
                        break;
                    default:
                        visible(true);
                        break;
                }
            }
            return true;
        });
        // Runs right after the view is set up, so the square viewport is requested before any
        // image is picked.
        init1v1Ratio();
    }
    private void init1v1Ratio() {
        final float oldRatio = mCropView.getImageRatio();
        final float newRatio = 1;
        // ObjectAnimator drives the CropView's viewportRatio property through its setter, moving
        // from the current image ratio to 1 (width equals height) over 220 ms.
        final ObjectAnimator viewportRatioAnimator = ObjectAnimator.ofFloat(mCropView, "viewportRatio", oldRatio, newRatio)
                .setDuration(220);
        autoCancel(viewportRatioAnimator);
        viewportRatioAnimator.start();
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static void autoCancel(ObjectAnimator objectAnimator) {
        // setAutoCancel exists only from API 18. It runs here only on version 18 and above. When set,
        // starting this animator cancels others on the same target and property.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            objectAnimator.setAutoCancel(true);
        }
    }

    @Override
    public void call(View v) {
        switch (v.getId()){
            case R.id.pick_fab:
                // Reopens the picker with the same request code, so the chosen image replaces
                // the current one.
                mCropView.extensions().pickUsing(this, Constant.REQUEST_SELECT_IMG);
                break;
            case R.id.crop_fab:
                crop();
                break;
        }
    }

    private void crop() {
        if(mCropView.getImageBitmap() == null) {
            TipUtils.toast(mApp, "未选择图片").show();
        }
        else {
            // The name is a random UUID with its hyphens removed plus "_cropped.jpg", so each crop
            // gets its own file and earlier ones are not overwritten.
            File file = new File(getCacheDir(), UUID.randomUUID().toString()
                    .replace("-", "") + "_cropped.jpg");
            // The save is subscribed on the io scheduler and its result is observed on the main
            // thread, so setResult, finish and the toasts run on the UI thread.
            Observable<Void> saver = Observable.from(mCropView.extensions().crop()
                    .quality(80)
                    .format(Bitmap.CompressFormat.JPEG)
                    .into(file))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            // On success the caller gets RESULT_OK with the File under the "DATA" extra and the
            // screen closes. On error only a toast is shown and the user can try again.
            subscriptions.add(saver.subscribe(v -> {
                Intent intent = new Intent();
                intent.putExtra("DATA", file);
                setResult(RESULT_OK, intent);
                finish();
            }, e -> TipUtils.toast(mApp, "裁剪失败").show()));
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing cancels delivery of a pending save, so its callbacks do not call finish or
        // show a toast after destruction.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    private void visible(boolean b){
        for (View v : mBtns)
            v.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so getData() is read only from a
        // successful result.
        if (requestCode == Constant.REQUEST_SELECT_IMG && resultCode == RESULT_OK) {//获取图库照片
            Uri uri = data.getData();
            mCropView.extensions().load(uri);
        }
    }
}
