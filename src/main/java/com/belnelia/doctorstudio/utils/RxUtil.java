/*
 * Wraps view clicks and AdapterView item clicks in RxJava observables that pass only the first
 * event per 500 ms window, and ends lists of the resulting subscriptions.
 */
package com.belnelia.doctorstudio.utils;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.belnelia.doctorstudio.config.LViewClickOnSubscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * RxBinding 事件链
 */
public class RxUtil {
    public static final long THROTTLE_FIRST = 500;//事件时间间隔为500ms

    /**
     * Clicks come from the LViewClickOnSubscribe source; a second tap within THROTTLE_FIRST
     * milliseconds of the first is dropped.
     */
    public static Subscription bindEvents(View view, Action1<View> action) {
        return clicks(view).throttleFirst(THROTTLE_FIRST, TimeUnit.MILLISECONDS)
                .subscribe(action);
    }

    public static Subscription bindEvents(AdapterView view, Action1<AdapterViewItemClickEvent> action) {
        // Item clicks from RxBinding are throttled the same way; the returned Subscription is what
        // the caller later passes to unsubscribe.
        return RxAdapterView.itemClickEvents(view).throttleFirst(THROTTLE_FIRST, TimeUnit.MILLISECONDS)
                .subscribe(action);
    }

    /**
     * Ends the live subscriptions of the list from index from on; empty slots are null.
     */
    public static void unsubscribe(List<Subscription> subscriptions, int from) {
        // A from index at or beyond the list size does nothing.
        for (int i = from; i < subscriptions.size(); i++) {
            Subscription s = subscriptions.get(i);
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    private static Observable<View> clicks(@NonNull View view) {
        return Observable.create(new LViewClickOnSubscribe(view));
    }

}
