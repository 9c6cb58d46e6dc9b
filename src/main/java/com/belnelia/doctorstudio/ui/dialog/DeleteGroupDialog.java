/*
 * Asks the user to confirm deleting a group and calls back on confirm. Calling createDialog on an
 * instance builds a second DeleteGroupDialog, fills it with the delete layout and shows it; the
 * outer instance keeps references to that inner dialog's views and acts as their click listener.
 * Delete runs the callback and then closes the inner dialog, while cancel only closes it.
 */
package com.belnelia.doctorstudio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 删除分组对话框
 */
@NBSInstrumented
public class DeleteGroupDialog extends Dialog implements View.OnClickListener{
    private TextView tvContent;//内容
    private Button btnDelete;
    private Button btnCancel;
    DeleteGroupInterface deleteGroupInterface;
    private Context context;
    /**实际显示的对话框*/
    private DeleteGroupDialog dialog = null;


    /**删除接口*/
    public interface DeleteGroupInterface{
        /**删除*/
        void delete();
    }

    public DeleteGroupDialog(Context context) {
        super(context);
    }
    public DeleteGroupDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建对话框
     * @param context 上下文
     * @param deleteGroupInterface 删除接口
     */
    public void createDialog(Context context, DeleteGroupInterface deleteGroupInterface) {
        this.context = context;
        this.deleteGroupInterface = deleteGroupInterface;
        // The views are looked up on this new dialog, not on the outer instance, so setContent
        // works only after createDialog has run.
        dialog = new DeleteGroupDialog(context);
        dialog.setContentView(R.layout.dialog_delete_group);
        dialog.setCanceledOnTouchOutside(true);
        initView(dialog);
        dialog.show();
    }

    private void initView(DeleteGroupDialog dialog) {
        tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        btnDelete = (Button) dialog.findViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);
        btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
    }

    /**
     * 设置内容
     * @param content 内容
     */
    public void setContent(String content) {
        this.tvContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Trace hooks from the NBS instrumentation agent bracket the click handling, entering
        // before the switch and exiting after it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch(v.getId()){
            case R.id.btn_delete:
                // With no callback set, pressing delete leaves the dialog open.
                if(deleteGroupInterface != null) {
                    deleteGroupInterface.delete();
                    stopProgressDialog();
                }
                break;
            case R.id.btn_cancel:
                stopProgressDialog();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //关闭对话框
    public void stopProgressDialog() {
        // Does nothing before createDialog or once this method has dismissed the dialog; the
        // reference is cleared only when a showing dialog is dismissed.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * 设置删除监听器
     * @param deleteGroupInterface
     */
    public void setDeleteGroupInterface(DeleteGroupInterface deleteGroupInterface) {
        this.deleteGroupInterface =deleteGroupInterface;
    }

}
