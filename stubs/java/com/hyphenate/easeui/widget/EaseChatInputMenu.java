// Stand-in for the EaseUI kit's EaseChatInputMenu: the chat input (text box, send, emoji and "more"
// buttons) with the extend menu and the emoji menu below it.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;

public class EaseChatInputMenu extends LinearLayout {

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);
    }

    private final EditText mEditText;
    private final View mExtendMenuContainer;
    private final EaseChatExtendMenu mExtendMenu;
    private final EaseEmojiconMenu mEmojiconMenu;
    private ChatInputMenuListener mListener;

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        mEditText = (EditText) findViewById(R.id.et_sendmessage);
        mExtendMenuContainer = findViewById(R.id.extend_menu_container);
        mExtendMenu = (EaseChatExtendMenu) findViewById(R.id.extend_menu);
        mEmojiconMenu = (EaseEmojiconMenu) findViewById(R.id.emojicon_menu);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = mEditText.getText().toString();
            if (!TextUtils.isEmpty(content) && mListener != null) {
                mListener.onSendMessage(content);
                mEditText.setText("");
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(v -> toggle(mExtendMenu, mEmojiconMenu));
        findViewById(R.id.btn_face).setOnClickListener(v -> toggle(mEmojiconMenu, mExtendMenu));
    }

    /** Shows the default emojis; call once before use. */
    public void init() {
        mEmojiconMenu.addEmojiconGroup(
                new EaseEmojiconGroupEntity(R.drawable.ease_emoji_smile, EaseSmileUtils.getDefaultEmojicons()));
        mEmojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                if (emojicon.getType() == EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (mListener != null) {
                        mListener.onBigExpressionClicked(emojicon);
                    }
                } else {
                    int start = Math.max(mEditText.getSelectionStart(), 0);
                    mEditText.getText().insert(start, EaseSmileUtils.getSmiledText(getContext(), emojicon.getEmojiText()));
                }
            }

            @Override
            public void onDeleteImageClicked() {
                mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
    }

    private void toggle(View show, View hide) {
        if (mExtendMenuContainer.getVisibility() == VISIBLE && show.getVisibility() == VISIBLE) {
            mExtendMenuContainer.setVisibility(GONE);
            return;
        }
        hide.setVisibility(GONE);
        show.setVisibility(VISIBLE);
        mExtendMenuContainer.setVisibility(VISIBLE);
    }

    public void registerExtendMenuItem(String name, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        mExtendMenu.registerMenuItem(name, drawableRes, itemId, listener);
    }

    public EaseEmojiconMenuBase getEmojiconMenu() {
        return mEmojiconMenu;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void hideExtendMenuContainer() {
        mExtendMenuContainer.setVisibility(GONE);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        mListener = listener;
    }
}
