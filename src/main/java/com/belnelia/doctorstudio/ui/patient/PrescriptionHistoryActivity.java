/*
 * Shows the prescriptions already issued to one patient in a list. initView injects the data
 * source, reads the patient from the "Patient" extra and starts one request by the patient's
 * USERID. On success the list is filled, and a tap opens ConsultPrescriptionDetailActivity for
 * that prescription. If the detail screen returns RESULT_OK, that result is passed on to this
 * screen's caller and the screen closes.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.model.entities.ConsultRecipe;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.ConsultRecipeResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.RxUtil;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class PrescriptionHistoryActivity extends BaseActivity {

    /**
     * Request code that marks results coming back from the detail screen.
     */
    private static final int REQUEST_DETAIL = 900;
    @Inject
    RecipeDataSource mRecipeDataSource;

    /**
     * Read from the "Patient" extra; USERID feeds the request, and UserName and Age fill every
     * row.
     */
    MyPatient mPatient;
    ListView mListView;

    List<ConsultRecipe> mConsultRecipes;
    HistoryAdapter mAdapter;

    /**
     * Row height ratio handed to CommonAdapter together with R.id.holder.
     */
    private static final double mItemRatio = 0.162;
    private BaseDialog mProgressDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs before init(), which needs mRecipeDataSource at once.
        App.getApp().getRecipeSourceComponent().inject(this);

        setContentView(R.layout.activity_prescription_history);

        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");

        mListView = getViewById(R.id.listView);

        initTitles();

        init();

    }

    private void initTitles() {
        // The activity itself is the Action1<View>, so the back button click reaches call(View).
        Action1<View> listener = this;
        RxUtil.bindEvents(getViewById(R.id.btn_prior), listener);
        RxTextView.text(getViewById(R.id.tv_prior)).call("处方记录");
        // Hides the right-hand title button, since this screen has no action for it.
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
    }

    private void init() {
        // Shown before the request and dismissed in onFinish.
        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        mRecipeDataSource.fetchGivedRecipe(mPatient.USERID).subscribe(new ResponseObserver<ConsultRecipeResponse>() {
            @Override
            public void onSuccess(ConsultRecipeResponse consultRecipeResponse) {
                // The adapter and the click handler are set only here, so a failed request leaves
                // the list empty.
                handleData(consultRecipeResponse.Data);
            }

            @Override
            public void onFinish() {
                mProgressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail request is passed up with its data; any other result
        // leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_DETAIL) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void handleData(List<ConsultRecipe> data) {
        mConsultRecipes = data;
        // The adapter and the click handler share mConsultRecipes, so a row position indexes the
        // same prescription in both.
        mListView.setAdapter(mAdapter = new HistoryAdapter(this, mConsultRecipes, R.layout.item_listview_precription_history, mItemRatio, R.id.holder));
        RxUtil.bindEvents(mListView, new Action1<AdapterViewItemClickEvent>() {
            @Override
            public void call(AdapterViewItemClickEvent adapterViewItemClickEvent) {
                int pos = adapterViewItemClickEvent.position();
                ConsultRecipe recipe = mConsultRecipes.get(pos);
                Intent intent = new Intent(PrescriptionHistoryActivity.this, ConsultPrescriptionDetailActivity.class);
                intent.putExtra("DATA", recipe);
                // The detail screen gets the chosen prescription as "DATA" and the fixed value 1
                // as "TYPE".
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, REQUEST_DETAIL);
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

    class HistoryAdapter extends CommonAdapter<ConsultRecipe> {

        public HistoryAdapter(Context context, List<ConsultRecipe> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, ConsultRecipe consultRecipe) {
            // Name and age come from mPatient and are the same on every row; type, diagnosis and
            // date come from each prescription.
            holder.setText(R.id.tv_person, "就诊人: " + mPatient.UserName);
            holder.setText(R.id.tv_type, consultRecipe.getServiceType());
            holder.setText(R.id.tv_diagnose, consultRecipe.CNDiagnosis);
            holder.setText(R.id.tv_age, mPatient.Age+"岁");
            // RecDate is passed through ETool.subTime before it is shown.
            holder.setText(R.id.tv_time, ETool.subTime(consultRecipe.RecDate));
        }
    }
}
