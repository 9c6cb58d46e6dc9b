// Stand-in for the Hyphenate chat SDK's EMClient: signs a user in to the chat service and hands out the
// chat manager. Here the service runs in this process: any non-empty user name and password sign in.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Error code for an empty user name or password. */
    public static final int ERROR_INVALID_USER = 101;

    private static final EMClient sInstance = new EMClient();

    private final EMChatManager mChatManager = new EMChatManager(this);
    private volatile String mCurrentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return sInstance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(ERROR_INVALID_USER, "user name or password is empty");
            return;
        }
        mCurrentUser = username;
        callback.onSuccess();
    }

    /** unbindToken is whether the device's push id is released too; nothing is bound here. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        mCurrentUser = null;
        mChatManager.unload();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public String getCurrentUser() {
        return mCurrentUser;
    }

    public boolean isConnected() {
        return mCurrentUser != null;
    }

    public EMChatManager chatManager() {
        return mChatManager;
    }
}
