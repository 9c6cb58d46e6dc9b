/*
 * Shows a swipeable intro of full-screen images. initPages creates one GuideFragment for each
 * resource id in mRes and passes that id under BG_RESID. Only the last fragment also gets CLICK
 * set to true, so only a tap on the final page leads on. The fragments are handed to a
 * FragmentAdapter that backs the ViewPager. The lifecycle overrides report each event to the
 * tracing engine.
 */
package com.belnelia.doctorstudio.ui.entry;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.adapter.FragmentAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GuideActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * Argument keys read back by GuideFragment; renaming them here requires no change there, since
     * it uses these constants.
     */
    public static final String BG_RESID = "BG_RESID";
    public static final String CLICK = "click";
    List<BaseFragment> mFragments = new ArrayList<>();
    FragmentAdapter mAdapter;
    ViewPager mViewPager;

    /**
     * Array order is page order. Adding an id adds a page, and the tap-to-continue flag moves to
     * the new last page.
     */
    int[] mRes = new int[]{R.mipmap.bg_guide_1,
            R.mipmap.bg_guide_2};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);

        mViewPager = getViewById(R.id.viewPager);

        initPages();
    }

    private void initPages() {
        Bundle bundle;
        for (int i = 0; i < mRes.length; ++i) {
            bundle = new Bundle();
            bundle.putInt(BG_RESID, mRes[i]);
            // With the two images here, i = 0 gets no flag and i = 1 gets CLICK = true.
            if (i == mRes.length - 1) {
                bundle.putBoolean(CLICK, true);
            }
            GuideFragment fragment = new GuideFragment();
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
        // The adapter uses the support fragment manager and the list filled above, so pages exist
        // before the ViewPager is given its adapter.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
