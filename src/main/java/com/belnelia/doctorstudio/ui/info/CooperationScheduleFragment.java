/*
 * Shows a Monday-to-Sunday week strip for one doctor group and, under it, the doctors scheduled on
 * the chosen day. initView injects the data source, reads the group from the "DATA" argument and
 * sets up both adapters; initDays then fills mDays and simulates a tap on today, which leads to
 * fetchSchedule. Each day tap requests that day's schedule, and handle refills mScheduleDataList
 * in place. The previous and next buttons reach call, which shifts mCalendar by whole weeks
 * through refreshDays and selects the new week's Monday. mCalendar must stay on a Monday between
 * calls, because both day builders start from it.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.CooperationTeamResponse;
import com.belnelia.doctorstudio.model.wrapper.response.TeamDayScheduleResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.SimpleAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.widget.CooperationScheduleView;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class CooperationScheduleFragment extends BaseFragment {
    /**
     * Seven dates, Monday first, shared with the week grid adapter; it is cleared and refilled in
     * place, never reassigned.
     */
    List<Date> mDays;
    /**
     * Doctors scheduled on the selected day; the same list object is handed to mAdapter, so it is
     * refilled rather than replaced.
     */
    List<TeamDayScheduleResponse.DoctorScheduleData> mScheduleDataList;

    ListView mListView;
    GridView mGridView;
    CooperationScheduleAdapter mWeekAdapter;
    TeamScheduleAdapter mAdapter;

    /**
     * mCalendar anchors the shown week on its Monday, and refreshDays moves it by whole weeks;
     * mCurrent is fixed at construction and read only in initDays to pick the starting day.
     */
    Calendar mCalendar;
    Calendar mCurrent;

    private View mNextView;
    private View mPreviousView;
    private SimpleDateFormat mDateFormat;

    @Inject
    DoctorDataSource mDoctorDataSource;

    CooperationTeamResponse.DoctorGroup mDoctorGroup;

    /**
     * Passed to TeamScheduleAdapter as its item height ratio.
     */
    private static final double mItemRatio = 0.1072;

    /**
     * The lists, calendars and request date format are built here so they exist before initView
     * runs.
     */
    public CooperationScheduleFragment() {
        mDays = new ArrayList<>();
        mScheduleDataList = new ArrayList<>();

        mCalendar = Calendar.getInstance();
        mCurrent = Calendar.getInstance();

        mDateFormat = FormatterUtil.getDateFormatter("yyyy-MM-dd");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before any fetch, since fetchSchedule calls mDoctorDataSource, which this
        // injection fills.
        App.getApp().getDoctorSourceComponent().inject(this);

        setContentView(R.layout.fragment_cooperation_schedule);

        // The activity passes its own intent extras as arguments, so this is the same group it
        // read under this key; fetchSchedule sends its ID.
        mDoctorGroup = (CooperationTeamResponse.DoctorGroup) getArguments().getSerializable("DATA");

        mListView = (ListView) getViewById(R.id.listView);
        mGridView = (GridView) getViewById(R.id.gridView);
        mNextView = getViewById(R.id.btn_next);
        mPreviousView = getViewById(R.id.btn_prev);

        mListView.setAdapter(mAdapter = new TeamScheduleAdapter(getActivity(), mScheduleDataList,
                R.layout.item_listview_cooperation_schedule, mItemRatio, R.id.holder));

        // Called after mAdapter is set, because the simulated tap in initDays can lead to handle,
        // which notifies mAdapter.
        initDays();

        RxUtil.bindEvents(mPreviousView, this);
        RxUtil.bindEvents(mNextView, this);
    }

    private void initDays() {
        // Monday-first whatever the locale, so that a Sunday stays in the week it ends.
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        mCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // A copy is stepped forward instead of mCalendar itself, so mCalendar stays on Monday for
        // refreshDays.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mCalendar.getTimeInMillis());
        mDays.add(c.getTime());
        // Six one-day steps after Monday give the seven entries Monday to Sunday; getTime returns
        // a new Date each time, so the entries share no state.
        for (int i = 0; i < 6; i++) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            mDays.add(c.getTime());
        }

        mGridView.setAdapter(mWeekAdapter = new CooperationScheduleAdapter(mDays));

        // Every grid tap, real or simulated, looks up the date at the tapped position and requests
        // that day's schedule.
        RxUtil.bindEvents(mGridView, new Action1<AdapterViewItemClickEvent>() {
            @Override
            public void call(AdapterViewItemClickEvent event) {
                int position = event.position();
                Date date = mDays.get(position);
                fetchSchedule(date);
            }
        });

        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the formula below maps Wednesday
        // (4) to (4 - 2 + 7) % 7 = 2 and Sunday (1) to 6.
        int today = mCurrent.get(Calendar.DAY_OF_WEEK);
        LogUtils.i("" + today);
        // Monday-based position, Sunday is the last item
        int todayPosition = (today - Calendar.MONDAY + 7) % 7;
        // Simulates a tap on today's cell so the list opens with today's schedule.
        mGridView.performItemClick(mGridView, todayPosition, R.id.cb_form);
    }

    /**
     * differ is a week count, +1 or -1 from call; adding whole weeks keeps mCalendar on Monday, so
     * the rebuilt days again run Monday to Sunday.
     */
    private void refreshDays(int differ) {
        mCalendar.add(Calendar.WEEK_OF_YEAR, differ);

        // Cleared in place because the week adapter holds this same list.
        mDays.clear();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mCalendar.getTimeInMillis());
        mDays.add(c.getTime());
        for (int i = 0; i < 6; i++) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            mDays.add(c.getTime());
        }

        mWeekAdapter.notifyDataSetChanged();

        // After a week change the Monday cell is selected and its schedule fetched, not the
        // weekday that was selected before.
        mGridView.performItemClick(mGridView, 0, R.id.cb_form);
    }

    private void fetchSchedule(Date date) {
        // The date goes out as yyyy-MM-dd text together with the group ID; ResponseObserver is
        // given the activity as its context.
        mDoctorDataSource.teamScheduleByDay(mDoctorGroup.ID, mDateFormat.format(date))
                .subscribe(new ResponseObserver<TeamDayScheduleResponse>(getActivity()) {
                    @Override
                    public void onSuccess(TeamDayScheduleResponse teamDayScheduleResponse) {
                        // A null Data or DoctorSchedule throws here and is printed. The list
                        // is then emptied for the tapped day.
                        try {
                            handle(teamDayScheduleResponse.Data.DoctorSchedule);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mScheduleDataList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Replaces the whole list with the response, so an empty response leaves the list empty.
     */
    private void handle(List<TeamDayScheduleResponse.DoctorScheduleData> doctorSchedule) {
        mScheduleDataList.clear();
        mScheduleDataList.addAll(doctorSchedule);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void call(View v) {
        // Clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_next:
                refreshDays(1);
                break;
            case R.id.btn_prev:
                refreshDays(-1);
                break;
        }
    }

    /**
     * Builds one grid cell for each date in mDays.
     */
    class CooperationScheduleAdapter extends SimpleAdapter<Date> {
        /**
         * A separate MM/dd format for cell labels; it shadows the fragment's yyyy-MM-dd request
         * format.
         */
        private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM/dd");
        private String[] weekdays;

        public CooperationScheduleAdapter(List<Date> list) {
            super(list);

            init();
        }

        private void init() {
            // The grid position indexes this array directly, so it needs at least seven entries in
            // Monday-first order.
            weekdays = getResources().getStringArray(R.array.weekdays);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Date date = (Date) getItem(position);
            // A new view is built on every call; convertView is not reused.
            CooperationScheduleView scheduleView = new CooperationScheduleView(parent.getContext());
            // Only the last cell hides its line: with seven days, position 6 gets false and
            // positions 0 to 5 get true.
            scheduleView.setDate(mDateFormat.format(date)).setWeekday(weekdays[position]).
                    setLineVisible(position != getCount() - 1);

            return scheduleView;
        }
    }

    class TeamScheduleAdapter extends CommonAdapter<TeamDayScheduleResponse.DoctorScheduleData> {

        public TeamScheduleAdapter(Context context, List<TeamDayScheduleResponse.DoctorScheduleData> datas, int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, TeamDayScheduleResponse.DoctorScheduleData doctorScheduleData) {
            // Fills the name and title text for each doctor; the portrait loads from IconPath, and
            // the default avatar shows until it arrives.
            holder.setText(R.id.tv_name, doctorScheduleData.DoctorName).
                    setText(R.id.tv_title, doctorScheduleData.DocTitle);
            Glide.with(holder.getConvertView().getContext()).load(doctorScheduleData.IconPath).placeholder(R.mipmap.ic_schedule_default_avatar).into((ImageView) holder.getView(R.id.iv_portrait));
        }
    }
}
