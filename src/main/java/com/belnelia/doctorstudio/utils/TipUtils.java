/*
 * Builds Toasts and Snackbars and keeps the latest of each in a static field so cancel and dismiss
 * can hide it later.
 */
package com.belnelia.doctorstudio.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.belnelia.doctorstudio.di.scope.ForApplication;

/**
 * 提示信息工具
 */
public class TipUtils {
    private final static int DEFAULT_ACTION_TEXTCOLOR = 0xFFffbb33;//SnackBar默认活动文字颜色

    /**
     * Holds only the last Toast built; an earlier one can no longer be cancelled through this
     * class.
     */
    private static Toast sToast;

    private static Snackbar sSnackbar;

    public static Toast toast(@ForApplication Context context, String text, int duration) {
        // Only builds the Toast; the caller must call show() on the returned value.
        sToast = Toast.makeText(context, text, duration);
        return sToast;
    }


    public static Toast toast(Context context, int stringResId) {
        return toast(context, context.getResources().getString(stringResId), Toast.LENGTH_SHORT);
    }

    public static Toast toast(@ForApplication Context context, String text) {
        return toast(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast toastLong(@ForApplication Context context, String text) {
        return toast(context, text, Toast.LENGTH_LONG);
    }

    public static Toast cancel() {
        if (sToast != null) {
            sToast.cancel();
        }
        // Returns the last Toast, or null if none has been built.
        return sToast;
    }

    /**
     * 显示 SnackBar
     *
     * @param view        提供 SnackBar view
     * @param text        提示内容
     * @param duration    持续时间
     * @param actionText  活动文字
     * @param actionColor 活动文字颜色
     * @param listener    点击活动文字监听器
     * @return SnackBar
     */
    public static Snackbar make(View view, CharSequence text, int duration, CharSequence actionText, int actionColor, View.OnClickListener listener) {
        sSnackbar = null;
        // The action color is set before the action; the two-argument overload passes color 0,
        // null action text and a null listener.
        sSnackbar = Snackbar.make(view, text, duration).setActionTextColor(actionColor).setAction(actionText, listener);
        return sSnackbar;
    }

    public static Snackbar make(View view, CharSequence text) {
        return make(view, text, Snackbar.LENGTH_SHORT, null, 0, null);
    }

    public static Snackbar dismiss() {
        // Only a Snackbar still on screen is dismissed; the stored reference, possibly null, is
        // returned either way.
        if (sSnackbar != null && sSnackbar.isShown()) {
            sSnackbar.dismiss();
        }
        return sSnackbar;
    }
}
