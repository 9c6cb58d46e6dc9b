/*
 * Base ListView adapter over a caller-supplied list. getView obtains a ViewHolder, hands it with
 * the item to the subclass's convert, and returns the row through the process hook, which
 * subclasses may override to wrap or replace it. The five-argument constructor also sets the
 * height ratio and holder id that choose the sized ViewHolder path.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnelia.doctorstudio.utils.UIUtil;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;

    protected int mScreenWidth;
    protected int mScreenHeight;

    protected double mItemRatio = 0.0;
    protected int mHolderId = -1;

    /**
     * The caller's list itself, not a copy; it must not be null, because getCount and getItem read
     * it directly.
     */
    protected List<T> mDatas;

    private int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.layoutId = layoutId;

        // Index 0 is stored as width and index 1 as height; only the height is passed on, on the
        // sized path.
        int[] screenSize = UIUtil.getScreenSize(context);
        mScreenHeight = screenSize[1];
        mScreenWidth = screenSize[0];
    }

    public CommonAdapter(Context context, List<T> datas, int layoutId, double itemHeightRatio, int holderId) {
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
        // The sized path runs only when both a holder id and a nonzero ratio were given, e.g.
        // holderId 3 with ratio 0.1; the defaults -1 and 0.0 from the three-argument constructor
        // always select the plain path.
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

}
