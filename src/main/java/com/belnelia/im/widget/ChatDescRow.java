/*
 * Renders a text message as a chat row with a type label above the message text. Subclasses change
 * only the label, by overriding typeLabel.
 */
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
 * 患者病情描述消息 (FLAG 315)；点击由 ChatFragment 打开病情介绍
 */
public class ChatDescRow extends EaseChatRow {

    private TextView mTypeView;
    private TextView mContentView;

    public ChatDescRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onFindViewById() {
        mTypeView = (TextView) findViewById(R.id.tv_type);
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
        // The label view is made visible when the views are bound, since every row of this kind
        // shows a label.
        mTypeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSetUpView() {
        mTypeView.setText(typeLabel());
        // The body is cast to a text body, so this row expects text messages only.
        mContentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }

    /** The label above the message's text. */
    protected CharSequence typeLabel() {
        return "病情描述";
    }
}
