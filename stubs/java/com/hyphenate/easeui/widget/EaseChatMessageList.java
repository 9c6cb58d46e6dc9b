// Stand-in for the EaseUI kit's EaseChatMessageList: the list of one conversation's messages, each shown
// by a chat row (a custom one where the row provider gives one).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends RelativeLayout {

    public interface MessageListItemClickListener {
        /** True when the click is handled and the row's own action should not run. */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);
    }

    private final ListView mListView;
    private MessageAdapter mAdapter;
    private MessageListItemClickListener mItemClickListener;

    /**
     * Only a bare ListView is built here, and the attributes go no further than the superclass;
     * the EaseUI list inflates its own layout with a pull-to-refresh wrapper for older messages
     * and reads its display attributes.
     */
    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ListView(context);
        mListView.setDivider(null);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * chatType is ignored in this stub, and refresh always opens a one-to-one conversation; the
     * EaseUI list picks a group or chat-room conversation by it.
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        mAdapter = new MessageAdapter(toChatUsername, customChatRowProvider);
        mListView.setAdapter(mAdapter);
        refreshSelectLast();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void refresh() {
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    public void refreshSelectLast() {
        refresh();
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    class MessageAdapter extends BaseAdapter {
        private static final int TYPE_SENT_TXT = 0;
        private static final int TYPE_RECV_TXT = 1;
        private static final int TYPE_SENT_IMAGE = 2;
        private static final int TYPE_RECV_IMAGE = 3;
        private static final int DEFAULT_TYPE_COUNT = 4;

        private final String mUsername;
        private final EaseCustomChatRowProvider mProvider;
        private List<EMMessage> mMessages = new ArrayList<>();

        MessageAdapter(String username, EaseCustomChatRowProvider provider) {
            mUsername = username;
            mProvider = provider;
        }

        void refresh() {
            // Looked up each time: the conversation may have been deleted and made anew.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(mUsername,
                    EMConversation.EMConversationType.Chat, true);
            mMessages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return DEFAULT_TYPE_COUNT + (mProvider == null ? 0 : mProvider.getCustomChatRowTypeCount());
        }

        /**
         * This stub has only text and image rows, so voice, video, file, location and other kinds
         * go to the text row; the EaseUI adapter gives each kind its own view type.
         */
        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            if (mProvider != null) {
                int custom = mProvider.getCustomChatRowType(message);
                if (custom > 0) {
                    return DEFAULT_TYPE_COUNT + custom - 1;
                }
            }
            boolean received = message.direct() == EMMessage.Direct.RECEIVE;
            if (message.getType() == EMMessage.Type.IMAGE) {
                return received ? TYPE_RECV_IMAGE : TYPE_SENT_IMAGE;
            }
            return received ? TYPE_RECV_TXT : TYPE_SENT_TXT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRow row = (EaseChatRow) convertView;
            if (row == null) {
                if (mProvider != null && mProvider.getCustomChatRowType(message) > 0) {
                    row = mProvider.getCustomChatRow(message, position, this);
                }
                if (row == null) {
                    row = message.getType() == EMMessage.Type.IMAGE
                            ? new EaseChatRowImage(getContext(), message, position, this)
                            : new EaseChatRowText(getContext(), message, position, this);
                }
            }
            row.setUpView(message, position, mItemClickListener);
            return row;
        }
    }
}
