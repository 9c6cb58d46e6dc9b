/*
 * Shows a doctor's schedule as a month calendar, placed as the list's header, above a list of the
 * time slots for one chosen day. Each request to DoctorDataSource returns a list of per-day
 * entries that the code indexes by day of month. The response is kept in mScheduleDataList, days
 * with a nonzero count get a calendar decorator, and the chosen day's entry fills mDocSchedules,
 * which the inner adapter renders. Selecting a date only re-reads the stored response, while
 * changing month or returning with RESULT_OK from SetScheduleActivity sends a new request. Tapping
 * a row opens ScheduleDetailActivity with that slot's ID.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.entities.DocSchedule;
import com.belnelia.doctorstudio.model.wrapper.response.ScheduleResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.widget.decorators.ScheduleDecorator;
import com.belnelia.doctorstudio.ui.widget.decorators.TodayDecorator;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.DateFormatTitleFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Listens to its own calendar for date and month changes. The tracing overrides at the end only
 * report lifecycle events and leave the schedule logic alone.
 */
@NBSInstrumented
public class DocScheduleActivity extends BaseActivity implements OnDateSelectedListener, OnMonthChangedListener,
        TraceFieldInterface {

    private MaterialCalendarView mCalendarView;
    /**
     * Last response's per-day entries, null until the first request succeeds. Position i is read
     * as day i + 1 of the month.
     */
    private List<ScheduleResponse.ScheduleData> mScheduleDataList;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place, so the adapter keeps
     * the same reference.
     */
    List<DocSchedule> mDocSchedules = new ArrayList<>();
    ListView mListView;
    DocScheduleAdapter mAdapter;
    /**
     * Captured once when the activity is created, so "today" in onDateSelected and the first load
     * both mean that creation day.
     */
    Calendar mCalendar = Calendar.getInstance();
    private BaseDialog mProgressDialog;
    /**
     * Date last tapped on the calendar. It is compared with the current time before being sent to
     * SetScheduleActivity or used to pick the refresh month.
     */
    Date mChosenDate;
    private TodayDecorator mTodayDecorator;
    private ScheduleDecorator mScheduleDecorator;
    /**
     * Passed to CommonAdapter as each row's height ratio.
     */
    private static final double mItemRatio = 0.165;
    /**
     * Request code that onActivityResult matches to spot the return from SetScheduleActivity.
     */
    private static final int REQUEST_SCHEDULE = 8973;
    /**
     * Kept in step with whether mTodayDecorator is attached. It starts true because
     * initCalendarView adds that decorator.
     */
    private boolean isTodayDecoratorShown = true;// 日历中是否显示"今天"的标志

    @Inject
    DoctorDataSource mDoctorSource;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_doc_schedule);
        // Fills mDoctorSource, which getSchedule needs, so injection must run before the first
        // request at the end of this method.
        App.getApp().getDoctorSourceComponent().inject(this);
        mListView = (ListView) getViewById(R.id.listView);
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("预约管理");
        // Both title buttons route their clicks to call(View), which switches on the view id.
        RxUtil.bindEvents((View) getViewById(R.id.btn_prior), this);
        Observable.just(findViewById(R.id.btn_later))
                .map(view -> (TextView) view)
                .subscribe(textView -> {
                    textView.setText("排班");
                    RxUtil.bindEvents(textView, this);
                });
        // addHeader must run first because it assigns mCalendarView, which initCalendarView
        // configures. Adding the header before setAdapter also suits older platform versions that
        // reject headers added after an adapter.
        addHeader();
        initCalendarView();
        mListView.setAdapter(mAdapter = new DocScheduleAdapter(this,
                mDocSchedules, R.layout.item_listview_doctor_schedule, mItemRatio,
                R.id.holder));
        // Clicks carry ListView positions, which count the header rows as well as the data rows.
        RxUtil.bindEvents(mListView, (AdapterViewItemClickEvent itemClickEvent) -> {
            int position = itemClickEvent.position();
            LogUtils.e("position:" + position + " clicked");
            // A tap on the calendar header itself is ignored. Only one header is added, so data
            // row index = position - 1 (e.g. position 3 → mDocSchedules index 2).
            if (position < mListView.getHeaderViewsCount()) return;
            Intent intent = new Intent(DocScheduleActivity.this,
                    ScheduleDetailActivity.class);
            // 列表第一项是日历头部，需减一
            intent.putExtra("DATA", ((DocSchedule) mAdapter.getItem(position - 1)).ID);
            startActivity(intent);
        });
        // First load sends a null date and shows today's day of month.
        getSchedule(null, mCalendar.get(Calendar.DATE), false);

    }

    /**
     * 获取排班数据并刷新列表和日历标记
     */
    private void getSchedule(String date, int selectDayOfMonth, boolean needSelect) {
        LogUtils.e("getSchedule:" + date + ":" + selectDayOfMonth);
        // A new dialog replaces the field on every call. onFinish dismisses whichever one the
        // field holds at that moment.
        mProgressDialog = mDialogManager.showProgressDialog(this, "");
        mDoctorSource.getDoctorSchedule(InfoProvider.getDoctorId(this), date)
                .subscribe(new ResponseObserver<ScheduleResponse>() {
                    @Override
                    public void onSuccess(ScheduleResponse scheduleResponse) {
                        // Stored so later date taps can switch days without another request.
                        mScheduleDataList = scheduleResponse.Data;
                        // Fills the list before the calendar marks are refreshed. It throws if the
                        // response has fewer entries than selectDayOfMonth.
                        handleData(mScheduleDataList, selectDayOfMonth);
                        markScheduledDays(mScheduleDataList);
                        // 需要时显示已选中日期（不早于现在）的排班
                        if (needSelect && mChosenDate != null
                                && mChosenDate.getTime() >= new Date().getTime()) {
                            // Re-shows mChosenDate's day only when needSelect is true and that
                            // date is not in the past. The other days stay as
                            // handleData(selectDayOfMonth) left them.
                            Calendar c = Calendar.getInstance();
                            c.setTimeInMillis(mChosenDate.getTime());
                            int dayOfMonth = c.get(Calendar.DATE);
                            handleData(mScheduleDataList, dayOfMonth);
                        }
                    }

                    @Override
                    public void onFinish() {
                        mProgressDialog.dismiss();
                    }
                });
    }

    /**
     * 为ListView添加Header,也就是MaterialCalendarView
     */
    private void addHeader() {
        // Inflated without a parent, so the header gets its layout params from the ListView when
        // it is added.
        View header = View.inflate(this,R.layout.layout_schedule_header, null);
        View holder = header.findViewById(R.id.holder);
        ViewGroup.LayoutParams layoutParams = holder.getLayoutParams();
        // The header uses the same holder id as the rows. Forcing wrap_content lets the calendar
        // take its natural height instead of a row-sized one.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.setLayoutParams(layoutParams);
        mListView.addHeaderView(header);
        // Must be assigned before initCalendarView or markScheduledDays run, because both use it
        // without a null check.
        mCalendarView = (MaterialCalendarView) header
                .findViewById(R.id.calendarView);
    }

    /**
     * 填充此页面数据
     *
     * @param selectDayOfMonth 1~31
     */
    private void handleData(List<ScheduleResponse.ScheduleData> data, int selectDayOfMonth) {
        // Clears and then adds, so the list is replaced rather than appended.
        mDocSchedules.clear();
        // Day-of-month is 1-based and the list is 0-based, e.g. day 15 reads index 14.
        mDocSchedules.addAll(data.get(selectDayOfMonth - 1).ScheduleList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 在日历上标记有排班的日期
     */
    private void markScheduledDays(List<ScheduleResponse.ScheduleData> data) {
        // ETool.getTime's output is parsed only as far as the date part, so every entry becomes a
        // whole calendar day.
        SimpleDateFormat format = FormatterUtil.getDateFormatter("yyyy-MM-dd");
        List<CalendarDay> dates = new ArrayList<>();
        for (ScheduleResponse.ScheduleData s : data) {
            // Only days with at least one slot are marked. Days with a zero count stay plain.
            if (s.ScheduleCount > 0) {
                String time = ETool.getTime(s.ScheduleDate);
                try {
                    // A date that fails to parse is logged and skipped, so the other days are
                    // still marked.
                    Date date = format.parse(time);
                    LogUtils.i("schedule date:" + date.toLocaleString());
                    dates.add(CalendarDay.from(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // Drops the previous response's marks before adding the new set, so marks from another
        // month don't pile up.
        if (mScheduleDecorator != null) mCalendarView.removeDecorator(mScheduleDecorator);
        // The ARGB colour and the day list are passed to the decorator, which the calendar then
        // applies.
        mScheduleDecorator = new ScheduleDecorator(0xFF33B5E5, dates);
        mCalendarView.addDecorator(mScheduleDecorator);
        mCalendarView.invalidateDecorators();
    }

    /**
     * 初始化日历
     */
    private void initCalendarView() {
        // Kept in a field so onDateSelected can detach and re-attach this same instance.
        mTodayDecorator = new TodayDecorator();
        // Month title is formatted as year followed by month number.
        mCalendarView.setTitleFormatter(new DateFormatTitleFormatter(FormatterUtil
                .getDateFormatter("yyyy年M月")));
        // Single selection mode means each tap replaces the previous choice, so onDateSelected
        // sees one date at a time.
        mCalendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        mCalendarView.setOnDateChangedListener(this);
        mCalendarView.setOnMonthChangedListener(this);
        mCalendarView.addDecorator(mTodayDecorator);
    }

    @Override
    public void call(View v) {
        // Both title buttons route here through RxUtil.bindEvents.
        switch (v.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                // 排班
                Intent intent = new Intent(DocScheduleActivity.this,
                        SetScheduleActivity.class);
                // 将已选中的日期传到新页面
                if (mChosenDate != null
                        && mChosenDate.getTime() > new Date().getTime()) {
                    // Only sent when the date is strictly after the current time. A date at or
                    // before now leaves the extra unset.
                    intent.putExtra("DATA", mChosenDate);
                }
                startActivityForResult(intent, REQUEST_SCHEDULE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return does nothing, so the list keeps its current data.
        if (requestCode == REQUEST_SCHEDULE && resultCode == RESULT_OK) {
            // 保存成功才刷新: the month of the chosen date when it is shown, else this month
            Calendar shown = Calendar.getInstance();
            // Refreshes the chosen date's month when that date is not in the past, else the
            // current month. For example, a chosen day 20 next month requests that date and then
            // lists day 20.
            if (mChosenDate != null && mChosenDate.getTime() >= shown.getTimeInMillis()) {
                shown.setTime(mChosenDate);
            }
            // Sent as a full timestamp string, and its day of month picks which entry fills the
            // list.
            getSchedule(FormatterUtil.getDateFormatter("yyyy-MM-dd HH:mm:ss").format(shown.getTime()),
                    shown.get(Calendar.DATE), false);
        }
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget,
                               @NonNull CalendarDay date, boolean selected) {
        LogUtils.i("onDateSelected"
                + FormatterUtil.getDateFormatter("yyyy-MM-dd HH:mm:ss").format(date
                .getDate()));
        // 当选中今天时，不显示"今天"的标记
        if (date.equals(CalendarDay.from(mCalendar))) {
            // Selecting the creation day hides the "today" mark. The flag records this so the mark
            // is restored exactly once when another day is chosen.
            mCalendarView.removeDecorator(mTodayDecorator);
            mCalendarView.invalidateDecorators();
            isTodayDecoratorShown = false;
        } else if (!isTodayDecoratorShown) {
            // Runs only when the mark was removed earlier, so the decorator is never added twice.
            mCalendarView.addDecorator(mTodayDecorator);
            mCalendarView.invalidateDecorators();
            isTodayDecoratorShown = true;
        }
        // The selected day indexes mScheduleDataList from the last response (none before the first
        // arrives); no new request is made here.
        int dayOfMonth = date.getCalendar().get(Calendar.DATE);
        // Stored before the null check, so a tap made before the first response still sets the
        // date that call and onActivityResult use.
        mChosenDate = date.getDate();// 用于排班后刷新数据
        // Until the first response arrives the tap only changes the calendar and the list stays
        // empty.
        if (mScheduleDataList != null) handleData(mScheduleDataList, dayOfMonth);
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        LogUtils.i("onMonthChanged"
                + FormatterUtil.getDateFormatter("yyyy-MM-dd HH:mm:ss").format(date
                .getDate()));
        // Each month change sends a new request with the date the widget reports. That date's day
        // of month picks the list entry.
        getSchedule(FormatterUtil.getDateFormatter("yyyy-MM-dd HH:mm:ss")
                .format(date.getDate()), date.getCalendar()
                .get(Calendar.DATE), false);
    }

    /**
     * The lifecycle overrides only report events to the tracing engine around the normal super
     * calls.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, while the other hooks report before calling super.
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
        // Start and stop are reported in pairs under the class name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Non-static inner class, so every row shares the activity's context. It fills each row from
     * one DocSchedule.
     */
    class DocScheduleAdapter extends CommonAdapter<DocSchedule> {

        /**
         * Parses the full timestamps from ETool.getTime. newSdf re-formats them without seconds.
         */
        SimpleDateFormat sdf = FormatterUtil.getDateFormatter("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat newSdf = FormatterUtil.getDateFormatter("yyyy-MM-dd HH:mm");

        public DocScheduleAdapter(Context context, List<DocSchedule> datas,
                                  int layoutId, double itemHeightRatio, int holderId) {
            super(context, datas, layoutId, itemHeightRatio, holderId);
        }

        @Override
        public void convert(ViewHolder holder, int position, DocSchedule schedule) {
            StringBuilder timePeriod = new StringBuilder();
            try {
                // Both ends are parsed first. A failure in either one drops the whole row to the
                // raw-string fallback in the catch block.
                Date startDate = sdf
                        .parse(ETool.getTime(schedule.getStartDate()));
                Date endDate = sdf.parse(ETool.getTime(schedule.getEndDate()));
                String start = newSdf.format(startDate);
                String end = newSdf.format(endDate);
                String[] startSplit = start.split(" ");
                String[] endSplit = end.split(" ");
                // After splitting on the single space, element 0 is the date part and element 1 is
                // the time.
                if (startSplit[0].equals(endSplit[0])) {
                    // Same day gives, e.g., "D 09:00 - 11:30", with the end date omitted. A slot
                    // that crosses into another day keeps both full values.
                    timePeriod.append(start).append(" - ").append(endSplit[1]);
                } else {
                    timePeriod.append(start).append(" - ").append(end);
                }
            } catch (Exception e) {
                // Any parse or split error falls back to the unformatted ETool.getTime strings for
                // both ends.
                e.printStackTrace();
                timePeriod.append(ETool.getTime(schedule.getStartDate())).append(
                        " - ").append(ETool.getTime(schedule.getEndDate()));
            }
            // Province, city, area and detail address are joined directly, with no separator
            // between them.
            StringBuilder builder = new StringBuilder();
            builder.append(schedule.getScheduleProvince())
                    .append(schedule.getScheduleCity())
                    .append(schedule.getScheduleArea())
                    .append(schedule.getDetailAddress());
            holder.setText(R.id.tv_location, builder.toString());
            holder.setText(R.id.tv_time, timePeriod.toString());
            // Shows registered over limit, e.g. 3 of 10 gives "3/10".
            holder.setText(R.id.tv_count,
                    schedule.RegNumber + "/" + schedule.getLimitNumber());
        }
    }
}
