/*
 * Hosts one ChatFragment in R.id.container and passes this activity's intent extras to it as its
 * arguments.
 */
package com.belnelia.im.ui;

import android.os.Bundle;

import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.hyphenate.easeui.R;

/**
 * 聊天页面：ChatFragment 带着本页的 extras 显示
 */
public class ChatActivity extends BaseActivity {

    private ChatFragment chatFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.em_activity_chat);
        // On recreation the fragment manager restores the old fragment, so adding a new one would
        // stack a duplicate; the existing fragment is looked up instead.
        if (savedInstanceState == null) {
            chatFragment = new ChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        } else {
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }
}
