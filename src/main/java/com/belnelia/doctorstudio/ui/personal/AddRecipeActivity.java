/*
 * Lets a doctor build a named prescription template: a header holds the name field, a footer holds
 * the add-row button and the usage field, and each list row edits one drug's name, dose and usage.
 * The rows come from mDrugs, and mNameEtSubscriptions and mDoseEtSubscriptions are kept
 * index-aligned with it, one slot per row, so every add or remove touches all three lists.
 * Focusing a row's name field attaches a debounced search that queries the recipe API and shows a
 * popup of matches, and picking one replaces that row's drug. The title-bar "完成" button converts
 * mDrugs into recipe details, posts the Recipe, and on success returns it to the caller under
 * "DATA".
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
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
import com.rey.material.app.Dialog;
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
 * 新增常用处方
 */
public class AddRecipeActivity extends BaseActivity {
    private final static int REQUEST_ADD_CH_DRUG = 1111;
    /**
     * The selected type is passed into the Recipe built in addRecipe; it starts as the first entry
     * of mMedicineTypes.
     */
    String[] mMedicineTypes = {"中药处方", "西药处方"};
    String mMedicineType = mMedicineTypes[0];
    /**
     * Height ratios handed to UIUtil.configHeight for the header and footer, and to the adapter
     * for each drug row.
     */
    private static final double mHeaderRatio = 0.18;
    private static final double mFooterRatio = 0.243;
    private static final double mItemRatio = 0.1017;

    @Inject
    RecipeDataSource mRecipeDataSource;
    private BaseDialog mProgressDialog;
    DrugsAdapter mAdapter;
    SwipeMenuListView mListView;
    EditText mRecipeNameEt, mUsageEt;
    Recipe mRecipe;
    /**
     * Rebuilt from mDrugs on every save; onActivityResult also appends to it.
     */
    List<RecipeDetail> mRecipeDetail = new ArrayList<>();
    /**
     * Backing list of the drug rows; an empty Drug stands for a row not yet filled from search.
     */
    List<QueryRecipeResponse.Drug> mDrugs = new ArrayList<>();
    List<RecipeDetail> mRecipeDetails = new ArrayList<>();
    private Dialog mConfirmDialog;

    /**
     * One slot per row, null until a listener is attached; set(position) in the addUnique methods
     * depends on these staying as long as mDrugs.
     */
    List<Subscription> mNameEtSubscriptions = new ArrayList<>();
    List<Subscription> mDoseEtSubscriptions = new ArrayList<>();

    private PopupWindow mPopupWindow;
    private List<String> mUsageList;


    /**
     * Reset to 1 for every new search keyword, so each query fetches the first page of mPageSize
     * results.
     */
    private int mCurrentPage = 1;//搜索药品的当前页
    private int mPageSize = 10;//搜索结果的当期页的个数

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_recipe);
        // Injection must run before anything touches mRecipeDataSource.
        App.getApp().getRecipeSourceComponent().inject(this);
        // init finds mListView first, header and footer are added next, and the adapter is set
        // last, since ListView expects headers and footers to be added before setAdapter.
        init();
        initBlocks();
        initAdapter();
    }

    private void initBlocks() {
        View header = View.inflate(this, R.layout.header_add_recipe, null);
        UIUtil.configHeight(this, header, mHeaderRatio, R.id.holder);
        mListView.addHeaderView(header);
        initHeader(header);

        View footer = View.inflate(this, R.layout.footer_add_recipe, null);
        UIUtil.configHeight(this, footer, mFooterRatio, R.id.holder);
        initFooter(footer);
        mListView.addFooterView(footer);
    }

    private void initHeader(View header) {
        mRecipeNameEt = (EditText) header.findViewById(R.id.et_recipe_name);
    }

    private void initFooter(View footer) {
        RxUtil.bindEvents(footer.findViewById(R.id.rl_add), this);
        mUsageEt = (EditText) footer.findViewById(R.id.et_usage);
    }

    private void init() {
        mListView = (SwipeMenuListView) getViewById(R.id.listView);
        mUsageList = Arrays.asList(getResources().getStringArray(R.array.recipe_usage));
        initTitleBar();
    }

    private void initAdapter() {
        // Starts with one blank row, pushing a null slot into both subscription lists to keep them
        // aligned with mDrugs.
        mDrugs.add(new QueryRecipeResponse.Drug());
        mNameEtSubscriptions.add(null);
        mDoseEtSubscriptions.add(null);
        mListView.setAdapter(mAdapter = new DrugsAdapter(this, mDrugs, R.layout.item_listview_give_prescription, mItemRatio, R.id.holder));
        SwipeMenuCreator creator = menu -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            deleteItem.setWidth(UIUtil.dip2px(App.getApp(), 90));
            deleteItem.setIcon(R.drawable.ease_mm_title_remove);
            menu.addMenuItem(deleteItem);
        };
        mListView.setMenuCreator(creator);
        // The row is removed only after the confirm dialog's OK button is pressed.
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            LogUtils.i("clicked menu");
            mConfirmDialog = mDialogManager.showConfirmDialog(this, "确认删除此项?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("delete item:" + position);
                    // Rows from this index on shift, so their live listeners and any open popup
                    // no longer match their positions.
                    RxUtil.unsubscribe(mNameEtSubscriptions, position);
                    RxUtil.unsubscribe(mDoseEtSubscriptions, position);
                    dismissPopupWindow();
                    // The same index is removed from all three lists so later rows keep matching
                    // their listener slots.
                    mDrugs.remove(position);
                    mNameEtSubscriptions.remove(position);
                    mDoseEtSubscriptions.remove(position);
                    mAdapter.notifyDataSetChanged();
                    mConfirmDialog.dismiss();
                }
            });


            return false;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the "DATA" extra is cast to RecipeDetail and appended
        // to mRecipeDetail.
        if (resultCode == RESULT_OK) {
            mRecipeDetail.add((RecipeDetail) data.getSerializableExtra("DATA"));
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initTitleBar() {
        // RxTextView.text returns an action, and call applies the title text right away.
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("添加常用处方");
        TextView laterTv = (TextView) getViewById(R.id.btn_later);
        RxTextView.text(laterTv).call("完成");
        // Both title buttons route clicks to call(View) below, as the footer's add button does.
        RxUtil.bindEvents(laterTv, this);
        RxUtil.bindEvents(getViewById(R.id.btn_prior),this);
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                addDrugItem();
                break;
            case R.id.btn_prior:
                finish();
                break;
            case R.id.btn_later:
                addRecipe();
                break;
            default:
                break;
        }
    }

    /**
     * 提示存在为空或非查询结果的药品,并追加不重复的药品
     */
    private void filterDrug(List<QueryRecipeResponse.Drug> drugs) {
        // Warns once, at the first row whose goods_num is null, meaning a blank row or one whose
        // drug was not picked from search.
        for (int i = 0; i < mDrugs.size(); i++) {
            if (mDrugs.get(i).goods_num == null) {
                TipUtils.toast(mApp, "有药品为空或者非查询结果药品").show();
                break;
            }
        }
        if (drugs != null && drugs.size() > 0) {
            for (int i = 0; i < drugs.size(); i++) {
                QueryRecipeResponse.Drug drug = drugs.get(i);
                // Uses List.contains, so what counts as a duplicate follows Drug.equals.
                if (mDrugs.contains(drug)) {
                    TipUtils.toast(this, "药品\"" + drug.drug_name + "\"重复,请确认剂量", Toast.LENGTH_LONG).show();
                } else {
                    mDrugs.add(drugs.get(i));
                    // Each appended drug gets its own null slots to keep the lists aligned.
                    mNameEtSubscriptions.add(null);
                    mDoseEtSubscriptions.add(null);
                }
            }
        }
    }

    private void addDrugItem() {
        // Passing null runs only the warning; the blank row below is added either way.
        filterDrug(null);
        mDrugs.add(new QueryRecipeResponse.Drug());
        mNameEtSubscriptions.add(null);
        mDoseEtSubscriptions.add(null);
        LogUtils.e("add item:" + (mNameEtSubscriptions.size() - 1));
        mAdapter.notifyDataSetChanged();
    }


    private void addRecipe() {
        String usage = ETool.getText(mUsageEt);
        if (TextUtils.isEmpty(usage)) {
            // An empty usage field falls back to its hint text.
            usage = mUsageEt.getHint().toString().trim();
        }
        String recipeName = ETool.getText(mRecipeNameEt);
        // Every saved recipe is sent with a dosage of 1.
        int dosage = 1;
        mRecipeDetail.clear();
        // Rebuilt from the current rows each time, so deleted rows do not carry over into a later
        // save.
        mRecipeDetail.addAll(TransformUtil.drugList2RecipeDetailList(mDrugs));
        // Checks run in order: the name must be present, then at least one converted detail must
        // exist.
        if (TextUtils.isEmpty(recipeName)) {
            TipUtils.toast(getApplicationContext(), "请填写处方名称!").show();
        } else if (mRecipeDetail.size() == 0) {
            TipUtils.toast(getApplicationContext(), "还未添加药品").show();
        } else {
            mRecipe = new Recipe("", "", InfoProvider.getDoctorId(getApplicationContext()), recipeName, 1, mMedicineType, dosage, 0, usage, mRecipeDetail);
            AddRecipeBody body = new AddRecipeBody(mRecipe);
            mProgressDialog = mDialogManager.showProgressDialog(this, "");
            // The progress dialog is closed in onFinish, not in onSuccess.
            mRecipeDataSource.addRecipe(body).subscribe(new ResponseObserver<StringResponse>() {
                @Override
                public void onSuccess(StringResponse stringResponse) {
                    TipUtils.toast(getApplicationContext(), "添加成功").show();
                    Intent intent = new Intent();
                    // Hands the saved recipe back to the calling screen along with RESULT_OK.
                    intent.putExtra("DATA", mRecipe);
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
     * Only text that ETool.getInt reads as above zero updates the row; typing "12" stores 1 and
     * then 12, and deleting back to "" leaves 1 stored, because the empty text is filtered out.
     */
    private Subscription dosageChange(EditText et, int position) {
        return RxTextView.textChanges(et).filter(charSequence -> charSequence.length() > 0 && (ETool.getInt(charSequence) > 0)).subscribe(charSequence -> {
            mDrugs.get(position).dosage = ETool.getInt(et);
        });
    }

    /**
     * Waits until typing pauses for 900 ms. Empty text posts handleData(null) to the main-thread
     * handler to close the popup, and a query runs only while this field still has focus.
     * switchMap drops a pending response once a newer keyword arrives. On error the chain
     * resubscribes, after 8 s with a toast for a ConnectException and after 800 ms for anything
     * else, so it keeps retrying until unsubscribed.
     */
    private Subscription search(EditText et, int position) {
        return RxTextView.afterTextChangeEvents(et)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(900, TimeUnit.MILLISECONDS)
                .filter(charSequence -> {
                    boolean noEmpty = charSequence.editable().length() > 0;
                    if (!noEmpty) {
                        LogUtils.e("empty");
                        mHandler.post(() -> handleData(null, et, position));
                    }
                    return noEmpty && et.hasFocus();
                })
                .switchMap(event -> {
                    String keyword = event.editable().toString().trim();
                    LogUtils.e("search keyword :" + keyword);
                    mCurrentPage = 1;
                    return mRecipeDataSource.getApi().queryRecipe(keyword, mCurrentPage, mPageSize, 0);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable -> observable.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        Observable<Object> observable;
                        if (throwable instanceof ConnectException) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    TipUtils.toast(getApplicationContext(), "请检查网络后,重新查找").show();
                                }
                            });
                            observable = Observable.just(null).delay(8000, TimeUnit.MILLISECONDS);
                        } else {
                            observable = Observable.just(null).delay(800, TimeUnit.MILLISECONDS);
                        }
                        return observable;
                    }
                }))
                .subscribe(new ResponseObserver<QueryRecipeResponse>() {
                    @Override
                    public void onSuccess(QueryRecipeResponse queryRecipeResponse) {
                        // Data is the list of matches; an empty or null list closes the popup in
                        // handleData.
                        handleData(queryRecipeResponse.Data, et, position);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the row listeners before the activity is torn down, passing 0 as the start
        // index.
        RxUtil.unsubscribe(mNameEtSubscriptions, 0);
        RxUtil.unsubscribe(mDoseEtSubscriptions, 0);
        super.onDestroy();
    }

    private void dismissPopupWindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * A null or empty list closes the popup. Otherwise an open popup is reused by swapping in a
     * new adapter and click handler, and a closed one is created through showSearchList. Both
     * click paths overwrite the row at the given position with the picked drug, so picking the
     * third result for row 2 runs mDrugs.set(2, data.get(2)).
     */
    private void handleData(List<QueryRecipeResponse.Drug> data, EditText et, int position) {
        if (data == null || data.size() == 0) {//数据为空
            LogUtils.i(position + " 空,不请求");
            dismissPopupWindow();
        } else {
            LogUtils.i("handle position: " + position);
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                ListView listView = (ListView) mPopupWindow.getContentView().findViewById(R.id.listView);
                listView.setAdapter(new CommonAdapter<QueryRecipeResponse.Drug>(this, data, R.layout.item_listview_popupwindow_search, 0.06, R.id.holder) {
                    @Override
                    public void convert(ViewHolder holder, int position, QueryRecipeResponse.Drug drug) {
                        holder.setText(R.id.tv_label, drug.drug_name);
                    }
                });
                // The handler uses the method's position (the edited row), not the popup item
                // index, which comes from event.position().
                RxUtil.bindEvents(listView, (com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent event) -> {
                    int index = event.position();
                    mDrugs.set(position, data.get(index));
                    LogUtils.i("position:" + position + "->" + mDrugs.get(position).toString());
                    KeyboardUtils.closeKeyboard(et, this);
                    mAdapter.notifyDataSetChanged();
                    mPopupWindow.dismiss();
                });
            } else {//mPopupWindow为null或者未显示
                mPopupWindow = mDialogManager.showSearchList(this, et, data, event -> {
                    int index = event.position();
                    mDrugs.set(position, data.get(index));
                    LogUtils.i("position:" + position + "->" + mDrugs.get(position).toString());

                    KeyboardUtils.closeKeyboard(et, this);
                    // Refreshing the adapter rebinds the rows, so the name field shows the picked
                    // drug's name and unit.
                    mAdapter.notifyDataSetChanged();
                    mPopupWindow.dismiss();
                });
            }
        }
    }

    /**
     * 先取消所有已有的名称搜索监听,再为该位置的输入框添加新的搜索监听
     */
    private void addUniqueNameListener(EditText et, int position) {
        for (int i = 0; i < mNameEtSubscriptions.size(); i++) {
            Subscription s = mNameEtSubscriptions.get(i);
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        mNameEtSubscriptions.set(position, search(et, position));
    }

    /**
     * Works like addUniqueNameListener, so only the most recently focused dose field writes into
     * mDrugs.
     */
    private void addUniqueDosageListener(EditText et, int position) {
        for (int i = 0; i < mDoseEtSubscriptions.size(); i++) {
            Subscription s = mDoseEtSubscriptions.get(i);
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        mDoseEtSubscriptions.set(position, dosageChange(et, position));
    }


    /**
     * Binds each drug row. convert runs every time a row is bound, so the spinner adapter and both
     * focus subscriptions are created again on each rebind.
     */
    class DrugsAdapter extends CommonAdapter<QueryRecipeResponse.Drug> {


        public DrugsAdapter(Context context, List<QueryRecipeResponse.Drug> datas, int layoutId, double itemHeightRatio, int holdLayoutId) {
            super(context, datas, layoutId, itemHeightRatio, holdLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, int position, QueryRecipeResponse.Drug drug) {
            holder.setText(R.id.et_name, drug.drug_name);
            // A dosage of 0 is shown as empty so the field's hint shows instead.
            holder.setText(R.id.et_dose, drug.dosage == 0 ? "" : String.valueOf(drug.dosage));
            holder.setText(R.id.tv_unit, drug.unit);
            Spinner spinner = (Spinner) holder.getView(R.id.spinner);
            spinner.setAdapter(new ArrayAdapter<>(AddRecipeActivity.this, R.layout.row_spn_dropdown, mUsageList));
            // drug.usage is an index into mUsageList, which is loaded from R.array.recipe_usage.
            spinner.setSelection(drug.usage);
            spinner.setOnItemClickListener((spinner1, view, position1, id) -> {
                // The spinner choice is written straight into the row's Drug, which the save later
                // converts.
                drug.usage = position1;
                return true;
            });
            final EditText nameEt = (EditText) holder.getView(R.id.et_name);
            final EditText doseEt = (EditText) holder.getView(R.id.et_dose);
            // throttleFirst keeps the first focus event and drops any others within the next 300
            // ms. Gaining focus moves the single live search onto this row's name field.
            RxView.focusChanges(nameEt).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(aBoolean -> {
                if (aBoolean) {
                    LogUtils.i("position " + position + "设置监听");
                    addUniqueNameListener(nameEt, position);
                    for (int i = 0; i < mNameEtSubscriptions.size(); i++) {
                        Subscription s = mNameEtSubscriptions.get(i);
                        if (s != null && !s.isUnsubscribed()) {
                            LogUtils.w("position " + i + "有监听");
                        }
                    }
                }
            });
            // A listener is attached only on focus gain, but the logging loop below runs on both
            // gain and loss.
            RxView.focusChanges(doseEt).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(aBoolean -> {
                if (aBoolean) {
                    LogUtils.i("position " + position + "dosage设置监听");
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
