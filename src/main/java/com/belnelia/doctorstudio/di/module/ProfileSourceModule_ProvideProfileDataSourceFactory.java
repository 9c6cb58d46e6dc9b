/*
 * Adapts ProfileSourceModule.provideProfileDataSource() to Dagger's Factory. Every get() calls the
 * module again with no caching here, so whether one instance is shared depends on the component's
 * wrapping. A null result throws NullPointerException.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.http.rest.ProfileDataSource;

import dagger.internal.Factory;

public final class ProfileSourceModule_ProvideProfileDataSourceFactory implements Factory<ProfileDataSource> {
    private final ProfileSourceModule module;

    public ProfileSourceModule_ProvideProfileDataSourceFactory(ProfileSourceModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ProfileDataSource get() {
        ProfileDataSource provided = module.provideProfileDataSource();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ProfileDataSource> create(ProfileSourceModule module) {
        return new ProfileSourceModule_ProvideProfileDataSourceFactory(module);
    }
}
