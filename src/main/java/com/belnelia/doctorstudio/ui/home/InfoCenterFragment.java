/*
 * Drives a home screen with three parts: an online-status switch, a four-column grid of function
 * tiles, and a list of messages that can be swiped away. initView injects mDoctorDataSource, finds
 * the views and registers for EventBus. It then builds the tiles from the cached list or the fixed
 * arrays, and loads the first page of messages. The tile list is saved back to ACache under
 * FUNC_ITEMS after a drag and after ToolBoxActivity returns a new set. Tapping a message opens an
 * activity chosen by its LinkUrl. A sticky UnReadStEvent sets the unread badge by posting to
 * mHandler.
 */
package com.belnelia.doctorstudio.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.database.DaoSession;
import com.belnelia.database.Patient;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.event.UnReadStEvent;
import com.belnelia.doctorstudio.model.wrapper.ListItem;
import com.belnelia.doctorstudio.model.wrapper.request.ChangeStatusBody;
import com.belnelia.doctorstudio.model.wrapper.response.BaseResponse;
import com.belnelia.doctorstudio.model.wrapper.response.MessagesResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UserInfoResponse;
import com.belnelia.doctorstudio.ui.adapter.FlexRecyclerAdapter;
import com.belnelia.doctorstudio.ui.adapter.MessageCenterAdapter;
import com.belnelia.doctorstudio.ui.adapter.helper.FlexItemTouchCallback;
import com.belnelia.doctorstudio.ui.adapter.helper.OnRecyclerItemClickListener;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.info.CameraActivity;
import com.belnelia.doctorstudio.ui.info.CooperationActivity;
import com.belnelia.doctorstudio.ui.info.MessageCenterActivity;
import com.belnelia.doctorstudio.ui.info.ToolBoxActivity;
import com.belnelia.doctorstudio.ui.patient.AddGroupActivity;
import com.belnelia.doctorstudio.ui.patient.AddPatientActivity;
import com.belnelia.doctorstudio.ui.patient.AlertInfoActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.ui.patient.QAAlertActivity;
import com.belnelia.doctorstudio.ui.patient.QAResultActivity;
import com.belnelia.doctorstudio.ui.personal.DocScheduleActivity;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.belnelia.doctorstudio.ui.personal.ServiceConfigActivity;
import com.belnelia.doctorstudio.utils.ACache;
import com.belnelia.doctorstudio.utils.DBUtils;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.belnelia.im.ui.ChatActivity;
import com.rey.material.widget.Switch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * 消息中心，查看、处理消息
 */
public class InfoCenterFragment extends BaseFragment implements Switch.OnCheckedChangeListener,
        FlexItemTouchCallback.OnDragListener {

    /**
     * Cache key for the serialized tile list; initBlock reads it and onFinishDrag writes it.
     */
    private static final String FUNC_ITEMS = "FuncItems";
    private static final double itemHeightRatio = 0.1;
    /**
     * labels, resIds and classes are parallel arrays indexed together by initBlock, which loops
     * over labels.length, so the other two must be at least as long.
     */
    private static final String[] labels = new String[]{"预约管理", "服务设置", "添加患者", "协作组"};
    private static final int[] resIds = new int[]{R.mipmap.ic_func_doc_schedule, R.mipmap.ic_func_service_config,
            R.mipmap.ic_func_add_patient, R.mipmap.ic_func_add_patient};
    private static final Class[] classes = new Class[]{DocScheduleActivity.class, ServiceConfigActivity.class,
            AddPatientActivity.class, CooperationActivity.class};

    /**
     * The adapter reads mMessageList, the list that handle and deleteEvent change in place before
     * notifying it.
     */
    MessageCenterAdapter mAdapter;
    SwipeMenuListView mListView;
    Switch mSwitch;
    RecyclerView mRecyclerView;

    HomeTitleBarPresenter mBarPresenter;

    private FlexRecyclerAdapter mRecyclerAdapter;

    private TextView mCountTv;

    View mAddView;

    /**
     * The same list instance is handed to FlexRecyclerAdapter, so it is changed with clear/addAll
     * rather than reassigned; otherwise the grid would keep showing the old list.
     */
    private List<ListItem> mFuncList;
    private ItemTouchHelper mItemTouchHelper;

    private DaoSession mDaoSession;

    @Inject
    DoctorDataSource mDoctorDataSource;

    private List<MessagesResponse.MessageEntity> mMessageList = new ArrayList<>();
    /**
     * The four tiles built from the arrays; every ToolBoxActivity result is rebuilt on top of
     * these.
     */
    private List<ListItem> mFixedList = new ArrayList<>();

    /**
     * loadMessages always asks for page 1 with 5 messages; refreshing replaces the list instead of
     * paging through it.
     */
    private int mPageIndex = 1;
    private int mPageSize = 5;



    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        // Only user toggles reach here, because code-driven changes go through switchCheck, which
        // detaches this listener first.
        changeOnlineStatus(checked);
    }

    private void changeOnlineStatus(final boolean checked) {
        // Checked sends 1 and unchecked sends 0. On failure the switch is put back to the opposite
        // state without a listener, so reverting sends no second request.
        mDoctorDataSource.changeOnlineStatus(new ChangeStatusBody(new ChangeStatusBody.SupDoctor(checked ? 1 : 0)))
                .subscribe(new ResponseObserver<StringResponse>() {
                    @Override
                    public void onSuccess(StringResponse stringResponse) {
                        TipUtils.toast(mApp, "修改状态成功").show();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        switchCheck(!checked);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFinishDrag() {
        // Stores the current tile order. The cast needs mFuncList to be Serializable; it is either
        // the ArrayList made in initBlock or the list ACache returned.
        ACache.get(mApp).put(FUNC_ITEMS,(Serializable)mFuncList);
    }

    public void setDoctorOnlineStatus(String onlineStatus) {
        // Only the exact string "1" checks the switch; null, "0" or any other value unchecks it.
        switchCheck("1".equals(onlineStatus));
    }

    /** Sets the switch without telling its listener, so that no status change is sent. */
    private void switchCheck(boolean checked) {
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(checked);
        mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before anything uses mDoctorDataSource; refreshConversation at the end of this
        // method sends a request with it.
        App.getApp().getDoctorSourceComponent().inject(this);
        mDaoSession = DBUtils.newDaoSession(getActivity());
        setContentView(R.layout.fragment_info_center);
        mCountTv = (TextView) getViewById(R.id.tv_count);
        mAddView = getViewById(R.id.rl_add);
        mListView = (SwipeMenuListView) getViewById(R.id.listView);
        mSwitch = (Switch) getViewById(R.id.switch_btn);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);

        mBarPresenter = new HomeTitleBarPresenter(getActivity(), mDialogManager);

        // Done after mCountTv is found, because a sticky UnReadStEvent is delivered during
        // registration and updates the badge. onDestroyView unregisters it.
        EventBus.getDefault().register(this);
        initTitle();
        // Needs mRecyclerView, which is looked up above.
        initBlock();
        // Clicks on these three views end up in call(View) below.
        RxUtil.bindEvents((View) getViewById(R.id.rl_add), this);
        RxUtil.bindEvents((View) getViewById(R.id.rl_search), this);
        RxUtil.bindEvents((View) getViewById(R.id.tv_more), this);
        // Set before the listener is attached, so the initial state sends no status request.
        mSwitch.setChecked(false);
        mSwitch.setOnCheckedChangeListener(this);
        mListView.setAdapter(mAdapter = new MessageCenterAdapter(getActivity(), mMessageList,
                R.layout.item_listview_info_center, itemHeightRatio,R.id.holder));
        RxUtil.bindEvents(mListView, new Action1<AdapterViewItemClickEvent>() {
            @Override
            public void call(AdapterViewItemClickEvent event) {
                // The click position indexes mMessageList directly, the same list the adapter
                // shows.
                final MessagesResponse.MessageEntity message = mMessageList.get(event.position());
                go(message);
            }
        });
        // 左划事件
        mListView.setMenuCreator(menu -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                    0x25)));
            deleteItem.setWidth(UIUtil.dip2px(App.getApp(),90));
            deleteItem.setIcon(R.drawable.ease_mm_title_remove);
            menu.addMenuItem(deleteItem);
        });

        // 设置左划事件监听
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Any menu item closes the event of the swiped row.
                deleteEvent(position);
                return false;
            }
        });

        refreshConversation();
    }

    /**
     * Copies PatientInfo into a MyPatient. If the copy throws (for example when PatientInfo is
     * null), canEnter becomes false. OrderComplete, QAComplete and CTMS_MYPRODUCT set it back to
     * true because they can open without full patient data. A LinkUrl that matches no case leaves
     * intent null, so nothing opens.
     */
    private void go(MessagesResponse.MessageEntity message) {
        boolean canEnter = true;
        Intent intent = null;
        final MyPatient patient = new MyPatient();
        try {
            patient.USERID = message.PatientInfo.UserId;
            patient.UserName = message.PatientInfo.UserName;
            patient.Age = message.PatientInfo.Age;
            patient.SexName = message.PatientInfo.sexName();
            patient.IconPath = message.PatientInfo.IconPath;
            patient.LoginName = message.PatientInfo.LoginName;
            patient.PHONENUM = message.PatientInfo.MobilePhone;
        } catch (Exception e){
            canEnter = false;
            e.printStackTrace();
        }
        switch (message.LinkUrl) {
            case "OrderComplete":
                intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The order screen gets a reduced patient with only id, name and icon.
                MyPatient patient1 = new MyPatient();
                patient1.USERID = patient.USERID;
                patient1.UserName = patient.UserName;
                patient1.IconPath = patient.IconPath;
                intent.putExtra("DATA", message.ModelId);
                intent.putExtra("Patient", patient1);
                // For example, an ActionInfo containing 处方 and none of the advice words gives
                // TYPE_RECIPE.
                intent.putExtra("type", getType(message.ActionInfo));
                canEnter = true;
                break;
            case "ImageCheckComplete":
            case "AddDocComplete":
                intent = new Intent(getActivity(), PatientNewActivity.class);
                intent.putExtra("Patient", patient);
                break;
            case "ExamAlarmView":
                intent = new Intent(getActivity(), AlertInfoActivity.class);
                intent.putExtra("DATA", message.ModelId);
                intent.putExtra("Patient", patient);
                break;
            case "QAComplete":
                intent = new Intent(getActivity(), QAResultActivity.class);
                intent.putExtra("DATA", message.ModelId);
                canEnter = true;
                break;
            case "CTMS_MYPRODUCT":
                intent = new Intent(getActivity(), RemoteConsultationActivity.class);
                intent.putExtra("ModelId", message.ModelId);
                intent.putExtra("EventID", message.EventID);
                canEnter = true;
                break;
            case "TestPaperAlarmView":
                intent = new Intent(getActivity(), QAAlertActivity.class);
                intent.putExtra("DATA", message.ModelId);
                intent.putExtra("EventID", message.EventID);
                intent.putExtra("Patient", patient);
                break;
        }
        if (intent != null && canEnter) {
            startActivity(intent);
        }
    }

    /**
     * The checks run in order and the first match wins. For example, "语音处方" contains 语音, so it
     * gives TYPE_ADVICE, not TYPE_RECIPE. Text that matches nothing gives -1.
     */
    private int getType(String actionInfo){
        int type = -1;
        if(actionInfo.contains("图文") || actionInfo.contains("语音") ||
                actionInfo.contains("视频") || actionInfo.contains("预约服务")){
            type = OrderDetailActivity.TYPE_ADVICE;
        } else if(actionInfo.contains("处方")){
            type = OrderDetailActivity.TYPE_RECIPE;
        } else if(actionInfo.contains("线下")){
            type = OrderDetailActivity.TYPE_OFFLINE;
        } else if(actionInfo.contains("绿色通道")){
            type = OrderDetailActivity.TYPE_BLUE;
        } else if(actionInfo.contains("远程会诊")){
            type = OrderDetailActivity.TYPE_CONSULTATION;
        }
        return type;
    }

    /**
     * The view change is posted to mHandler so callers on other threads, such as an EventBus
     * delivery, do not touch views directly. 0 or less hides the badge, 1 to 99 shows the number,
     * and above that, for example 150, shows "..".
     */
    public synchronized void setUnreadCount(int count) {
        mHandler.post(() -> {
            if(count <= 0){
                mCountTv.setVisibility(View.GONE);
            } else if(count <= 99){
                mCountTv.setVisibility(View.VISIBLE);
                mCountTv.setText(String.valueOf(count));
            } else {
                mCountTv.setVisibility(View.VISIBLE);
                mCountTv.setText("..");
            }
        });
    }

    /**
     * Sticky, so the most recent event posted before registration is also received.
     */
    @Subscribe(sticky = true)
    public void onEvent(UnReadStEvent event) {
        LogUtils.w("tabhost refresh unread");
        setUnreadCount(event.count);
    }

    /**
     * position is the row's index when it was swiped. The row is removed at that index only after
     * the server confirms, so a failed close leaves the list as it was.
     */
    private void deleteEvent(final int position) {
        final String eventId = mMessageList.get(position).EventID;
        mDoctorDataSource.closeEvent(eventId)
                .subscribe(new ResponseObserver<BaseResponse>(getActivity()) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        mMessageList.remove(position);
                        mAdapter.notifyDataSetChanged();
                        TipUtils.toast(mApp, "关闭成功").show();
                    }
                });
    }

    private void initBlock() {
        for(int i = 0;i < labels.length;i++){
            mFixedList.add(new ListItem(labels[i],resIds[i],classes[i]));
        }
        // The tiles kept after the last change in ToolBoxActivity, else the fixed ones.
        mFuncList = (List<ListItem>) ACache.get(mApp).getAsObject(FUNC_ITEMS);
        // A copy, so that editing mFuncList later never changes mFixedList.
        if (mFuncList == null) mFuncList = new ArrayList<>(mFixedList);
        mRecyclerAdapter = new FlexRecyclerAdapter(R.layout.item_recycler_toolbox,mFuncList);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Four columns, so the four fixed tiles fill exactly one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes mFuncList; a tile with a null class does nothing on
                // click.
                int position = vh.getLayoutPosition();
                Class clazz = mFuncList.get(position).mClass;
                if(clazz != null){
                    mNavigator.navigateTo(getActivity(),clazz);
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7000 is the request code used when starting ToolBoxActivity in call(View).
        if(resultCode == Activity.RESULT_OK && requestCode == 7000){
            List<ListItem> list = (List<ListItem>) data.getSerializableExtra("DATA");
            // The result is not taken as-is; the list is rebuilt from the fixed tiles so they are
            // always present.
            mFuncList.clear();
            mFuncList.addAll(mFixedList);
            // Returned items that are fixed tiles already (ListItem equality: the label) are left
            // out; the rest go in before the last fixed tile. For example, fixed [A,B,C,D] plus
            // returned [X,D,Y] gives [A,B,C,X,Y,D].
            list.removeAll(mFixedList);
            // The insertion index is mFixedList.size() - 1, which is 3 for the four fixed tiles,
            // so the returned extras always come before the last fixed tile.
            mFuncList.addAll(mFixedList.size() - 1,list);
            mRecyclerAdapter.notifyDataSetChanged();
            // Saves the rebuilt list, the same way a drag does.
            onFinishDrag();
        }
    }

    private void loadMessages() {
        mDoctorDataSource.messages(mPageIndex, mPageSize).subscribe(new ResponseObserver<MessagesResponse>() {
            @Override
            public void onSuccess(MessagesResponse messagesResponse) {
                handle(messagesResponse.Data);
            }
        });
    }

    private void handle(List<MessagesResponse.MessageEntity> data) {
        // Replaces the whole list with the new page rather than appending to it.
        mMessageList.clear();
        mMessageList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新对话
     */
    public void refreshConversation() {
        loadMessages();
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        RxTextView.text((TextView) getViewById(R.id.title)).call("健康助手");
    }

    @Override
    public void call(View v) {
        // Receives the clicks bound with RxUtil.bindEvents in initView.
        switch (v.getId()){
            case R.id.rl_search:
                // ToolBoxActivity gets the tiles shown and returns the chosen ones under 7000.
                Intent intent = new Intent(getActivity(), ToolBoxActivity.class);
                intent.putExtra("DATA", (Serializable) mFuncList);
                startActivityForResult(intent, 7000);
                break;
            case R.id.rl_add:
                // rl_add opens a chat with the "st001" service account, not the add menu.
                customService();
                break;
            case R.id.tv_more:
                mNavigator.navigateTo(getActivity(), MessageCenterActivity.class);
                break;
        }
    }

    private void customService() {
        // Looks up the "st001" account, copies its details into a MyPatient for the chat screen,
        // and stores a Patient row with insert-or-replace. A database error is only printed, and
        // the chat still opens.
        mDoctorDataSource.getUserInfo("st001").
                subscribe(new ResponseObserver<UserInfoResponse>(getActivity()) {
                    @Override
                    public void onSuccess(UserInfoResponse userInfoResponse) {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        MyPatient patient = new MyPatient();
                        patient.LoginName = userInfoResponse.Data.LoginName;
                        patient.IconPath = userInfoResponse.Data.IconPath;
                        patient.USERID = userInfoResponse.Data.UserId;
                        patient.UserName = userInfoResponse.Data.UserName;
                        patient.PHONENUM = userInfoResponse.Data.MobilePhone;
                        Patient p = new Patient();
                        p.setHxId(patient.LoginName);
                        p.setUserId(patient.USERID);
                        p.setAvatar(patient.IconPath);
                        p.setUserName(patient.UserName);
                        try {
                            DBUtils.newDaoSession(getActivity()).getPatientDao().insertOrReplaceInTx(p);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        intent.putExtra("Patient", patient);
                        intent.putExtra("userId", "st001");
                        intent.putExtra("FLAG", 2);
                        startActivity(intent);
                    }
                });
    }

    private void showAddMenu() {
        // Menu positions 0, 1 and 2 open add-group, add-patient and a locked-orientation barcode
        // scan using CameraActivity as the capture screen; other positions do nothing.
        mBarPresenter.showAddMenu(mAddView, adapterViewItemClickEvent -> {
            switch (adapterViewItemClickEvent.position()){
                case 0:
                    mNavigator.navigateTo(getActivity(), AddGroupActivity.class);
                    break;
                case 1:
                    mNavigator.navigateTo(getActivity(), AddPatientActivity.class);
                    break;
                case 2:
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.setOrientationLocked(true);
                    integrator.setCaptureActivity(CameraActivity.class);
                    integrator.initiateScan();
                    break;
            }
        });
    }
}
