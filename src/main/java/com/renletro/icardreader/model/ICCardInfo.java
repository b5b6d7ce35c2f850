package com.renletro.icardreader.model;

/**
 * Result of a SIM card read: retCode, card type ("0" SIM, "1" USIM) and ICCID. The codes are
 * numeric strings because callers parse them.
 */
public class ICCardInfo {
    public static final String RES_CARD_SUCCESS = "0";
    public static final String RES_CARD_FAILED = "-2";
    public static final String RES_CARD_NO_DERVICE = "-1";

    public String retCode = RES_CARD_FAILED;
    public String CARDTYPE = "";
    public String ICCID = "";
}
