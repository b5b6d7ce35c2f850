package com.renletro.util;

/**
 * PIN entry state shared by the pinpad service: whether an entry is in progress, and the keypad
 * layout size of a device type.
 */
public class PinpadHelper {

    private static volatile boolean inputting = false;

    private PinpadHelper() {
    }

    public static void startPinInput() {
        inputting = true;
    }

    /** Marks the current PIN entry as over (confirmed, aborted or failed). */
    public static void finishPinInput() {
        inputting = false;
    }

    public static boolean isInputting() {
        return inputting;
    }

    /** A physical keypad has the compact 12-key layout (96 bytes); an on-screen one has 13 keys. */
    public static boolean isCompactLayout(int deviceType) {
        return deviceType == AppContext.DEVICE_PHYSICAL_KEYPAD;
    }
}
