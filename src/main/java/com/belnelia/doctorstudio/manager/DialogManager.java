/*
 * Builds and shows the app's pickers, progress, confirm and update dialogs, drop-down menus and
 * search popups, and hands each back to the caller so it can be dismissed or updated later.
 * Material dialogs are configured through a fluent chain that ends in show(), fragment dialogs are
 * shown through the activity's support fragment manager, and every popup goes through one of the
 * two showPopupWindow overloads. The only shared state is the background drawable given to all
 * popups.
 */
package com.belnelia.doctorstudio.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.ListItem;
import com.belnelia.doctorstudio.model.wrapper.response.QueryRecipeResponse;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.dialog.PeriodDialog;
import com.belnelia.doctorstudio.ui.dialog.ProgressDialog;
import com.belnelia.doctorstudio.ui.dialog.RadioDialog;
import com.belnelia.doctorstudio.ui.dialog.YearPickDialog;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.TimePickerDialog;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.functions.Action1;

@Singleton
public class DialogManager {

    /**
     * One empty drawable is reused as the background of every popup; on older Android versions a
     * PopupWindow with no background does not close on outside touches.
     */
    private BitmapDrawable mPopupHolderBitmap = new BitmapDrawable();

    @Inject
    public DialogManager() {
    }

    /**
     * min and max bound the selectable dates as millisecond times, and currentDate must be
     * non-null because its getTime() sets the start date; cancel only dismisses, while confirm
     * runs ensureListener.
     */
    public DatePickerDialog showDatePickerDialog(AppCompatActivity activity, long min, long max, Date currentDate, DatePickerDialog.OnDateChangedListener onDateChangedListener, View.OnClickListener ensureListener) {
        DatePickerDialog dialog = new DatePickerDialog(activity, R.style.MaterialDatePicker);
        dialog.dateRange(min, max)
                .date(currentDate.getTime())
                .onDateChangedListener(onDateChangedListener)
                .positiveAction("确定")
                .positiveActionClickListener(ensureListener)
                .negativeAction("取消")
                .negativeActionClickListener(v -> dialog.dismiss())
                .show();
        return dialog;
    }

    /**
     * Cancel just dismisses; confirm runs ensureListener, which can read the chosen time from the
     * returned dialog.
     */
    public TimePickerDialog showTimePickerDialog(AppCompatActivity activity, int hour, int minute, TimePickerDialog.OnTimeChangedListener onTimeChangedListener, View.OnClickListener ensureListener) {
        TimePickerDialog dialog = new TimePickerDialog(activity, R.style.MaterialTimePicker);
        dialog.hour(hour)
                .minute(minute)
                .onTimeChangedListener(onTimeChangedListener)
                .positiveAction("确定")
                .positiveActionClickListener(ensureListener)
                .negativeAction("取消")
                .negativeActionClickListener(v -> dialog.dismiss())
                .show();
        return dialog;
    }

    /**
     * Returned so the caller can dismiss the progress dialog when its work ends.
     */
    public BaseDialog showProgressDialog(FragmentActivity activity, String message) {
        ProgressDialog progressDialog = ProgressDialog.newInstance(message);
        progressDialog.show(activity.getSupportFragmentManager(), progressDialog.getTag());
        return progressDialog;
    }

    /**
     * weight is used as the popup width; offsets are in pixels relative to the anchor's
     * bottom-left corner.
     */
    public PopupWindow showPopupWindow(View contentView, int weight, int height, View anchor, int xoffInPx, int yoffInPx) {
        final PopupWindow popupWindow = new PopupWindow(contentView, weight, height);
        // Background, focus and outside-touch are set before showing so a touch outside or the
        // back key can close the popup.
        popupWindow.setBackgroundDrawable(mPopupHolderBitmap);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, xoffInPx, yoffInPx);
        return popupWindow;
    }

    /**
     * Same popup as the overload above, plus a dismiss hook that puts the given activity's window
     * back to full opacity.
     */
    public PopupWindow showPopupWindow(View contentView, int weight, int height, View anchor, int xoffInPx, int yoffInPx, Activity activity) {
        final PopupWindow popupWindow = new PopupWindow(contentView, weight, height);
        popupWindow.setBackgroundDrawable(mPopupHolderBitmap);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor, xoffInPx, yoffInPx);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the window alpha returns to 1 and FLAG_DIM_BEHIND is added, then the
                // attributes are written back so the change takes effect.
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            }
        });
        return popupWindow;
    }

    /**
     * Variant of the plain menu that uses the newer layouts and the activity overload, so the
     * activity window's alpha is reset when the menu closes.
     */
    public PopupWindow showMenu(Activity mActivity, Context context, View anchor, List<ListItem> menus, Action1<AdapterViewItemClickEvent> onItemClickListener) {
        View contentView = View.inflate(context, R.layout.popupwindow_menu_list_new, null);
        ListView lv_popmenulist = (ListView) contentView.findViewById(R.id.listView);
        lv_popmenulist.setAdapter(new CommonAdapter<ListItem>(context, menus, R.layout.item_listview_popupwindow_menu_new, 0.07, R.id.holder) {
            @Override
            public void convert(ViewHolder helper, int position, ListItem item) {
                helper.setText(R.id.tv_label, item.mLabel);
                helper.setImageResource(R.id.iv_icon, item.mIconId);
            }
        });
        // Item clicks are forwarded to the caller, and the popup is not closed here; the caller
        // closes it with the returned PopupWindow.
        RxUtil.bindEvents(lv_popmenulist, (AdapterViewItemClickEvent event) -> onItemClickListener.call(event));
        // Width is 38% of the first screen dimension, e.g. 1080 px gives (int) 410.4 = 410 px.
        int width = (int) (0.38 * UIUtil.getScreenSize(context)[0]);

        // The -340 px x offset moves the menu left of the anchor's left edge.
        return showPopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, anchor, -340, 0, mActivity);
    }

    /**
     * Same menu as above but with the older layouts and no activity to restore on dismiss.
     */
    public PopupWindow showMenu(Context context, View anchor, List<ListItem> menus, Action1<AdapterViewItemClickEvent> onItemClickListener) {
        View contentView = View.inflate(context, R.layout.popupwindow_menu_list, null);
        ListView lv_popmenulist = (ListView) contentView.findViewById(R.id.listView);
        lv_popmenulist.setAdapter(new CommonAdapter<ListItem>(context, menus, R.layout.item_listview_popupwindow_menu, 0.07, R.id.holder) {
            @Override
            public void convert(ViewHolder helper, int position, ListItem item) {
                helper.setText(R.id.tv_label, item.mLabel);
                helper.setImageResource(R.id.iv_icon, item.mIconId);
            }
        });
        RxUtil.bindEvents(lv_popmenulist, (AdapterViewItemClickEvent event) -> onItemClickListener.call(event));
        int width = (int) (0.38 * UIUtil.getScreenSize(context)[0]);

        return showPopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, anchor, -340, 0);
    }

    /**
     * Lists drugs by name under the anchor; the caller maps the clicked position back to its own
     * list.
     */
    public PopupWindow showSearchList(Context context, View anchor, List<QueryRecipeResponse.Drug> menus, Action1<AdapterViewItemClickEvent> onItemClickListener) {
        View contentView = View.inflate(context, R.layout.popupwindow_search, null);
        ListView lv_popmenulist = (ListView) contentView.findViewById(R.id.listView);
        lv_popmenulist.setAdapter(new CommonAdapter<QueryRecipeResponse.Drug>(context, menus, R.layout.item_listview_popupwindow_search, 0.06, R.id.holder) {
            @Override
            public void convert(ViewHolder helper, int position, QueryRecipeResponse.Drug item) {
                helper.setText(R.id.tv_label, item.drug_name);
            }
        });
        RxUtil.bindEvents(lv_popmenulist, (AdapterViewItemClickEvent event) -> onItemClickListener.call(event));
        int[] size = UIUtil.getScreenSize(context);
        int width = (int) (0.38 * size[0]);
        // Size comes from the screen: on 1080 by 1920 the popup is 410 px wide and 460 px tall,
        // shown with no offset.
        int height = (int) (0.24 * size[1]);
        return showPopupWindow(contentView, width, height, anchor, 0, 0);
    }

    /**
     * defaultIndex picks which of the two options starts selected.
     */
    public RadioDialog showRadioDialog(AppCompatActivity activity, String title, String firstOption, String secondOption, BaseDialog.OnItemSelectedListener onItemSelectedListener, int defaultIndex) {
        RadioDialog radioDialog = RadioDialog.newInstance(title, firstOption, secondOption, onItemSelectedListener, defaultIndex);
        radioDialog.show(activity.getSupportFragmentManager(), radioDialog.getTag());
        return radioDialog;
    }

    /**
     * Passes a null cancel listener, so cancel only closes the dialog.
     */
    public Dialog showConfirmDialog(Context context, String title, View.OnClickListener ensureListener) {
        return showConfirmDialog(context, title, ensureListener, null);
    }

    public Dialog showConfirmDialog(Context context, String title, View.OnClickListener ensureListener, View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(context, R.style.MaterialDialog);
        dialog.title(title)
                .positiveAction("确定")
                .positiveActionClickListener(ensureListener)
                .negativeAction("取消")
                .negativeActionClickListener(new View.OnClickListener() {
                    // The caller's cancel listener runs first, then the dialog is dismissed
                    // whether or not a listener was given.
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                })
                .cancelable(true)
                .show();
        return dialog;
    }

    public Dialog showUpdateDialog(Context context, String title, String content, View.OnClickListener ensureListener, View.OnClickListener cancelListener) {
        View contentView = View.inflate(context, R.layout.dialog_update, null);
        // The content area is sized through configHeight with a factor of 0.16 before the view
        // goes into the dialog.
        UIUtil.configHeight(context, contentView, 0.16, R.id.holder);
        TextView textView = (TextView) contentView.findViewById(R.id.tv_content);
        textView.setText(content);
        Dialog dialog = new Dialog(context, R.style.MaterialDialog);
        dialog.title(title)
                .contentView(contentView)
                .positiveAction("确定")
                .positiveActionClickListener(ensureListener)
                .negativeAction("忽略")
                .negativeActionClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                        dialog.dismiss();
                    }
                })
                .cancelable(false)
                .show();
        return dialog;
    }

    public BaseDialog showYearPickerDialog(FragmentActivity activity, YearPickDialog.OnEnsureListener onEnsureListener) {
        YearPickDialog yearPickDialog = new YearPickDialog();
        // The listener is set before show so it is in place before the user can confirm.
        yearPickDialog.setOnEnsureListener(onEnsureListener);
        yearPickDialog.show(activity.getSupportFragmentManager(), yearPickDialog.getTag());
        return yearPickDialog;
    }

    public PeriodDialog showPeriodPickDialog(FragmentActivity activity, Action1<View> startAction, Action1<View> endAction, Action1<View> okAction, Action1<View> cancelAction) {
        PeriodDialog periodDialog = new PeriodDialog();
        // All four actions are set before show so every button has its action when the dialog
        // first appears.
        periodDialog.setOkAction(okAction);
        periodDialog.setCancelAction(cancelAction);
        periodDialog.setStartAction(startAction);
        periodDialog.setEndAction(endAction);
        periodDialog.show(activity.getSupportFragmentManager(), periodDialog.getTag());
        return periodDialog;
    }

}
