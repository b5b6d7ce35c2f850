package com.zensavo.framework.lifecycle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every ViewModel. It keeps the no-arg constructor that AndroidViewModelFactory needs.
 * BaseUI and BaseFt show a loading dialog while showDialog says so, and hand every value posted
 * to error to their showError.
 */
public class BaseViewModel extends ViewModel {

    public DialogLiveData showDialog = new DialogLiveData();
    public MutableLiveData<String> error = new MutableLiveData<>();

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Requests added here are unsubscribed when the ViewModel is cleared, i.e. when its screen
     * is destroyed.
     */
    protected void addSubscribe(Subscription subscription) {
        // Once onCleared has run, the composite unsubscribes anything added at once, so late
        // requests never run.
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // This uses unsubscribe rather than clear because a cleared ViewModel is not used again.
        mCompositeSubscription.unsubscribe();
    }
}
