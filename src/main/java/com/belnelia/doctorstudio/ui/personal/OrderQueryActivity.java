/*
 * Order search screen with a search field, a pull-to-refresh list and a back button. A keyboard
 * search stores the keyword and reloads page 1 through getCertainOrder. A pull down repeats that
 * reload and a pull up appends the next page, both using the stored keyword. Results from
 * DoctorDataSource.getOrder go into mOrderList, the same list instance that OrderAdapter renders,
 * and mCurrentPage carries the next page number between calls. The data source is injected in
 * initView and must be in place before any request can be sent.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.OrderResponse;
import com.belnelia.doctorstudio.ui.adapter.OrderAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.KeyboardUtils;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The lifecycle overrides at the end of the class only report each event to the networkbench
 * agent, before or after calling the superclass.
 */
@NBSInstrumented
public class OrderQueryActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, TraceFieldInterface {

    /**
     * Passed unchanged to OrderAdapter along with the item layout and the holder id.
     */
    private static final double mItemRatio = 0.2476;

    @Inject
    DoctorDataSource mDoctorDataSource;
    OrderAdapter mAdapter;
    ListView mListView;
    SwipyRefreshLayout mRefreshLayout;
    EditText mSearchEt;

    /**
     * Backing list shared with mAdapter. The callbacks change it in place and then notify the
     * adapter, so it must never be reassigned.
     */
    List<OrderResponse.OrderEntity> mOrderList = new ArrayList<>();

    /**
     * Next page to request. It starts at 1 and advances on every reload and on every successful
     * page load, so it is 2 after the first reload.
     */
    int mCurrentPage = 1;
    String mOrderType = null;
    /**
     * Last submitted search text. It is null until the first search, and every later pull reuses
     * it, so paging stays within the same query.
     */
    String mKeyword = null;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills mDoctorDataSource. This has to run before any path that sends a request can be
        // reached.
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.activity_order_query);

        initTitle();

        mRefreshLayout = (SwipyRefreshLayout) getViewById(R.id.refreshLayout);
        mListView = (ListView) getViewById(R.id.listView);
        mSearchEt = (EditText) getViewById(R.id.et_search);

        // Editor actions closer than 300 ms apart collapse into the last one, so a quick run of
        // Enter presses sends a single search. Results are observed on the main thread because
        // search() touches views.
        RxTextView.editorActionEvents(mSearchEt)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action -> {
                    int actionId = action.actionId();
                    KeyEvent event = action.keyEvent();

                    // Soft keyboards report IME_ACTION_SEARCH, while a hardware Enter arrives as a
                    // key event, so either one starts a search. Any other action is ignored.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        search();
                    }

                });
        // Pulls in both directions arrive in onRefresh.
        mRefreshLayout.setOnRefreshListener(this);

        mListView.setAdapter(mAdapter = new OrderAdapter(this, mOrderList, R.layout.item_listview_order, mItemRatio, R.id.holder));
    }

    /**
     * TOP resets to page 1 and replaces the list. BOTTOM appends the page held in mCurrentPage.
     * Any other direction sends no request. No status is sent, so orders of every status come.
     */
    private void getCertainOrder(SwipyRefreshLayoutDirection direction, String orderNo) {
        // Example: after one reload and two successful appends the counter is 4. A new reload
        // resets it to 1, requests page 1 and leaves it at 2.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            mCurrentPage = 1;

            mDoctorDataSource.getOrder(mCurrentPage++, null, orderNo, mOrderType).subscribe(
                    new ResponseObserver<OrderResponse>() {
                        @Override
                        public void onSuccess(OrderResponse orderResponse) {
                            // The no-results toast does not stop the clear below, so an empty
                            // search empties the screen instead of keeping the earlier results.
                            if (orderResponse.Data == null || orderResponse.Data.size() == 0) {
                                TipUtils.toast(mApp, "没有搜索结果").show();
                            }

                            mOrderList.clear();
                            if (orderResponse.Data != null) {
                                mOrderList.addAll(orderResponse.Data);
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinish() {
                            // Stops the pull spinner once this request ends.
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
            );
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // The counter advances only on a successful response. An empty result still moves on to
            // the following page.
            mDoctorDataSource.getOrder(mCurrentPage, null, orderNo, mOrderType).subscribe(
                    new ResponseObserver<OrderResponse>() {
                        @Override
                        public void onSuccess(OrderResponse orderResponse) {
                            mCurrentPage++;
                            if (orderResponse.Data == null || orderResponse.Data.size() == 0) {
                                TipUtils.toast(mApp, R.string.no_more_data).show();
                            } else {
                                // Rows are added after the existing ones. Only the reload branch
                                // clears the list.
                                mOrderList.addAll(orderResponse.Data);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFinish() {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
            );
        }
    }

    /**
     * Sets up the shared title bar: the back button is bound to call(), the title text is fixed
     * and the right-hand button is hidden.
     */
    private void initTitle() {
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("订单查询");
        RxView.visibility(getViewById(R.id.btn_later)).call(false);
    }

    private void search() {
        // Stored so that later pulls in onRefresh repeat the same query.
        mKeyword = ETool.getText(mSearchEt);
        LogUtils.i("search:" + mKeyword);
        getCertainOrder(SwipyRefreshLayoutDirection.TOP, mKeyword);

        // Hiding the keyboard and moving focus to the list are queued through mHandler rather than
        // run inline inside the editor-action callback.
        mHandler.post(() -> {
            KeyboardUtils.closeKeyboard(mSearchEt, getApplicationContext());
            mListView.requestFocus();
        });
    }

    @Override
    public void call(View v) {
        // In this screen only the back button is bound to this handler, through initTitle.
        switch (v.getId()) {

            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Before any search mKeyword is null, so the request carries no order number.
        getCertainOrder(direction, mKeyword);
    }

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
