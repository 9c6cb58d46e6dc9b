package com.belnelia.doctorstudio.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.belnelia.doctorstudio.ui.base.BaseFragment;

import java.util.List;

/**
 * Pages of the patient screens (record, consult history, check list); the tabs are custom views
 * set by the activity, so no titles.
 */
public class PatientFragmentAdapter extends FragmentAdapter {

    public PatientFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm, fragmentList);
    }
}
