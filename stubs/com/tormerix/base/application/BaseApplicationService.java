package com.tormerix.base.application;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the terminal vendor's service base class (com.tormerix.base): the Android context of
 * a service and the argument checks its methods run. The checks throw an Exception whose message
 * names the argument.
 */
public class BaseApplicationService {

    /** Model without a security module: the pinpad functions refuse to run on it. */
    public static final String MODEL_W9110 = "W9110";

    protected Context androidContext;

    /** Refuses on the W9110 model, which has no PIN pad or key store. */
    protected void validateW9110() throws Exception {
        if (MODEL_W9110.equalsIgnoreCase(Build.MODEL)) {
            throw new Exception("This function is not supported on " + Build.MODEL);
        }
    }

    protected void validateNull(Object value, String name) throws Exception {
        if (value == null) {
            throw new Exception(name + " cannot be null");
        }
    }

    protected void validateMinNumber(int value, String name, int min) throws Exception {
        if (value < min) {
            throw new Exception(name + " must not be less than " + min + ": " + value);
        }
    }

    protected void validateMaxNumber(int value, String name, int max) throws Exception {
        if (value > max) {
            throw new Exception(name + " must not be greater than " + max + ": " + value);
        }
    }

    protected void validateEqual(int value, String name, int expected) throws Exception {
        if (value != expected) {
            throw new Exception(name + " must be " + expected + ": " + value);
        }
    }

    protected void validateInclude(int value, String name, int[] allowed) throws Exception {
        for (int a : allowed) {
            if (a == value) {
                return;
            }
        }
        throw new Exception(name + " is not an allowed value: " + value);
    }
}
