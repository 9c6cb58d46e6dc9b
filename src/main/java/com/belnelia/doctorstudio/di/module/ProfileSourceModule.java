/*
 * Dagger module that builds one ProfileDataSource for the given base URL when the module is
 * constructed. Its singleton provider returns that same instance on every request.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.http.rest.ProfileDataSource;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ProfileSourceModule {

    private final ProfileDataSource mProfileDataSource;

    public ProfileSourceModule(String baseUrl) {
        this.mProfileDataSource = new ProfileDataSource(baseUrl);
    }

    @Singleton
    @Provides
    ProfileDataSource provideProfileDataSource() {
        return this.mProfileDataSource;
    }
}
