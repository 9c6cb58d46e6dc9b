/*
 * Dependency injector for DocScheduleActivity. It fills the BaseActivity fields through
 * supertypeInjector first, then sets mDoctorSource from its provider.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocScheduleActivity_MembersInjector
        implements MembersInjector<DocScheduleActivity> {
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<DoctorDataSource> mDoctorSourceProvider;

    public DocScheduleActivity_MembersInjector(
            MembersInjector<BaseActivity> supertypeInjector,
            Provider<DoctorDataSource> mDoctorSourceProvider) {
        // Assert statements run only when assertions are enabled, so these checks may not run.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mDoctorSourceProvider != null;
        this.mDoctorSourceProvider = mDoctorSourceProvider;
    }

    @Override
    public void injectMembers(DocScheduleActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are filled before the subclass field.
        supertypeInjector.injectMembers(instance);
        // A value is fetched from the provider on every injection.
        instance.mDoctorSource = mDoctorSourceProvider.get();
    }

    public static MembersInjector<DocScheduleActivity> create(
            MembersInjector<BaseActivity> supertypeInjector,
            Provider<DoctorDataSource> mDoctorSourceProvider) {
        return new DocScheduleActivity_MembersInjector(
                supertypeInjector, mDoctorSourceProvider);
    }
}
