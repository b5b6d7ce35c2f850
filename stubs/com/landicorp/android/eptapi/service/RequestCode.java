package com.landicorp.android.eptapi.service;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Landi's EPT API request codes (com.landicorp.android.eptapi), with their names. */
public class RequestCode {
    public static final int RF_OPEN = 3841;
    public static final int RF_CLOSE = 3842;
    public static final int RF_POLL = 3844;
    public static final int RF_STOP_POLL = 3845;
    public static final int RF_TRANSPARENT = 3846;
    public static final int RF_GET_UID = 3847;
    public static final int RF_SET_LED = 3848;

    private static final Map<Integer, String> names = new HashMap<>();

    static {
        names.put(RF_OPEN, "RF_OPEN");
        names.put(RF_CLOSE, "RF_CLOSE");
        names.put(RF_POLL, "RF_POLL");
        names.put(RF_STOP_POLL, "RF_STOP_POLL");
        names.put(RF_TRANSPARENT, "RF_TRANSPARENT");
        names.put(RF_GET_UID, "RF_GET_UID");
        names.put(RF_SET_LED, "RF_SET_LED");
    }

    public static String getDescription(int code) {
        String n = names.get(code);
        return n != null ? n : "REQUEST_" + code;
    }
}
