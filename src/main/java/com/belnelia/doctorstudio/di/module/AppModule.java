/*
 * Dagger module that supplies app-wide single instances of the App, a Handler, a Navigator and a
 * DialogManager. Each is created once in the constructor and returned by its provider.
 */
package com.belnelia.doctorstudio.di.module;

import android.os.Handler;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.di.scope.ForApplication;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private final App mApp;
    private final Handler mHandler;
    private final Navigator mNavigator;
    private final DialogManager mDialogManager;

    public AppModule(App app) {
        this.mApp = app;
        // The no-argument Handler binds to the Looper of the constructing thread, so this module
        // has to be built on a thread that has one, such as the main thread.
        this.mHandler = new Handler();
        this.mNavigator = new Navigator();
        this.mDialogManager = new DialogManager();
    }

    @Provides
    @Singleton
    @ForApplication
    App provideApp() {
        return this.mApp;
    }

    @Provides
    @Singleton
    Navigator provideNavigator() {
        return this.mNavigator;
    }

    @Singleton
    @Provides
    Handler provideHandler() {
        return this.mHandler;
    }

    @Provides
    @Singleton
    DialogManager provideDialogManager() {
        return this.mDialogManager;
    }
}
