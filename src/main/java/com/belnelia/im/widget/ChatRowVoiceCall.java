package com.belnelia.im.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 语音/视频通话记录 (is_voice_call / is_video_call)
 */
public class ChatRowVoiceCall extends EaseChatRow {

    private TextView mTypeView;
    private TextView mContentView;

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onFindViewById() {
        mTypeView = (TextView) findViewById(R.id.tv_type);
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
        mTypeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSetUpView() {
        mTypeView.setText(message.getBooleanAttribute("is_video_call", false) ? "视频通话" : "语音通话");
        mContentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }
}
