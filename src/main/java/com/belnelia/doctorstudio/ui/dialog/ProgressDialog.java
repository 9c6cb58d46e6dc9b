/*
 * Shows a progress indicator with a tip line. newInstance stores the tip in the arguments under
 * "Datas"; initView reads it back after inflating the layout, and setContent can replace it later.
 */
package com.belnelia.doctorstudio.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.rey.material.widget.ProgressView;

public class ProgressDialog extends BaseDialog {
    private TextView mTipTv;
    private ProgressView mProgressView;

    public static ProgressDialog newInstance(String tip){
        ProgressDialog dialog = new ProgressDialog();
        dialog.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putString("Datas",tip);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_progress);
        mTipTv = (TextView) getViewById(R.id.tipTextView);
        mProgressView = (ProgressView) getViewById(R.id.progressBar);
        initData();
    }

    /**
     * A null tip leaves the current text unchanged; call only after initView has assigned the text
     * view.
     */
    public void setContent(String tip){
        if(tip != null)
            mTipTv.setText(tip);
    }

    public void initData() {
        Bundle bundle = getArguments();
        if(bundle != null){
           String tip = bundle.getString("Datas");
            mTipTv.setText(tip);
        }
    }
}
