/*
 * Dependency injector for ModifyProfileActivity. It fills the BaseActivity fields through
 * supertypeInjector and then sets mDoctorDataSource from its provider.
 */
package com.belnelia.doctorstudio.ui.personal;

import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyProfileActivity_MembersInjector
        implements MembersInjector<ModifyProfileActivity> {
    private final MembersInjector<BaseActivity> supertypeInjector;
    private final Provider<DoctorDataSource> mDoctorDataSourceProvider;

    public ModifyProfileActivity_MembersInjector(
            MembersInjector<BaseActivity> supertypeInjector,
            Provider<DoctorDataSource> mDoctorDataSourceProvider) {
        // Assert statements run only when assertions are enabled, so a null argument may be stored
        // without error.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert mDoctorDataSourceProvider != null;
        this.mDoctorDataSourceProvider = mDoctorDataSourceProvider;
    }

    @Override
    public void injectMembers(ModifyProfileActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are filled before the subclass field.
        supertypeInjector.injectMembers(instance);
        // The provider is asked for a value on each injection, not once at construction.
        instance.mDoctorDataSource = mDoctorDataSourceProvider.get();
    }

    public static MembersInjector<ModifyProfileActivity> create(
            MembersInjector<BaseActivity> supertypeInjector,
            Provider<DoctorDataSource> mDoctorDataSourceProvider) {
        // Static factory that gives the same result as the constructor.
        return new ModifyProfileActivity_MembersInjector(
                supertypeInjector, mDoctorDataSourceProvider);
    }
}
