package com.belnelia.doctorstudio.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Base of every tab and page: initView builds the content through setContentView, initLoad runs
 * once the view is in place.
 */
public abstract class BaseFragment extends Fragment implements Action1<View> {

    @Inject protected App mApp;
    @Inject protected Handler mHandler;
    @Inject protected Navigator mNavigator;
    @Inject protected DialogManager mDialogManager;

    protected View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        App.getApp().getAppComponent().inject(this);
        mInflater = inflater;
        mContainer = container;
        initView(savedInstanceState);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoad();
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initLoad() {
    }

    public void setContentView(int layoutResId) {
        mContentView = mInflater.inflate(layoutResId, mContainer, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    @Override
    public void call(View view) {
    }

    /**
     * Ends a load still running when the view goes, and closes its progress dialog with it, so a
     * late answer does not reach a detached page.
     */
    protected void endLoad(Subscription load, BaseDialog dialog) {
        if (load != null && !load.isUnsubscribed()) {
            load.unsubscribe();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
