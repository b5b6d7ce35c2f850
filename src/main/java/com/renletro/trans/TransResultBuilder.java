/*
 * Puts card-read values onto a caller-owned Intent as string extras and returns that Intent from
 * build(). setPan is an alias of setCardNo.
 */
package com.renletro.trans;

import android.content.Intent;

/** The card data a transaction reports once the card is read (result code 5). */
public class TransResultBuilder {
    /**
     * CardInfo also writes CARD_NO, MASKED_PAN, CARD_SN, EXPIRY_DATE and TRACK2, so both classes
     * fill the same extras when they share an Intent.
     */
    public static final String CARD_NO = "CARD_NO";
    public static final String FORMATTED_CARD_NO = "FORMATTED_CARD_NO";
    public static final String MASKED_PAN = "MASKED_PAN";
    public static final String CARD_SN = "CARD_SN";
    public static final String EXPIRY_DATE = "EXPIRY_DATE";
    public static final String TRACK2 = "TRACK2";
    public static final String TRACK3 = "TRACK3";

    private final Intent intent;

    public TransResultBuilder(Intent intent) {
        this.intent = intent;
    }

    public void setCardNo(String v) {
        intent.putExtra(CARD_NO, v);
    }

    public void setPan(String v) {
        setCardNo(v);
    }

    public void setFormattedCardNo(String v) {
        intent.putExtra(FORMATTED_CARD_NO, v);
    }

    public void setMaskedPan(String v) {
        intent.putExtra(MASKED_PAN, v);
    }

    public void setCardSeqNo(String v) {
        intent.putExtra(CARD_SN, v);
    }

    /**
     * Expected as YYMM, the form CardInfo.build takes from the first four characters after the
     * track separator.
     */
    public void setExpiryDate(String v) {
        intent.putExtra(EXPIRY_DATE, v);
    }

    public void setTrack2(String v) {
        intent.putExtra(TRACK2, v);
    }

    /**
     * CardInfo has no track 3 setter, so TRACK3 is filled only through this method.
     */
    public void setTrack3(String v) {
        intent.putExtra(TRACK3, v);
    }

    public Intent build() {
        return intent;
    }
}
