package com.landicorp.android.eptapi.exception;

/** Stand-in for Landi's EPT API request failure (com.landicorp.android.eptapi). */
public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
