/*
 * Shows one image full screen in a zoomable PhotoView. The image URL comes from the "DATA" extra
 * of the starting intent, and Glide loads it with a placeholder while a progress bar spins. The
 * Glide listener hides the progress bar on both success and failure, and also shows a toast on
 * failure. The remaining overrides only add tracing hooks around the normal lifecycle.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wolfview.PhotoView.PhotoView;

/**
 * 显示图片
 */
@NBSInstrumented
public class ShowBigImgActivity extends BaseActivity implements TraceFieldInterface {
   
    PhotoView mImageView;
    private  ProgressBar progressBar;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_big_img);
        mImageView = getViewById(R.id.iv_icon);
        progressBar = getViewById(R.id.progress_bar);
        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("DATA");
        // DiskCacheStrategy.ALL keeps both the source image and the resized result on disk, so
        // opening the same URL again can skip the download, and fitCenter scales the whole image
        // to fit inside the view.
        Glide.with(this).load(imgUrl).placeholder(R.mipmap.ic_img_holder).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                progressBar.setVisibility(View.GONE);
                TipUtils.toast(ShowBigImgActivity.this,"图片加载失败,请重新加载").show();//此时源加载失败，要么是图片不存在，要么是url有问题
                // Returning false lets Glide go on with its normal failure handling for the target
                // after the toast.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {

                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide put the drawable into mImageView itself; this method
                // only hides the progress bar.
                return false;
            }
        }).fitCenter().into(mImageView);
    }

    /**
     * Only defers to the superclass; no Glide request is cancelled here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each lifecycle override from here down reports the class name to the tracing agent and
     * otherwise defers to the superclass.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
