/*
 * Static helpers that size views from the screen's pixel dimensions. Each configHeight or
 * configWidth reads getScreenSize, scales the result by a ratio or replaces it with a measurement,
 * writes it into the view's layout params and sets those params back so a new layout is requested.
 * dip2px converts density-independent pixels to pixels with rounding.
 */
package com.belnelia.doctorstudio.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕尺寸与按屏幕比例设置控件大小
 */
public class UIUtil {

    /**
     * @return {宽, 高} in pixels
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 3 dip at
        // density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5, not 4.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 设置view的高度为屏幕高度的ratio倍
     */
    public static void configHeight(Context context, View view, double ratio) {
        // The cast truncates any fraction. A screen height of 1920 with a ratio of 0.25 gives 480.
        int height = (int) (getScreenSize(context)[1] * ratio);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no parent yet may have no params at all; in that case full-width params
        // are created with the computed height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * 设置view中id为holderId的布局的高度为屏幕高度的ratio倍
     */
    public static void configHeight(Context context, View view, double ratio, int holderId) {
        View holder = view.findViewById(holderId);
        // Precondition: holderId must exist inside view and that view must already have layout
        // params, because neither is checked here.
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        params.height = (int) (getScreenSize(context)[1] * ratio);
        holder.setLayoutParams(params);
    }

    /**
     * 列表头部(无父布局inflate): 宽度撑满, holder固定为它在屏幕宽度下测得的高度
     */
    public static void configHeight(View view, int holderId) {
        // A header inflated without a parent has no params, so it gets a match-parent width and a
        // wrap-content height before it is measured.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View holder = view.findViewById(holderId);
        int width = getScreenSize(view.getContext())[0];
        // Measures the whole header at exactly the screen width with an unbounded height, so
        // holder's measured height is its natural height at that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        // Replaces holder's height rule with the fixed pixel height just measured.
        params.height = holder.getMeasuredHeight();
        holder.setLayoutParams(params);
    }

    /**
     * 设置view的宽度为屏幕宽度的ratio倍
     */
    public static void configWidth(Context context, View view, double ratio) {
        int width = (int) (getScreenSize(context)[0] * ratio);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // As in configHeight, a view with no params gets new ones, here with a wrap-content
        // height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = width;
        }
        view.setLayoutParams(params);
    }
}
