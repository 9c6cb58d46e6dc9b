/*
 * Dagger module that builds one PatientDataSource for the given base URL when the module is
 * constructed. Its singleton provider returns that same instance on every request.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class PatientSourceModule {

    private final PatientDataSource mPatientDataSource;

    public PatientSourceModule(String baseUrl) {
        this.mPatientDataSource = new PatientDataSource(baseUrl);
    }

    @Singleton
    @Provides
    PatientDataSource providePatientDataSource() {
        return this.mPatientDataSource;
    }
}
