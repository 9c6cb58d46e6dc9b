/*
 * Thin wrappers around InputMethodManager that show, hide or query the soft keyboard for a given
 * EditText.
 */
package com.belnelia.doctorstudio.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboardUtils {

    public static void openKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request the input method may ignore, for example when the field has
        // no focus.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is null until the view is attached, and then nothing is hidden.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static boolean isKeyboardOpen(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether this view is the input method's current target, not whether the
        // keyboard is on screen.
        return imm.isActive(editText);
    }
}
