/*
 * Shows one alert for a patient: a header with the time, the platform suggestion and a title using
 * the patient's name, then a list of named pictures. initView reads the patient and the alert id
 * from the intent, builds the header and adapter in initBlock, then requests the alert by id.
 * handle fills the header views and appends the pictures to mAlarmList, which is the list the
 * adapter reads. Tapping a picture row opens ShowBigImgActivity with that picture's URL.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.AlertResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 检查提醒
 */
public class AlertInfoActivity extends BaseActivity {


    /**
     * Injected by the component's inject call at the start of initView.
     */
    @Inject
    DoctorDataSource mDoctorDataSource;

    TextView mTimeTv;
    TextView mSuggestionTv;
    TextView mTitleTv;

    ListView mListView;

    /**
     * Taken from the Patient extra, and only its UserName is used, in the header title.
     */
    MyPatient mPatient;
    /**
     * Alert id from the DATA extra, passed to alert().
     */
    String mId;

    AlarmAdapter mAdapter;

    /**
     * Shared with AlarmAdapter, so rows appear by adding items here and notifying the adapter.
     */
    List<AlertResponse.AlertEntity.AlarmPicListData> mAlarmList = new ArrayList<>();
    /**
     * The header ratio goes to UIUtil.configHeight, and the item ratio goes to the adapter as
     * itemHeightRatio.
     */
    private static final double mHeaderRatio = 0.29;
    private static final double mItemRatio = 0.17;

    @Override
    protected void initView(Bundle savedInstanceState) {
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.activity_alert_info);
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        mId = getIntent().getStringExtra("DATA");
        mListView = (ListView) getViewById(R.id.listView);

        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("告警提醒");

        // initBlock must run before the request, because handle writes into the header views it
        // creates.
        initBlock();
        mDoctorDataSource.alert(mId).subscribe(new ResponseObserver<AlertResponse>(this) {
            @Override
            public void onSuccess(AlertResponse alertResponse) {
                handle(alertResponse.Data);
            }
        });
    }

    private void initBlock() {
        View header = View.inflate(this, R.layout.header_alarm, null);
        UIUtil.configHeight(this, header, mHeaderRatio, R.id.holder);
        mSuggestionTv = (TextView) header.findViewById(R.id.tv_suggest);
        mTimeTv = (TextView) header.findViewById(R.id.tv_time);
        mTitleTv = (TextView) header.findViewById(R.id.tv_label);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        mListView.addHeaderView(header);
        mListView.setAdapter(mAdapter = new AlarmAdapter(this, mAlarmList, R.layout.item_listview_alarm, mItemRatio, R.id.holder));
        RxUtil.bindEvents(mListView, new Action1<AdapterViewItemClickEvent>() {
            @Override
            public void call(AdapterViewItemClickEvent event) {
                // the header view takes list position 0
                int position = event.position() - 1;
                // A tap on the header gives -1 and is ignored, while a tap on position 1 opens
                // mAlarmList.get(0).
                if (position >= 0) {
                    Intent intent = new Intent(AlertInfoActivity.this, ShowBigImgActivity.class);
                    intent.putExtra("DATA", mAlarmList.get(position).PicUrl);
                    startActivity(intent);
                }
            }
        });
    }

    private void handle(AlertResponse.AlertEntity data) {
        mTimeTv.setText(ETool.getTime(data.CreateDateTime));
        // An empty or null suggestion leaves only the label 平台建议:. Otherwise the text is appended
        // after the label.
        mSuggestionTv.setText(TextUtils.isEmpty(data.SuggestToDoc) ? "平台建议:" : "平台建议:" + data.SuggestToDoc);
        mTitleTv.setText(mPatient.UserName + "的检验检查告警提醒!");
        // Items are appended to the adapter's own list, so notifyDataSetChanged is enough to
        // redraw the rows.
        mAlarmList.addAll(data.AlarmPicList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    /**
     * Binds each picture entry to a row: its name goes in tv_label, and Glide loads its URL into
     * iv_icon, showing a placeholder until loading finishes.
     */
    class AlarmAdapter extends CommonAdapter<AlertResponse.AlertEntity.AlarmPicListData> {

        public AlarmAdapter(Context context, List<AlertResponse.AlertEntity.AlarmPicListData> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, AlertResponse.AlertEntity.AlarmPicListData alarmPicListData) {
            holder.setText(R.id.tv_label, alarmPicListData.PicName);
            Glide.with(holder.getConvertView().getContext()).load(alarmPicListData.PicUrl).placeholder(R.mipmap.ic_img_holder).into((ImageView) holder.getView(R.id.iv_icon));
        }
    }
}
