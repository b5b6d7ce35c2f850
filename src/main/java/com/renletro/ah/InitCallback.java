package com.renletro.ah;

/** Told when ServiceManager.forceinit has built the services. */
public interface InitCallback {
    void onFinished();
}
