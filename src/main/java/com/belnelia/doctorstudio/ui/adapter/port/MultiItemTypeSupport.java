package com.belnelia.doctorstudio.ui.adapter.port;

/**
 * Tells MultiItemCommonAdapter which layout, view type and height ratio each item gets.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int position, T t);

    int getViewTypeCount();

    /**
     * Must lie in 0 .. getViewTypeCount() - 1.
     */
    int getItemViewType(int position, T t);

    double getItemRatio(int position, T t);
}
