/*
 * Fills BaseFragment's four @Inject fields for Dagger. BaseFragment calls inject(this) on the
 * AppComponent at the start of onCreateView, not in onCreate, so these fields stay null until the
 * fragment builds its view. injectMembers runs the supertype injector first, then takes one value
 * from each Provider, calling get anew for every fragment injected.
 */
package com.belnelia.doctorstudio.ui.base;

import android.os.Handler;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.navigation.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
    private final MembersInjector<android.support.v4.app.Fragment> supertypeInjector;
    private final Provider<App> mAppProvider;
    private final Provider<Handler> mHandlerProvider;
    private final Provider<Navigator> mNavigatorProvider;
    private final Provider<DialogManager> mDialogManagerProvider;

    public BaseFragment_MembersInjector(MembersInjector<android.support.v4.app.Fragment> supertypeInjector, Provider<App> mAppProvider, Provider<Handler> mHandlerProvider, Provider<Navigator> mNavigatorProvider, Provider<DialogManager> mDialogManagerProvider) {
        // These asserts only act when assertions are enabled, so without them a null provider
        // fails later, in injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mAppProvider != null;
        this.mAppProvider = mAppProvider;
        assert mHandlerProvider != null;
        this.mHandlerProvider = mHandlerProvider;
        assert mNavigatorProvider != null;
        this.mNavigatorProvider = mNavigatorProvider;
        assert mDialogManagerProvider != null;
        this.mDialogManagerProvider = mDialogManagerProvider;
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        // A null instance is rejected before any provider is touched, so no provider's get runs
        // for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Runs before the field assignments, so injection declared on Fragment and its supertypes
        // happens first.
        supertypeInjector.injectMembers(instance);
        instance.mApp = mAppProvider.get();
        instance.mHandler = mHandlerProvider.get();
        instance.mNavigator = mNavigatorProvider.get();
        instance.mDialogManager = mDialogManagerProvider.get();
    }

    /**
     * Same argument order as the constructor; it matches the field order in BaseFragment but not
     * the one used by BaseActivity_MembersInjector.
     */
    public static MembersInjector<BaseFragment> create(MembersInjector<android.support.v4.app.Fragment> supertypeInjector, Provider<App> mAppProvider, Provider<Handler> mHandlerProvider, Provider<Navigator> mNavigatorProvider, Provider<DialogManager> mDialogManagerProvider) {
        return new BaseFragment_MembersInjector(supertypeInjector, mAppProvider, mHandlerProvider, mNavigatorProvider, mDialogManagerProvider);
    }
}
