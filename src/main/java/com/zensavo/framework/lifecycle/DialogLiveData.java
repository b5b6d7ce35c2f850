package com.zensavo.framework.lifecycle;

import androidx.lifecycle.MutableLiveData;

/**
 * The loading-dialog state of a BaseViewModel: whether the dialog shows, and the text it shows.
 * Like MutableLiveData.setValue, both setters must be called on the main thread.
 */
public class DialogLiveData extends MutableLiveData<DialogLiveData.Dialog> {

    /**
     * Shorthand for the two-argument form with an empty message.
     */
    public void setValue(boolean isShow) {
        setValue(isShow, "");
    }

    public void setValue(boolean isShow, String message) {
        // Each call makes a new immutable Dialog, so a state already posted to observers cannot be
        // changed afterwards.
        setValue(new Dialog(isShow, message));
    }

    public static class Dialog {
        public final boolean isShow;
        public final String message;

        public Dialog(boolean isShow, String message) {
            this.isShow = isShow;
            this.message = message;
        }
    }
}
