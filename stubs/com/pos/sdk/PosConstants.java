package com.pos.sdk;

/** Stand-in for the POS SDK's constants (com.pos.sdk): debug logging of the managers. */
public class PosConstants {
    public static final boolean DEBUG = false;
}
