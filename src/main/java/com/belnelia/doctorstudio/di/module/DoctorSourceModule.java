/*
 * Dagger module that builds one DoctorDataSource for the given base URL when the module is
 * constructed. Its singleton provider returns that same instance on every request.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DoctorSourceModule {

    private final DoctorDataSource mDoctorDataSource;

    public DoctorSourceModule(String baseUrl) {
        this.mDoctorDataSource = new DoctorDataSource(baseUrl);
    }

    @Singleton
    @Provides
    DoctorDataSource provideDoctorDataSource() {
        return this.mDoctorDataSource;
    }
}
