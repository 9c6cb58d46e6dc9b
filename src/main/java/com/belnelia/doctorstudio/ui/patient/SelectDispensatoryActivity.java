/*
 * Shows the doctor's recipe list, lets the user filter it by name, and opens the chosen recipe in
 * a detail screen whose OK result is passed back to this activity's caller. initView injects the
 * data source and wires the views, then initData loads the recipes behind a progress dialog.
 * handleRecipeList builds the full-list adapter and the item-click handler. Typing in the search
 * field swaps the list between the full adapter and the search adapter, and mSearchTag records
 * which one is showing so a clicked position is read from the matching list.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.model.entities.ConsultRecipe;
import com.belnelia.doctorstudio.model.entities.Recipe;
import com.belnelia.doctorstudio.model.wrapper.response.RecipeListResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.adapter.RecipeListAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.KeyboardUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TransformUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@NBSInstrumented
public class SelectDispensatoryActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Request code for the detail screen; onActivityResult forwards a result only when it carries
     * this code.
     */
    private static final int REQUEST_DETAIL = 0x320;
    EditText mSearchEt;
    ListView mListView;
    View mSearchGroup;
    private BaseDialog mProgressDialog;
    /**
     * mSearchAdapter is bound once to mSearchedRecipes, while mAdapter is created over the loaded
     * list only after the server response arrives.
     */
    RecipeListAdapter mSearchAdapter, mAdapter;


    List<Recipe> mRecipes = new ArrayList<>();
    /**
     * Refilled in place by search, so mSearchAdapter shows the latest filter without being
     * rebuilt.
     */
    List<Recipe> mSearchedRecipes = new ArrayList<>();

    @Inject
    RecipeDataSource mRecipeDataSource;
    /**
     * 0 while the full list is shown, 1 after a search result has been put on screen; the
     * item-click handler reads it to pick the list a position refers to.
     */
    int mSearchTag = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_dispensatory);
        // Injection has to run before initData, which calls mRecipeDataSource.
        App.getApp().getRecipeSourceComponent().inject(this);

        mSearchGroup = getViewById(R.id.holder);
        mSearchEt = getViewById(R.id.et_search);

        mListView = getViewById(R.id.listView);

        mSearchAdapter = new RecipeListAdapter(App.getApp(), mSearchedRecipes,
                R.layout.item_listview_recipelist_normal);

        // Clicks on this header button are routed to call(View) below.
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxView.visibility(getViewById(R.id.btn_later)).call(false);

        RxTextView.text(getViewById(R.id.tv_prior)).call("选择处方");

        initData();

        // 搜索
        RxTextView.textChanges(mSearchEt).debounce(100l, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(charSequence -> {
                    // Clearing the field leaves search mode.
                    boolean isEmpty = TextUtils.isEmpty(charSequence);
                    if (isEmpty) {
                        mSearchTag = 0;
                        mHandler.post(() -> {
                            mListView.setAdapter(mAdapter);
                        });
                    }
                    // Keystrokes less than 100 ms apart collapse into one event, so typing three
                    // letters quickly gives one search for all three. Non-empty text passes only
                    // while the field has focus, so changes that arrive after focus has moved to
                    // the list start no search.
                    return !isEmpty && mSearchEt.hasFocus();
                })
                .switchMap(new Func1<CharSequence, Observable<List<Recipe>>>() {
                    @Override
                    public Observable<List<Recipe>> call(CharSequence charSequence) {
                        // switchMap drops the pending result of an earlier keyword once a newer
                        // one arrives.
                        return search(charSequence.toString());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe((recipes) -> {
                    // The emitted list is not used here, because the adapter already wraps
                    // mSearchedRecipes, which search has just refilled.
                    mListView.setAdapter(mSearchAdapter);
                    mSearchTag = 1;
                });

        // 输入框Focus
        RxView.focusChanges(mSearchEt).subscribe((aBoolean) -> {
            if (aBoolean) {
                KeyboardUtils.openKeyboard(mSearchEt, this);
            } else {
                KeyboardUtils.closeKeyboard(mSearchEt, this);
            }
        });
    }

    /**
     * Case-sensitive substring match on RecName over the loaded recipes: keyword "ab" keeps "Tab"
     * but not "AB". A keyword that matches nothing still emits an empty list, which then replaces
     * the full list on screen.
     */
    private Observable<List<Recipe>> search(String keyword) {
        mSearchedRecipes.clear();
        for (Recipe r : mRecipes) {
            if (r.RecName.contains(keyword)) {
                mSearchedRecipes.add(r);
            }
        }
        return Observable.just(mSearchedRecipes);
    }

    private void initData() {

        // The dialog is kept in a field so onFinish can dismiss it after the request ends.
        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        mRecipeDataSource.getRecipes(InfoProvider.getDoctorId(this), 1)
                .subscribe(new ResponseObserver<RecipeListResponse>() {
                    @Override
                    public void onSuccess(RecipeListResponse recipeListResponse) {
                        // Replaces the contents rather than appending, so loading again does not
                        // duplicate entries.
                        mRecipes.clear();
                        mRecipes.addAll(recipeListResponse.Data);
                        handleRecipeList(mRecipes);
                    }

                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                    }
                });
    }

    private void handleRecipeList(List<Recipe> data) {
        mRecipes = data;
        mListView.setAdapter(mAdapter = new RecipeListAdapter(this, data, R.layout.item_listview_recipelist_normal));
        // Clicks are handled through RxUtil rather than a plain item listener.
        RxUtil.bindEvents(mListView, (AdapterViewItemClickEvent view) -> {
            // Taking focus moves it off the search field, so the focus listener closes the
            // keyboard.
            mListView.requestFocus();
            ConsultRecipe recipe;
            if (mSearchTag == 0) {
                Recipe r = mRecipes.get(view.position());
                recipe = TransformUtil.recipe2Consult(r);
            } else {
                Recipe r = mSearchedRecipes.get(view.position());
                recipe = TransformUtil.recipe2Consult(r);
            }
            Intent intent = new Intent(this, ConsultPrescriptionDetailActivity.class);
            intent.putExtra("DATA", recipe);
            startActivityForResult(intent, REQUEST_DETAIL);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen is passed on unchanged to this activity's
        // caller, after which this screen closes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_DETAIL) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus moves to the list first so the search field no longer holds it while the keyboard
        // is closed.
        mListView.requestFocus();
        KeyboardUtils.closeKeyboard(mSearchEt, this);
    }

    @Override
    public void call(View v) {
        // Only the back button is bound to this handler.
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    /**
     * Each lifecycle override from here down reports the class name to the tracing agent and
     * otherwise defers to the superclass.
     */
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
}
