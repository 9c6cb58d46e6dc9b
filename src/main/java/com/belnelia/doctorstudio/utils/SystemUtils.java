/*
 * Static getters for the app's version name and for the device's SDK level, model and Android
 * release, read from PackageManager and Build.
 */
package com.belnelia.doctorstudio.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用与系统信息
 */
public class SystemUtils {

    /**
     * @return the app's versionName, or "" when it can't be read
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null when the package declares none, so callers get an empty
            // string in that case, as they do when the package lookup fails.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getSDKversion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
