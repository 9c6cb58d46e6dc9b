// Stand-in for the Hyphenate chat SDK's EMChatManager: sends messages and keeps each signed-in user's
// conversations in memory (they outlive a logout, as the SDK's local store does, until the process ends).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** Error code passed to a message's callback when nobody is signed in. */
    public static final int ERROR_USER_NOT_LOGIN = 201;

    private final Map<String, Map<String, EMConversation>> mStores = new HashMap<>();
    private final EMClient mClient;
    private Map<String, EMConversation> mConversations = new LinkedHashMap<>();
    private String mLoadedUser;

    EMChatManager(EMClient client) {
        mClient = client;
    }

    /** Keeps a text that user from sent to user, unread until read (received messages are filled in here). */
    public synchronized void receive(String user, String from, String content) {
        Map<String, EMConversation> store = store(user);
        EMConversation conversation = store.get(from);
        if (conversation == null) {
            conversation = new EMConversation(from, EMConversation.EMConversationType.Chat);
            store.put(from, conversation);
        }
        conversation.appendMessage(EMMessage.createTxtReceivedMessage(content, from, user));
    }

    /** Brings the signed-in user's conversations into memory. */
    public synchronized void loadAllConversations() {
        String user = mClient.getCurrentUser();
        if (user == null) {
            mConversations = new LinkedHashMap<>();
            mLoadedUser = null;
            return;
        }
        mConversations = store(user);
        mLoadedUser = user;
    }

    private Map<String, EMConversation> store(String user) {
        Map<String, EMConversation> store = mStores.get(user);
        if (store == null) {
            store = new LinkedHashMap<>();
            mStores.put(user, store);
        }
        return store;
    }

    synchronized void unload() {
        mConversations = new LinkedHashMap<>();
        mLoadedUser = null;
    }

    private Map<String, EMConversation> conversations() {
        String user = mClient.getCurrentUser();
        if (user != null && !user.equals(mLoadedUser)) {
            loadAllConversations();
        }
        return mConversations;
    }

    public synchronized EMConversation getConversation(String username) {
        return username == null ? null : conversations().get(username);
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = getConversation(username);
        if (conversation == null && createIfNotExists && username != null && mClient.getCurrentUser() != null) {
            conversation = new EMConversation(username, type);
            conversations().put(username, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations());
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMConversation conversation : conversations().values()) {
            EMMessage message = conversation.getMessage(messageId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Sends as the signed-in user. Command messages only travel; every other message is kept in the
     * conversation with its receiver. The message's status callback hears the outcome.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String user = mClient.getCurrentUser();
        if (user == null || message.getTo() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(ERROR_USER_NOT_LOGIN, user == null ? "User is not logged in" : "No receiver");
            }
            return;
        }
        message.setFrom(user);
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onProgress(100, null);
            callback.onSuccess();
        }
    }

    /** Keeps a message in its conversation without sending it (a local record). */
    public synchronized void saveMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId(),
                EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            conversation.appendMessage(message);
        }
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        EMConversation conversation = conversations().remove(username);
        if (conversation == null) {
            return false;
        }
        if (deleteMessages) {
            conversation.clearAllMessages();
        }
        return true;
    }
}
