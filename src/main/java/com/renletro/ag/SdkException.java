package com.renletro.ag;

/** Raised by the SDK services when they are used out of order or on an unsupported system. */
public class SdkException extends Exception {
    public SdkException(String message) {
        super(message);
    }
}
