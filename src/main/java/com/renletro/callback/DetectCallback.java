package com.renletro.callback;

/** Result of a card search: the detected card category, or an error. */
public interface DetectCallback {
    void onSuccess(int cardType);

    void onError(int code, String message);
}
