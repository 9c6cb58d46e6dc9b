package com.belnelia.doctorstudio.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Base of every screen: fills its own fields through the AppComponent, then lets the screen build
 * itself in initView. Clicks bound with RxUtil.bindEvents(view, this) arrive in call(View).
 */
public abstract class BaseActivity extends AppCompatActivity implements Action1<View> {

    @Inject protected App mApp;
    @Inject protected Navigator mNavigator;
    @Inject protected DialogManager mDialogManager;
    @Inject protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getApp().getAppComponent().inject(this);
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void call(View view) {
    }
}
