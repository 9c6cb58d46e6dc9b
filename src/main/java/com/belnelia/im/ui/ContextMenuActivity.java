/*
 * Long-press menu for one chat message. It reads the message from the "message" extra, shows only
 * the buttons that suit the message's type, and finishes with a result code that names the chosen
 * action, for the caller to act on.
 */
package com.belnelia.im.ui;

import android.os.Bundle;
import android.view.View;

import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

/**
 * 消息长按菜单；结果码：1 复制，2 删除，3 转发，4 保存为模板
 */
public class ContextMenuActivity extends BaseActivity {

    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_SAVE_TEMPLATE = 4;

    @Override
    protected void initView(Bundle savedInstanceState) {
        EMMessage message = getIntent().getParcelableExtra("message");
        // With no message there is nothing to act on, so the screen closes at once and leaves the
        // default canceled result.
        if (message == null) {
            finish();
            return;
        }
        setContentView(R.layout.em_context_menu);
        // Copying and saving as a template take the text; forwarding takes text or a picture.
        boolean isText = message.getType() == EMMessage.Type.TXT;
        getViewById(R.id.btn_copy).setVisibility(isText ? View.VISIBLE : View.GONE);
        getViewById(R.id.btn_save_template).setVisibility(isText ? View.VISIBLE : View.GONE);
        // Delete is shown for every type. Forward appears only for text and images, the two types
        // ForwardMessageActivity rebuilds.
        getViewById(R.id.btn_forward).setVisibility(isText || message.getType() == EMMessage.Type.IMAGE
                ? View.VISIBLE : View.GONE);
        getViewById(R.id.btn_copy).setOnClickListener(v -> close(RESULT_CODE_COPY));
        getViewById(R.id.btn_delete).setOnClickListener(v -> close(RESULT_CODE_DELETE));
        getViewById(R.id.btn_forward).setOnClickListener(v -> close(RESULT_CODE_FORWARD));
        getViewById(R.id.btn_save_template).setOnClickListener(v -> close(RESULT_CODE_SAVE_TEMPLATE));
    }

    /**
     * The result code is set before finish so that the caller receives it; no data intent is
     * attached.
     */
    private void close(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
