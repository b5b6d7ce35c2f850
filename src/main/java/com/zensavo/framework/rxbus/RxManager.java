package com.zensavo.framework.rxbus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The RxBus subscriptions of one screen: on() listens on the main thread until clear(), which
 * BaseUI and BaseFt call when the screen goes away.
 */
public class RxManager {
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Errors are only printed, and after one that listener receives nothing more.
     */
    public void on(String eventName, Action1<Object> action) {
        mSubscriptions.add(RxBus.getInstance().toObservable(eventName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, Throwable::printStackTrace));
    }

    public void clear() {
        // This uses clear rather than unsubscribe, so the same RxManager accepts new listeners
        // through on() afterwards.
        mSubscriptions.clear();
    }
}
