package com.pos.sdk.servicemanager;

/** Stand-in for the POS SDK's service manager (com.pos.sdk): the services take several listeners. */
public class PosServiceManager {
    private static final PosServiceManager instance = new PosServiceManager();

    public static PosServiceManager getDefault() {
        return instance;
    }

    public boolean isSupportMultiUsersCallback() {
        return true;
    }
}
