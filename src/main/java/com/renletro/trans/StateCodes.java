package com.renletro.trans;

/** Shared values of a PBOC transaction. */
public class StateCodes {
    /** Card read through the IC (contact) interface. */
    public static final int CARD_MODE_IC = 2;
    /** Amount, in cents, a cash-collection transaction takes instead of the entered amount. */
    public static String cashCollectionAmount = "0";

    /**
     * Not instantiable; every member is static.
     */
    private StateCodes() {
    }
}
