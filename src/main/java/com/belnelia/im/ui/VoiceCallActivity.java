/*
 * Shows a calling screen for the contact in the username extra, titled by getCallName and labelled
 * with the patient's name when a DATA patient is given. Hanging up, by the button or the back key,
 * stores a text record in that conversation, tagged with getCallAttribute, and closes the screen.
 * Subclasses change only these two hooks.
 */
package com.belnelia.im.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

/**
 * 语音通话页面 (extras: username, DATA 患者)。这里没有设备级通话：页面呼叫对方，
 * 挂断后在会话中留下一条通话记录
 */
public class VoiceCallActivity extends BaseActivity {

    protected String username;
    protected MyPatient mPatient;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.em_activity_call);
        username = getIntent().getStringExtra("username");
        // A missing DATA extra leaves mPatient null, and the nick label then falls back to
        // username.
        mPatient = (MyPatient) getIntent().getSerializableExtra("DATA");

        ((TextView) getViewById(R.id.tv_call_type)).setText(getCallName());
        ((TextView) getViewById(R.id.tv_nick)).setText(mPatient != null ? mPatient.UserName : username);
        ((TextView) getViewById(R.id.tv_call_state)).setText("正在呼叫...");
        getViewById(R.id.btn_hangup_call).setOnClickListener(v -> hangup());
    }

    protected String getCallName() {
        return "语音通话";
    }

    /** The attribute that marks the call record for ChatRowVoiceCall. */
    protected String getCallAttribute() {
        return "is_voice_call";
    }

    private void hangup() {
        EMMessage message = EMMessage.createTxtSendMessage("已取消", username);
        message.setAttribute(getCallAttribute(), true);
        // The record is only stored with saveMessage, never sent, and its status is set to SUCCESS
        // first so it is stored as a completed message.
        message.setStatus(EMMessage.Status.SUCCESS);
        EMClient.getInstance().chatManager().saveMessage(message);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen: it goes through hangup, so a call record is still
        // stored.
        hangup();
    }
}
