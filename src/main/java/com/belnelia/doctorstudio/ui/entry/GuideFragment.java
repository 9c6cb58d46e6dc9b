/*
 * Shows the one guide image named in its arguments. When the CLICK flag is true, a tap opens
 * LoginActivity and finishes the hosting activity, so Back does not return to the guide.
 */
package com.belnelia.doctorstudio.ui.entry;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.utils.RxUtil;

import rx.functions.Action1;

public class GuideFragment extends BaseFragment {


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_guide);

        ImageView bgIv = getViewById(R.id.iv_bg);

        // Arguments are set by GuideActivity.initPages; a missing CLICK entry falls back to false,
        // leaving the image without a tap handler.
        Bundle bundle = getArguments();
        int resid = bundle.getInt(GuideActivity.BG_RESID);
        boolean click = bundle.getBoolean(GuideActivity.CLICK, false);
        bgIv.setImageResource(resid);
        if (click) {
            RxUtil.bindEvents(bgIv, new Action1<View>() {
                @Override
                public void call(View view) {
                    mNavigator.navigateTo(getActivity(), LoginActivity.class);
                    getActivity().finish();
                }
            });
        }
    }
}
