/*
 * Pages through a list of attachments, with one ImageFragment per attachment. initView inflates
 * the layout and calls initData, which reads the attachment list, patient and doctor id from the
 * intent extras and hands the list to the pager adapter. The adapter builds each page from an
 * attachment's file path and upload id, plus the shared patient and doctor id. The lifecycle
 * overrides report creation, resume, start and stop to the NetworkBench tracing library around the
 * superclass calls.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.Attachment;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.adapter.HackyViewPager;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@NBSInstrumented
public class ImagePagerActivity extends BaseActivity implements TraceFieldInterface {
    HackyViewPager pager;
    ImageViewPagerAdapter adapter;
    private List<Attachment> attachmentList;
    MyPatient mPatient;
    String doctorId;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_pager);
        pager = (HackyViewPager) getViewById(R.id.pager);
        initData();
    }

    @SuppressWarnings("unchecked")
    protected void initData() {
        // The extra keys "attachmentList", "Patient" and "doctorId" must match what the launching
        // code puts in the intent. The cast to List<Attachment> is unchecked, hence the
        // suppression.
        attachmentList = (List<Attachment>) getIntent().getSerializableExtra("attachmentList");
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        doctorId = getIntent().getStringExtra("doctorId");
        adapter = new ImageViewPagerAdapter(getSupportFragmentManager(), attachmentList);
        pager.setAdapter(adapter);
    }

    /**
     * Only btn_prior is handled, and it acts like the back key. Other views passed here do
     * nothing.
     */
    @Override
    public void call(View view) {
        switch (view.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }


    /**
     * FragmentStatePagerAdapter saves and drops pages that leave the screen and calls getItem
     * again when they return, so a page is rebuilt from mDatas each time it comes back.
     */
    class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
        private static final String IMAGE_URL = "image";
        List<Attachment> mDatas;

        public ImageViewPagerAdapter(FragmentManager fm, List<Attachment> data) {
            super(fm);
            this.mDatas = data;
        }

        @Override
        public Fragment getItem(int position) {
            // The page index and the list size become the "n/size" label in ImageFragment; for
            // example, position 2 of 5 attachments shows "3/5".
            String url = mDatas.get(position).getFilePath();
            String recordId = mDatas.get(position).getFileUploadid();
            return ImageFragment.newInstance(url,position,mDatas.size(),recordId,doctorId,mPatient);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts after super.onCreate. The hooks below report to the tracer before calling
        // super.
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
