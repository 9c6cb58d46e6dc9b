/*
 * Fills its two @Inject DoctorDataSource fields from the doctor-source component while its view is
 * being built, but sets no content view, so onCreateView returns null and the fragment shows
 * nothing.
 */
package com.belnelia.doctorstudio.ui.consulting;

import android.os.Bundle;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.ui.base.BaseFragment;

import javax.inject.Inject;

/**
 * Former online consult tab, replaced by OnlineConsultNewFragment; only its injection remains.
 */
public class OnlineConsultFragment extends BaseFragment {
    @Inject
    DoctorDataSource mDoctorSource;
    @Inject
    DoctorDataSource mDoctorDataSource;

    @Override
    protected void initView(Bundle savedInstanceState) {
        App.getApp().getDoctorSourceComponent().inject(this);
    }
}
