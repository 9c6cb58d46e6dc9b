/*
 * Shows a doctor's chat history with one patient, passed in the intent, as a paged list from the
 * doctor data source, with keyword search and a date-range filter. Every fetch goes through
 * fetchHistory with a tag (0 first load, 1 search, 2 date range, 3 earlier page, 4 pull refresh)
 * that picks page index and size. handleData then uses the same tag to decide whether rows are
 * prepended, replace the history or fill the separate search list. Two adapters share one
 * item-type support, and typing in the search box swaps the list between them. Voice rows keep
 * MediaPlayers that are released when the screen is destroyed.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.ShowImageActivity;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.http.rest.GsonTool;
import com.belnelia.doctorstudio.model.entities.HXExt;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.ChatResponse;
import com.belnelia.doctorstudio.ui.adapter.MultiItemCommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.adapter.port.MultiItemTypeSupport;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.dialog.PeriodDialog;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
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
import com.rey.material.app.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;

@NBSInstrumented
public class ChatHistoryActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, TraceFieldInterface {
    /**
     * Page size for every fetch except search, which asks for 30000 rows at once.
     */
    private static final int mPageSize = 20;
    /**
     * Last page merged into mMessageList; it grows only after a non-empty tag 3 or 4 result and
     * drops back to 1 on a date-range result.
     */
    private int mPageIndex = 1;
    /**
     * Digits are not pattern letters, so the time part is printed literally and the start of a
     * range is pinned to the first second of its day.
     */
    private SimpleDateFormat mStartFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd 00:00:00");
    /**
     * Likewise pins the end of a range to the last second of its day, so both end days are fully
     * included.
     */
    private SimpleDateFormat mEndFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd 23:59:59");
    private SimpleDateFormat mDateFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd");
    /**
     * Rows of the main adapter, oldest first; earlier pages are inserted at index 0.
     */
    List<ChatResponse.ChatMessage> mMessageList = new ArrayList<>();
    /**
     * Rows of the search adapter, replaced whole by each search result.
     */
    List<ChatResponse.ChatMessage> mSearchList = new ArrayList<>();
    @Inject
    DoctorDataSource mDoctorDataSource;
    SwipyRefreshLayout mRefreshLayout;
    ListView mListView;

    /* below used in select*/
    View mQueryBlock;
    View mSearchPart;
    EditText mSearchEt;
    View mSearchIv;
    TextView mTimeTv;
    /**
     * Both range ends start at the current moment, so confirming the period dialog without picking
     * dates queries only today.
     */
    private Calendar mStartCalendar = Calendar.getInstance();
    private Calendar mEndCalendar = Calendar.getInstance();
    private PeriodDialog mPeriodDialog;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Range bounds sent with every request; empty until a date range is confirmed, after which
     * they stay set, so later refreshes keep the same filter.
     */
    String from = "", to = "";
    /* end */

    MyPatient mPatient;
    /**
     * Every player created for a voice row, so onDestroy can release them all.
     */
    private final List<MediaPlayer> mPlayers = new ArrayList<>();

    /**
     * mAdapter shows mMessageList and mSearchAdapter shows mSearchList; mListView holds one of
     * them at a time.
     */
    ChatHistoryAdapter mAdapter, mSearchAdapter;
    private MultiItemTypeSupport<ChatResponse.ChatMessage> mMultiItemTypeSupport;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_history);
        // Injection must happen before the fetchHistory call at the end, which uses
        // mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);
        // Read by initTitle and by every fetch, so it has to be set before both.
        mPatient = (MyPatient) getIntent().getSerializableExtra("Patient");
        mRefreshLayout = getViewById(R.id.refreshLayout);
        mListView = getViewById(R.id.listView);
        mQueryBlock = getViewById(R.id.rl_block);
        mTimeTv = getViewById(R.id.tv_block);
        initTitle();
        // Item types: 0 text or other, 1 image, 2 recipe card, 3 patient description card, 4 date
        // separator, 5 voice.
        mMultiItemTypeSupport = new MultiItemTypeSupport<ChatResponse.ChatMessage>() {
            Gson gson = GsonTool.getGson();

            @Override
            public int getLayoutId(int position, ChatResponse.ChatMessage chatMessage) {
                int itemType = getItemViewType(position, chatMessage);
                // Type 4 falls to the empty layout, where convert only fills the date.
                return itemType == 0 ? R.layout.item_listview_chat_history_txt :
                        itemType == 1 ? R.layout.item_listview_chat_history_img :
                                itemType == 2 ? R.layout.item_listview_chat_history_recipe :
                                        itemType == 3 ? R.layout.item_listview_chat_history_desc :
                                                itemType == 5 ? R.layout.listview_chat_history_mp3 :
                                                        R.layout.item_listview_chat_history_empty;
            }

            @Override
            public int getViewTypeCount() {
                // Covers the ids 0 to 5 returned by getItemViewType.
                return 6;
            }

            @Override
            public int getItemViewType(int position, ChatResponse.ChatMessage chatMessage) {
                // Gson returns null for null input and bad JSON is caught, so both cases fall
                // through to the MsgType checks.
                HXExt ext = null;
                try {
                    ext = gson.fromJson(chatMessage.Ext, HXExt.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (ext != null) {
                    int flag = ext.FLAG;
                    // Any parsed ext decides the type by its FLAG alone; a flag other than recipe
                    // or description shows as text, even for an image message.
                    if (flag == Constant.MESSAGE_TYPE_RECIPE)//extra
                        return 2;
                    else if (flag == Constant.MESSAGE_TYPE_PATIENT_DESC)// desc
                        return 3;
                    return 0;
                } else {
                    // Without ext the MsgType string decides: "txt" gives 0, "img" gives 1, "mp3"
                    // gives 5.
                    if (TextUtils.equals("txt", chatMessage.MsgType))
                        return 0;
                    else if (TextUtils.equals("img", chatMessage.MsgType))
                        return 1;
                    else if (TextUtils.equals("mp3", chatMessage.MsgType))
                        return 5;
                    else {
                        // Other message types become a date separator only when marked separated,
                        // otherwise text; an "audio" row, for example, gets a short label in
                        // convert.
                        return chatMessage.isSeparated() ? 4 : 0;
                    }
                }
            }

            @Override
            public double getItemRatio(int position, ChatResponse.ChatMessage chatMessage) {
                return 0;
            }
        };
        // Both adapters share one type support so the same row layouts work in each list.
        mSearchAdapter = new ChatHistoryAdapter(this, mSearchList, mMultiItemTypeSupport);
        mListView.setAdapter(mAdapter = new ChatHistoryAdapter(this, mMessageList, mMultiItemTypeSupport));
        // Starts on the main list; the watcher compares against this value so the adapter is
        // swapped only when the mode changes.
        mCurrentTag = 1;
        RxTextView.afterTextChangeEvents(mSearchEt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // An empty box means the main list with pull refresh; any text means the
                    // search list, with refresh disabled and old results cleared on entry, staying
                    // empty until a search runs.
                    boolean isEmpty = TextUtils.isEmpty(event.editable().toString());
                    if (isEmpty) {
                        if (mCurrentTag != 1) {
                            mRefreshLayout.setEnabled(true);
                            mListView.setAdapter(mAdapter);
                            mCurrentTag = 1;
                            LogUtils.i("setTag : " + mCurrentTag);
                        }
                    } else {
                        if (mCurrentTag != 2) {
                            mRefreshLayout.setEnabled(false);
                            if (mSearchList.size() > 0)
                                mSearchList.clear();
                            mListView.setAdapter(mSearchAdapter);
                            mCurrentTag = 2;
                            LogUtils.i("setTag : " + mCurrentTag);
                        }
                    }
                });
        mRefreshLayout.setOnRefreshListener(this);
        // First load: tag 0 asks page 1 with 20 rows and scrolls to the newest.
        fetchHistory(null, 0);
    }

    /**
     * 1 while mAdapter is shown, 2 while mSearchAdapter is; the initial 0 is replaced in initView.
     */
    private int mCurrentTag = 0;

    /**
     * Works out page and range from the tag and sends one request; results go to handleData with
     * the same tag. Example: with mPageIndex 1, tag 4 asks page 2 of 20 rows; after a non-empty
     * answer mPageIndex becomes 2, so the next refresh asks page 3.
     */
    private void fetchHistory(String key, int tag) {
        /* 1.search*/
        int pageSize = tag == 1 ? 30000 : mPageSize;
        /* 3.load previous */
        int pageIndex = tag == 3 ? mPageIndex + 1 : mPageIndex;
        /* 4.fresh*/
        if (tag == 4)
            pageIndex = mPageIndex + 1;
        /* 1.search, 2.condition */
        if (tag == 1 || tag == 2) {
            // Search and date-range queries always restart at page 1; a date-range result resets
            // mPageIndex to 1 and search leaves it as it is.
            pageIndex = 1;
        }
        /* 2.condition */
        if (tag == 2) {
            // Range strings are rebuilt only for tag 2; other tags reuse whatever from and to
            // already hold.
            from = mStartFormat.format(mStartCalendar.getTime());
            to = mEndFormat.format(mEndCalendar.getTime());
        }
        // Sender is the chat SDK's current user and receiver the patient's login name; key is null
        // except for search.
        mDoctorDataSource.chatHistory(pageIndex, pageSize, EMClient.getInstance().getCurrentUser(), mPatient.LoginName, key, from, to, 1)
                .subscribe(new ResponseObserver<ChatResponse>(this) {
                    @Override
                    public void onSuccess(ChatResponse response) {
                        handleData(response, tag);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }

                    @Override
                    public void onFinish() {
                        // Stops the pull-refresh spinner once the request ends, whether it
                        // succeeded or failed.
                        if (mRefreshLayout != null)
                            if (mRefreshLayout.isRefreshing())
                                mRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Merges one response according to the tag, updates the date-range banner and advances the
     * page counter.
     */
    private void handleData(ChatResponse response, int tag) {
        switch (tag) {
            case 0:
                // The first page goes ahead of anything already present; the scroll is posted so
                // it runs after the list has laid out the new rows.
                mMessageList.addAll(0, response.Data);
                mAdapter.notifyDataSetChanged();
                mHandler.post(() -> mListView.setSelection(mAdapter.getCount() - 1));
                break;
            case 1:
                mSearchList.clear();
                mSearchList.addAll(response.Data);
                mSearchAdapter.notifyDataSetChanged();
                break;
            case 2:
                // A date-range result replaces the whole history and restarts paging from 1.
                mMessageList.clear();
                mPageIndex = 1;
                mMessageList.addAll(response.Data);
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
            case 4:
                // Earlier pages go above the current rows, keeping oldest-first order.
                mMessageList.addAll(0, response.Data);
                mAdapter.notifyDataSetChanged();
                break;
        }
        // The banner shows only for range or refresh results and only when both bounds are set;
        // substring(0, 10) keeps the yyyy-MM-dd part of each bound.
        if (tag == 2 || tag == 4) {
            mQueryBlock.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to))
                mTimeTv.setText("查询日期:" + from.substring(0, 10) + " - " + to.substring(0, 10));
            else
                mQueryBlock.setVisibility(View.GONE);
        } else
            mQueryBlock.setVisibility(View.GONE);
        // An empty page leaves mPageIndex unchanged, so the next refresh asks the same page again.
        if (response.Data.size() == 0) {
            TipUtils.toast(mApp, "没有记录").show();
        } else if (tag == 3 || tag == 4)
            mPageIndex++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen is paused.
        KeyboardUtils.closeKeyboard(mSearchEt, this);
    }

    /**
     * Wires the title bar: patient name, back and calendar buttons routed to call, the search icon
     * that opens the search box, and the keyboard action that runs search.
     */
    private void initTitle() {
        mSearchPart = getViewById(R.id.search);
        mSearchEt = getViewById(R.id.et_search);
        mSearchIv = getViewById(R.id.rl_search);
        // RxTextView.text returns an action; call applies it to show the patient name.
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call(mPatient.UserName);
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);
        RxUtil.bindEvents(getViewById(R.id.rl_calendar), this);
        RxUtil.bindEvents(mSearchIv, v -> {
            mSearchPart.setVisibility(View.VISIBLE);
            mSearchIv.setVisibility(View.GONE);
            mSearchEt.requestFocus();
            KeyboardUtils.openKeyboard(mSearchEt, this);
        });
        RxTextView.editorActions(mSearchEt)
                .subscribe(actionId -> {
                    // Done or Search on the keyboard runs the search.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH)
                        search();
                });
    }

    /**
     * Empty input only shows a hint; otherwise the keyboard closes and a tag 1 fetch runs, whose
     * results land in mSearchList.
     */
    private void search() {
        String key = ETool.getText(mSearchEt);
        if (TextUtils.isEmpty(key)) {
            TipUtils.toast(mApp, "请输入搜索内容").show();
        } else {
            KeyboardUtils.closeKeyboard(mSearchEt, this);
            mSearchPart.requestFocus();
            fetchHistory(key, 1);
        }
    }

    /**
     * Click target for the views bound with this in initTitle.
     */
    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.rl_calendar:
                selectDate();
                break;
        }
    }

    /**
     * Opens the period dialog: the first two callbacks pick start and end, the third runs the
     * range query and closes the dialog, the last does nothing.
     */
    private void selectDate() {
        mPeriodDialog = mDialogManager.showPeriodPickDialog(this,
                v -> showDatePicker(0),
                v -> showDatePicker(1),
                v -> {
                    // Tag 2 rebuilds from and to out of the two calendars before the request.
                    fetchHistory(null, 2);
                    mPeriodDialog.dismiss();
                }, v -> {
                });
    }

    /**
     * 0:start; 1:end
     *
     * @param tag which end of the period is picked
     */
    private void showDatePicker(int tag) {
        // Selectable dates run from five years back to today.
        Calendar min = Calendar.getInstance();
        min.add(Calendar.YEAR, -1 * 5);
        Calendar current = Calendar.getInstance();
        // temp starts as now and moves only through the date-change callback, so confirming
        // without changing the date stores today.
        Calendar temp = Calendar.getInstance();
        mDatePickerDialog = mDialogManager.showDatePickerDialog(this,
                min.getTimeInMillis(), current.getTimeInMillis(),
                new Date(), (oldDay, oldMonth, oldYear, newDay, newMonth, newYear) -> {
                    temp.set(Calendar.YEAR, newYear);
                    temp.set(Calendar.MONTH, newMonth);
                    temp.set(Calendar.DAY_OF_MONTH, newDay);
                }, v -> {
                    // Copies temp into the chosen range end and shows it in the period dialog as
                    // yyyy-MM-dd.
                    if (tag == 0) {
                        mStartCalendar.setTimeInMillis(temp.getTimeInMillis());
                        mPeriodDialog.setStart(mDateFormat.format(mStartCalendar.getTime()));
                    } else {
                        mEndCalendar.setTimeInMillis(temp.getTimeInMillis());
                        mPeriodDialog.setEnd(mDateFormat.format(mEndCalendar.getTime()));
                    }
                    mDatePickerDialog.dismiss();
                });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Clearing the box also fires the text watcher, which switches back to the main list
        // before the refresh data arrives.
        mSearchEt.setText("");
        // Tag 4 loads the next earlier page.
        fetchHistory(null, 4);
    }

    @NBSInstrumented
    class ChatHistoryAdapter extends MultiItemCommonAdapter<ChatResponse.ChatMessage> {
        private Context context;
        private String mLoginName;
        private List<ChatResponse.ChatMessage> dataArr;

        public ChatHistoryAdapter(Context context, List<ChatResponse.ChatMessage> datas, MultiItemTypeSupport<ChatResponse.ChatMessage> multiItemTypeSupport) {
            super(context, datas, multiItemTypeSupport);
            this.context = context;
            // Own user id captured once, used by isSentFromMe.
            mLoginName = EMClient.getInstance().getCurrentUser();
            // Kept so every row can be scanned when an image is tapped.
            dataArr = datas;
        }

        public boolean isSentFromMe(String senderLoginName) {
            return TextUtils.equals(mLoginName, senderLoginName);
        }

        /**
         * Compares the part before the first space of the two formatted times; row 0 always starts
         * a day.
         */
        public boolean isFirstItemOfTheDay(int pos) {
            if (pos == 0) return true;

            ChatResponse.ChatMessage current = getItem(pos);
            ChatResponse.ChatMessage previous = getItem(pos - 1);
            return !TextUtils.equals(ETool.getTime(current.MsgTime).split(" ")[0],
                    ETool.getTime(previous.MsgTime).split(" ")[0]);
        }

        @Override
        public void convert(ViewHolder holder, final int position, final ChatResponse.ChatMessage chatMessage) {
            int itemType = mMultiItemTypeSupport.getItemViewType(position, chatMessage);
            TextView tv = holder.getView(R.id.tv_content);

            // times[0] is the date and times[1] the time; a value without a space throws inside
            // the chain below, and the catch leaves the remaining setters unapplied.
            String[] times = ETool.getTime(chatMessage.MsgTime).split(" ");
            try {
                holder.setText(R.id.tv_name, chatMessage.SenderUserName)
                        .setText(R.id.tv_date, times[0])
                        .setText(R.id.tv_time, times[1])
                        .setTextColorRes(R.id.tv_name, isSentFromMe(chatMessage.SenderLoginName) ? R.color.colorPrimaryGreen : R.color.colorPrimaryBlue)
                        .setTextColorRes(R.id.tv_time, isSentFromMe(chatMessage.SenderLoginName) ? R.color.colorPrimaryGreen : R.color.colorPrimaryBlue)
                        .setVisible(R.id.ll_date, isFirstItemOfTheDay(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
            Gson gson = GsonTool.getGson();
            HXExt parsed = null;
            try {
                parsed = gson.fromJson(chatMessage.Ext, HXExt.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Copied into a final so the click lambdas can capture it; for types 2 and 3 it is
            // non-null, since only a parsed ext yields those types.
            final HXExt ext = parsed;

            switch (itemType) {
                case 0:
                    // Type 0 also covers audio and video messages, which get a short label instead
                    // of their content.
                    if (TextUtils.equals("txt", chatMessage.MsgType))
                        try {//利用Spannable WIDGET
                            // Smiley codes in the text become image spans.
                            tv.setText(EaseSmileUtils.getSmiledText(ChatHistoryActivity.this, chatMessage.Msg.toString()), TextView.BufferType.SPANNABLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    else if (TextUtils.equals("audio", chatMessage.MsgType))
                        tv.setText("[语音消息]");
                    else if (TextUtils.equals("video", chatMessage.MsgType))
                        tv.setText("[视频消息]");
                    break;
                case 1:
                    // For image rows Msg holds the image URL.
                    Glide.with(ChatHistoryActivity.this).load(chatMessage.Msg).placeholder(R.mipmap.ic_img_holder)
                            .into((ImageView) holder.getView(R.id.iv_icon));
                    holder.setOnClickListener(R.id.iv_icon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the URL list of all image rows in this adapter's data, then
                            // takes the index of this row's URL; with URLs A, B, A, tapping either
                            // A opens at index 2 because the last match wins.
                            ArrayList<String> urlList = new ArrayList<String>();
                            int imgPosition = 0;
                            for (int i = 0; i < dataArr.size(); i++) {
                                if (mMultiItemTypeSupport.getItemViewType(position, dataArr.get(i)) == 1) {
                                    urlList.add(dataArr.get(i).Msg);
                                }
                            }
                            for (int i = 0; i < urlList.size(); i++) {
                                if (urlList.get(i).equals(chatMessage.Msg)) {
                                    imgPosition = i;
                                }
                            }
                            //传数据源和位置
                            ShowImageActivity.start(context, urlList, imgPosition);
                        }
                    });
                    break;
                case 2:
                    String orderId = ext.DATA;
                    holder.setText(R.id.tv_type, chatMessage.Msg)
                            .setOnClickListener(R.id.parent, v -> {
                                Intent intent = new Intent(ChatHistoryActivity.this, OrderDetailActivity.class);
                                intent.putExtra("DATA", orderId);
                                intent.putExtra("conditionId", ext.CONDITION_ID);
                                intent.putExtra("type", OrderDetailActivity.TYPE_RECIPE);
                                ChatHistoryActivity.this.startActivity(intent);
                            });
                    break;
                case 3:
                    String orderCode = ext.DATA;
                    holder.setText(R.id.tv_type, chatMessage.Msg)
                            .setOnClickListener(R.id.parent, v -> {
                                Intent intent = new Intent(ChatHistoryActivity.this, IllDescActivity.class);
                                intent.putExtra("Patient", mPatient);
                                intent.putExtra("DATA", orderCode);
                                ChatHistoryActivity.this.startActivity(intent);
                            });
                    break;
                case 4:
                    holder.setText(R.id.tv_date, chatMessage.dateTime);
                    break;
                case 5:
                    // Each voice row gets its own player, kept with the row's view across binds and
                    // released with the screen, and a tap toggles between playing this clip and
                    // stopping it.
                    final ImageView iv_voice = holder.getView(R.id.iv_voice);
                    // The player lives on the view's tag, so a recycled row view reuses its player
                    // for whichever voice message it now shows.
                    if (!(iv_voice.getTag() instanceof MediaPlayer)) {
                        iv_voice.setTag(new MediaPlayer());
                        mPlayers.add((MediaPlayer) iv_voice.getTag());
                    }
                    final MediaPlayer mediaPlayer = (MediaPlayer) iv_voice.getTag();
                    iv_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SuppressLint("ResourceType")
                        public void onClick(View v) {
                            // When idle, sets Msg as the source and starts once async preparation
                            // finishes; the waving animation starts at once.
                            if (!mediaPlayer.isPlaying()) {
                                try {
                                    mediaPlayer.setDataSource(chatMessage.Msg);
                                    mediaPlayer.prepareAsync();
                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public void onPrepared(MediaPlayer mp) {
                                            mp.start();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //开始动画
                                iv_voice.setImageResource(R.anim.voice_from_dong);
                                AnimationDrawable ad = (AnimationDrawable) iv_voice.getDrawable();
                                ad.start();
                            } else {//停止播放
                                // stop then reset returns the player to idle so a later tap can
                                // set a source again.
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                iv_voice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                            }
                        }
                    });
                    // Set on every bind so completion restores the icon of the view this row now
                    // uses.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // back to idle so the clip can be played again
                            mp.reset();
                            iv_voice.setImageResource(R.drawable.ease_chatfrom_voice_playing);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every player created by voice rows.
        for (MediaPlayer player : mPlayers) {
            player.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the screen trace after the base setup has run.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Reports each lifecycle event to the tracing engine before the base call.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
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
