/*
 * Shows one image full screen from a URL in the intent, and lets the doctor read and add remarks
 * about it. initView injects the data source, reads the intent extras, starts the image load and
 * fetches the remark list, whose size drives a count badge. Tapping the record icon opens a bottom
 * popup that lists the remarks from the last fetch, with an input box. Committing a non-empty
 * remark posts it, closes the popup and fetches the list again. mPatient, doctorId and recordId
 * are set only in initView, and both network calls read them, so those calls depend on initView
 * having run.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.entities.RecordRemark;
import com.belnelia.doctorstudio.model.wrapper.request.RecordRemarkBody;
import com.belnelia.doctorstudio.model.wrapper.response.BooleanResponse;
import com.belnelia.doctorstudio.model.wrapper.response.RecordRemarkListResponse;
import com.belnelia.doctorstudio.ui.adapter.RecordRemarkListAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wolfview.PhotoView.PhotoView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Screen logic lives in initView, call, popWindow, getRecordRemark and commit. The lifecycle
 * overrides at the end only report to the tracing agent and delegate.
 */
@NBSInstrumented
public class BigImgActivity extends BaseActivity {

	/**
	 * Zoomable view that Glide loads the image into, fitted to the centre.
	 */
	PhotoView mImageView;

	/**
	 * Filled by the app component's inject call in initView through the generated injector, so it
	 * is null before that call.
	 */
	@Inject DoctorDataSource mDoctorDataSource;

	private ProgressBar progressBar;

	/**
	 * Badge icon and count text. Only a fetch that returns at least one remark makes them visible,
	 * and nothing in this class sets them back to gone.
	 */
	private ImageView ivNumber;
	private TextView tvNumber;
	private ListView lvRecord;
	/**
	 * Replaced each time the popup opens, so commit dismisses whichever popup was opened most
	 * recently.
	 */
	private PopupWindow popWindow;
    /**
     * Starts empty so the popup can open before the first fetch completes. Each successful fetch
     * replaces this reference with the response list instead of filling it.
     */
    private List<RecordRemark> recordRemarks = new ArrayList<>();
    MyPatient mPatient;
    String doctorId;//当前登录的doctor id
    String recordId; // 使用该图片的结果id

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_big_img);
		// Must run before getRecordRemark at the end of this method, which uses mDoctorDataSource.
		App.getApp().getDoctorSourceComponent().inject(this);

		mImageView = getViewById(R.id.iv_icon);
		progressBar = getViewById(R.id.progress_bar);
		ivNumber = getViewById(R.id.iv_number);
		tvNumber = getViewById(R.id.tv_number);
		// Sends taps on the record icon to call(View).
		RxUtil.bindEvents(getViewById(R.id.iv_record), this);

		// "DATA" carries the image URL. "Patient", "doctorId" and "recordId" key the remark list
		// and the posted remark.
		String imgUrl = getIntent().getStringExtra("DATA");
        mPatient  = (MyPatient) getIntent().getSerializableExtra("Patient");
        doctorId =  getIntent().getStringExtra("doctorId");
        recordId =  getIntent().getStringExtra("recordId");

		// DiskCacheStrategy.ALL makes Glide cache both the source and the transformed image on
		// disk. The listener hides the spinner on either outcome.
		Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
 				// On failure it hides the spinner and shows a toast asking the user to reload.
 				// Returning false leaves Glide to carry on with its normal failure handling.
 				progressBar.setVisibility(View.GONE);
				TipUtils.toast(BigImgActivity.this, "图片加载失败,请重新加载").show();
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
            	// Returning false lets Glide put the drawable into mImageView itself.
            	progressBar.setVisibility(View.GONE);
                return false;
            }
        }).fitCenter().into(mImageView);
        // Starts right after the image request, so the badge count loads in parallel with the
        // image.
        getRecordRemark();
	}

    @Override
    public void call(View v) {
        super.call(v);
        // Only the record icon is handled here; super.call has already run for every id.
        switch (v.getId()) {
            case R.id.iv_record:
                popWindow();
                break;
        }
    }

    /**
     * Builds a new popup on each call, with an input box, a commit button and the remark list. It
     * is shown at the bottom centre of the window that holds R.id.linear.
     */
    private void popWindow() {
        popWindow = new PopupWindow(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(R.layout.popwindow_edit_record, null);

        EditText etRecord = (EditText) mView.findViewById(R.id.et_record);
        Button btnCommit = (Button) mView.findViewById(R.id.btn_commit);
        lvRecord = (ListView) mView.findViewById(R.id.lv_record);

        // The adapter gets the list object current at this moment. A later fetch swaps
        // recordRemarks for a new list, so a popup that is already open keeps showing the old one.
        lvRecord.setAdapter(new RecordRemarkListAdapter(this, recordRemarks));

        //设置PopupWindow的View
        popWindow.setContentView(mView);
        //设置PopupWindow弹出窗体的宽
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText inside the popup can receive keyboard input.
        popWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popWindow.setBackgroundDrawable(dw);
        // Alpha 0 makes the background drawable fully transparent while a background is still set
        // on the popup.
        popWindow.getBackground().setAlpha(0);
        // 这里是位置显示方式,在屏幕的底部
        popWindow.showAtLocation((View) getViewById(R.id.linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWindow.update();

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                String content = etRecord.getText().toString();
                // TextUtils.isEmpty checks for null or zero length only, so a remark made only of
                // spaces passes and is submitted.
                if(TextUtils.isEmpty(content)){
                    Toast.makeText(BigImgActivity.this, "备注不能为空", Toast.LENGTH_SHORT).show();
                }else{
                    commit(etRecord.getText().toString());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    /**
     * Fetches the remarks for recordId and the patient's USERID. On success it replaces
     * recordRemarks and, if the list is non-empty, shows the badge with its size; for example, 3
     * remarks show "3".
     */
    void getRecordRemark(){
        mDoctorDataSource.getRecordRemarkList(recordId, mPatient.USERID)
                .subscribe(new ResponseObserver<RecordRemarkListResponse>() {
                    @Override
                    public void onSuccess(RecordRemarkListResponse recordRemarkResponse) {
                        recordRemarks = recordRemarkResponse.Data;
                        if(recordRemarks.size() > 0){
                            ivNumber.setVisibility(View.VISIBLE);
                            tvNumber.setVisibility(View.VISIBLE);
                            // Concatenating with "" turns the int into text. Passing the int alone
                            // to setText would be read as a string resource id.
                            tvNumber.setText("" + recordRemarks.size());
                        }
                    }
                });
    }
    /**
     * Posts one remark linking patient, doctor, record and content. On success it closes the
     * popup, shows a toast and reloads the list and the count badge.
     */
    void commit(String content){
        mDoctorDataSource.addRecordRemark(new RecordRemarkBody(new RecordRemark(
                "", mPatient.USERID, doctorId, 1, recordId, content)))
                .subscribe(new ResponseObserver<BooleanResponse>() {
                    @Override
                    public void onSuccess(BooleanResponse booleanResponse) {
                        // Dismisses the popup stored in popWindow, which is the one whose commit
                        // button was pressed unless another popup was opened since.
                        popWindow.dismiss();
                        Toast.makeText(BigImgActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        // Fetches the list again so the badge count includes the new remark.
                        getRecordRemark();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	/**
	 * Each override from here on reports the class name to the tracing agent and delegates to the
	 * superclass. onCreate starts the trace after super.onCreate has run.
	 */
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
