/*
 * Lists prescriptions in a single-page StillViewPager that holds one ChRecipeFragment. The list is
 * fetched through an injected RecipeDataSource using the doctor's id. The "add" button opens
 * AddRecipeActivity for a result, and a RESULT_OK reply triggers a fresh fetch. mChRecipeList is
 * the shared buffer that each fetch refills and hands to the fragment.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.model.entities.Recipe;
import com.belnelia.doctorstudio.model.wrapper.response.RecipeListResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.adapter.FragmentAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.widget.StillViewPager;
import com.belnelia.doctorstudio.utils.KeyboardUtils;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DispensatoryActivity extends BaseActivity {

    /**
     * Request code for AddRecipeActivity, checked in onActivityResult to decide whether to reload.
     */
    public static final int REQUEST_ADD = 1002;
    StillViewPager mViewPager;
    TextView mLaterTv;
    List<BaseFragment> mFragments = new ArrayList<>();
    FragmentAdapter mAdapter;
    private ChRecipeFragment mChRecipeFragment;
    List<Recipe> mChRecipeList = new ArrayList<>();
    @Inject
    RecipeDataSource mRecipeSource;
    private BaseDialog mProgressDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dispensatory);
        // Injection has to come before initPages, because initPages calls getRecipe, which uses
        // mRecipeSource.
        App.getApp().getRecipeSourceComponent().inject(this);
        mViewPager = getViewById(R.id.viewPager);
        mLaterTv = getViewById(R.id.btn_later);
        RxUtil.bindEvents(mLaterTv, this);
        // RxTextView.text returns an action that sets the view's text, so this writes "添加" into
        // the right-hand button.
        RxTextView.text(mLaterTv).call("添加");
        RxTextView.text((TextView)getViewById(R.id.tv_prior)).call("常用处方");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        initPages();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add triggers a reload, so a cancelled add leaves the current list in
        // place.
        if(requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            LogUtils.e("result ok in activity");
            getRecipe();
        }
    }

    private void initPages() {
        mChRecipeFragment = new ChRecipeFragment();
        mFragments.add(mChRecipeFragment);
        // The fragment list is built before the adapter is created, so the pager starts with
        // exactly one page.
        mViewPager.setAdapter(mAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragments));
        getRecipe();
    }

    public void getRecipe(){
        // A progress dialog is shown for each fetch and dismissed in onFinish, which runs after
        // both success and failure.
        mProgressDialog = mDialogManager.showProgressDialog(DispensatoryActivity.this,"");
        // Passes the doctor id stored by InfoProvider together with the argument 1.
        mRecipeSource.getRecipes(InfoProvider.getDoctorId(this),1)
                .subscribe(new ResponseObserver<RecipeListResponse>() {
                    @Override
                    public void onSuccess(RecipeListResponse recipeListResponse) {
                        List<Recipe> data = recipeListResponse.Data;
                            handleRecipeList(data);
                    }
                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                    }
                });
    }

    private void handleRecipeList(List<Recipe> recipeList) {
        // Clearing first makes each fetch replace the list rather than append to it, so reloading
        // after an add does not duplicate entries.
        mChRecipeList.clear();
            for(Recipe recipe : recipeList){
                mChRecipeList.add(recipe);
            }
        // The fragment always receives this same list instance, now holding the latest contents.
        mChRecipeFragment.initData(mChRecipeList);
    }

    @Override
    public void call(View v) {
        switch (v.getId()){
            case R.id.btn_prior://后退按钮
                onBackPressed();
                break;
            case R.id.btn_later://新增按钮
                Intent intent = new Intent(this,AddRecipeActivity.class);
                startActivityForResult(intent,REQUEST_ADD);
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard opened by the fragment's search field so it does not stay up
        // when the screen is left.
        KeyboardUtils.closeKeyboard(mChRecipeFragment.getSearchEt(),this);
    }
}
