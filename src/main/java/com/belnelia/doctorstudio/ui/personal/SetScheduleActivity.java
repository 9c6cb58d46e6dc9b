/*
 * Lets a doctor fill in one schedule entry and post it through the injected DoctorDataSource: a
 * start day, start and end times of day, a province, district and town address, a detail address
 * and a count. initView injects dependencies and opens a database session. It also binds clicks to
 * call(View), loads cached detail addresses, seeds calendars and labels in initDate and builds the
 * pickers in setTime. Picker callbacks write both the on-screen labels and the mStartCalendar and
 * mEndCalendar fields that addSchedule later formats into the request. The address wheels read
 * province, district and town rows from the local database and cascade from parent to child. After
 * a successful post, the detail address is cached for autocomplete and the activity finishes with
 * RESULT_OK.
 */
package com.belnelia.doctorstudio.ui.personal;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.database.DaoMaster;
import com.belnelia.database.DaoSession;
import com.belnelia.database.District;
import com.belnelia.database.DistrictDao;
import com.belnelia.database.Province;
import com.belnelia.database.Town;
import com.belnelia.database.TownDao;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.manager.DBHelper;
import com.belnelia.doctorstudio.model.entities.DocSchedule;
import com.belnelia.doctorstudio.model.wrapper.request.AddDocScheduleBody;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.widget.WheelView;
import com.belnelia.doctorstudio.utils.ACache;
import com.belnelia.doctorstudio.utils.ETool;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.belnelia.doctorstudio.utils.LogUtils;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.rey.material.app.BottomSheetDialog;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class SetScheduleActivity extends BaseActivity {

    TextView mStartTv;
    TextView mStartTimeTv;
    TextView mEndTimeTv;

    AppCompatAutoCompleteTextView mDetailEt;
    TextView mAddressTv;
    EditText mCountEt;

    /**
     * Filled by the inject call at the top of initView; addSchedule uses it to send the request.
     */
    @Inject
    DoctorDataSource mDoctorSource;

    private View mBottomWheel;
    private WheelView mProvince;
    private WheelView mDistrict;
    private WheelView mTown;
    private TimePickerDialog mTimePickerDialog;
    DatePickerDialog mDatePickerDialog;
    private BottomSheetDialog mDialog;

    private PopupWindow mPopwindow;

    TimePickerView pvStart;
    TimePickerView pvStartTime;

    TimePickerView pvEndTime;
    /**
     * All province rows, loaded once in initDate; initBottomView and the province wheel listener
     * index this list by wheel position.
     */
    private List<Province> mProvinceList;
    private List<District> mDistrictList;
    private List<Town> mTownList;
    private ArrayAdapter<String> mCacheAddresseAdapter;
    /**
     * Backing list for the detail-address autocomplete, seeded from the cache key CACHE_ADDRESSES
     * and extended after each successful post.
     */
    private ArrayList<String> mCacheAddressList = new ArrayList<>();
    /**
     * Full date-time pattern used for both timestamps in the request body.
     */
    SimpleDateFormat mFormat = FormatterUtil
            .getDateFormatter("yyyy-MM-dd HH:mm:ss");
    /**
     * Time-of-day pattern for the start and end labels; addSchedule parses those labels with the
     * same pattern.
     */
    SimpleDateFormat mEndFormat = FormatterUtil
            .getDateFormatter("HH:mm:ss");
    /**
     * The three names picked on the wheels; select() concatenates them into the address label and
     * addSchedule sends them as separate fields.
     */
    String mSelectedProvince = "";
    String mSelectedDistrict = "";
    String mSelectedTown = "";

    /**
     * Full start timestamp that addSchedule sends; the day comes from the date picker and the time
     * of day from the start-time picker.
     */
    Calendar mStartCalendar = Calendar.getInstance();
    /**
     * Only used by initDate to format the first start-time label; later picks do not update it.
     */
    Calendar mStartTimeCalendar = Calendar.getInstance();
    /**
     * Full end timestamp that addSchedule sends; date picks copy the start's day into it so both
     * stay on the same day.
     */
    Calendar mEndCalendar = Calendar.getInstance();
    /**
     * Supplies the initial date and the hour and minute that the dialog-based pickers open on.
     */
    Calendar mCurrentCalendar = Calendar.getInstance();

    private DaoSession mDaoSession;
    DBHelper mHelper;
    Date mChosenDate;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection runs before anything else so mDoctorSource is set before any click can reach
        // addSchedule.
        App.getApp().getDoctorSourceComponent().inject(this);
        setContentView(R.layout.activity_set_shedule);

        mStartTv = getViewById(R.id.et_start);
        mStartTimeTv = getViewById(R.id.et_start_time);
        mEndTimeTv = getViewById(R.id.et_end_time);

        mDetailEt = getViewById(R.id.et_detail);
        mAddressTv = getViewById(R.id.tv_location);
        mCountEt = getViewById(R.id.et_count);

        // One DaoSession over the writable database serves every province, district and town query
        // in this screen.
        mHelper = DBHelper.getInstance(this);
        DaoMaster daoMaster = new DaoMaster(mHelper.getWritableDatabase());
        mDaoSession = daoMaster.newSession();

        // Each bound view's clicks arrive in call(View), which switches on the view id.
        RxUtil.bindEvents(mStartTv, this);
        RxUtil.bindEvents(mStartTimeTv, this);
        RxUtil.bindEvents(mEndTimeTv, this);

        RxUtil.bindEvents(getViewById(R.id.rl_address), this);

        // The cached object is cast to ArrayList<String>; when nothing is stored under the key,
        // the list simply stays empty.
        ArrayList<String> cacheList = (ArrayList<String>) ACache.get(this).getAsObject("CACHE_ADDRESSES");

        if (cacheList != null)
            mCacheAddressList.addAll(cacheList);
        // The adapter wraps mCacheAddressList itself, so the suggestions are exactly the cached
        // detail addresses.
        mDetailEt.setAdapter(mCacheAddresseAdapter = new ArrayAdapter<>(this, R.layout.row_spn_dropdown, mCacheAddressList));

        initTitle();

        // Must come after the views are found and mDaoSession is built, because it writes the
        // labels and queries provinces.
        initDate();

        // Strips plus and minus signs as they are typed, e.g. "+12" becomes "12". setText fires a
        // second text change, but the cleaned text has no signs, so the handler stops after one
        // pass.
        RxTextView.textChanges(mCountEt).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    String content = charSequence.toString();
                    if (content.contains("+") || content.contains("-")) {
                        mCountEt.setText(content.replace("-", "").replace("+", ""));
                    }

                });

        // The pickers are created here, so they exist before a click on a time label calls show()
        // on them.
        setTime();


    }


    private void initTitle() {
        // Sets the title text and binds the back button, whose click leads to onBackPressed.
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("排班设置");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);

        // Relabels btn_later and binds it; its click reaches addSchedule through call(View).
        Observable.just(findViewById(R.id.btn_later)).map(view -> (TextView) view)
                .subscribe(textView -> {
                    textView.setText("完成");
                    RxUtil.bindEvents(textView, this);
                });
    }


    /**
     * Reads the optional Date extra DATA and seeds all four calendars from it, then fixes the
     * default times and writes the labels.
     */
    private void initDate() {
        mChosenDate = (Date) getIntent().getSerializableExtra("DATA");

        // Without the extra, each calendar moves from now to the same clock time on the next day
        // before the hours are set; with it, each takes the passed date.
        if (mChosenDate == null) {
            mStartCalendar.add(Calendar.DATE, 1);
            mStartTimeCalendar.add(Calendar.DATE, 1);
            mEndCalendar.add(Calendar.DATE, 1);
            mCurrentCalendar.add(Calendar.DATE, 1);
        } else {
            mStartCalendar.setTime(mChosenDate);
            mEndCalendar.setTime(mChosenDate);
            mStartTimeCalendar.setTime(mChosenDate);
            mCurrentCalendar.setTime(mChosenDate);

        }

        // Minutes and seconds are zeroed and the hour set, so the start defaults to 09:00:00 on
        // the seeded day.
        mStartCalendar.set(Calendar.MINUTE, 0);
        mStartCalendar.set(Calendar.SECOND, 0);

        mStartCalendar.set(Calendar.HOUR_OF_DAY, 9);

        mStartTimeCalendar.set(Calendar.MINUTE, 0);
        mStartTimeCalendar.set(Calendar.SECOND, 0);

        mStartTimeCalendar.set(Calendar.HOUR_OF_DAY, 9);

        mEndCalendar.set(Calendar.MINUTE, 0);
        mEndCalendar.set(Calendar.SECOND, 0);
        // End defaults to 10:00:00, one hour after the start, so the untouched labels 09:00:00 and
        // 10:00:00 pass the start-before-end check in addSchedule.
        mEndCalendar.set(Calendar.HOUR_OF_DAY, 10);

        mCurrentCalendar.set(Calendar.MINUTE, 0);
        mCurrentCalendar.set(Calendar.SECOND, 0);

        mCurrentCalendar.set(Calendar.HOUR_OF_DAY, 9);

        LogUtils.i("start:" + mStartCalendar.getTime().toLocaleString());
        LogUtils.i("end:" + mEndCalendar.getTime().toLocaleString());

        // The day label uses FormatterUtil.getTime, as the day picker's callback does; the time
        // labels use mEndFormat, the pattern addSchedule parses.
        mStartTv.setText(FormatterUtil.getTime(mStartCalendar.getTime()));
        mStartTimeTv.setText(mEndFormat.format(mStartTimeCalendar.getTime()));
        mEndTimeTv.setText(mEndFormat.format(mEndCalendar.getTime()));
        mProvinceList = mDaoSession.getProvinceDao().queryBuilder().list();
        LogUtils.e("mProvinceList:" + mProvinceList.size());
    }

    @Override
    public void call(View v) {
        switch (v.getId()) {
            case R.id.rl_address:
                selectAddress();
                break;
            case R.id.et_start:
                pvStart.show();
                break;
            case R.id.et_start_time:
                pvStartTime.show();
                break;
            case R.id.et_end_time:
                pvEndTime.show();
                break;
            case R.id.ok:
                select();
                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                addSchedule();
                break;
            default:
                break;
        }

    }

    /**
     * Joins the names with no separator, so an empty district or town cleared by the wheel
     * listeners adds nothing. It is reached from the ok button inside the popup, so mPopwindow is
     * set when it runs.
     */
    private void select() {

        mAddressTv.setText(mSelectedProvince + mSelectedDistrict + mSelectedTown);
        mPopwindow.dismiss();

    }


    /**
     * 弹出popWindow选择地址
     */
    private void selectAddress() {

        // A popup that is still open is closed before mPopwindow is replaced by a new one.
        if (mPopwindow != null && mPopwindow.isShowing())
            mPopwindow.dismiss();
        // The wheels are built only when InfoProvider reports the address database as loaded;
        // otherwise a toast is shown and no popup opens.
        if (InfoProvider.isHasLoadDatabase(this)
                ) {
            // Rebuilds the wheel view on each opening, so every popup starts from the first entry
            // of each level.
            initBottomView();
            mPopwindow = new PopupWindow(mBottomWheel, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mPopwindow.setAnimationStyle(R.style.AnimBottom);
            // An empty ColorDrawable is set as background; PopupWindow relies on a background to
            // dismiss itself on the back key while focusable.
            mPopwindow.setBackgroundDrawable(new ColorDrawable());
            mPopwindow.setTouchable(true);
            mPopwindow.setOutsideTouchable(false);
            mPopwindow.setFocusable(true);
            mPopwindow.showAtLocation(mBottomWheel, Gravity.BOTTOM, 0, 0);
        } else {
            TipUtils.toast(mApp, "地址信息缺失").show();
        }

    }


    /**
     * 初始化底部的popWindow
     */
    private void initBottomView() {
        // Inflates a fresh wheel layout each call and binds its ok button to call(View), which
        // routes to select().
        mBottomWheel = null;
        mBottomWheel = View.inflate(this, R.layout.dialog_bottom_wheel, null);
        mProvince = (WheelView) mBottomWheel.findViewById(R.id.province);
        mDistrict = (WheelView) mBottomWheel.findViewById(R.id.district);
        mTown = (WheelView) mBottomWheel.findViewById(R.id.town);
        UIUtil.configHeight(this, mBottomWheel, 0.3, R.id.holder);
        RxUtil.bindEvents(mBottomWheel.findViewById(R.id.ok), this);

        // A province change cascades to districts and towns: the district list is reloaded, reset
        // to its first entry, then that district's towns are loaded. When a list is empty, its
        // wheel is emptied and the matching selected name is cleared.
        mProvince.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

                // The id passed in is the wheel position and is used directly as an index into
                // mProvinceList, so wheel contents and list must stay in the same order.
                mSelectedProvince = mProvinceList.get(id).getAreaName();
                mDistrictList = mDaoSession.getDistrictDao().queryBuilder().where(DistrictDao.Properties.ParentId.eq(mProvinceList.get(id).getAreaId())).build().list();


                if (mDistrictList.size() > 0) {
                    mDistrict.setDistrictData(mDistrictList);
                    mDistrict.setDefault(0);
                    mSelectedDistrict = mDistrictList.get(0).getAreaName();
                    mTownList = mDaoSession.getTownDao().queryBuilder().where(TownDao.Properties.ParentId.eq(mDistrictList.get(0).getAreaId())).build().list();
                } else {
                    mDistrict.setDistrictData(mDistrictList);
                    mSelectedDistrict = "";
                    mTownList = new ArrayList<>();
                }
                if (mTownList.size() > 0) {
                    mTown.setTownData(mTownList);
                    mTown.setDefault(0);
                    mSelectedTown = mTownList.get(0).getAreaName();
                } else {
                    mTown.setTownData(mTownList);
                    mSelectedTown = "";
                }

                LogUtils.i("wheel result :" + mSelectedProvince + "-" + mSelectedDistrict + "-" + mSelectedTown);


            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        mDistrict.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // A district pick keeps the province name, reloads only the towns under the picked
                // district and resets the town wheel to its first entry.
                mSelectedDistrict = mDistrictList.get(id).getAreaName();

                mTownList = mDaoSession.getTownDao().queryBuilder().where(TownDao.Properties.ParentId.eq(mDistrictList.get(id).getAreaId())).build().list();
                if (mTownList.size() > 0) {
                    mTown.setTownData(mTownList);
                    mTown.setDefault(0);
                    mSelectedTown = mTownList.get(0).getAreaName();
                } else {
                    mTown.setTownData(mTownList);
                    mSelectedTown = "";
                }


                LogUtils.i("wheel result :" + mSelectedProvince + "-" + mSelectedDistrict + "-" + mSelectedTown);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        mTown.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {

                // A town pick only replaces the town name; nothing is queried.
                mSelectedTown = mTownList.get(id).getAreaName();
                LogUtils.i("wheel result :" + mSelectedProvince + "-" + mSelectedDistrict + "-" + mSelectedTown);
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        // Seeds each level at index 0 and fills the selected names, so pressing ok without
        // scrolling yields the first province, its first district and that district's first town.
        mProvince.setProvinceData(mProvinceList);
        mProvince.setDefault(0);
        mSelectedProvince = mProvinceList.get(0).getAreaName();
        mDistrictList = mDaoSession.getDistrictDao().queryBuilder().where(DistrictDao.Properties.ParentId.eq(mProvinceList.get(0).getAreaId())).build().list();
        mDistrict.setDistrictData(mDistrictList);
        mDistrict.setDefault(0);
        mSelectedDistrict = mDistrictList.get(0).getAreaName();
        mTownList = mDaoSession.getTownDao().queryBuilder().where(TownDao.Properties.ParentId.eq(mDistrictList.get(0).getAreaId())).build().list();
        mTown.setTownData(mTownList);
        mTown.setDefault(0);
        mSelectedTown = mTownList.get(0).getAreaName();
    }

    /**
     * 设置日期
     */
    private void setDate(TextView tv, int tag) {
        // The newly built dialog's calendar only serves as scratch space to compute the allowed
        // range below.
        mDatePickerDialog = new DatePickerDialog(this, R.style.MaterialDatePicker);
        // The range runs from the current start timestamp to three months later, e.g. a start at
        // 09:00 gives a maximum at 09:00 on the same day-of-month three months on.
        long minTime = mStartCalendar.getTimeInMillis();
        Calendar cal = mDatePickerDialog.getCalendar();
        cal.setTimeInMillis(minTime);
        cal.add(Calendar.MONTH, 3);
        long maxTime = cal.getTimeInMillis();
        // With tag 0 a date dialog is shown first and the time dialog follows; any other tag goes
        // straight to the time dialog.
        if (tag == 0)
            mDatePickerDialog = mDialogManager.showDatePickerDialog(this, minTime, maxTime, mCurrentCalendar.getTime(),
                    (oldDay, oldMonth, oldYear, newDay, newMonth, newYear) -> {
                        // The new day goes into both calendars so start and end share a day; hours
                        // and minutes are left as they were.
                        mStartCalendar.set(Calendar.YEAR, newYear);
                        mStartCalendar.set(Calendar.MONTH, newMonth);
                        mStartCalendar.set(Calendar.DAY_OF_MONTH, newDay);

                        mEndCalendar.set(Calendar.YEAR, newYear);
                        mEndCalendar.set(Calendar.MONTH, newMonth);
                        mEndCalendar.set(Calendar.DAY_OF_MONTH, newDay);
                        LogUtils.e("onDateChanged  " + newYear + "--" + newMonth + "--" + newDay);

                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDatePickerDialog.dismiss();

                            // The time dialog is opened on mHandler 200 ms after the date dialog
                            // is dismissed, not within the same click.
                            mHandler.postDelayed(() -> {
                                showTimePicker(tv, tag);
                            }, 200);

                        }
                    });
        else {

            showTimePicker(tv, tag);

        }

    }

    /**
     * Builds the three wheel pickers that call(View) shows; each callback updates a label and
     * copies selected fields into the calendar addSchedule sends.
     */
    private void setTime() {
        pvStart = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        pvStart.setOnTimeSelectListener(date -> {
            // The label uses the same formatter as initDate, and year, month and day go into both
            // calendars so the end stays on the start's day.
            setDate(mStartTv, FormatterUtil.getTime(date));
            setFields(date, mStartCalendar, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);
            setFields(date, mEndCalendar, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);
        });
        Calendar calendar = Calendar.getInstance();
        // Years are limited to the current one and the next; each picker opens on the present
        // moment, not on the seeded calendar.
        pvStart.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        pvStart.setTime(new Date());
        pvStart.setCyclic(false);
        pvStart.setCancelable(true);

        pvStartTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        pvStartTime.setOnTimeSelectListener(date -> {
            setDate(mStartTimeTv, FormatterUtil.getTimeOfDay(date));
            // Hour, minute and second go into mStartCalendar only; mStartTimeCalendar keeps its
            // initial value.
            setFields(date, mStartCalendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND);
        });
        pvStartTime.setTime(new Date());
        pvStartTime.setCyclic(false);
        pvStartTime.setCancelable(true);

        pvEndTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        pvEndTime.setTime(new Date());
        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);

        // End-time picks update the end label and copy hour, minute and second into mEndCalendar,
        // leaving its day untouched.
        pvEndTime.setOnTimeSelectListener(date -> {
            setDate(mEndTimeTv, FormatterUtil.getTimeOfDay(date));
            setFields(date, mEndCalendar, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND);
        });
    }

    /**
     * Only writes the text; the calendars are updated separately by setFields in the same
     * callbacks.
     */
    private void setDate(TextView textView, String time) {
        textView.setText(time);
    }

    /**
     * Copies the picked fields into a calendar that addSchedule sends.
     */
    private static void setFields(Date picked, Calendar calendar, int... fields) {
        // Each listed field of calendar is overwritten with the picked date's value, and other
        // fields stay. E.g. a start at 09:00 on one day, given a picked time of 14:30 with
        // HOUR_OF_DAY, MINUTE and SECOND, becomes 14:30 on that same day.
        Calendar from = Calendar.getInstance();
        from.setTime(picked);
        for (int field : fields) {
            calendar.set(field, from.get(field));
        }
    }

    /**
     * 设置时间
     */
    private void showTimePicker(TextView tv, int tag) {

        // Opens at mCurrentCalendar's hour and minute; a time change writes into the start
        // calendar for tag 0 and the end calendar otherwise.
        mTimePickerDialog = mDialogManager.showTimePickerDialog(this, mCurrentCalendar.get(Calendar.HOUR_OF_DAY), mCurrentCalendar.get(Calendar.MINUTE),
                (oldHour, oldMinute, newHour, newMinute) -> {
                    if (tag == 0) {
                        mStartCalendar.set(Calendar.HOUR_OF_DAY, newHour);
                        mStartCalendar.set(Calendar.MINUTE, newMinute);
                    } else {
                        mEndCalendar.set(Calendar.HOUR_OF_DAY, newHour);
                        mEndCalendar.set(Calendar.MINUTE, newMinute);
                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDateValue(tv, tag);
                        mTimePickerDialog.dismiss();
                    }
                });

    }

    /**
     * Tag 0 shows the full start timestamp; any other tag shows only the end's time of day.
     */
    private void setDateValue(TextView tv, int tag) {
        if (tag == 0) {
            tv.setText(mFormat.format(mStartCalendar.getTime()));

        } else {
            tv.setText(mEndFormat.format(mEndCalendar.getTime()));

        }
    }


    /**
     * Checks run in order: times, count, address label, detail address. The first failure shows a
     * toast and returns, so nothing is sent.
     */
    private void addSchedule() {


        // Both labels are parsed with the pattern HH:mm:ss, so they must keep that format. A start
        // that is not earlier than the end is rejected.
        if (FormatterUtil.getLongTime(mStartTimeTv.getText().toString(), "HH:mm:ss")
                >= FormatterUtil.getLongTime(mEndTimeTv.getText().toString(), "HH:mm:ss")) {

            TipUtils.toast(this, "结束时间必须大于起始时间").show();

            return;
        }
        // An empty or non-numeric field makes parseInt throw, leaving count at 0, so it gets the
        // same prompt as an explicit 0; e.g. "abc" gives 0, a toast and a return.
        int count = 0;
        try {
            count = Integer.parseInt(ETool.getText(mCountEt));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (count == 0) {
            TipUtils.toast(this, "请输入人数").show();
            return;
        }
        // Checks the label that select() fills, not the stored wheel names.
        if (TextUtils.isEmpty(ETool.getText(mAddressTv))) {

            TipUtils.toast(this, "请选择地址").show();

            return;
        }
        // The detail text is sent and later cached exactly as typed.
        String detailAddress = ETool.getText(mDetailEt);
        if (TextUtils.isEmpty(detailAddress)) {
            TipUtils.toast(this, "请填写详细地址").show();
            return;
        }

        // Argument order is detail, end, count, town, district, province, start; both timestamps
        // come from the calendars in full date-time form, not from the labels.
        mDoctorSource.addDoctorSchedule(new AddDocScheduleBody(new DocSchedule(detailAddress,
                mFormat.format(mEndCalendar.getTime()),
                count, mSelectedTown, mSelectedDistrict, mSelectedProvince,
                mFormat.format(mStartCalendar.getTime()))
        )).subscribe(new ResponseObserver<StringResponse>() {
            @Override
            public void onSuccess(StringResponse stringResponse) {
                TipUtils.toast(getApplicationContext(), "设置成功").show();
                // A detail address already in the list is not added twice; the whole list is
                // stored again under the key that initView reads.
                if (!mCacheAddressList.contains(detailAddress)) {
                    mCacheAddressList.add(detailAddress);
                    ACache.get(getApplicationContext()).put("CACHE_ADDRESSES", mCacheAddressList);
                }
                // Hands the launching intent back unchanged as result data, then closes the
                // screen.
                SetScheduleActivity.this.setResult(RESULT_OK, getIntent());
                SetScheduleActivity.this.finish();
            }
        });


    }

}
