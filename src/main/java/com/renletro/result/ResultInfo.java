package com.renletro.result;

/**
 * Outcome of an operation: code (0 = success) and message.
 */
public class ResultInfo {
    /**
     * Zero means success; any other value is an error code.
     */
    public final int code;
    public final String message;

    public ResultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
