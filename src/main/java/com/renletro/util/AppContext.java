package com.renletro.util;

import android.content.Context;

import com.tormerix.verify.VerifyInfo;

/**
 * State the SDK services share: the application context, the calling app's identity, the pinpad
 * mode and the TLV slots that the PIN and EMV steps fill.
 */
public class AppContext {

    /** Device type of a terminal with a physical keypad (12 keys). */
    public static final int DEVICE_PHYSICAL_KEYPAD = 1;
    /** Device type of a terminal with an on-screen keypad (13 keys). */
    public static final int DEVICE_TOUCH_KEYPAD = 0;

    private static AppContext instance;

    /** The calling app and SDK versions, filled by ServiceManager.init. */
    public static class AppInfo {
        public String sdkVersion;
        public String versionName;
        public String appName;
        public String packageName;
        public String fullVersion;

        @Override
        public String toString() {
            return "AppInfo{sdkVersion=" + sdkVersion + ", versionName=" + versionName + ", appName=" + appName
                    + ", packageName=" + packageName + ", fullVersion=" + fullVersion + "}";
        }
    }

    /** One TLV value slot, indexed by field number (52 PIN block, 55 ICC data, 11 voucher). */
    public static class TlvSlot {
        public byte[] data;
        public int length;
        public boolean present;
    }

    /** The card a transaction read, for the audit trail. */
    public static class CardRecord {
        public String identity;
        public String pan;

        /**
         * Both getters add the "card:" prefix, and a null field gives "card:null".
         */
        public String getIdentityData() {
            return "card:" + identity;
        }

        public String getVerifyData() {
            return "card:" + pan;
        }
    }

    /** The merchant the terminal is set up for. */
    public static class Merchant {
        private String name = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** Whether the current contactless transaction needs an online PIN. */
    public static class OnlinePin {
        private boolean required;

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }
    }

    /** Count of the keys held in the key store. */
    public static class KeyStoreInfo {
        public int count() {
            // Reads the store on each call; nothing is cached.
            return KeyOwnerStore.count();
        }
    }

    public Context context;
    public final AppInfo appInfo = new AppInfo();
    public VerifyInfo verifyInfo = new VerifyInfo();
    public final KeyStoreInfo keyStore = new KeyStoreInfo();
    public final TlvSlot[] tagData = new TlvSlot[256];
    /**
     * fields and slots are the same array as tagData, not copies, so a write through one shows in
     * all three.
     */
    public final TlvSlot[] fields = tagData;
    public final TlvSlot[] slots = tagData;
    public final TransRecord txn = new TransRecord();
    /**
     * trans is the same object as txn.
     */
    public final TransRecord trans = txn;
    public final CardRecord readerListener = new CardRecord();
    /**
     * cardData is the same object as readerListener.
     */
    public final CardRecord cardData = readerListener;
    public final Merchant merchant = new Merchant();
    public final OnlinePin onlinePin = new OnlinePin();
    public final java.util.List<String> txnLog = new java.util.ArrayList<>();
    /** Terminal set up for electronic cash only, for cash only, or for qPBOC only. */
    public boolean isEcMode;
    public boolean isCashMode;
    public boolean qpbocOnly;
    public int deviceType = DEVICE_TOUCH_KEYPAD;
    private int pinpadMode = 1;

    private AppContext() {
        // Every slot is created up front, so tagData[i] is never null for 0 to 255.
        for (int i = 0; i < tagData.length; i++) {
            tagData[i] = new TlvSlot();
        }
    }

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void init(Context context) {
        // Prefers the application context so the singleton holds no activity, and falls back to
        // the given one when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appInfo.packageName = this.context.getPackageName();
        // Detected from a system feature on each init; a later write to deviceType holds until the
        // next init.
        deviceType = this.context.getPackageManager().hasSystemFeature("com.pos.service.keypad")
                ? DEVICE_PHYSICAL_KEYPAD : DEVICE_TOUCH_KEYPAD;
        // Restores the mode saved by setPinpadMode, defaulting to 1 (ordered keypad).
        pinpadMode = this.context.getSharedPreferences("pos_sdk", Context.MODE_PRIVATE).getInt("pinpad_mode", 1);
    }

    /** 0: shuffled keypad, 1: ordered keypad. */
    public int getPinpadMode() {
        return pinpadMode;
    }

    public void setPinpadMode(int mode) {
        pinpadMode = mode;
        // Before init there is no context, so the mode stays only in memory and is not persisted.
        if (context != null) {
            context.getSharedPreferences("pos_sdk", Context.MODE_PRIVATE).edit().putInt("pinpad_mode", mode).apply();
        }
    }
}
