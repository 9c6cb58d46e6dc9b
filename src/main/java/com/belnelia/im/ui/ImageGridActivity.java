/*
 * Hosts ImageGridFragment full-screen in android.R.id.content.
 */
package com.belnelia.im.ui;

import android.os.Bundle;

import com.belnelia.doctorstudio.ui.base.BaseActivity;

/**
 * 选择视频：ImageGridFragment 列出本机视频，选中后带 path、dur 返回
 */
public class ImageGridActivity extends BaseActivity {

    private static final String TAG = "ImageGridActivity";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Looking the fragment up by TAG stops a recreation from adding a second fragment on top
        // of the restored one.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ImageGridFragment(), TAG)
                    .commit();
        }
    }
}
