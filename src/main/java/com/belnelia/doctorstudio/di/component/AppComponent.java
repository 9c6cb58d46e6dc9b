/*
 * Describes the application-wide object graph built from AppModule: callers read the App, the
 * Handler, the DialogManager and the Navigator from it, and the two inject methods fill the
 * dependencies of BaseActivity and BaseFragment instances.
 */
package com.belnelia.doctorstudio.di.component;

import android.os.Handler;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.di.module.AppModule;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton   // Constraints this component to one-per-application or unscoped bindings.
@Component(modules = {AppModule.class})
public interface AppComponent {

    App app();

    Handler handler();

    DialogManager dialogManager();

    Navigator navigator();

    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);
}
