/*
 * Opens the detail screen for one kind of order. initView reads the int extra "type", getFragment
 * maps it to the matching detail fragment, and that fragment replaces the content of
 * R.id.container. Every intent extra is passed on as the fragment's arguments, and an unknown type
 * closes the activity instead.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.os.Bundle;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.info.OrderDetailRemoteConsulationFragment;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 订单详情
 */
@NBSInstrumented
public class OrderDetailActivity extends BaseActivity {
    /**
     * Values of the type extra; each one selects a single detail fragment in getFragment.
     */
    public static final int TYPE_OFFLINE = 0;
    public static final int TYPE_RECIPE = 1;
    public static final int TYPE_ADVICE = 2;
    public static final int TYPE_BLUE = 3;
    public static final int TYPE_CONSULTATION = 4;
    private int mType = -1;
    @Override protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        // A missing extra yields -1, which matches no case: there is no detail to show then.
        mType = getIntent().getIntExtra("type", -1);
        BaseFragment fragment = getFragment();
        // finish does not stop this method, so the return keeps a null fragment out of the
        // transaction.
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

    }

    private BaseFragment getFragment() {
        BaseFragment fragment = null;
        switch (mType) {
            case TYPE_OFFLINE:fragment = new OrderDetailOfflineFragment(); break;
            case TYPE_RECIPE:fragment = new OrderDetailRecipeFragment(); break;
            case TYPE_ADVICE:fragment = new OrderDetailAdviceFragment(); break;
            case TYPE_BLUE:fragment = new OrderDetailBlueFragment(); break;
            case TYPE_CONSULTATION:fragment = new OrderDetailRemoteConsulationFragment(); break;
        }
        if (fragment != null) {
            // The whole extras bundle becomes the fragment's arguments, so each fragment reads its
            // own keys, such as DATA for the order id in OrderDetailAdviceFragment.
            fragment.setArguments(getIntent().getExtras());
        }
        return fragment;
    }

}
