/*
 * Caches a row's inflated view and its child views so an adapter's getView can reuse recycled
 * rows. get either inflates a new row, whose tag then holds the new holder, or takes the holder
 * back out of a recycled row's tag. Child lookups go through getView, which fills the SparseArray
 * on first use, and every setter builds on it and returns the holder for chaining.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for CommonAdapter: inflates the row once, keeps itself in the row's tag and caches
 * the child views it is asked for. The setters return the holder so calls can be chained.
 */
public class ViewHolder {

    /**
     * Keyed by view id; an id that findViewById cannot find is stored as null and so is searched
     * for again on each call.
     */
    private final SparseArray<View> mViews;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mViews = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the list hands the row back as
        // convertView.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row keeps the layout it was first inflated with; layoutId only matters when a
        // new row is inflated.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * As above, and sets the height of the view holderId in the row to ratio times the screen
     * height, e.g. 0.07 of 1920 px gives 134 px.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position,
                                 int holderId, int screenHeight, double ratio) {
        ViewHolder holder = get(context, convertView, parent, layoutId, position);
        View sized = holder.getView(holderId);
        if (sized != null) {
            ViewGroup.LayoutParams params = sized.getLayoutParams();
            // Applied on every call, recycled rows included, so the height always follows the
            // current ratio; the cast drops the fraction instead of rounding.
            params.height = (int) (screenHeight * ratio);
            sized.setLayoutParams(params);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // The search starts at the row root, so viewId must belong to this row's layout.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type decides, and a mismatch shows up as a
        // ClassCastException where the caller assigns the result.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence text, TextView.BufferType type) {
        TextView tv = getView(viewId);
        tv.setText(text, type);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView tv = getView(viewId);
        // colorRes is a color resource id, resolved through the row's context, not a color value.
        tv.setTextColor(ContextCompat.getColor(mConvertView.getContext(), colorRes));
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, such as a CheckBox, or this cast fails.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
