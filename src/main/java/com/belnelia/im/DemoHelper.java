/*
 * Process-wide singleton that holds the current chat user name and injected handles. jump2ReLogin
 * tears the session down on mHandler's thread: it shows an optional toast, logs out of the
 * Hyphenate chat client, clears the user name and the login flag, finishes every tracked activity
 * and starts the login screen in a fresh task. The @Inject fields are filled by
 * DemoHelper_MembersInjector, and mHandler must be set before jump2ReLogin is called.
 */
package com.belnelia.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 聊天帐号与打开的页面：记录当前环信帐号，登录失效时关掉所有页面回到登录页
 */
public class DemoHelper {

    private static DemoHelper instance;

    @Inject Handler mHandler;
    /** Every activity now open (App keeps the list). */
    @Inject List<Activity> mActivityList;
    @Inject DoctorDataSource mDoctorDataSource;

    private String mCurrentUserName;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void setCurrentUserName(String username) {
        mCurrentUserName = username;
    }

    /**
     * Signs out of the chat, closes every open screen and opens the login screen; msg, when given,
     * is shown as a toast first.
     */
    public void jump2ReLogin(String msg) {
        // Posting to mHandler runs the whole teardown on the handler's thread, so callers on any
        // thread can trigger it.
        mHandler.post(() -> {
            App app = App.getApp();
            if (!TextUtils.isEmpty(msg)) {
                TipUtils.toast(app, msg).show();
            }
            // No callback is passed, so the logout outcome is not awaited before the screens
            // close.
            EMClient.getInstance().logout(true, null);
            mCurrentUserName = null;
            InfoProvider.setHasLogin(app, false);
            // Iterates over a copy because finishing an activity may remove it from the shared
            // list, which would make iterating the list itself throw
            // ConcurrentModificationException.
            for (Activity activity : new ArrayList<>(mActivityList)) {
                activity.finish();
            }
            Intent intent = new Intent(app, LoginActivity.class);
            // NEW_TASK is required when an activity is started from the application context, and
            // CLEAR_TASK empties the task so Back cannot return to the old screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            app.startActivity(intent);
        });
    }
}
