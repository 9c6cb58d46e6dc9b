// Stand-in for the Hyphenate chat SDK's EMMessage: one chat message (body, sender, receiver, attributes,
// state). It travels through Intents by its id and is read back from the in-process message store.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

    /**
     * The SDK's Type also has LOCATION and VOICE. A message of those kinds cannot be made here.
     */
    public enum Type { TXT, IMAGE, VIDEO, FILE, CMD }

    public enum Direct { SEND, RECEIVE }

    /**
     * The SDK's Status also has INPROGRESS. Here a sent message has no in-progress state:
     * EMChatManager.sendMessage moves it straight from CREATE to SUCCESS or FAIL and never calls
     * the callback's onProgress.
     */
    public enum Status { CREATE, SUCCESS, FAIL }

    private static final AtomicLong sSeq = new AtomicLong();

    private final String mMsgId;
    private final Type mType;
    private final Direct mDirect;
    private final long mMsgTime;
    private final Map<String, Object> mAttributes = new HashMap<>();
    private EMMessageBody mBody;
    private String mFrom;
    private String mTo;
    private Status mStatus = Status.CREATE;
    private boolean mUnread;
    EMCallBack mStatusCallback;

    private EMMessage(Type type, Direct direct, String msgId) {
        mType = type;
        mDirect = direct;
        mMsgTime = System.currentTimeMillis();
        mMsgId = msgId != null ? msgId : mMsgTime + "-" + sSeq.incrementAndGet();
        // Only a received message can wait to be read.
        mUnread = direct == Direct.RECEIVE;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND, null);
        message.mFrom = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /** A text that user from sent to user to, under its id on the server: it waits unread in to's chat with from. */
    static EMMessage createTxtReceivedMessage(String msgId, String content, String from, String to) {
        EMMessage message = new EMMessage(Type.TXT, Direct.RECEIVE, msgId);
        message.addBody(new EMTextMessageBody(content));
        message.mFrom = from;
        message.mTo = to;
        return message;
    }

    /** The message as its receiver gets it: the same body and attributes, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(mType, Direct.RECEIVE, mMsgId);
        copy.mBody = mBody;
        copy.mFrom = mFrom;
        copy.mTo = mTo;
        copy.mAttributes.putAll(mAttributes);
        return copy;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setReceipt(username);
        return message;
    }

    public static EMMessage createImageSendMessage(String imagePath, String username) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(new File(imagePath)));
        message.setReceipt(username);
        return message;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String username) {
        EMMessage message = createSendMessage(Type.VIDEO);
        message.addBody(new EMVideoMessageBody(videoPath, thumbPath, timeLength));
        message.setReceipt(username);
        return message;
    }

    public static EMMessage createFileSendMessage(String filePath, String username) {
        EMMessage message = createSendMessage(Type.FILE);
        message.addBody(new EMNormalFileMessageBody(new File(filePath)));
        message.setReceipt(username);
        return message;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public Type getType() {
        return mType;
    }

    public Direct direct() {
        return mDirect;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public void addBody(EMMessageBody body) {
        mBody = body;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public void setReceipt(String to) {
        mTo = to;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    /** The other side of the chat: the receiver of a sent message, the sender of a received one. */
    public String conversationId() {
        return mDirect == Direct.SEND ? mTo : mFrom;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    /** Told the result when the message has been sent. */
    public void setMessageStatusCallback(EMCallBack callback) {
        mStatusCallback = callback;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setUnread(boolean unread) {
        mUnread = unread;
    }


    public void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        mAttributes.put(key, value);
    }

    /** All the attributes set on the message. */
    public Map<String, Object> ext() {
        return new HashMap<>(mAttributes);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = mAttributes.get(key);
        if (!(value instanceof String)) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return (String) value;
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = mAttributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public String toString() {
        return "msg{from:" + mFrom + ", to:" + mTo + " body:" + mBody + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMsgId);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            return EMClient.getInstance().chatManager().getMessage(source.readString());
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
