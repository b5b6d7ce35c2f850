package com.renletro.z;

/** Progress of a print job. */
public interface PrintCallback {
    void onStart();

    void onError(int code, String message);

    void onFinish();
}
