/*
 * Shows one tab's list of orders, fetched page by page from the injected DoctorDataSource and
 * filtered by the order type the hosting activity puts under "DATA". initView injects, inflates,
 * wires pull-to-refresh and row clicks, then loads the first page. A pull from the top reloads
 * page one and replaces the list, and a pull from the bottom appends the next page. mOrderList is
 * shared with the adapter and the click handler, so each change to it is followed by
 * notifyDataSetChanged. A tapped row opens OrderDetailActivity, and an OrderEvent post can force a
 * reload.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.event.OrderEvent;
import com.belnelia.doctorstudio.model.wrapper.response.OrderResponse;
import com.belnelia.doctorstudio.ui.adapter.OrderAdapter;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * 订单内容展示
 */
public class OrderFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Passed unchanged to OrderAdapter together with the row layout and the holder view id.
     */
    private static final double mItemRatio = 0.2466;
    /**
     * Set during injection in initView; it is package-private so the injector in this package can
     * assign it.
     */
    @Inject
    DoctorDataSource mDoctorDataSource;
    /**
     * Order type read from the "DATA" argument; it is null for the all tab, so getOrder then
     * receives a null type.
     */
    String mOrderType;
    ListView mListView;
    SwipyRefreshLayout mRefreshLayout;
    OrderAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter; it is only cleared and appended to, never
     * replaced, so the adapter always sees the current rows.
     */
    List<OrderResponse.OrderEntity> mOrderList = new ArrayList<>();
    /**
     * Next page to request. After a top refresh it is 2, because page 1 is requested with a
     * post-increment.
     */
    int mCurrentPage = 1;
    MyPatient mPatient;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection must come first, because the getCertainOrder call at the end of this method
        // uses mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);

        setContentView(R.layout.fragment_order);
        // Paired with the unregister call in onDestroyView: the pager rebuilds a far tab's view.
        EventBus.getDefault().register(this);

        mOrderType = getArguments().getString("DATA");
        mListView = (ListView) getViewById(R.id.listView);
        mRefreshLayout = (SwipyRefreshLayout) getViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);

        mListView.setAdapter(mAdapter = new OrderAdapter(getActivity(), mOrderList, R.layout.item_listview_order,
                mItemRatio, R.id.holder));

        // Row clicks arrive as AdapterViewItemClickEvent, and the event's position indexes
        // straight into mOrderList.
        RxUtil.bindEvents(mListView, (Action1<AdapterViewItemClickEvent>) new Action1() {
            @Override
            public void call(Object o) {
                AdapterViewItemClickEvent event = (AdapterViewItemClickEvent) o;
                int position = event.position();
                goOrderDetail(position);
            }
        });

        // The first load goes through the top-refresh path, so page 1 is fetched and mCurrentPage
        // ends at 2.
        getCertainOrder(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Position must be a valid index in mOrderList. The detail screen gets the order code, a
     * patient built only from the order's user id, name and icon, and the detail type from
     * getType.
     */
    private void goOrderDetail(int position) {
        OrderResponse.OrderEntity orderEntity = mOrderList.get(position);
        String OrderID = orderEntity.OrderCode;
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);

        // 组装患者（用户）基本信息
        MyPatient myPatient = new MyPatient();
        myPatient.USERID = orderEntity.UserID;
        myPatient.UserName = orderEntity.UserName;
        myPatient.IconPath = orderEntity.UserIcon;

        intent.putExtra("DATA", OrderID);
        intent.putExtra("Patient", myPatient);
        intent.putExtra("type", getType(position, orderEntity));
        startActivity(intent);
    }

    /**
     * Maps the row's product code to an OrderDetailActivity type, and an unlisted code yields -1.
     * For example, a CTMS_MYPRODUCT row whose OrderType is "7" gives TYPE_CONSULTATION, and any
     * other OrderType gives TYPE_BLUE.
     */
    private int getType(int position, OrderResponse.OrderEntity order) {
        int type = -1;
        String productCode = mOrderList.get(position).ProductCode;
        switch (productCode) {
            case OrderManipulateActivity.CTMS_MYPRODUCT:
                type = order.OrderType.equals("7") ? OrderDetailActivity.TYPE_CONSULTATION : OrderDetailActivity.TYPE_BLUE;
                break;
            case OrderManipulateActivity.ORDER_TYPE_OFFLINE:
                type = OrderDetailActivity.TYPE_OFFLINE;
                break;
            case OrderManipulateActivity.ORDER_TYPE_ADVICE:
                type = OrderDetailActivity.TYPE_ADVICE;
                break;
            case OrderManipulateActivity.ORDER_TYPE_RECIPE:
                type = OrderDetailActivity.TYPE_RECIPE;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 获取具体类型订单
     *
     * @param direction
     */
    public void getCertainOrder(SwipyRefreshLayoutDirection direction) {
        // Top pull: restart at page 1 and replace the whole list with the response.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            mCurrentPage = 1;
            mDoctorDataSource.getOrder(mCurrentPage++, null, null, mOrderType).subscribe(new ResponseObserver<OrderResponse>() {
                @Override
                public void onSuccess(OrderResponse orderResponse) {
                    // Clearing waits for onSuccess, so the old rows stay on screen until new data
                    // is in hand.
                    mOrderList.clear();
                    mOrderList.addAll(orderResponse.Data);
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish() {
                    // Stops the spinner that the pull gesture started.
                    mRefreshLayout.setRefreshing(false);
                }
            });
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // Requests the current page, then once it loads advances the counter even if the page
            // comes back empty. A null or empty page only shows a toast and leaves the list as it was.
            mDoctorDataSource.getOrder(mCurrentPage, null, null, mOrderType).subscribe(new ResponseObserver<OrderResponse>() {
                @Override
                public void onSuccess(OrderResponse orderResponse) {
                    mCurrentPage++;
                    if (null == orderResponse.Data || 0 == orderResponse.Data.size()) {
                        TipUtils.toast(mApp, R.string.no_more_data).show();
                    } else {
                        mOrderList.addAll(orderResponse.Data);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinish() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Only the all, recipe and consultation (会诊) tabs react, the tabs an order is cancelled from,
     * and only to events whose what is 10. They reload from the first page.
     */
    @Subscribe
    public void onEvent(OrderEvent event) {
        // ORDER_TYPE_ALL is null, so the all tab matches here because TextUtils.equals(null, null)
        // is true.
        boolean isInterested = TextUtils.equals(mOrderType, OrderManipulateActivity.ORDER_TYPE_ALL) ||
                TextUtils.equals(mOrderType, OrderManipulateActivity.ORDER_TYPE_RECIPE) ||
                TextUtils.equals(mOrderType, OrderManipulateActivity.CTMS_MYPRODUCT);
        if ((event.what == 10) && isInterested) {
            // 全部、处方或会诊页面，刷新列表
            onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    @Override
    public void onDestroyView() {
        // EventBus rejects registering a subscriber that is already registered, so without this
        // call the next initView would throw when the view is rebuilt.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Both the pull gesture and onEvent land here; a direction other than TOP or BOTTOM sends
        // no request.
        getCertainOrder(direction);
    }
}
