package com.belnelia.doctorstudio.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list held as given; subclasses build the rows in getView.
 */
public abstract class SimpleAdapter<T> extends BaseAdapter {

    protected List<T> mList;

    public SimpleAdapter(List<T> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
