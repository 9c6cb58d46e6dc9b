package com.belnelia.doctorstudio.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belnelia.doctorstudio.ui.base.BaseFragment;

import java.util.List;

/**
 * Pages of the patient screens (record, consult history, check list); the tabs are custom views
 * set by the activity, so no titles.
 */
public class PatientFragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragmentList;

    public PatientFragmentAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
