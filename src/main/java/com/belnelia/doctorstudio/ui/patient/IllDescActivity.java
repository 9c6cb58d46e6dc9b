/*
 * Shows a patient's self-described condition: three text fields, a disease-duration check box
 * group, a visited-doctor check box pair and a grid of condition image thumbnails. initView
 * injects the data source, reads the intent extras, binds the views and sets the title, then
 * initData picks one of two description requests depending on the "new" extra. Both requests feed
 * handleData, which fills the texts, ticks one box in each group and then requests the images,
 * whose list becomes the grid's data. Tapping a thumbnail opens GridImagePagerActivity with the
 * whole list and the tapped index.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.ConditionImage;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.PatientDescResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.widget.MyGridView;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 病情介绍
 */
@NBSInstrumented
public class IllDescActivity extends BaseActivity implements TraceFieldInterface {
    TextView mDescTv;//病情描述
    TextView mDrugTv;//用药情况
    TextView mHelpTv;//个人述求
    /**
     * The add order in initView fixes the mapping: a duration value n ticks the box at index n,
     * with option_a at index 0.
     */
    List<CheckBox> mLastCbs = new ArrayList<>(); //患病时程
    /**
     * Index 0 is cb_a and index 1 is cb_b; handleData chooses between them from IsVisitdoctor.
     */
    List<CheckBox> mVisitCbs = new ArrayList<>(); //就诊情况

    MyPatient mPatient; //病人详情
    /**
     * A null or empty value selects the order-id request in initData; any other text selects the
     * user-and-doctor request.
     */
    String mNew = "";
    private MyGridView gridView;
    List<ConditionImage> mConditionImages;
    @Inject
    PatientDataSource mPatientDataSource;
    String mOrderId;
    String conditionId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ill_desc);
        // This must run before initData, which calls mPatientDataSource; the injector assigns that
        // field here.
        App.getApp().getPatientSourceComponent().inject(this);
        TextView mTitle = getViewById(R.id.tv_prior);
        // Title text size comes from dp2px, in pixels.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(18));

        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        mOrderId = getIntent().getStringExtra("DATA");
        conditionId = getIntent().getStringExtra("conditionId");
        mNew = getIntent().getStringExtra("new");
        gridView = getViewById(R.id.gridview);
        mHelpTv = getViewById(R.id.tv_help);
        mDescTv = getViewById(R.id.tv_desc);
        mDrugTv = getViewById(R.id.tv_drug);
        mLastCbs.add((CheckBox) getViewById(R.id.option_a));
        mLastCbs.add((CheckBox) getViewById(R.id.option_b));
        mLastCbs.add((CheckBox) getViewById(R.id.option_c));
        mLastCbs.add((CheckBox) getViewById(R.id.option_d));
        mVisitCbs.add((CheckBox) getViewById(R.id.cb_a));
        mVisitCbs.add((CheckBox) getViewById(R.id.cb_b));

        // RxBinding's text action sets the title straight away; mPatient comes from the "Patient"
        // extra and must be present, since UserName is read from it.
        RxTextView.text((TextView) getViewById(R.id.tv_prior))
                .call(mPatient.UserName + "的病情自述");

        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);

        // The grid gets its adapter only in the same callback that assigns mConditionImages, so a
        // click can only arrive once that list is set.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(IllDescActivity.this, GridImagePagerActivity.class);
                // The cast selects the Serializable overload of putExtra; GridImagePagerActivity
                // reads the list back under the same key.
                intent.putExtra("IMAGELIST", (Serializable) mConditionImages);
                intent.putExtra("POSITION", position);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        initData();
    }

    private void initData() {

        // TextUtils.isEmpty treats null as empty, so a missing "new" extra also takes this branch.
        if (TextUtils.isEmpty(mNew)) {
            mPatientDataSource.patientDesc(mOrderId).subscribe(new ResponseObserver<PatientDescResponse>(this) {
                @Override
                public void onSuccess(PatientDescResponse patientDescResponse) {
                    handleData(patientDescResponse.Data);
                }

                @Override
                public void onFailure(Throwable e) {
                    // On failure the screen is closed rather than left showing empty fields; the
                    // other branch does the same.
                    finish();
                }
            });

        } else {
            mPatientDataSource.patientDescNew(mPatient.USERID, InfoProvider.getDoctorId(IllDescActivity.this))
                    .subscribe(new ResponseObserver<PatientDescResponse>(this) {
                        @Override
                        public void onSuccess(PatientDescResponse patientDescResponse) {
                            handleData(patientDescResponse.Data);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            finish();
                        }
                    });
        }

    }


    private void handleData(PatientDescResponse.PatientDesc data) {

        ETool.setText(mHelpTv, data.NeedHelp);
        ETool.setText(mDescTv, data.DeseaseDescript);
        ETool.setText(mDrugTv, data.DurgDescript);

        int duration = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so either case leaves duration at 0 and ticks the first box; "2" ticks
            // option_c.
            duration = Integer.parseInt(data.DeseaseDuration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        mLastCbs.get(duration).setChecked(true);
        // Only the exact string "1" ticks cb_b; every other value ticks cb_a.
        mVisitCbs.get(data.IsVisitdoctor.equals("1") ? 1 : 0).setChecked(true);

        // Image loading waits for the description because it needs DeseaseDescriptID from it; only
        // onSuccess is overridden in this observer.
        mPatientDataSource.getConditionImage("", data.DeseaseDescriptID, null)
                .subscribe(new ResponseObserver<List<ConditionImage>>(this) {
                    @Override
                    public void onSuccess(List<ConditionImage> conditionImages) {
                        mConditionImages = conditionImages;
                        gridView.setAdapter(new GridAdapter(IllDescActivity.this, mConditionImages));
                    }
                });
    }


    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    public int dp2px(int dpVal) {
        // applyDimension scales by the screen density and the cast drops the fraction: at density
        // 1.5, 18 dp gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle bundle) {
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

    class GridAdapter extends BaseAdapter {
        Context context;
        List<ConditionImage> attachments;

        public GridAdapter(Context context, List<ConditionImage> attachments) {
            this.context = context;
            this.attachments = attachments;
        }

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public Object getItem(int position) {
            // This returns the index itself rather than the ConditionImage; the click listener
            // likewise works from the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled cells keep their ViewHolder in the tag, so inflating and findViewById
            // happen once per cell view rather than on every bind.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.gridview_condition_image, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            }

            // Glide is bound to the activity context here, and the same image serves as both
            // placeholder and error drawable; centerCrop fills the cell.
            Glide.with(context).load(attachments.get(position).getFilePath()).placeholder(R.mipmap.image_check_normal).error(R.mipmap.image_check_normal)
                    .centerCrop().crossFade().into(holder.imageView);

            return convertView;
        }

        public class ViewHolder {
            public ImageView imageView;
        }
    }
}
