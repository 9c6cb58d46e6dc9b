/*
 * Offers two mutually exclusive options under a title and reports the index of a toggled option, 0
 * or 1, to a listener. newInstance packs the title, option texts and default index into the
 * arguments; initView reads them back, checks the default and then wires the two buttons so that
 * checking one unchecks the other.
 */
package com.belnelia.doctorstudio.ui.dialog;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.rey.material.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class RadioDialog extends BaseDialog {
    /**
     * Holds the two buttons in order, so a list index matches the index reported to the listener.
     */
    List<RadioButton> mOptionRbs;
    RadioButton mOption1Rb,mOption2Rb;
    TextView mTitleTv;


    /**标题*/
    private static final String TITLE = "TITLE";
    /**选项1*/
    private static final String OPTION1 = "OPTION1";
    /**选项2*/
    private static final String OPTION2 = "OPTION2";
    /**默认选中的选项*/
    private static final String DEFAULT_OPTION = "DEFAULT_OPTION";

    BaseDialog.OnItemSelectedListener mSelectedListener;


    public RadioDialog(){
        mOptionRbs = new ArrayList<>();
    }
    public static RadioDialog newInstance(String title, String option1,
                                          String option2,
                                          OnItemSelectedListener listener,
                                          int defaultPosition){
        RadioDialog radioDialog = new RadioDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE,title);
        bundle.putString(OPTION1,option1);
        bundle.putString(OPTION2,option2);
        bundle.putInt(DEFAULT_OPTION,defaultPosition);
        radioDialog.setArguments(bundle);
        radioDialog.setSelectedListener(listener);
        return radioDialog;
    }

    public void setSelectedListener(OnItemSelectedListener selectedListener) {
        this.mSelectedListener = selectedListener;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_radio);
        mOption1Rb = (RadioButton) getViewById(R.id.rb_1);
        mOption2Rb = (RadioButton) getViewById(R.id.rb_2);
        mTitleTv = (TextView) getViewById(R.id.tv_title);
        mOptionRbs.add(mOption1Rb);
        mOptionRbs.add(mOption2Rb);

        // Arguments must have been set through newInstance; the keys read here match those it
        // writes.
        Bundle bundle = getArguments();
        mTitleTv.setText(bundle.getString(TITLE));
        mOption1Rb.setText(bundle.getString(OPTION1));
        mOption2Rb.setText(bundle.getString(OPTION2));
        int position = bundle.getInt(DEFAULT_OPTION);
        // Only the button whose index equals the default is checked: 1 checks just the second, and
        // a value outside 0..1 leaves both unchecked. This runs before the listeners are attached,
        // so no callback fires during setup.
        for (int index = 0;index < mOptionRbs.size();index ++){
            mOptionRbs.get(index).setChecked(index == position);
        }
        mOption1Rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking this button unchecks the other, which fires that button's own listener
                // too; this listener reports 0 on every change, checked or not.
                if(isChecked)
                    mOption2Rb.setChecked(!isChecked);
                if(mSelectedListener != null)
                    mSelectedListener.onItemSelected(0);
            }
        });
        mOption2Rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    mOption1Rb.setChecked(!isChecked);
                if(mSelectedListener != null)
                    mSelectedListener.onItemSelected(1);
            }
        });
    }

}
