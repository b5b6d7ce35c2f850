package com.renletro.ca;

public interface CompletionListener {
    // Called when reading has finished
    void onComplete();

}
