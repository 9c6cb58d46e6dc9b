/*
 * Fills BaseActivity's four @Inject fields for Dagger. BaseActivity.onCreate calls inject(this) on
 * the AppComponent, which ends in injectMembers: the supertype injector runs first, then one value
 * is taken from each Provider. Every injection calls get again, so whether two activities share an
 * object depends on the scope behind each provider.
 */
package com.belnelia.doctorstudio.ui.base;

import android.os.Handler;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
    private final MembersInjector<android.support.v7.app.AppCompatActivity> supertypeInjector;
    private final Provider<Navigator> mNavigatorProvider;
    private final Provider<Handler> mHandlerProvider;
    private final Provider<DialogManager> mDialogManagerProvider;
    private final Provider<App> mAppProvider;

    public BaseActivity_MembersInjector(MembersInjector<android.support.v7.app.AppCompatActivity> supertypeInjector, Provider<Navigator> mNavigatorProvider, Provider<Handler> mHandlerProvider, Provider<DialogManager> mDialogManagerProvider, Provider<App> mAppProvider) {
        // These asserts only act when assertions are enabled, which is not the default on Android,
        // so otherwise a null provider shows up later as a NullPointerException inside
        // injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mNavigatorProvider != null;
        this.mNavigatorProvider = mNavigatorProvider;
        assert mHandlerProvider != null;
        this.mHandlerProvider = mHandlerProvider;
        assert mDialogManagerProvider != null;
        this.mDialogManagerProvider = mDialogManagerProvider;
        assert mAppProvider != null;
        this.mAppProvider = mAppProvider;
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Runs before the four field assignments, so any injection declared higher in the
        // hierarchy happens first.
        supertypeInjector.injectMembers(instance);
        // Each assignment is independent of the others; the order only matters if a provider's get
        // has side effects.
        instance.mNavigator = mNavigatorProvider.get();
        instance.mHandler = mHandlerProvider.get();
        instance.mDialogManager = mDialogManagerProvider.get();
        instance.mApp = mAppProvider.get();
    }

    /**
     * Takes its arguments in the same order as the constructor, which differs from the order in
     * which the fields are declared in BaseActivity.
     */
    public static MembersInjector<BaseActivity> create(MembersInjector<android.support.v7.app.AppCompatActivity> supertypeInjector, Provider<Navigator> mNavigatorProvider, Provider<Handler> mHandlerProvider, Provider<DialogManager> mDialogManagerProvider, Provider<App> mAppProvider) {
        return new BaseActivity_MembersInjector(supertypeInjector, mNavigatorProvider, mHandlerProvider, mDialogManagerProvider, mAppProvider);
    }
}
