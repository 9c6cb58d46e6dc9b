/*
 * Lists the orders available for withdrawal and lets the user pick some or all of them before
 * moving on to the withdrawal form. initView wires the views, subscribes to the select-all
 * checkbox and to row clicks, and requests the orders, which handleData appends to mCashOrderList,
 * the same list the adapter renders. Each order's isChecked flag holds the selection; row clicks
 * and select-all change the flags, calcTotal sums CanUseFee over checked orders, and
 * checkOrderState keeps the select-all box in step, using isManipulate so its own change does not
 * reselect every row. submit passes the checked ids and total to CashGetActivity.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.CashAvailableResponse;
import com.belnelia.doctorstudio.ui.adapter.helper.OnRecyclerItemClickListener;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.widget.CheckBox;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 选择提现订单
 */
@NBSInstrumented
public class CashLookupOrderActivity extends BaseActivity implements TraceFieldInterface {
    /**
     * Ratio handed to UIUtil.configHeight for each inflated row's holder view.
     */
    private static final double mItemRatio = 0.2;

    @Inject
    DoctorDataSource mDoctorSource;

    CheckBox mAllCb;
    RecyclerView mRecyclerView;
    CashOrderAdapter mAdapter;
    TextView mTotalTv;

    /**
     * Shared by reference with mAdapter, so appending here and calling notifyDataSetChanged is
     * enough to show new orders.
     */
    List<CashAvailableResponse.CashOrder> mCashOrderList = new ArrayList<>();
    /**
     * Sum of CanUseFee over checked orders, refreshed by calcTotal and sent as the FLAG extra in
     * submit.
     */
    private double mTotal;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cash_lookup_order);
        App.getApp().getDoctorSourceComponent().inject(this);

        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("选择订单");

        mAllCb = (CheckBox) getViewById(R.id.cb_choice);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mTotalTv = (TextView) getViewById(R.id.tv_total);

        RxUtil.bindEvents(getViewById(R.id.btn_submit), this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new CashOrderAdapter(mCashOrderList));
        // A row tap toggles one order; the checkbox inside the row is flipped directly instead of
        // rebinding the row.
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes mCashOrderList directly because the adapter shows
                // exactly that list in the same order.
                int position = vh.getLayoutPosition();
                LogUtils.i("onItemClick " + position);
                CashAvailableResponse.CashOrder order = mCashOrderList.get(position);
                // The model flag is flipped first so calcTotal and checkOrderState see the new
                // state; holder.toggle only brings the checkbox view into line.
                order.isChecked = !order.isChecked;
                CashOrderHolder holder = (CashOrderHolder) vh;
                holder.toggle();
                calcTotal();
                checkOrderState();
            }
        });

        // RxBinding emits the box's current state on subscribe as well as on each change; at that
        // point the list is still empty, so the first call only sets the total to ¥ 0.0.
        RxCompoundButton.checkedChanges(mAllCb).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                selectOrDeSelectAll(aBoolean);
            }
        });

        //请求数据
        mDoctorSource.cashAvailableOrder()
                .subscribe(new ResponseObserver<CashAvailableResponse>(this) {
                    @Override
                    public void onSuccess(CashAvailableResponse cashAvailableResponse) {
                        handleData(cashAvailableResponse.Data);
                    }
                });
    }

    /**
     * Set false by checkOrderState while it updates the select-all box, so the change event that
     * update causes is ignored.
     */
    private boolean isManipulate = true;

    /**
     * Sets every order's flag to the box's value, rebinds all rows and recomputes the total.
     * Example: with three orders all checked, unchecking one makes checkOrderState set the box to
     * false; that change arrives here with isManipulate false and is skipped, otherwise all three
     * orders would be cleared.
     */
    final void selectOrDeSelectAll(Boolean aBoolean) {
        if (isManipulate) {
            for (CashAvailableResponse.CashOrder cashOrder : mCashOrderList) {
                cashOrder.isChecked = aBoolean;
            }
            mAdapter.notifyDataSetChanged();
            calcTotal();
        }
    }

    private void handleData(List<CashAvailableResponse.CashOrder> data) {
        // Appends rather than replaces, so a second successful response would add its orders after
        // the existing ones.
        mCashOrderList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal string, so fees of 0.1 and 0.2 add to
     * exactly 0.3 instead of 0.30000000000000004; the sum is turned back into a double for display
     * and for submit.
     */
    private void calcTotal() {
        BigDecimal sum = BigDecimal.ZERO;
        for (CashAvailableResponse.CashOrder cashOrder : mCashOrderList) {
            if (cashOrder.isChecked)
                sum = sum.add(BigDecimal.valueOf(cashOrder.CanUseFee));
        }
        mTotal = sum.doubleValue();
        mTotalTv.setText("¥ " + mTotal);
    }

    private void checkOrderState() {
        isManipulate = false;
        // Starts true and drops to false at the first unchecked order, so the box ends up checked
        // only when every order is checked.
        boolean isAllChecked = true;
        for (CashAvailableResponse.CashOrder cashOrder : mCashOrderList) {
            if (!cashOrder.isChecked)
                isAllChecked = false;
        }
        mAllCb.setChecked(isAllChecked);
        isManipulate = true;
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    /**
     * 将选择的订单id传递给下一页
     */
    private void submit() {
        // Ids are collected in list order from the orders whose flag is set.
        ArrayList<String> orderList = new ArrayList<>();
        for (int i = 0; i < mCashOrderList.size(); i++) {
            CashAvailableResponse.CashOrder c = mCashOrderList.get(i);
            if (c.isChecked) {
                LogUtils.i(i + "是选中的");
                orderList.add(c.OrderId);
            }
        }

        // With no order checked the user gets a toast and stays on this screen.
        if (orderList.size() <= 0)
            TipUtils.toast(mApp, "未选择订单").show();
        else {
            // The DATA and FLAG keys are the ones CashGetActivity reads in its initView.
            Intent intent = new Intent(this, CashGetActivity.class);
            intent.putStringArrayListExtra("DATA", orderList);
            intent.putExtra("FLAG", mTotal);
            startActivity(intent);
            // This screen is finished, so the back button on the form does not return to it.
            finish();
        }
    }

    class CashOrderAdapter extends RecyclerView.Adapter<CashOrderHolder> {
        List<CashAvailableResponse.CashOrder> cashOrderList;

        public CashOrderAdapter(List<CashAvailableResponse.CashOrder> cashOrderList) {
            this.cashOrderList = cashOrderList;
        }

        @Override
        public CashOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = View.inflate(parent.getContext(), R.layout.item_listview_cash_order, null);
            // UIUtil.configHeight sizes the row's holder view with mItemRatio before the holder is
            // built.
            UIUtil.configHeight(parent.getContext(), itemView, mItemRatio, R.id.holder);
            return new CashOrderHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CashOrderHolder holder, int position) {
            CashAvailableResponse.CashOrder cashOrder = getItem(position);

            holder.id.setText("订单号: " + cashOrder.OrderCode);
            holder.name.setText(cashOrder.UserName);
            holder.gender.setText(cashOrder.SexName);
            holder.age.setText(cashOrder.Age + "岁");
            holder.type.setText(cashOrder.OrderType);
            holder.price.setText("¥ " + cashOrder.OrderTotalFee);
            holder.serviceFee.setText("¥ " + cashOrder.CanUseFee);
            // The checkbox is set from the model on every bind, so recycled rows show their own
            // order's state.
            holder.cb.setChecked(cashOrder.isChecked);

            Glide.with(holder.itemView.getContext()).load(cashOrder.IconPath).placeholder(R.mipmap.ic_order_default_portrait).into(holder.iv);
            // The row position is stored on the portrait view under R.id.image_tag.
            holder.iv.setTag(R.id.image_tag, position);
        }

        @Override
        public int getItemCount() {
            return cashOrderList.size();
        }

        public CashAvailableResponse.CashOrder getItem(int position) {
            return cashOrderList.get(position);
        }

    }

    /**
     * Caches one row's views for binding; toggle flips the row's checkbox view without touching
     * the order's flag.
     */
    class CashOrderHolder extends RecyclerView.ViewHolder implements Checkable {
        View parent;

        TextView id;
        TextView name;
        TextView gender;
        TextView age;
        TextView type;
        TextView price;
        TextView serviceFee;
        CheckBox cb;
        ImageView iv;

        public CashOrderHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.holder);
            id = (TextView) itemView.findViewById(R.id.tv_id);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            gender = (TextView) itemView.findViewById(R.id.tv_gender);
            age = (TextView) itemView.findViewById(R.id.tv_age);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            serviceFee = (TextView) itemView.findViewById(R.id.tv_service_fee);
            cb = (CheckBox) itemView.findViewById(R.id.cb_choice);
            iv = (ImageView) itemView.findViewById(R.id.iv_portrait);
        }

        @Override
        public void setChecked(boolean checked) {
        }

        @Override
        public boolean isChecked() {
            return false;
        }

        @Override
        public void toggle() {
            cb.toggle();
        }
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // As in the withdrawal form, tracing starts after super.onCreate, while the other
        // lifecycle hooks report to the tracing agent before calling super.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle)
    {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume()
    {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
