/*
 * Builds and submits a herbal prescription for one patient. An editable list holds one row per
 * drug, kept in step with two parallel lists of per-row input subscriptions; focusing a row's name
 * field starts a debounced server search whose pick replaces that row, and focusing its dose field
 * writes the typed quantity back to the row. Drug changes run calculateDrugTotalFee, whose write
 * to the drug-total label fires a watcher that recomputes the service charges and the grand total.
 * Rows can also be imported from the common or history prescription screens, and submit validates
 * the form, builds the request body and, when asked, notifies the patient over chat.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.RecipeDataSource;
import com.belnelia.doctorstudio.model.entities.ConsultRecipe;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.entities.RecipeDetail;
import com.belnelia.doctorstudio.model.entities.SendPrescriptionBody;
import com.belnelia.doctorstudio.model.wrapper.ListItem;
import com.belnelia.doctorstudio.model.wrapper.response.QueryRecipeResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.KeyboardUtils;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.TransformUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.app.Dialog;
import com.rey.material.widget.CheckBox;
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
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 开处方
 */
@NBSInstrumented
public class GivePrescriptionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TraceFieldInterface{

    /**
     * 选择药库
     */
    private static final int REQUEST_DISPENSATORY = 2016;

    /**
     * 历史处方
     */
    private static final int REQUEST_DISPENSATORY_HISTORY = 2017;

    /**
     * 医疗服务费比例
     */
    private static final double mMedicalCareRatio = 0.9;

    /**
     * 药品服务费比例
     */
    private static final double mDrugServiceRatio = 0.2;

    /**
     * header/footer size
     */
    private static final double mHeaderRatio = 0.28, mFooterRatio = 0.92, mItemRatio = 0.11;

    private View mHeader, mFooter;
    /**
     * Only the search uses these: each new keyword resets the page to 1 and asks for 20 results.
     */
    private int mCurrentPage = 1, mPageSize = 20;

    PrescriptionAdapter mAdapter;
    /**
     * Last fee accepted from the fee field, held between 0 and 9999 by its watcher; 90% of it is
     * shown as the medical care fee.
     */
    double mServiceFee;
    /**
     * Cost of one dose: quantity times unit price summed over valid rows, rebuilt from zero by
     * calculateDrugTotalFee.
     */
    private double mDrugTotalFee;
    /**
     * Number of doses from the header field; the per-dose drug cost and the drug service fee are
     * both multiplied by it.
     */
    int mDosage;
    /**
     * mPopupWindow shows search suggestions under a name field and is reused while it stays open;
     * mMenu is built on the first menu press and reused after that.
     */
    private PopupWindow mPopupWindow, mMenu;

    SwipeMenuListView mListView;

    /**
     * ListView Item
     */
    List<QueryRecipeResponse.Drug> mDrugs = new ArrayList<>();

    /**
     * 提交的药品明细
     */
    List<RecipeDetail> mRecipeDetails = new ArrayList<>();
    //用于取消订阅
    List<Subscription> mNameEtSubscriptions = new ArrayList<>(), mDoseEtSubscriptions = new ArrayList<>();

    /**
     * 1 when the spinner is on its first entry (drug service), 0 on the second (prescription
     * service); only 1 adds the drug service fee to the total, and the value is sent with the
     * prescription.
     */
    private int mServiceType = 1;

    /**
     * Read from the launching intent; 1 makes a successful submit also send a chat message to the
     * patient.
     */
    int mFlag = 0;

    /**
     * Labels from R.array.recipe_usage; each drug's usage field is an index into this list, both
     * for the row spinner and for the text sent on submit.
     */
    private List<String> mUsageList;

    /**
     * Patient passed in under "Patient"; its USERID goes into the request and its LoginName is the
     * chat recipient.
     */
    MyPatient mPatient;

    /**
     * Header
     */
    EditText mDiagnoseEt, mDosageEt;

    /**
     * Footer
     */
    TextView mDrugTotalTv, mMedicalCareFeeTv, mDrugServiceTv, mTotalTv, mChargeTypeTv;
    /**
     * The name field is shown only while the checkbox is checked, and only then is its text sent
     * as the prescription name.
     */
    EditText mDispensatoryNameEt, mServiceFeeEt, mUsageEt;
    Spinner mServiceSpinner;
    /**
     * Toggles the name field through onCheckedChanged and sets the submitted check flag.
     */
    private CheckBox mCheckBox;
    /**
     * Shown while the submit request runs and dismissed in its onFinish callback.
     */
    private BaseDialog mProgressDialog;

    /**
     * Menu
     */
    private View mMoreView;

    /**
     * Filled by the component injection in initView, so it is null before that call.
     */
    @Inject
    RecipeDataSource mRecipeDataSource;
    /**
     * Held so the delete confirmation's click handler can close it.
     */
    private Dialog mConfirmDialog;

    /**
     * First row holder the adapter binds; the scroll listener closes the keyboard for this
     * holder's name and dose fields.
     */
    ViewHolder mHolder;

    /**
     * Order matters: injection must come before any search, init must find the list before
     * initAdapter sets its adapter, and initBlocks must find the footer labels before their
     * watchers fire, since RxBinding text streams emit the current text as soon as they are
     * subscribed.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_prescription);
        App.getApp().getRecipeSourceComponent().inject(this);
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        mFlag = getIntent().getIntExtra("FLAG", 0);
        init();
        initBlocks();
        initAdapter();
    }

    /**
     * Seeds one blank row and wires swipe-to-delete and scroll handling. mDrugs,
     * mNameEtSubscriptions and mDoseEtSubscriptions are parallel lists indexed by row position, so
     * each add, remove or clear on one is done on all three; here a blank drug is paired with two
     * null subscriptions.
     */
    private void initAdapter() {
        mDrugs.add(new QueryRecipeResponse.Drug());
        mNameEtSubscriptions.add(null);
        mDoseEtSubscriptions.add(null);
        mListView.setAdapter(mAdapter = new PrescriptionAdapter(this, mDrugs,
                R.layout.item_listview_give_prescription, mItemRatio,
                R.id.holder));

        // Each row's swipe menu holds one delete item, red, 90 dp wide.
        SwipeMenuCreator creator = menu -> {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    this);
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(UIUtil.dip2px(App.getApp(), 90));
            // set a icon
            deleteItem.setIcon(R.drawable.ease_mm_title_remove);
            // add to menu
            menu.addMenuItem(deleteItem);
        };

        // set creator
        mListView.setMenuCreator(creator);
        // Tapping delete on a swiped row asks for confirmation before the row is removed.
        mListView.setOnMenuItemClickListener((position, menu, index) -> {
            LogUtils.i("clicked menu");
            mConfirmDialog = mDialogManager.showConfirmDialog(GivePrescriptionActivity.this, "确认删除此项?", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("delete item:" + position);
                    // Rows from this index on shift, so their live listeners and any open popup
                    // no longer match their positions.
                    RxUtil.unsubscribe(mNameEtSubscriptions, position);
                    RxUtil.unsubscribe(mDoseEtSubscriptions, position);
                    dismissPopupWindow();
                    // The three parallel lists drop the same index so positions stay aligned; the
                    // adapter then rebinds rows with their new positions and the totals are
                    // recomputed without the removed drug.
                    mDrugs.remove(position);
                    mNameEtSubscriptions.remove(position);
                    mDoseEtSubscriptions.remove(position);
                    mAdapter.notifyDataSetChanged();
                    calculateDrugTotalFee();
                    mConfirmDialog.dismiss();
                }
            });
            // SwipeMenuListView closes the swipe menu when this returns false.
            return false;
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    LogUtils.i("SCROLL_STATE_TOUCH_SCROLL");
                } else if (scrollState == SCROLL_STATE_FLING) {
                    LogUtils.i("SCROLL_STATE_FLING");
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    LogUtils.i("SCROLL_STATE_IDLE");
                }
                // A drag or fling hides the keyboard of the held row's fields and moves focus to
                // the list, which ends editing in those fields.
                if (scrollState != SCROLL_STATE_IDLE) {
                    // 收起输入法
                    if (mHolder != null) {
                        // Each close is wrapped on its own so a failure on the name field still
                        // lets the dose field close.
                        try {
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
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 初始化各区域
     */
    private void initBlocks() {
        /**
         * Header
         */
        mDiagnoseEt = (EditText) findViewById(R.id.et_diagnose);
        mDosageEt = (EditText) findViewById(R.id.et_dose);
        initFooter();
    }

    /**
     * 初始化Footer
     */
    private void initFooter() {
        mServiceFeeEt = (EditText) findViewById(R.id.et_price);
        mUsageEt = (EditText) findViewById(R.id.et_usage);
        mCheckBox = (CheckBox) findViewById(R.id.cb_choice);
        mDispensatoryNameEt = (EditText) findViewById(R.id.et_recipe_name);
        mServiceSpinner = (Spinner) findViewById(R.id.spinner);
        mTotalTv = (TextView) findViewById(R.id.tv_total);
        mDrugTotalTv = (TextView) findViewById(R.id.tv_drug_total);
        mMedicalCareFeeTv = (TextView) findViewById(R.id.tv_service_fee);
        mChargeTypeTv = (TextView) findViewById(R.id.tv_type);
        mDrugServiceTv = (TextView) findViewById(R.id.tv_drug_service);

        // Watches the drug-total label rather than the data: each calculateDrugTotalFee call
        // rewrites that label, so this recomputes the drug service fee and the grand total. Total
        // is fee × 0.9 plus, under drug service only, per-dose cost × 0.2 × doses; e.g. fee 100,
        // per-dose cost 30 and 3 doses give 90 + 18 = 108, or 90 under prescription service.
        RxTextView.textChanges(mDrugTotalTv)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (mServiceType == 1) {
                        mDrugServiceTv.setText(FormatterUtil.numberFormate(mDrugTotalFee * mDosage * mDrugServiceRatio));
                    } else {
                        mDrugServiceTv.setText("0");
                    }
                    double total = mServiceFee * mMedicalCareRatio + (mServiceType == 1 ? mDrugTotalFee * mDrugServiceRatio * mDosage : 0);
                    mTotalTv.setText(FormatterUtil.numberFormate(total));
                });

        // A leading dot is cleared and a value above 9999 is replaced by "9999"; both setText
        // calls fire this watcher again, so the capped value is stored on the second pass. Only
        // the last branch stores the fee and refreshes the medical care fee and the total.
        RxTextView.textChanges(mServiceFeeEt)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (charSequence.toString().startsWith(".")) {
                        mServiceFeeEt.setText("");
                    } else if (ETool.getDouble(charSequence) > 9999) {
                        mServiceFeeEt.setText(String.valueOf(9999));
                        TipUtils.toast(mApp, "最多设置9999").show();
                    } else {
                        mServiceFee = ETool.getDouble(charSequence);
                        mMedicalCareFeeTv.setText(FormatterUtil.numberFormate(mServiceFee * mMedicalCareRatio));
                        double total = mServiceFee * mMedicalCareRatio + (mServiceType == 1 ? mDrugTotalFee * mDrugServiceRatio * mDosage : 0);
                        mTotalTv.setText(FormatterUtil.numberFormate(total));
                    }
                });

        // The dose count feeds the drug total and, through that label's watcher, the fees; the
        // emission on subscribe runs calculateDrugTotalFee once during setup, while the list is
        // still empty.
        RxTextView.textChanges(mDosageEt)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    mDosage = ETool.getInt(charSequence);
                    calculateDrugTotalFee();
                });

        /**
         * add/submit
         */
        RxUtil.bindEvents(findViewById(R.id.rl_add), this);
        // The add and submit buttons route their clicks to call(View).
        RxUtil.bindEvents(findViewById(R.id.btn_submit), this);

        List<String> labels = new ArrayList<>();
        // The usage field takes a highlight color while focused and grey otherwise; throttleFirst
        // lets one focus change through and drops others for 200 ms after it.
        RxView.focusChanges(mUsageEt)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aBoolean -> {
                    int i = aBoolean ? R.color.text_personal : R.color.text_grey;
                    mUsageEt.setTextColor(getResources().getColor(i));
                });
        labels.add("药品服务");
        labels.add("处方服务");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.row_spn_dropdown2, labels);
        mServiceSpinner.setAdapter(arrayAdapter);
        // Position 0 selects drug service with the fee labelled as consultation fee; any other
        // position selects prescription service; either way the totals are refreshed at once.
        mServiceSpinner.setOnItemSelectedListener((parent, view, position, id) -> {
            boolean isDrugType = position == 0;
            if (isDrugType) {
                mServiceType = 1;
                mChargeTypeTv.setText("诊金(元)");
            } else {
                mServiceType = 0;
                mChargeTypeTv.setText("处方服务费(元)");
            }
            calculateTotalFee();
        });
        mCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Same computation as the drug-total label watcher, run directly on a service type change
     * because no label text changes then.
     */
    private void calculateTotalFee() {
        if (mServiceType == 1) {
            mDrugServiceTv.setText(FormatterUtil.numberFormate(mDrugTotalFee * mDosage * mDrugServiceRatio));
        } else {
            mDrugServiceTv.setText("0");
        }
        double total = mServiceFee * mMedicalCareRatio + (mServiceType == 1 ? mDrugTotalFee * mDrugServiceRatio * mDosage : 0);
        mTotalTv.setText(FormatterUtil.numberFormate(total));
    }

    /**
     * 初始化Header
     */
    private void initHeader(View header) {
        mDiagnoseEt = (EditText)header.findViewById(R.id.et_diagnose);
        mDosageEt = (EditText)header.findViewById(R.id.et_dose);
    }

    /**
     * Finds the list and title bar, routes the back and more buttons to call(View), and loads the
     * usage labels before any row is bound.
     */
    private void init() {
        mListView = (SwipeMenuListView) getViewById(R.id.listView);
        mListView.setMeasure(true);
        mMoreView = getViewById(R.id.btn_later);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("开处方");

        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(mMoreView, this);
        mUsageList = Arrays.asList(getResources().getStringArray(R.array.recipe_usage));
    }

    /**
     * 剂量输入监听
     * @param et EditText
     * @param position position
     * @return 订阅
     */
    private Subscription dosageChange(final EditText et, final int position) {
        // Writes the typed number into this row's drug and refreshes totals. The filter passes
        // only positive numbers typed while the field has focus and the keyboard is open, so text
        // the adapter sets while binding an unfocused field is ignored.
        return RxTextView.textChanges(et)
                .filter(charSequence -> charSequence.length() > 0 && ETool.getInt(charSequence) > 0 && et.hasFocus() && KeyboardUtils.isKeyboardOpen(et, GivePrescriptionActivity.this))
                .subscribe(charSequence -> {
                    mDrugs.get(position).dosage = ETool.getInt(et);
                    calculateDrugTotalFee();
                });
    }

    /**
     * 药品名称输入搜索提示
     * @param et EditText
     * @param position position
     * @return 订阅
     */
    private Subscription search(final EditText et, final int position) {
        // Per-row drug search: 300 ms after typing stops, a non-empty focused field's trimmed text
        // is sent as the keyword, and the result opens or refreshes the suggestion popup for this
        // row.
        return RxTextView.afterTextChangeEvents(et)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(textViewAfterTextChangeEvent -> {
                    // debounce delivers on RxJava's computation scheduler, so the empty-text case
                    // posts to mHandler to reach the main thread; handleData returns at once for
                    // null, so clearing the field shows nothing new and sends no request.
                    if (textViewAfterTextChangeEvent.editable().length() <= 0) {
                        LogUtils.e("empty");
                        mHandler.post(() -> handleData(null, et, position));
                    }
                    return (textViewAfterTextChangeEvent.editable().length() > 0 && et.hasFocus());
                })
                .switchMap(textViewAfterTextChangeEvent -> {
                    // switchMap drops the response for an older keyword once a newer keyword
                    // arrives.
                    String keyword = textViewAfterTextChangeEvent.editable().toString().trim();
                    LogUtils.e("search keyword :" + keyword);
                    mCurrentPage = 1;
                    return mRecipeDataSource.getApi().queryRecipe(keyword, mCurrentPage, mPageSize, 0);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(observable ->
                        observable.flatMap(new Func1<Throwable, Observable<?>>() {
                            @Override
                            public Observable<?> call(Throwable throwable) {
                                // On any error the whole chain is resubscribed, which re-attaches
                                // to the field: after 8 seconds with a network toast when the
                                // connection failed, after 800 ms otherwise.
                                if (throwable instanceof ConnectException) {
                                    mHandler.post(() -> TipUtils.toast(getApplicationContext(), "请检查网络后,重新查找").show());
                                    return Observable.just(null).delay(8000, TimeUnit.MILLISECONDS);
                                }
                                return Observable.just(null).delay(800, TimeUnit.MILLISECONDS);
                            }
                        })
                )
                .subscribe(new ResponseObserver<QueryRecipeResponse>() {
                    @Override
                    public void onSuccess(QueryRecipeResponse queryRecipeResponse) {
                        handleData(queryRecipeResponse.Data, et, position);
                    }
                });
    }

    /**
     * 隐藏提示面板
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The suggestion popup is closed whenever the screen leaves the foreground.
        dismissPopupWindow();
    }

    @Override
    protected void onDestroy() {
        // Starting at index 0 covers every row's name and dose subscriptions.
        RxUtil.unsubscribe(mNameEtSubscriptions, 0);
        RxUtil.unsubscribe(mDoseEtSubscriptions, 0);
        super.onDestroy();
    }

    /**
     * 药品名称输入时data处理
     */
    private void handleData(final List<QueryRecipeResponse.Drug> data, final EditText et, final int position) {
        // An empty or missing result leaves any open popup as it is.
        if (data == null || data.size() == 0) {
            LogUtils.i(position + " 空,不请求");
            return;
        }
        LogUtils.i("handle position: " + position);
        // While the popup is open, only its list adapter and click handler are swapped for the new
        // results; the popup stays where it is.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            ListView listView = (ListView) mPopupWindow.getContentView().findViewById(R.id.listView);
            listView.setAdapter(new CommonAdapter<QueryRecipeResponse.Drug>(GivePrescriptionActivity.this, data, R.layout.item_listview_popupwindow_search, 0.06, R.id.holder) {
                        @Override
                        public void convert(ViewHolder holder, int position, QueryRecipeResponse.Drug s) {
                            holder.setText(R.id.tv_label, s.drug_name);
                        }
                    }
            );
            RxUtil.bindEvents(listView, new Action1<AdapterViewItemClickEvent>() {
                @Override
                public void call(AdapterViewItemClickEvent event) {
                    // Drug equality decides duplicates, so picking a drug already on some row only
                    // warns; otherwise the pick replaces the row being typed, blank or filled, and
                    // the totals are recomputed.
                    int index = event.position();
                    QueryRecipeResponse.Drug drug = data.get(index);
                    /*
                    填充药品信息
                     */
                    if (mDrugs.contains(drug)) {
                        TipUtils.toast(mApp, "已添加过药品\"" + drug.drug_name + "\"").show();
                        mListView.requestFocus();
                    } else {
                        mDrugs.set(position, drug);
                        LogUtils.i("position:" + position + "->" + mDrugs.get(position).toString());
                        mAdapter.notifyDataSetChanged();
                        calculateDrugTotalFee();
                    }
                    KeyboardUtils.closeKeyboard(et, GivePrescriptionActivity.this);
                    mPopupWindow.dismiss();
                }
            });
        } else {
            // With no popup open a new one is built under the field; picks follow the same rules
            // as above, except focus moves to the list after every pick, not only on a duplicate.
            mPopupWindow = mDialogManager.showSearchList(GivePrescriptionActivity.this, et, data, event -> {
                int index = event.position();
                QueryRecipeResponse.Drug drug = data.get(index);
                /*
                填充药品信息
                 */
                if (mDrugs.contains(drug)) {
                    TipUtils.toast(mApp, "已添加过药品\"" + drug.drug_name + "\"").show();
                } else {
                    mDrugs.set(position, drug);
                    LogUtils.i("position:" + position + "->" + mDrugs.get(position).toString());
                    mAdapter.notifyDataSetChanged();
                    calculateDrugTotalFee();
                }
                mListView.requestFocus();
                KeyboardUtils.closeKeyboard(et, GivePrescriptionActivity.this);
                mPopupWindow.dismiss();
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking shows the prescription-name field and focuses it; unchecking hides it without
        // clearing it, and sendRecipe reads it only while checked.
        if (isChecked) {
            mDispensatoryNameEt.setVisibility(View.VISIBLE);
            mDispensatoryNameEt.requestFocus();
        } else {
            mDispensatoryNameEt.setVisibility(View.GONE);
        }
    }

    /**
     * 计算药品总价
     */
    private void calculateDrugTotalFee() {
        // Recomputed from zero on each call, so removals and replacements need no bookkeeping;
        // rows failing isValid add nothing. E.g. rows 10 × 0.5 and 5 × 2 give a per-dose cost of
        // 15, and with 3 doses the label shows 45 followed by 15 per dose times 3 doses.
        mDrugTotalFee = 0.0;
        for (QueryRecipeResponse.Drug drug : mDrugs) {
            if (drug.isValid()) {
                mDrugTotalFee += drug.dosage * drug.unit_price;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(FormatterUtil.numberFormate(mDrugTotalFee * mDosage)).append("元")
                .append("(").append(FormatterUtil.numberFormate(mDrugTotalFee)).append("元/剂*").append(mDosage).append("剂").append(")");
        // Setting this text is what fires the label watcher in initFooter that refreshes the drug
        // service fee and the grand total.
        mDrugTotalTv.setText(builder.toString());
    }

    /**
     * 为position添加名称输入监听
     * @param et EditText
     * @param position position
     */
    private void addUniqueNameListener(EditText et, int position) {
        // Each live search on any row is stopped first, so at most one row searches at a time; the
        // position must already exist in the list, or set throws.
        for (int i = 0; i < mNameEtSubscriptions.size(); i++) {
            Subscription s = mNameEtSubscriptions.get(i);
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        mNameEtSubscriptions.set(position, search(et, position));
    }
    /**
     * 为position添加剂量输入监听
     * @param et EditText
     * @param position position
     */
    private void addUniqueDosageListener(EditText et, int position) {
        // Same single-listener rule for dose fields, so one dose watcher is live across the list.
        for (int i = 0; i < mDoseEtSubscriptions.size(); i++) {
            Subscription s = mDoseEtSubscriptions.get(i);
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
        mDoseEtSubscriptions.set(position, dosageChange(et, position));
    }

    private void showMenu() {
        // Both entries open screens whose chosen drug list comes back through onActivityResult.
        List<ListItem> mMenuList = new ArrayList<>();
        mMenuList.add(new ListItem("常用处方", R.mipmap.ic_menu_recipelist));
        mMenuList.add(new ListItem("历史处方", R.mipmap.ic_menu_record));
        // The dialog manager builds the popup on the first press; later presses reuse it as a
        // dropdown under the more button.
        if (mMenu == null) {
            mMenu = mDialogManager.showMenu(GivePrescriptionActivity.this, mMoreView, mMenuList, new Action1<AdapterViewItemClickEvent>() {
                @Override
                public void call(AdapterViewItemClickEvent adapterViewItemClickEvent) {
                    // Entry 0 opens the common prescriptions, entry 1 this patient's past
                    // prescriptions; the menu closes after either.
                    switch (adapterViewItemClickEvent.position()) {
                        case 0:
                            Intent intent = new Intent(GivePrescriptionActivity.this, SelectDispensatoryActivity.class);
                            startActivityForResult(intent, REQUEST_DISPENSATORY);
                            break;
                        case 1:
                            Intent i = new Intent(GivePrescriptionActivity.this, PrescriptionHistoryActivity.class);
                            i.putExtra("Patient", mPatient);
                            startActivityForResult(i, REQUEST_DISPENSATORY_HISTORY);
                            break;
                    }
                    mMenu.dismiss();
                }
            });
        } else {
            mMenu.showAsDropDown(mMoreView, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers return a serializable list of RecipeDetail under "DATA", converted here to
        // drug rows.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_DISPENSATORY || requestCode == REQUEST_DISPENSATORY_HISTORY)) {
            List<RecipeDetail> details = (List<RecipeDetail>) data.getSerializableExtra("DATA");
            List<QueryRecipeResponse.Drug> drugs = TransformUtil.recipeDetailList2DrugList(details);
            // A lone row with no goods number is the untouched placeholder, so it and its two
            // subscription slots are cleared and the import replaces it instead of following a
            // blank row.
            if (mDrugs.size() == 1 && mDrugs.get(0).goods_num == null) {
                mDrugs.clear();
                mNameEtSubscriptions.clear();
                mDoseEtSubscriptions.clear();
            }
            // Imported drugs are appended after the existing rows, minus any already present.
            filterDrug(drugs);
            mAdapter.notifyDataSetChanged();
            calculateDrugTotalFee();
        }
    }

    @Override
    public void call(View v) {
        // Click dispatch for the views bound with RxUtil.bindEvents: submit, add row, back and the
        // more menu.
        switch (v.getId()) {
            case R.id.btn_submit:
                sendRecipe();
                break;
            case R.id.rl_add:
                addDrugItem();
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;

            case R.id.btn_later:
                showMenu();
                break;
        }
    }

    /**
     * 提示空白药品,添加不重复的药品
     * @param drugs List<QueryRecipeResponse.Drug>
     */
    private void filterDrug(List<QueryRecipeResponse.Drug> drugs) {
        // Warns once if any row lacks a goods number, such as a blank row or a name typed without
        // picking a result; those rows stay in the list.
        for (int i = 0; i < mDrugs.size(); i++) {
            if (mDrugs.get(i).goods_num == null) {
                TipUtils.toast(mApp, "有药品为空或者非查询结果药品").show();
                break;
            }
        }

        // Each new drug is appended with null slots in both subscription lists; a drug equal to an
        // existing row is left out with a long toast asking to check its dose.
        if (drugs != null && drugs.size() > 0) {
            for (int i = 0; i < drugs.size(); i++) {
                QueryRecipeResponse.Drug drug = drugs.get(i);
                if (mDrugs.contains(drug)) {
                    TipUtils.toast(this, "药品\"" + drug.drug_name + "\"重复,请确认剂量", Toast.LENGTH_LONG).show();
                } else {
                    mDrugs.add(drugs.get(i));
                    mNameEtSubscriptions.add(null);
                    mDoseEtSubscriptions.add(null);
                }
            }
        }
    }

    private void addDrugItem() {
        // Called with null, filterDrug only warns about unfilled rows before another blank row is
        // added.
        filterDrug(null);
           /*
            List要填充信息
             */
        mDrugs.add(new QueryRecipeResponse.Drug());
        mNameEtSubscriptions.add(null);
        mDoseEtSubscriptions.add(null);
        LogUtils.e("add item:" + (mNameEtSubscriptions.size() - 1));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Validation stops at the first failure, in this order: diagnosis, fee, dose count, row
     * quantities, at least one drug.
     */
    private void sendRecipe() {
        /*
        基本信息,关键信息没有填写直接退出
         */
        filterDrug(null);

        String chDiagnose = ETool.getText(mDiagnoseEt);
        if (TextUtils.isEmpty(chDiagnose)) {
            TipUtils.toast(GivePrescriptionActivity.this, "请填写诊断").show();
            return;
        }

        // An empty or non-numeric dose field leaves 0, which is then rejected as missing.
        int dosage = 0;
        try {
            dosage = Integer.parseInt(ETool.getText(mDosageEt));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // An empty fee field is rejected, while non-numeric text later falls back to a fee of 0.
        if (TextUtils.isEmpty(mServiceFeeEt.getText().toString().trim())) {
            TipUtils.toast(mApp, "请填写诊金").show();
            return;
        }
        if (dosage == 0) {
            TipUtils.toast(GivePrescriptionActivity.this, "请填写剂量").show();
            return;
        }

        // Rows without a goods number are skipped silently, but a picked drug with quantity 0
        // aborts the whole submit; each kept row becomes a RecipeDetail whose usage index is
        // turned into its label from mUsageList.
        mRecipeDetails.clear();
        for (QueryRecipeResponse.Drug drug : mDrugs) {
            if (drug.goods_num != null) {
                if (drug.dosage != 0) {
                    RecipeDetail detail = new RecipeDetail("", "",
                            "", "", drug.unit, drug.dosage, "", drug.goods_num, drug.drug_name, mUsageList.get(drug.usage), drug.unit_price, "0");
                    mRecipeDetails.add(detail);
                } else {
                    TipUtils.toast(mApp, "请填写药品数量").show();
                    return;
                }
            }
        }

        if (mRecipeDetails.size() <= 0) {
            TipUtils.toast(mApp,"未选择任何药品", Toast.LENGTH_LONG).show();
            return;
        }

        double recFee = 0;
        try {
            recFee = Double.parseDouble(ETool.getText(mServiceFeeEt));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // E.g. details 10 × 0.5 and 5 × 2 with 3 doses give (5 + 10) × 3 = 45.
        double totalFee = 0;

        // totalFee covers every dose: quantity times unit price summed over rows, times the dose
        // count, as the drug total shows it.
        for (RecipeDetail detail : mRecipeDetails) {
            totalFee += detail.Quantity * detail.UnitPrice * dosage;
        }

        int recCategory = 0;
        String  recTypeName = "中药处方";
        String recName = "" ;
        // One checkbox state both sets the flag to 1 and decides whether the typed prescription
        // name is sent.
        int checkFlag = mCheckBox.isChecked() ? 1 : 0;
        if (mCheckBox.isChecked()) {
            recName = ETool.getText(mDispensatoryNameEt);
        }
        String usage = ETool.getText(mUsageEt);

        // The fee goes into the ConsultRecipe and again into the outer view next to the drug
        // total; mServiceType tells drug service (1) from prescription service (0).
        ConsultRecipe data = new ConsultRecipe(InfoProvider.getDoctorId(this), recName, "",
                recCategory, recTypeName, chDiagnose, "", dosage, 0, usage, "", mRecipeDetails,
                mPatient.USERID, recFee, checkFlag, mServiceType);
        SendPrescriptionBody body = new SendPrescriptionBody(new SendPrescriptionBody.SendRecipeView(recFee, totalFee, data));

        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        // The screen closes only on success; the progress dialog is closed in onFinish.
        mRecipeDataSource.sendPrescription(body).subscribe(new ResponseObserver<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                TipUtils.toast(mApp, "开处方成功").show();

                // With FLAG 1 from the launching intent, the patient also gets a chat message. It
                // carries the server response and MESSAGE_TYPE_RECIPE as its FLAG attribute.
                if (mFlag == 1) {
                    // The message text is the service type's label and it goes to the patient's
                    // login name.
                    EMMessage message = EMMessage.createTxtSendMessage(mServiceType == 1 ? "药品服务" : "处方服务", mPatient.LoginName);
                    message.setAttribute("DATA", response.Data);
                    message.setAttribute("FLAG", Constant.MESSAGE_TYPE_RECIPE);
                    EMClient.getInstance().chatManager().sendMessage(message);
                }

                finish();
            }

            @Override
            public void onFinish() {
                mProgressDialog.dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This and the lifecycle overrides below report events to the NBS tracing agent and call
        // through to the base class.
        NBSTraceEngine.startTracing(this.getClass().getName());

    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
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

    /**
     * Binds each drug row and attaches its per-row input listeners. Positions captured in a row's
     * lambdas are those in effect at binding time; after a delete, notifyDataSetChanged rebinds
     * rows with their new positions.
     */
    class PrescriptionAdapter extends CommonAdapter<QueryRecipeResponse.Drug> implements Spinner.OnItemSelectedListener {

        public PrescriptionAdapter(Context context, List<QueryRecipeResponse.Drug> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(final ViewHolder holder, final int position, QueryRecipeResponse.Drug drug) {
            /*
            设置数据
             */
            if (mHolder == null) {
                // Only the first holder bound is kept, for the scroll listener's keyboard closing.
                mHolder = holder;
            }
            Spinner spinner = (Spinner) holder.getView(R.id.spinner);
            // A fresh usage adapter is set on each bind, with the selection restored from the
            // drug's stored index.
            spinner.setAdapter(new ArrayAdapter<String>(GivePrescriptionActivity.this, R.layout.row_spn_dropdown, mUsageList));
            spinner.setSelection(drug.usage);
            holder.setText(R.id.et_name, drug.drug_name);
            // A quantity of 0 shows as an empty field, not "0".
            holder.setText(R.id.et_dose, drug.dosage == 0 ? "" : String.valueOf(drug.dosage));
            holder.setText(R.id.tv_unit, drug.unit);
            // The tag lets onItemSelected find which row this spinner belongs to.
            spinner.setTag(R.id.spinner_tag, position);
            EditText nameEt = (EditText) holder.getView(R.id.et_name);
            EditText doseEt = (EditText) holder.getView(R.id.et_dose);

            // Tapping a usage entry stores its index straight on this row's drug object.
            spinner.setOnItemClickListener((parent, view, selection, id) -> {
                drug.usage = selection;
                return true;
            });

            // Gaining focus on the name field starts the search for this row after stopping any
            // other row's search; the loop after it only logs rows still listening. throttleFirst
            // passes one focus change and drops others for 300 ms after it.
            RxView.focusChanges(nameEt)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            LogUtils.i("position " + position + "设置监听");
                            /*
                            点击输入时,先判断之前的点击中,是否有开启的监听,关闭(同一时间只能有一个输入监听)
                             */
                            addUniqueNameListener(nameEt, position);
                            for (int i = 0; i < mNameEtSubscriptions.size(); i++) {
                                Subscription s = mNameEtSubscriptions.get(i);
                                if (s != null && !s.isUnsubscribed()) {
                                    LogUtils.w("position " + i + "有监听");
                                }
                            }
                        }
                    });

            // Same for the dose field, though here the logging loop runs on focus loss as well as
            // gain.
            RxView.focusChanges(doseEt)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(aBoolean -> {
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

        @Override
        public void onItemSelected(Spinner parent, View view, int spinnerPosition, long id) {
            // Reads the row index stored in the spinner tag and records the chosen usage on that
            // drug.
            int position = (Integer) parent.getTag(R.id.spinner_tag);
            LogUtils.i("position " + position + " spinnerPosition " + spinnerPosition);
            mDrugs.get(position).usage = spinnerPosition;
        }
    }
}
