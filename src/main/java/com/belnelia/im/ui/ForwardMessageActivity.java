/*
 * Forwards one stored message. It looks the message up by the forward_msg_id extra, lists every
 * existing conversation id as a target, and on a tap rebuilds the message as a new image or text
 * message to that user, sends it and closes. The status callback reports the outcome with a toast.
 */
package com.belnelia.im.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发消息：从已有会话中选一个联系人，把消息 (forward_msg_id) 发给他
 */
public class ForwardMessageActivity extends BaseActivity {

    private EMMessage mForwardMessage;
    private final List<String> mContacts = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.em_activity_forward_message);
        // getMessage yields null for an unknown id, and the screen then shows a toast and closes.
        mForwardMessage = EMClient.getInstance().chatManager().getMessage(getIntent().getStringExtra("forward_msg_id"));
        if (mForwardMessage == null) {
            TipUtils.toast(this, "消息不存在").show();
            finish();
            return;
        }
        EaseTitleBar titleBar = getViewById(R.id.title_bar);
        titleBar.setTitle("选择联系人");
        titleBar.setLeftLayoutClickListener(v -> finish());

        // Targets are conversation ids, so only users already chatted with appear, in the order of
        // the map's key set.
        mContacts.addAll(EMClient.getInstance().chatManager().getAllConversations().keySet());
        getViewById(R.id.tv_empty).setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
        ListView listView = getViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mContacts));
        // position indexes mContacts directly because the adapter shows the same list.
        listView.setOnItemClickListener((parent, view, position, id) -> forwardTo(mContacts.get(position)));
    }

    private void forwardTo(String username) {
        EMMessage message;
        // Only images are handled specially; any other type is read as a text body, which matches
        // ContextMenuActivity offering forward only for text and images.
        if (mForwardMessage.getType() == EMMessage.Type.IMAGE) {
            // The picture is sent again from its local file path.
            message = EMMessage.createImageSendMessage(((EMImageMessageBody) mForwardMessage.getBody()).getLocalUrl(), username);
        } else {
            message = EMMessage.createTxtSendMessage(((EMTextMessageBody) mForwardMessage.getBody()).getMessage(), username);
        }
        // The result comes when the message has been sent, after this screen has closed.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Uses the application context because the activity has already finished;
                // runOnUiThread moves the toast onto the UI thread.
                runOnUiThread(() -> TipUtils.toast(getApplicationContext(), "已转发").show());
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> TipUtils.toast(getApplicationContext(), "转发失败").show());
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // Closes without waiting for the send to finish.
        finish();
    }
}
