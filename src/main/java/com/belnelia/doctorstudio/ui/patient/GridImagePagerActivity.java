/*
 * Full-screen image pager. initView binds the pager, and initData reads the image list and
 * starting index from the launching intent, wraps the list in ImageViewPagerAdapter and jumps to
 * that index. The adapter builds one GridImageFragment per page from each ConditionImage's file
 * path, passing the page index and the list size for the counter. The lifecycle overrides only
 * report to the NBS tracing classes around the normal super calls.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.ConditionImage;
import com.belnelia.doctorstudio.ui.adapter.HackyViewPager;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@NBSInstrumented
public class GridImagePagerActivity extends BaseActivity implements TraceFieldInterface {
    HackyViewPager pager;

    ImageViewPagerAdapter adapter;

    private List<ConditionImage> mConditionImages;
    private int mPosition;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_pager);

        pager = getViewById(R.id.pager);
        initData();
    }

    protected void initData() {
        // The keys "IMAGELIST" and "POSITION" match those IllDescActivity puts on the intent, and
        // the unchecked cast assumes the extra holds ConditionImage items.
        mConditionImages = (List<ConditionImage>) getIntent().getSerializableExtra("IMAGELIST");
        mPosition = getIntent().getIntExtra("POSITION", 0);

        // The state adapter keeps only nearby page fragments alive and saves the state of the
        // rest, so getItem may run again for a page the user returns to.
        adapter = new ImageViewPagerAdapter(getSupportFragmentManager(), mConditionImages);
        pager.setAdapter(adapter);
        // This runs after setAdapter so the index refers to pages the adapter can supply; the
        // default of 0 opens the first image.
        pager.setCurrentItem(mPosition);
    }

    @Override
    public void call(View v) {
        // Only the back button id acts here; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts after super.onCreate, whereas the other hooks report before delegating to
        // super.
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
        List<ConditionImage> mDatas;

        public ImageViewPagerAdapter(FragmentManager fm, List<ConditionImage> data) {
            super(fm);
            mDatas = data;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call makes a fresh fragment; for index 2 of a 4-item list it receives position
            // 2 and size 4, which the fragment shows as "3/4".
            String url = mDatas.get(position).getFilePath();
            return GridImageFragment.newInstance(url, position, mDatas.size());
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }
    }
}
