package com.renletro.util;

/**
 * PIN entry helpers of the pinpad service: the end of an entry, and the keypad layout size of a
 * device type.
 */
public class PinpadHelper {

    private PinpadHelper() {
    }

    /** Called when the current PIN entry is over (confirmed, aborted or failed); nothing to do. */
    public static void finishPinInput() {
    }

    /** A physical keypad has the compact 12-key layout (96 bytes); an on-screen one has 13 keys. */
    public static boolean isCompactLayout(int deviceType) {
        // Any type other than DEVICE_PHYSICAL_KEYPAD counts as an on-screen keypad.
        return deviceType == AppContext.DEVICE_PHYSICAL_KEYPAD;
    }
}
