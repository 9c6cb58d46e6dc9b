/*
 * Extends CommonAdapter so that each row's layout and height ratio come from a
 * MultiItemTypeSupport, chosen per position and item. With no support object, the view type count,
 * the item type and getView all fall back to CommonAdapter. Otherwise getView asks the support for
 * the row's layout id and ratio, builds or reuses a ViewHolder for it, fills it through the
 * subclass's convert, and returns the holder's view.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.doctorstudio.ui.adapter.port.MultiItemTypeSupport;

import java.util.List;

/**
 * @Title: 支持多布局的adapter
 */
public abstract class MultiItemCommonAdapter<T> extends CommonAdapter<T> {
    /**
     * 抽象化一个多种布局的控制器
     */
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;


    /**
     * 初始化父类的 布局 为 -1
     *
     * @param context
     * @param datas
     * @param multiItemTypeSupport
     */
    public MultiItemCommonAdapter(Context context, List<T> datas,
                                  MultiItemTypeSupport<T> multiItemTypeSupport) {
        // Passes -1 as the layout, since layouts come per row from the support object.
        super(context, datas, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    /**
     * 初始化父类的 布局 为 -1，layoutId 与 holderId 不使用
     *
     * @param context
     * @param datas        数据源
     * @param layoutId     item layout
     * @param holderId     底部占位view
     */
    public MultiItemCommonAdapter(Context context, List<T> datas, int layoutId, int holderId, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, datas, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;
    }

    /**
     * 根据不同的需求，多布局的数量是不同的
     */
    @Override
    public int getViewTypeCount() {
        // The support's count must bound the types it returns: Android adapters expect every view
        // type to lie between 0 and this count minus one.
        return mMultiItemTypeSupport != null ? mMultiItemTypeSupport.getViewTypeCount() : super.getViewTypeCount();
    }

    /**
     * @param position
     * @return position 位置的数据实体模型得到该 模型的布局标签
     */
    @Override
    public int getItemViewType(int position) {
        return mMultiItemTypeSupport != null ? mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position)) : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mMultiItemTypeSupport == null) {
            return super.getView(position, convertView, parent);
        } else {
            int layoutId = mMultiItemTypeSupport.getLayoutId(position, getItem(position));
            double currentItemRatio = mMultiItemTypeSupport.getItemRatio(position, getItem(position));
            ViewHolder viewHolder;
            // When mHolderId is not -1, the ViewHolder variant that takes that id, the screen
            // height and this row's ratio is used, so each layout can get its own height;
            // otherwise the plain variant is used.
            if (mHolderId != -1) {
                viewHolder = ViewHolder.get(parent.getContext(), convertView,
                        parent, layoutId, position, mHolderId, mScreenHeight, currentItemRatio);
            } else {
                viewHolder = ViewHolder.get(parent.getContext(), convertView,
                        parent, layoutId, position);
            }
            // convert runs on every call, for a recycled or a new view, so each bind must set
            // every view it uses.
            convert(viewHolder, position, getItem(position));
            return viewHolder.getConvertView();
        }
    }
}
