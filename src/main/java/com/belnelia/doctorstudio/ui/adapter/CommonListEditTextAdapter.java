/*
 * List adapter base for rows that contain text fields. getView obtains a ViewHolder, passes it
 * with the item to the three-argument convert, and returns the row through process, which
 * subclasses may override. Subclasses must implement both convert forms; the four-argument form
 * also receives a View. Screen size is read once in the constructor, and only the height is handed
 * on, with the ratio, on the sized path.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnelia.doctorstudio.utils.UIUtil;

import java.util.List;

/**
 * 自定义的含EditText的list控件适配器
 */
public abstract class CommonListEditTextAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;

    protected int mScreenWidth;
    protected int mScreenHeight;

    protected double mItemRatio = 0.0;
    protected int mHolderId = -1;

    /**
     * Held by reference, so edits the caller makes to the list are what getCount and getItem see;
     * it must not be null.
     */
    protected List<T> mDatas;

    private int layoutId;

    public CommonListEditTextAdapter(Context context, List<T> datas, int layoutId) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.layoutId = layoutId;

        int[] screenSize = UIUtil.getScreenSize(context);
        mScreenHeight = screenSize[1];
        mScreenWidth = screenSize[0];
    }

    public CommonListEditTextAdapter(Context context, List<T> datas, int layoutId, double itemHeightRatio, int holderId) {
        this(context, datas, layoutId);
        mItemRatio = itemHeightRatio;
        mHolderId = holderId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Needs both a holder id other than -1 and a ratio other than 0.0; the three-argument
        // constructor leaves both at their defaults, so it always takes the plain path.
        if(mHolderId != -1 && mItemRatio != 0.0)
            holder = ViewHolder.get(parent.getContext(), convertView, parent, layoutId, position, mHolderId, mScreenHeight, mItemRatio);
        else
            holder = ViewHolder.get(parent.getContext(), convertView, parent, layoutId, position);
        convert(holder, position, getItem(position));

        return process(holder.getConvertView());
    }

    protected View process(View view) {
        return view;
    }

    public abstract void convert(ViewHolder holder, int position, T item);

    public abstract void convert(ViewHolder holder, View view, final int position, T item);
}
