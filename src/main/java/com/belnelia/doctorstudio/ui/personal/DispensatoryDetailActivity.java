/*
 * Lets the user edit or delete one saved prescription. The recipe arrives as the "DATA" intent
 * extra. The list header holds its name, the rows hold its drugs, the first footer holds an
 * add-row button and a usage field, and the second footer holds a delete button. A name search
 * runs only for the focused row and shows matches in a popup that can replace that row's drug. Row
 * listeners live in two subscription lists kept index-aligned with mDrugs. Modify and delete call
 * the data source, then finish with RESULT_OK and a FLAG extra of true.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.model.entities.Recipe;
import com.belnelia.doctorstudio.model.entities.RecipeDetail;
import com.belnelia.doctorstudio.model.wrapper.request.AddRecipeBody;
import com.belnelia.doctorstudio.model.wrapper.response.QueryRecipeResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.KeyboardUtils;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.TransformUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.Spinner;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 处方详情页面
 */
@NBSInstrumented
public class DispensatoryDetailActivity extends BaseActivity {
    /**
     * Height ratios for a list row, the header and the two footers; rows get theirs through the
     * adapter's itemHeightRatio argument, the other three through UIUtil.configHeight.
     */
    private static final double mItemRatio = 0.1017;
    private static final double mHeaderRatio = 0.18;
    private static final double mFooterRatio = 0.243;
    private static final double mFooter2Ratio = 0.117;
    @Inject
    RecipeDataSource mRecipeDataSource;

    /**
     * Shows the drug rows; each row offers a swipe-out delete action that removes just that drug
     * from the edit list.
     */
    SwipeMenuListView mListView;
    DispensatoryDetailAdapter mAdapter;
    /**
     * Reused buffer: modify() refills it from mDrugs each time, so it only holds what the last
     * submit sent.
     */
    List<RecipeDetail> mRecipeDetail;
    /**
     * Editable drug rows backing the adapter; row index here is the position used by every
     * listener and by both subscription lists.
     */
    List<QueryRecipeResponse.Drug> mDrugs;
    EditText mRecipeNameEt;
    EditText mUsageEt;
    Recipe mRecipe;
    private List<String> mUsageList;
    /**
     * Medicine-type string sent unchanged in every modify request.
     */
    String mMedicineType = "中药处方";
    /**
     * Search-result popup; at most one is kept, and handleData reuses it while it is showing
     * instead of opening another.
     */
    private PopupWindow mPopupWindow;
    /**
     * Reset to 1 before every search, so only the first page of mPageSize (20) matches is ever
     * requested.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 20;
    private Dialog mConfirmDialog;
    private BaseDialog mProgressDialog;

    public DispensatoryDetailActivity() {
        mRecipeDetail = new ArrayList<>();
        mDrugs = new ArrayList<>();
        // Both subscription lists must be created here because initAdapter fills them before any
        // row is bound.
        mNameEtSubscriptions = new ArrayList<>();
        mDoseEtSubscriptions = new ArrayList<>();
    }

    /**
     * One slot per row in mDrugs, null until that row's name field is focused; set(position, ...)
     * needs the sizes to match, so every add or remove on mDrugs is mirrored here.
     */
    List<Subscription> mNameEtSubscriptions;
    List<Subscription> mDoseEtSubscriptions;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection must come first because later steps use mRecipeDataSource; init() must run
        // before initBlocks() since the header and footers read mRecipe and mListView, and the
        // header and footers are added before the adapter is set.
        App.getApp().getRecipeSourceComponent().inject(this);
        setContentView(R.layout.activity_dispensatory_detail);
        init();
        initBlocks();
        initAdapter();
    }

    /**
     * Converts the recipe's detail entries into Drug rows, reserves an empty listener slot per
     * row, then wires the adapter, swipe menu and scroll handling.
     */
    private void initAdapter() {
        mDrugs.clear();
        mRecipeDetail.clear();
        mDrugs.addAll(TransformUtil.recipeDetailList2DrugList(mRecipe.Details));
        //生成对应的监听对象
        for (int i = 0; i < mDrugs.size(); i++) {
            mNameEtSubscriptions.add(null);
            mDoseEtSubscriptions.add(null);
        }
        mListView.setAdapter(mAdapter = new DispensatoryDetailAdapter(this, mDrugs, R.layout.item_listview_give_prescription, mItemRatio, R.id.holder));
        // Builds a single red delete item for every row's swipe menu, 90 dp wide.
        SwipeMenuCreator creator = menu -> {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(DispensatoryDetailActivity.this);
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(UIUtil.dip2px(App.getApp(), 90));
            // set a icon
            deleteItem.setIcon(R.drawable.ease_mm_title_remove);
            // add to menu
            menu.addMenuItem(deleteItem);
        };
        // set creator
        mListView.setMenuCreator(creator);
        // listener item click event
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            LogUtils.i("clicked menu");
            // Row deletion waits for confirmation; the listener slots are removed at the same
            // index as the drug so the lists stay aligned, and the adapter refresh then rebinds
            // rows with their new positions.
            mConfirmDialog = mDialogManager.showConfirmDialog(DispensatoryDetailActivity.this, "确认删除此项?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("delete item:" + position);
                    // Rows from this index on shift, so their live listeners and any open popup
                    // no longer match their positions.
                    RxUtil.unsubscribe(mNameEtSubscriptions, position);
                    RxUtil.unsubscribe(mDoseEtSubscriptions, position);
                    dismissPopupWindow();
                    mDrugs.remove(position);
                    mNameEtSubscriptions.remove(position);
                    mDoseEtSubscriptions.remove(position);
                    mAdapter.notifyDataSetChanged();
                    mConfirmDialog.dismiss();
                }
            });
            return false;
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    LogUtils.i("SCROLL_STATE_TOUCH_SCROLL");
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    LogUtils.i("SCROLL_STATE_FLING");
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    LogUtils.i("SCROLL_STATE_IDLE");
                }
                //拖动时隐藏键盘
                if (scrollState != 0 && mHolder != null) {
                    try {
                        //关闭键盘
                        KeyboardUtils.closeKeyboard((EditText) mHolder.getView(R.id.et_name), getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        KeyboardUtils.closeKeyboard((EditText) mHolder.getView(R.id.et_dose), getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mListView.requestFocus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * The header goes above the rows; the add-row footer is added before the delete footer, which
     * fixes their order below the rows.
     */
    private void initBlocks() {
        View header = View.inflate(this, R.layout.header_add_recipe, null);
        UIUtil.configHeight(this, header, mHeaderRatio, R.id.holder);
        mListView.addHeaderView(header);
        initHeader(header);

        View footer = View.inflate(this, R.layout.footer_add_recipe, null);
        UIUtil.configHeight(this, footer, mFooterRatio, R.id.holder);
        initFooter(footer);
        mListView.addFooterView(footer);

        View footer2 = View.inflate(this, R.layout.layout_footer_consult_recipe_detail, null);
        UIUtil.configHeight(this, footer2, mFooter2Ratio, R.id.holder);
        initFooter2(footer2);
        mListView.addFooterView(footer2);


    }

    /**
     * Relabels the second footer's submit button as delete and routes its clicks through call(),
     * which deletes the whole prescription rather than a row.
     */
    private void initFooter2(View footer2) {
        Button btn = (Button) footer2.findViewById(R.id.btn_submit);
        btn.setText("删除");
        RxUtil.bindEvents(btn, this);
    }

    private void initHeader(View header) {
        mRecipeNameEt = (EditText) header.findViewById(R.id.et_recipe_name);
        mRecipeNameEt.setText(mRecipe.RecName);
    }

    private void initFooter(View footer) {
        RxUtil.bindEvents((View) footer.findViewById(R.id.rl_add), this);

        mUsageEt = (EditText) footer.findViewById(R.id.et_usage);
        mUsageEt.setText(mRecipe.Usage);

    }

    /**
     * Loads the usage choices shown in every row's spinner and reads the recipe from the intent.
     * The recipe must be present because the title, header and footer all read its fields.
     */
    private void init() {
        mUsageList = Arrays.asList(getResources().getStringArray(R.array.recipe_usage));
        mRecipe = (Recipe) getIntent().getSerializableExtra("DATA");
        mListView = (SwipeMenuListView) getViewById(R.id.listView);
        initTitle();
    }

    private void initTitle() {
        // RxTextView.text returns an action; calling it at once sets the title text to the recipe
        // name.
        RxTextView.text(((TextView) getViewById(R.id.tv_prior))).call(mRecipe.RecName);
        RxUtil.bindEvents(((View) getViewById(R.id.btn_prior)), this);
        // The right title button becomes "modify" and is bound to call() like the other buttons.
        Observable.just(findViewById(R.id.btn_later))
                .map(view -> (TextView) view)
                .subscribe(textView -> {
                    textView.setText("修改");
                    RxUtil.bindEvents(textView, this);
                });
    }

    /**
     * Single click dispatcher for every view bound with RxUtil.bindEvents(view, this), chosen by
     * view id.
     */
    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_submit://删除
                delete();
                break;
            case R.id.rl_add:
                addDrugItem();
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                modify();
                break;
        }
    }

    /**
     * Asks for confirmation, then shows a progress dialog and deletes the recipe by its RecId. The
     * confirm dialog is closed as soon as the request is subscribed, not when it ends. On success
     * the activity finishes with FLAG=true; onFinish closes the progress dialog.
     */
    private void delete() {
        mConfirmDialog = mDialogManager.showConfirmDialog(DispensatoryDetailActivity.this, "确定删除此条处方?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog = mDialogManager.showProgressDialog(DispensatoryDetailActivity.this, "");
                mRecipeDataSource
                        .deleteRecipe(mRecipe.RecId)
                        .subscribe(new ResponseObserver<StringResponse>() {
                            @Override
                            public void onSuccess(StringResponse response) {
                                TipUtils.toast(mApp, "删除成功").show();
                                Intent intent = new Intent();
                                intent.putExtra("FLAG", true);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFinish() {
                                mProgressDialog.dismiss();
                            }
                        });
                mConfirmDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds a recipe from the current header, footer and rows and sends it through addRecipe
     * with the original RecId, so the request carries the existing recipe's id.
     */
    private void modify() {
        //数据校验
        String usage = ETool.getText(mUsageEt);
        // An empty usage field falls back to its hint. If reading the hint throws, for example on
        // a null hint, usage is sent as an empty string.
        if (TextUtils.isEmpty(usage)) {
            try {
                usage = mUsageEt.getHint().toString().trim();
            } catch (Exception e) {
                e.printStackTrace();
                usage = "";
            }
        }


        String recipeName = ETool.getText(mRecipeNameEt);
        // Drug type 1 and recipe type 0 are fixed for every modify request.
        int drugType = 1;
        int recipeType = 0;
        mRecipeDetail.clear();
        mRecipeDetail.addAll(TransformUtil.drugList2RecipeDetailList(mDrugs));

        // The name is checked before the drug list, so with both missing only the name prompt
        // shows. The drug check counts what drugList2RecipeDetailList returned, not the raw rows.
        if (TextUtils.isEmpty(recipeName)) {
            TipUtils.toast(getApplicationContext(), "请填写处方名称!").show();
        } else if (mRecipeDetail.size() == 0) {
            TipUtils.toast(getApplicationContext(), "还未添加药品").show();
        } else {
            Recipe recipe = new Recipe("",
                    "",
                    InfoProvider.getDoctorId(getApplicationContext()),
                    recipeName,
                    drugType,
                    mMedicineType,
                    1,
                    recipeType,
                    usage,
                    mRecipeDetail);
            recipe.RecId = mRecipe.RecId;
            AddRecipeBody body = new AddRecipeBody(recipe);
            mProgressDialog = mDialogManager.showProgressDialog(this, "");
            mRecipeDataSource
                    .addRecipe(body)
                    .subscribe(new ResponseObserver<StringResponse>() {
                        @Override
                        public void onSuccess(StringResponse stringResponse) {
                            TipUtils.toast(getApplicationContext(), "修改成功").show();
                            Intent intent = new Intent();
                            intent.putExtra("FLAG", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }


    /**
     * Warns once, at the first row whose goods_num is null (a blank row or one not taken from a
     * search). It then appends each drug in data that mDrugs does not already contain by
     * Drug.equals, with an empty listener slot for each. A duplicate only raises a toast.
     */
    private void filterDrug(List<QueryRecipeResponse.Drug> data) {
        //提示存在未经查询得到的药品项
        for (int i = 0; i < mDrugs.size(); i++) {
            if (mDrugs.get(i).goods_num == null) {
                TipUtils.toast(mApp, "有药品为空或者非查询结果药品").show();
                break;
            }
        }

        //去重
        QueryRecipeResponse.Drug drug;
        // A null or empty list skips appending, so addDrugItem's filterDrug(null) call only runs
        // the warning.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                drug = data.get(i);
                if (mDrugs.contains(drug)) {
                    TipUtils.toast(this, "药品\"" + drug.drug_name + "\"重复,请确认剂量", 1).show();
                } else {
                    mDrugs.add(data.get(i));
                    //For Future SubScription
                    mNameEtSubscriptions.add(null);
                    mDoseEtSubscriptions.add(null);
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes the search popup so it does not stay attached while the activity is paused.
        dismissPopupWindow();
    }

    @Override
    protected void onDestroy() {
        // Stops the row listeners starting at index 0, the same call used at row deletion, before
        // the base class tears down.
        RxUtil.unsubscribe(mNameEtSubscriptions, 0);
        RxUtil.unsubscribe(mDoseEtSubscriptions, 0);
        super.onDestroy();
    }

    /**
     * Appends one blank row and its two empty listener slots. The warning pass runs first, so
     * adding a second row while the first is still blank shows the toast.
     */
    private void addDrugItem() {
        filterDrug(null);
        mDrugs.add(new QueryRecipeResponse.Drug());
        //For Future SubScription
        mNameEtSubscriptions.add(null);
        mDoseEtSubscriptions.add(null);
        LogUtils.e("add item:" + (mNameEtSubscriptions.size() - 1));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 关闭浮动的列表
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Shows search results for the row at position, whose name field is et. An empty result only
     * logs and leaves any open popup as it is.
     */
    private void handleData(List<QueryRecipeResponse.Drug> data, EditText et, int position) {
        if (data == null || data.size() == 0) {
            LogUtils.i(position + " 空,不请求");
        } else {
            LogUtils.i("handle position: " + position);
            //处理数据
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                ListView listView = (ListView) mPopupWindow.getContentView().findViewById(R.id.listView);
                listView.setAdapter(
                        new CommonAdapter<QueryRecipeResponse.Drug>(this,
                                data,
                                R.layout.item_listview_popupwindow_search,
                                0.06,
                                R.id.holder) {
                            @Override
                            public void convert(ViewHolder holder, int position, QueryRecipeResponse.Drug drug) {
                                holder.setText(R.id.tv_label, drug.drug_name);
                            }
                        });
                //条目点击后更新-去重
                RxUtil.bindEvents(listView, (AdapterViewItemClickEvent event) -> {
                    int index = event.position();
                    QueryRecipeResponse.Drug drug = data.get(index);
                    if (mDrugs.contains(drug)) {
                        TipUtils.toast(mApp, "已添加过药品\"" + drug.drug_name + "\"").show();
                    } else {
                        mDrugs.set(position, data.get(index));
                        LogUtils.i("position:" + position + "->" + mDrugs.get(position).toString());
                    }
                    mListView.requestFocus();
                    KeyboardUtils.closeKeyboard(et, this);
                    mAdapter.notifyDataSetChanged();
                    mPopupWindow.dismiss();

                });


            } else {
                // Same selection rules as the reuse branch above; the popup object is returned
                // here and kept so later results can reuse it.
                mPopupWindow = mDialogManager.showSearchList(this, et, data, (AdapterViewItemClickEvent event) -> {
                    int index = event.position();
                    QueryRecipeResponse.Drug drug = data.get(index);
                    if (mDrugs.contains(drug)) {
                        TipUtils.toast(mApp, "已添加过药品\"" + drug.drug_name + "\"").show();
                        mListView.requestFocus();
                    } else {
                        mDrugs.set(position, data.get(index));
                        LogUtils.i("position:" + position + "->" + mDrugs.get(position).toString());
                    }
                    mListView.requestFocus();
                    KeyboardUtils.closeKeyboard(et, this);
                    mAdapter.notifyDataSetChanged();
                    mPopupWindow.dismiss();
                });
            }
        }
    }

    /**
     * Writes the typed dose into the row's drug while the field has focus. Text such as "0" or an
     * empty field is filtered out, so "15" sets 15 but clearing the field keeps the previous
     * dosage.
     */
    private Subscription dosageChange(EditText et, int position) {
        return RxTextView.textChanges(et)
                .filter(charSequence -> charSequence.length() > 0
                        && ETool.getInt(charSequence) > 0
                        && et.hasFocus())
                .subscribe(charSequence -> {
                    mDrugs.get(position).dosage = ETool.getInt(et);
                });
    }

    /**
     * Live drug search for one row's name field: edits are debounced by 300 ms, so typing "ab"
     * then "abc" within that window queries only "abc".
     */
    private Subscription search(EditText et, int position) {
        //定义变换操作
        return RxTextView.afterTextChangeEvents(et)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(textViewAfterTextChangeEvent -> {
                    // Debounce emits off the main thread, so the empty case posts handleData to
                    // mHandler. Non-empty text passes only while this field still has focus.
                    boolean isEmpty = textViewAfterTextChangeEvent.editable().length() <= 0;
                    if (isEmpty) {
                        LogUtils.e("empty");
                        mHandler.post(() -> {
                            handleData(null, et, position);
                        });
                    }
                    return !isEmpty && et.hasFocus();


                })
                .switchMap(new Func1<TextViewAfterTextChangeEvent, Observable<QueryRecipeResponse>>() {

                    @Override
                    public Observable<QueryRecipeResponse> call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        String keyword = textViewAfterTextChangeEvent.editable().toString().trim();
                        LogUtils.e("search keyword :" + keyword);
                        mCurrentPage = 1;
                        return mRecipeDataSource.getApi().queryRecipe(keyword, mCurrentPage, mPageSize, 0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(errors -> errors.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        Observable<?> observable;
                        if (throwable instanceof ConnectException) {
                            mHandler.post(() -> TipUtils.toast(getApplicationContext(), "请检查网络后,重新查找").show());
                            observable = Observable.just(null).delay(8, TimeUnit.SECONDS);
                        } else {
                            observable = Observable.just(null).delay(800, TimeUnit.MILLISECONDS);
                        }
                        return observable;
                    }
                }))
                .subscribe(new ResponseObserver<QueryRecipeResponse>() {
                    @Override
                    public void onSuccess(QueryRecipeResponse queryRecipeResponse) {
                        DispensatoryDetailActivity.this.handleData(queryRecipeResponse.Data, et, position);
                    }
                });
    }


    /**
     * Unsubscribes every live name listener on any row, then stores a new search at position, so
     * at most one row's search runs at a time.
     */
    private void addUniqueNameListener(EditText et, int position) {
        //为了只有一个 取消其他
        for (int i = 0; i < mNameEtSubscriptions.size(); i++) {
            Subscription s = mNameEtSubscriptions.get(i);
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        mNameEtSubscriptions.set(position, search(et, position));
    }

    /**
     * Same rule for dose fields: at most one dosage listener is live, and it belongs to the row
     * just focused.
     */
    private void addUniqueDosageListener(EditText et, int position) {
        //为了只有一个 取消其他
        for (int i = 0; i < mDoseEtSubscriptions.size(); i++) {
            Subscription s = mDoseEtSubscriptions.get(i);
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        mDoseEtSubscriptions.set(position, dosageChange(et, position));
    }

    /**
     * The tracing hooks below report the activity's class name; onCreate reports after super, the
     * others before it.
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

    /**
     * Holder of the row whose name or dose field gained focus last; the scroll listener uses it to
     * close that row's keyboard.
     */
    ViewHolder mHolder;

    /**
     * Binds a Drug to a row and attaches focus-driven listeners that write edits back into mDrugs
     * by the bound position.
     */
    class DispensatoryDetailAdapter extends CommonAdapter<QueryRecipeResponse.Drug> {


        public DispensatoryDetailAdapter(Context context, List<QueryRecipeResponse.Drug> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, QueryRecipeResponse.Drug drug) {
            holder.setText(R.id.et_name, drug.drug_name);
            // A dosage of 0 is shown as an empty field rather than "0".
            holder.setText(R.id.et_dose, drug.dosage == 0 ? "" : String.valueOf(drug.dosage));
            holder.setText(R.id.tv_unit, drug.unit);
            Spinner spinner = (Spinner) holder.getView(R.id.spinner);


            // The spinner gets a fresh adapter on every bind. Its selection comes from drug.usage,
            // so usage must be a valid index into mUsageList.
            spinner.setAdapter(new ArrayAdapter<String>(DispensatoryDetailActivity.this, R.layout.row_spn_dropdown, mUsageList));
            spinner.setSelection(drug.usage);
            spinner.setTag(R.id.spinner_tag, position);
            // Item clicks store the chosen index straight into the bound Drug object rather than
            // looking it up by position.
            spinner.setOnItemClickListener((parent, view, selection, id) -> {

                drug.usage = selection;
                return true;
            });

            EditText nameEt = (EditText) holder.getView(R.id.et_name);
            EditText doseEt = (EditText) holder.getView(R.id.et_dose);
            // throttleFirst keeps only the first focus change within 300 ms. Gaining focus records
            // this holder, installs the single active search for this row, and logs every row that
            // still has a live name listener.
            RxView.focusChanges(nameEt)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(hasFocus -> {
                        if (hasFocus) {
                            LogUtils.i("position " + position + "设置监听");
                            mHolder = holder;
                            DispensatoryDetailActivity.this.addUniqueNameListener(nameEt, position);
                            for (int i = 0; i < mNameEtSubscriptions.size(); i++) {
                                Subscription s = mNameEtSubscriptions.get(i);
                                if (s != null && !s.isUnsubscribed()) {
                                    LogUtils.w("position " + i + "有监听");
                                }
                            }
                        }

                    });
            // The item-selected listener exists only while the spinner is focused, so selections
            // made during binding are not written back.
            RxView.focusChanges(spinner)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(hasFocus -> {
                        if (hasFocus) {
                            spinner.setOnItemSelectedListener((parent, view, spinnerPosition, id) -> {
                                mDrugs.get(position).usage = spinnerPosition;
                            });
                        } else {
                            spinner.setOnItemSelectedListener(null);
                        }
                    });
            // Gaining focus installs the single dosage listener for this row; the live-listener
            // log runs on both gain and loss of focus.
            RxView.focusChanges(doseEt)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(hasFocus -> {
                        if (hasFocus) {
                            LogUtils.i("position " + position + "dosage设置监听");
                            mHolder = holder;
                            addUniqueDosageListener(doseEt, position);
                        }
                        for (int i = 0; i < mDoseEtSubscriptions.size(); i++) {
                            Subscription s = mDoseEtSubscriptions.get(i);
                            if (s != null && !s.isUnsubscribed()) {
                                LogUtils.w("position " + i + "dosage有监听");
                            }
                        }
                    });

        }
    }

}
