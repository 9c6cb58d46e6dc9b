// Stand-in for the Hyphenate chat SDK's EMChatManager: sends messages and keeps each signed-in user's
// conversations in memory (they outlive a logout, as the SDK's local store does, until the process ends).
// A sent message reaches its receiver's store too. Messages that other users sent while the app was
// away come from the seed messages.json beside this class: a user who signs in gets each one that is
// addressed to them and that their store lacks (the first time, or after its conversation was deleted).
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> mStores = new HashMap<>();
    private final EMClient mClient;
    private Map<String, EMConversation> mConversations = new LinkedHashMap<>();

    EMChatManager(EMClient client) {
        mClient = client;
    }

    /** Keeps a message in the receiver's store, unread until its chat is read, unless it is there already. */
    private void receive(EMMessage message) {
        Map<String, EMConversation> store = store(message.getTo());
        EMConversation conversation = store.get(message.getFrom());
        if (conversation == null) {
            conversation = new EMConversation();
            store.put(message.getFrom(), conversation);
        }
        if (conversation.getMessage(message.getMsgId()) == null) {
            conversation.appendMessage(message);
        }
    }

    /** Brings the signed-in user's conversations into memory, with the seed's messages for them. */
    public synchronized void loadAllConversations() {
        String user = mClient.getCurrentUser();
        if (user == null) {
            mConversations = new LinkedHashMap<>();
            return;
        }
        mConversations = store(user);
        try (Reader reader = new InputStreamReader(EMChatManager.class.getResourceAsStream("messages.json"),
                StandardCharsets.UTF_8)) {
            for (JsonElement element : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("Messages")) {
                JsonObject seed = element.getAsJsonObject();
                if (user.equals(seed.get("To").getAsString())) {
                    receive(seeded(seed));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the chat seed messages.json", e);
        }
    }

    private static EMMessage seeded(JsonObject seed) {
        EMMessage message = EMMessage.createTxtReceivedMessage(seed.get("MsgId").getAsString(),
                seed.get("Text").getAsString(), seed.get("From").getAsString(), seed.get("To").getAsString());
        if (seed.has("Attributes")) {
            for (Map.Entry<String, JsonElement> attribute : seed.getAsJsonObject("Attributes").entrySet()) {
                JsonPrimitive value = attribute.getValue().getAsJsonPrimitive();
                if (value.isNumber()) {
                    message.setAttribute(attribute.getKey(), value.getAsInt());
                } else {
                    message.setAttribute(attribute.getKey(), value.getAsString());
                }
            }
        }
        return message;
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
    }

    public synchronized EMConversation getConversation(String username) {
        return username == null ? null : mConversations.get(username);
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = getConversation(username);
        if (conversation == null && createIfNotExists && username != null && mClient.getCurrentUser() != null) {
            conversation = new EMConversation();
            mConversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(mConversations);
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMConversation conversation : mConversations.values()) {
            EMMessage message = conversation.getMessage(messageId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * Sends as the signed-in user: the receiver gets it. A command message only travels; every other
     * message is kept in the conversation with its receiver. Without a signed-in user or a receiver it fails.
     */
    public void sendMessage(EMMessage message) {
        String user = mClient.getCurrentUser();
        if (user == null || message.getTo() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.mStatusCallback != null) {
                message.mStatusCallback.onError(EMClient.ERROR_INVALID_USER, "no signed-in user or no receiver");
            }
            return;
        }
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        synchronized (this) {
            receive(message.receivedCopy());
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.mStatusCallback != null) {
            message.mStatusCallback.onSuccess();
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
        EMConversation conversation = mConversations.remove(username);
        if (conversation == null) {
            return false;
        }
        if (deleteMessages) {
            conversation.clearAllMessages();
        }
        return true;
    }
}
