// Stand-in for the Hyphenate chat SDK's EMConversation: the messages exchanged with one user, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    /**
     * The SDK's conversation types also include ChatRoom and others. This stub offers only Chat
     * and GroupChat.
     */
    public enum EMConversationType { Chat, GroupChat }

    private final List<EMMessage> mMessages = new ArrayList<>();

    synchronized void appendMessage(EMMessage message) {
        mMessages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMMessage message : mMessages) {
            if (message.getMsgId().equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String messageId) {
        EMMessage message = getMessage(messageId);
        if (message != null) {
            mMessages.remove(message);
        }
    }

    public synchronized void clearAllMessages() {
        mMessages.clear();
    }
}
