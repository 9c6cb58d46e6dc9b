/*
 * Shows a cooperation group's description and an underlined link to its member list. The group
 * arrives as the Serializable "DATA" argument. When the link is tapped, the whole argument bundle
 * is copied into the intent extras, so CooperationMemberActivity finds the group under the same
 * key.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.CooperationTeamResponse;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.utils.RxUtil;

/**
 * 协作组详情
 */
public class CooperationDetailFragment extends BaseFragment {
    TextView mIntroTv;
    TextView mDetailTv;
    CooperationTeamResponse.DoctorGroup mDoctorGroup;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_cooperation_detail);
        // The group must be present in the arguments, because the description is read from it a
        // few lines below.
        mDoctorGroup = (CooperationTeamResponse.DoctorGroup)getArguments().getSerializable("DATA");
        mIntroTv = (TextView) getViewById(R.id.tv_intro);
        mDetailTv = (TextView) getViewById(R.id.tv_detail);
        // setFlags sets the paint's flags to exactly the underline flag, replacing any it had
        // before.
        mDetailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mIntroTv.setText(mDoctorGroup.GroupDescription);
        RxUtil.bindEvents(mDetailTv,this);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.tv_detail:
                Intent intent = new Intent(getActivity(),CooperationMemberActivity.class);
                intent.putExtras(getArguments());
                startActivity(intent);
                break;
        }
    }
}
