/*
 * Bound service that moves itself into the foreground when it is bound, posting a notification
 * that opens HomeActivity when tapped. onStartCommand returns START_STICKY, so if the service was
 * started and is then killed, the system recreates it. ForegroundBinder has no methods, so clients
 * get nothing from binding beyond the connection itself.
 */
package com.belnelia.doctorstudio.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.utils.LogUtils;

public class ForegroundService extends Service {

    private static final int NOTIFICATION_FLAG = 2016;

    private ForegroundBinder binder = new ForegroundBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("service destroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The system calls onBind for the first client binding with a given intent and reuses the
        // returned binder for later clients, so the notification is set up at that first bind.
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        // With request code 0 and no flags, a matching PendingIntent that already exists is reused
        // as it is.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        String appName = getResources().getString(R.string.app_name);
        // getNotification() is the older name for build() on Notification.Builder.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(appName)
                .setContentText(appName + "运行中")
                .setContentIntent(pendingIntent)
                .getNotification();
        // FLAG_NO_CLEAR stops the notification from being cleared by the user while the service is
        // in the foreground.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE | Notification.FLAG_NO_CLEAR;
        // NOTIFICATION_FLAG serves as the notification id, which startForeground requires to be
        // non-zero.
        startForeground(NOTIFICATION_FLAG, notification);
        return binder;
    }

    public class ForegroundBinder extends Binder {
    }

}
