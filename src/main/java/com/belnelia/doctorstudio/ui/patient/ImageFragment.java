/*
 * Shows one image in a paged viewer and lets the user read and add text remarks for the record the
 * image belongs to. newInstance packs the URL, page index, page count, record id, doctor id and
 * patient into the arguments, and initView unpacks them. initView then injects the data source,
 * loads the image with Glide and fetches the remark list. The fetched list is held in
 * recordRemarks. Its size drives the count label, and it backs the list in the popup that opens
 * when ll_number is tapped. Submitting a remark posts it, closes the popup and fetches the list
 * again so the count updates.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wolfview.PhotoView.PhotoView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@NBSInstrumented
public class ImageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Target view for the Glide load, and also the anchor view for the remark popup.
     */
    PhotoView image;
    /**
     * Argument keys shared by newInstance and initView. A key changed in one place must be changed
     * in the other, or its value reads back as null or 0.
     */
    private static final String IMAGE_URL = "image";
    private static final String POSITION = "position";
    private static final String SIZE = "size";
    private static final String RECORDID = "recordId";
    private static final String DOCTORID = "doctorId";
    private static final String MYPATIENT = "mPatient";
    private String imageUrl;
    private int size = 0;
    private int position = 0;
    String mRecordId;
    String mDoctorId;
    private MyPatient mPatient;
    @Inject
    DoctorDataSource mDoctorDataSource;
    private LinearLayout llNumber;
    private PopupWindow popWindow;
    private ListView lvRecord;
    /**
     * Starts empty so the popup can be opened before the first fetch returns. getRecordRemark
     * replaces this reference rather than filling the list.
     */
    private List<RecordRemark> recordRemarks = new ArrayList<>();
    private TextView tvNumber;
    private ProgressBar progressBar;
    private TextView tvPosition;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_image);
        // Arguments are null only when the fragment was built without newInstance. In that case
        // every field keeps its default, position and size stay 0, and mPatient stays null.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(IMAGE_URL);
            position = getArguments().getInt(POSITION,0);
            size = getArguments().getInt(SIZE,0);
            mDoctorId = getArguments().getString(DOCTORID);
            mRecordId = getArguments().getString(RECORDID);
            mPatient = (MyPatient) getArguments().getSerializable(MYPATIENT);
        }
        // Must run before getRecordRemark below, which calls the injected mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        tvPosition = getViewById(R.id.tv_position);
        image = getViewById(R.id.image);
        progressBar = getViewById(R.id.progress_bar);
        tvNumber = getViewById(R.id.tv_number);
        llNumber = getViewById(R.id.ll_number);
        llNumber.setOnClickListener(this);
        displayImage(imageUrl, image);
        // The addition runs left to right before the string join, so position 0 with size 3 gives
        // "1/3", not "01/3".
        tvPosition.setText(position + 1 + "/" + size);
        getRecordRemark();
    }
    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole switch, so each tap is reported as one
        // event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_number:
                popWindow();
                break;

            default:
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Both listener callbacks only hide the progress bar and return false, so Glide still puts the
     * loaded picture or the error drawable into the view itself. The request is tied to the
     * application context, not to this fragment.
     */
    void displayImage(final String imageUrl, final ImageView imageView) {
        Glide.with(App.getApp())
                .load(imageUrl)
                .placeholder(R.color.white)
                .error(R.mipmap.icon_image_error)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Values travel in the arguments bundle because the framework keeps a fragment's arguments
     * when it recreates the fragment. MyPatient goes in as a Serializable.
     */
    public static ImageFragment newInstance(String imageUrl, int position, int size, String recordId, String doctorId, MyPatient mPatient) {
        final ImageFragment f = new ImageFragment();
        final Bundle args = new Bundle();
        args.putString(IMAGE_URL, imageUrl);
        args.putInt(POSITION, position);
        args.putInt(SIZE, size);
        args.putString(DOCTORID, doctorId);
        args.putString(RECORDID, recordId);
        args.putSerializable(MYPATIENT, mPatient);
        f.setArguments(args);
        return f;
    }

    /**
     * Each call builds a new popup and replaces popWindow. The list gets a fresh adapter over
     * whatever recordRemarks holds at that moment, so remarks fetched after the popup opens appear
     * only the next time it is opened.
     */
    private void popWindow() {
        popWindow = new PopupWindow(App.getApp());
        LayoutInflater mInflater = (LayoutInflater) App.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = mInflater.inflate(R.layout.popwindow_edit_record, null);
        final EditText etRecord = (EditText) mView.findViewById(R.id.et_record);
        Button btnCommit = (Button) mView.findViewById(R.id.btn_commit);
        lvRecord = (ListView) mView.findViewById(R.id.lv_record);
        lvRecord.setAdapter(new RecordRemarkListAdapter(App.getApp(), recordRemarks));
        popWindow.setContentView(mView);
        // 设置宽度
        popWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // 设置高度
        popWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        popWindow.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置背景颜色
        popWindow.setBackgroundDrawable(dw);
        // The drawable stays set on the window, but alpha 0 makes it fully transparent, so the
        // dark colour set above is not seen.
        popWindow.getBackground().setAlpha(0);
        // 设置弹出窗体的位置
        popWindow.showAtLocation((View) getViewById(R.id.image), Gravity.TOP, 0, 40);
        // 刷新状态
        popWindow.update();

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here this is the anonymous listener, not the fragment, so the listener is the
                // object reported to the tracer.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String content = etRecord.getText().toString();
                // Empty input shows a toast and sends nothing. Any non-empty text, even only
                // spaces, is submitted.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(App.getApp(), "备注不能为空", Toast.LENGTH_SHORT).show();
                    NBSEventTraceEngine.onClickEventExit();
                } else {
                    commit(etRecord.getText().toString());
                    NBSEventTraceEngine.onClickEventExit();
                }
            }
        });

    }

    /**
     * Only the success callback is handled here. On success the whole list is swapped in, and the
     * count label is made visible and set only when the list has entries; for example, three
     * remarks show "(3)".
     */
    void getRecordRemark() {
        mDoctorDataSource.getRecordRemarkList(mRecordId, mPatient.USERID)
                .subscribe(new ResponseObserver<RecordRemarkListResponse>() {
                    @Override
                    public void onSuccess(RecordRemarkListResponse response) {
                        recordRemarks = response.Data;
                        if (recordRemarks.size() > 0) {
                            tvNumber.setVisibility(View.VISIBLE);
                            tvNumber.setText("(" + recordRemarks.size() + ")");
                        }
                    }
                });
    }

    /**
     * Builds the remark from the patient USERID, the doctor id and record id from the arguments,
     * and the typed text. After a successful post the popup is closed and the list is fetched
     * again, so the count label includes the new remark.
     */
    void commit(String content) {
        mDoctorDataSource.addRecordRemark(new RecordRemarkBody(new RecordRemark("",mPatient.USERID, mDoctorId, 1, mRecordId, content)))
                .subscribe(new ResponseObserver<BooleanResponse>() {
                    @Override
                    public void onSuccess(BooleanResponse booleanResponse) {
                        popWindow.dismiss();
                        Toast.makeText(App.getApp(), "提交成功", Toast.LENGTH_SHORT).show();
                        getRecordRemark();
                    }
                });
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment. Its values come
     * back through the arguments set in newInstance.
     */
    public ImageFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Closes a popup that is still open before the view goes away, because the popup is
        // anchored to the image view in this layout. Only the most recently built popup is
        // referenced here.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        super.onDestroyView();
    }
}
