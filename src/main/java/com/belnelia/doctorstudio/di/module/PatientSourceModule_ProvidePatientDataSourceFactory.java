/*
 * Adapts PatientSourceModule.providePatientDataSource() to Dagger's Factory. get() calls the
 * module on each call and keeps no instance itself, so sharing depends on any scoping wrapper a
 * component adds. A null result throws at once.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.http.rest.PatientDataSource;

import dagger.internal.Factory;

public final class PatientSourceModule_ProvidePatientDataSourceFactory implements Factory<PatientDataSource> {
    private final PatientSourceModule module;

    public PatientSourceModule_ProvidePatientDataSourceFactory(PatientSourceModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public PatientDataSource get() {
        PatientDataSource provided = module.providePatientDataSource();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<PatientDataSource> create(PatientSourceModule module) {
        return new PatientSourceModule_ProvidePatientDataSourceFactory(module);
    }
}
