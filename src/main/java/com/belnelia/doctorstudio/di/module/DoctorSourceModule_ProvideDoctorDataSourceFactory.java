/*
 * Adapts DoctorSourceModule.provideDoctorDataSource() to Dagger's Factory. get() calls the module
 * on each request and does not cache, so whether a data source is shared depends on how a
 * component wraps this. A null result is rejected at once.
 */
package com.belnelia.doctorstudio.di.module;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;

import dagger.internal.Factory;

public final class DoctorSourceModule_ProvideDoctorDataSourceFactory implements Factory<DoctorDataSource> {
    private final DoctorSourceModule module;

    public DoctorSourceModule_ProvideDoctorDataSourceFactory(DoctorSourceModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DoctorDataSource get() {
        DoctorDataSource provided = module.provideDoctorDataSource();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DoctorDataSource> create(DoctorSourceModule module) {
        return new DoctorSourceModule_ProvideDoctorDataSourceFactory(module);
    }
}
