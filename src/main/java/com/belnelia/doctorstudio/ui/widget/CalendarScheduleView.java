/*
 * Shows one week of team scheduling as a grid: a header row of seven day cells and, below it, one
 * row per member with seven check boxes. Both adapters hold the view's own mTitleList and
 * mMemberScheduleList objects, so initData refills those lists in place and then notifies the
 * adapters. initData turns a Calendar into Monday-to-Sunday titles and, when responses are given,
 * passes them through transform into rows of seven integers in the same Monday-first order. The
 * previous and next areas only forward clicks to the callbacks from setLeftAction and
 * setRightAction; the view itself never changes the week shown, so those callbacks can call
 * initData again.
 */
package com.belnelia.doctorstudio.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.response.TeamScheduleResponse;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * Function: 添加日历的功能
 */

public class CalendarScheduleView extends LinearLayout {

    //================= 属性注释 =====================//
    private Context mContext;
    /**手机高，宽*/
    private int[] mScreenSize;
    /**星期日期RecyclerView*/
    private RecyclerView mHeaderRecyclerView;
    private DateAdapter mHeaderAdapter;
    /**具体日期RecyclerView*/
    private RecyclerView mRecyclerView;
    private WorkViewAdapter mAdapter;
    /**显示前一个页面*/
    private View mPreviousView;
    /**显示下一个页面*/
    private View mNextView;
    /**左右两侧后退和前进的的宽度比例*/
    private final static double mHeaderLeftWidthRatio = 0.12;
    /**
     * With the seven header cells at 0.12 each, the side ratios add up to the full 1.0: 0.12 + 7 ×
     * 0.12 + 0.04.
     */
    private final static double mHeaderRightWidthRatio = 0.04;
    /**星期的item的宽度比例*/
    private final static double mHeaderItemWidthRatio = 0.12;
    /**
     * Height ratio handed to UIUtil.configHeight for each member row when its holder is created.
     */
    private final static double mItemHeightRatio = 0.07;
    private int mEmpty;
    /**日期对象列表*/
    List<DateTitle> mTitleList = new ArrayList<>();
    /**排班对象列表*/
    List<MemberSchedule> mMemberScheduleList = new ArrayList<>();
    /**前后按钮的回调处理*/
    private Action1<View> mLeftAction, mRightAction;

    //================ 方法注释 ===================//
    public void setLeftAction(Action1<View> v) {
        // The click handlers read this field at click time, so it can be set or replaced after
        // construction; while it is null the previous button does nothing.
        mLeftAction = v;
    }

    public void setRightAction(Action1<View> v) {
        // Same as the left action, for the next button.
        mRightAction = v;
    }

    // ================= 构造方法 ===================//
    public CalendarScheduleView(Context context) {
        super(context);
        // All three constructors end in init, so the layout is inflated whichever way the view is
        // created.
        init(context);
    }

    public CalendarScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // ================== 私有方法 ===================//
    private void init(Context context) {
        mContext = context;
        // Inflates into this LinearLayout itself, so the findViewById calls below search the
        // widget's own layout and must run after this line.
        inflate(context, R.layout.widget_calendar_schedule, this);
        mScreenSize = UIUtil.getScreenSize(mContext);
        mPreviousView = findViewById(R.id.rl_previous);
        mNextView = findViewById(R.id.rl_next);

        // 添加点击事件
        RxUtil.bindEvents((View) findViewById(R.id.rl_previous), view -> {
            // The null check keeps clicks harmless before a callback has been set.
            if (mLeftAction != null) {
                mLeftAction.call(view);
            }
        });

        RxUtil.bindEvents((View) findViewById(R.id.rl_next), view -> {
            if (mRightAction != null) {
                mRightAction.call(view);
            }
        });


        // The side areas get the 0.12 and 0.04 ratios; the header cells take the remaining share.
        UIUtil.configWidth(mContext, mPreviousView, mHeaderLeftWidthRatio);
        UIUtil.configWidth(mContext, mNextView, mHeaderRightWidthRatio);

        mHeaderRecyclerView = (RecyclerView) findViewById(R.id.recycler_header);// 星期的头布局
        // Seven columns, so the seven day titles fill exactly one row.
        mHeaderRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
        // The adapter keeps a reference to mTitleList itself, not a copy; initData depends on this
        // when it clears and refills the list.
        mHeaderRecyclerView.setAdapter(mHeaderAdapter = new DateAdapter(mTitleList));

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Same shared-list setup for member rows, which stay empty until initData receives
        // responses.
        mRecyclerView.setAdapter(mAdapter = new WorkViewAdapter(mMemberScheduleList));
    }

    // 初始化数据，只是初始化本周 7 * 1 天。
    public void initData(Calendar c) {
        // With null responses only the header is rebuilt; member rows already shown stay as they
        // are.
        initData(c, null);
    }

    /**
     *
     * @param c
     *            日期对象
     * @param scheduleResponses
     *            排班对象
     */
    public void initData(Calendar c, List<TeamScheduleResponse.GroupSchedule> scheduleResponses) {
        // A null calendar means the current week.
        if (c == null) {
            c = Calendar.getInstance();
        }
        // Must come before the DAY_OF_WEEK set so the week around c counts Monday to Sunday; a
        // Sunday input then resolves to the Monday six days earlier, not the day after. The passed
        // Calendar is changed in place.
        c.setFirstDayOfWeek(Calendar.MONDAY);// 每周从周一开始
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 设置为每周的周一, 初始化星期

        mTitleList.clear();
        // Builds Monday first: i from 0 to 5 sets DAY_OF_WEEK 2 to 7 (Monday to Saturday), and i =
        // 6 sets Sunday with code 1, the Calendar constants that getWeekDay decodes.
        for (int i = 0; i < 7; i++) {
            if (i != 6) {
                c.set(Calendar.DAY_OF_WEEK, i + 2);
                mTitleList.add(new DateTitle(i + 2, c.getTime()));
            } else {
                // Setting SUNDAY stays inside the calendar's current week. That week starts on
                // Monday, so the date falls right after Saturday.
                c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);// 设置为每周的周日
                // After the loop the caller's Calendar is left on that week's Sunday.
                mTitleList.add(new DateTitle(1, c.getTime()));

            }
        }

        mHeaderAdapter.notifyDataSetChanged();

        if (scheduleResponses != null) {
            mMemberScheduleList.clear();
            // Cleared and refilled in place so WorkViewAdapter, which holds this same list, sees
            // the new rows.
            mMemberScheduleList.addAll(transform(scheduleResponses));
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * One member row: a name plus per-day values indexed Monday (0) to Sunday (6); the row binder
     * reads indexes 0 to 6, so the list needs at least seven entries.
     */
    public static class MemberSchedule {
        public String name;
        public List<Integer> schedules;

        public MemberSchedule() {}
        public MemberSchedule(String n, List<Integer> list) {
            name = n;
            schedules = list;
        }


        @Override
        public String toString() {
            return "MemberSchedule{" + "name='" + name + '\'' + ", schedules=" + schedules + '}';
        }
    }

    public static class DateTitle {
        /**
         * Uses the Calendar codes, where 1 is Sunday and 2 to 7 are Monday to Saturday.
         */
        public int day;// day // [1 ~ 7]
        public Date date;

        public DateTitle(int day, Date date) {
            this.day = day;
            this.date = date;
        }

        /** day [1~~7]*/
        public String getWeekDay() {
            // A day outside 1 to 7 matches no case, so the method returns null.
            String str = null;
            switch (this.day) {
                case 1:
                    str = "星期日";
                    break;
                case 2:
                    str = "星期一";
                    break;
                case 3:
                    str = "星期二";
                    break;
                case 4:
                    str = "星期三";
                    break;
                case 5:
                    str = "星期四";
                    break;
                case 6:
                    str = "星期五";
                    break;
                case 7:
                    str = "星期六";
                    break;
            }

            return str;
        }
    }

    private class DateAdapter extends RecyclerView.Adapter<DateViewHolder> {
        /**
         * Month without a leading zero, day always two digits, separated by a slash.
         */
        private SimpleDateFormat mFormat = new SimpleDateFormat("M/dd");
        List<DateTitle> mDateTitleList;

        public DateAdapter(List<DateTitle> mDateTitleList) {
            this.mDateTitleList = mDateTitleList;
        }

        @Override
        public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_recycler_group_schedule_header, parent, false);

            ViewGroup.LayoutParams params = v.getLayoutParams();
            int[] size = UIUtil.getScreenSize(parent.getContext());
            // Sets the width from the first element of the screen size; for example, 1080 gives
            // 0.12 × 1080 = 129.6, which the int cast cuts to 129.
            params.width = (int) (mHeaderItemWidthRatio * size[0]);

            return new DateViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DateViewHolder holder, int position) {
            DateTitle title = getItem(position);
            holder.dateTv.setText(mFormat.format(title.date));
            holder.dayTv.setText(title.getWeekDay());

        }

        @Override
        public int getItemCount() {
            return mDateTitleList.size();
        }

        public DateTitle getItem(int position) {
            return mDateTitleList.get(position);
        }
    }

    /**Adapter需要正对的数据源*/
    private class WorkViewAdapter extends RecyclerView.Adapter<GroupViewHolder> {

        private List<MemberSchedule> mMemberScheduleList;

        public WorkViewAdapter(List<MemberSchedule> memberScheduleList) {
            this.mMemberScheduleList = memberScheduleList;
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_recycler_group_schedule, parent, false);
            // Every member row gets the same height from the 0.07 ratio.
            UIUtil.configHeight(parent.getContext(), v, mItemHeightRatio);
            GroupViewHolder viewHolder = new GroupViewHolder(v);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            MemberSchedule schedule = getItem(position);
            holder.nameTv.setText(schedule.name);
            // 每个成员一行，逐天设置排班勾选状态
            for (int i = 0; i < holder.checkBoxes.size(); i++) {
                // Only a value of exactly 1 checks the box; any other value clears it. For
                // example, schedules [1, 0, 0, 1, 0, 0, 0] checks only the Monday and Thursday
                // boxes. Clearing matters because recycled holders keep the previous row's state.
                holder.checkBoxes.get(i).setChecked(schedule.schedules.get(i) == 1);
            }
        }

        @Override
        public int getItemCount() {
            return mMemberScheduleList.size();
        }

        public MemberSchedule getItem(int position) {
            return mMemberScheduleList.get(position);
        }
    }

    /**数据适应器一些信息数据*/
    public class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTv;
        public TextView dayTv;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            dayTv = (TextView) itemView.findViewById(R.id.tv_day);
        }
    }

    /** 操作性的数据*/
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public List<CheckBox> checkBoxes = new ArrayList<>();
        /**
         * The order day_1 to day_7 makes checkbox index i match schedule index i, Monday first.
         */
        final int[] ids = {R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5, R.id.day_6,
                          R.id.day_7};

        public GroupViewHolder(View itemView) {
            super(itemView);

            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            CheckBox checkBox;
            for (int i = 0; i < ids.length; i++) {
                checkBox = (CheckBox) itemView.findViewById(ids[i]);
                checkBoxes.add(checkBox);
            }
        }
    }

    /**
     * Builds one MemberSchedule for each response, in input order; an empty input gives an empty
     * list.
     */
    public List<MemberSchedule> transform(List<TeamScheduleResponse.GroupSchedule> responses) {
        List<MemberSchedule> memberSchedules = new ArrayList<>();
        MemberSchedule schedule;

        for (TeamScheduleResponse.GroupSchedule r : responses) {
            schedule = new MemberSchedule();
            schedule.name = r.DoctorName;
            schedule.schedules = new ArrayList<>();

            // The Mon to Sun order here must match the header order built in initData and the
            // checkbox order in GroupViewHolder.
            schedule.schedules.add(Integer.valueOf(r.Mon));
            schedule.schedules.add(Integer.valueOf(r.Tue));
            schedule.schedules.add(Integer.valueOf(r.Wed));
            schedule.schedules.add(Integer.valueOf(r.Thu));
            schedule.schedules.add(Integer.valueOf(r.Fri));
            schedule.schedules.add(Integer.valueOf(r.Sat));
            schedule.schedules.add(Integer.valueOf(r.Sun));

            memberSchedules.add(schedule);
        }

        return memberSchedules;
    }
}
