/*
 * Builds an AlertDialog from the given texts in the constructor and calls show straight away, so
 * creating the object is what displays it. The negative button only dismisses the dialog.
 */
package com.belnelia.doctorstudio.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 确认对话框, shown as soon as it is built; the ok button runs DialogClick.click()
 */
public class DialogUtil {

    public interface DialogClick {
        void click();
    }

    private AlertDialog mDialog;

    /**
     * The context must be able to host a dialog, such as an Activity. dialogClick is used only
     * when the positive button is tapped.
     */
    public DialogUtil(Context context, String title, String msg, String ok, String cancel, final DialogClick dialogClick) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback, so click can open another
                        // dialog or close the screen.
                        dialog.dismiss();
                        dialogClick.click();
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        mDialog.show();
    }
}
