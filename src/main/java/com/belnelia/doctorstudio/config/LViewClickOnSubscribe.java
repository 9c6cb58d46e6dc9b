/*
 * Turns clicks on one view into an RxJava 1 Observable source: each subscription installs a click
 * listener that emits the clicked view, and unsubscribing removes that listener.
 */
package com.belnelia.doctorstudio.config;

import android.view.View;

import com.jakewharton.rxbinding.internal.Preconditions;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class LViewClickOnSubscribe implements Observable.OnSubscribe<View> {
    private final View view;

    public LViewClickOnSubscribe(View view) {
        this.view = view;
    }

    @Override public void call(final Subscriber<? super View> subscriber) {
        // Subscribing must happen on the main thread; RxBinding's check throws otherwise.
        Preconditions.checkUiThread();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Clicks that arrive after unsubscribing are dropped rather than emitted.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        };
        // This replaces any earlier listener, so only the latest subscriber on this view receives
        // clicks.
        view.setOnClickListener(listener);

        // MainThreadSubscription runs onUnsubscribe on the main thread, where the listener is
        // cleared.
        subscriber.add(new MainThreadSubscription() {
            @Override protected void onUnsubscribe() {
                view.setOnClickListener(null);
            }
        });
    }
}
