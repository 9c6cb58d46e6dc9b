// Stand-in for the EaseUI kit's EaseChatRowImage: a picture message; a tap shows it full screen.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.ui.ShowImageActivity;

import java.io.File;
import java.util.ArrayList;

public class EaseChatRowImage extends EaseChatRow {

    private ImageView mImageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onFindViewById() {
        findViewById(R.id.tv_chatcontent).setVisibility(View.GONE);
        mImageView = (ImageView) findViewById(R.id.image);
        mImageView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSetUpView() {
        // Only the local file is loaded here; the EaseUI row shows the thumbnail and, for a
        // received picture, waits for its download.
        Glide.with(context).load(new File(((EMImageMessageBody) message.getBody()).getLocalUrl())).into(mImageView);
    }

    @Override
    protected void onBubbleClick() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(Uri.fromFile(new File(((EMImageMessageBody) message.getBody()).getLocalUrl())).toString());
        ShowImageActivity.start(context, urls, 0);
    }
}
