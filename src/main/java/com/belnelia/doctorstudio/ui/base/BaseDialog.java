/*
 * Builds a dialog's content and records the display size. onCreateView stores the screen width and
 * height, drops the title bar, keeps the inflater and container, then calls the subclass's
 * initView, which must call setContentView so that mContentView is set before it is returned. If
 * initView never calls setContentView, onCreateView returns null.
 */
package com.belnelia.doctorstudio.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs: initView builds the content through setContentView; the screen size
 * is at hand for sizing the window.
 */
public abstract class BaseDialog extends DialogFragment {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // getDialog() is null when the fragment is shown embedded instead of as a dialog, and the
        // title request is then skipped.
        if (getDialog() != null) {
            // requestWindowFeature has to run before the dialog gets its content, which is why it
            // happens here, before initView.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        mInflater = inflater;
        mContainer = container;
        initView(savedInstanceState);
        return mContentView;
    }

    protected abstract void initView(Bundle savedInstanceState);

    public void setContentView(int layoutResId) {
        // Only works once onCreateView has stored mInflater, that is from initView on;
        // attachToRoot is false because the returned view is attached by the fragment itself.
        mContentView = mInflater.inflate(layoutResId, mContainer, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    @Override
    public void dismiss() {
        // Dismissing while allowing state loss means a call after onSaveInstanceState does not
        // throw, but the dismissal may not survive a state restore.
        dismissAllowingStateLoss();
    }
}
