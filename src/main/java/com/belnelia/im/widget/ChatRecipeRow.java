/*
 * Shows a text message as a row whose label is the message text and whose content is a fixed
 * prompt. Tapping the bubble opens the order detail screen in recipe mode.
 */
package com.belnelia.im.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * 处方/药品服务消息 (FLAG 2016)：点击打开订单详情，DATA 为订单号
 */
public class ChatRecipeRow extends EaseChatRow {

    private TextView mTypeView;
    private TextView mContentView;

    public ChatRecipeRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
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
        // Unlike the description row, the message text goes in the type label, not in the content
        // area.
        mTypeView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        mContentView.setText("点击查看详情");
    }

    @Override
    protected void onBubbleClick() {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // A message without a DATA attribute passes an empty string, and one without CONDITION_ID
        // passes null as conditionId.
        intent.putExtra("DATA", message.getStringAttribute("DATA", ""));
        intent.putExtra("conditionId", message.getStringAttribute("CONDITION_ID", null));
        intent.putExtra("type", OrderDetailActivity.TYPE_RECIPE);
        context.startActivity(intent);
    }
}
