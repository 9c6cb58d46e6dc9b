/*
 * Fills the injectable fields of a SplashActivity. The base-activity injector runs first, for the
 * inherited fields, and then mSource gets whatever its provider returns at that call. A null
 * instance is rejected with a NullPointerException before anything is touched.
 */
package com.belnelia.doctorstudio.ui.entry;

import com.belnelia.doctorstudio.http.rest.ProfileDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<ProfileDataSource> mSourceProvider;

    public SplashActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
        Provider<ProfileDataSource> mSourceProvider) {
        // These asserts check only when the JVM runs with assertions enabled; otherwise a null
        // argument is stored and fails later, in injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mSourceProvider != null;
        this.mSourceProvider = mSourceProvider;
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.mSource = mSourceProvider.get();
    }

    public static MembersInjector<SplashActivity> create(MembersInjector<BaseActivity> supertypeInjector,
            Provider<ProfileDataSource> mSourceProvider) {
        return new SplashActivity_MembersInjector(supertypeInjector, mSourceProvider);
    }
}
