package com.renletro.trans;

import android.content.Intent;

/** Card data of a contactless card read (result 8, code 64257): PAN, track, field 55. */
public class CardInfo {
    private final Intent intent;
    private String pan;
    private String maskedPan;
    private String trackExtra;

    public CardInfo(Intent intent) {
        this.intent = intent;
    }

    public void setPan(String v) {
        pan = v;
        // Each setter writes through to the intent at once, so build returns the same instance.
        intent.putExtra(TransResultBuilder.CARD_NO, v);
    }

    public String getPan() {
        return pan;
    }

    public void setMaskedPan(String v) {
        maskedPan = v;
        intent.putExtra(TransResultBuilder.MASKED_PAN, v);
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setCardSeqNo(String v) {
        intent.putExtra(TransResultBuilder.CARD_SN, v);
    }

    public void setField55(String v) {
        intent.putExtra(OnlineDataBuilder.FIELD55, v);
    }

    /** Track 2 text ("PAN=YYMM..."). */
    public void setTrackText(String v) {
        intent.putExtra(TransResultBuilder.TRACK2, v);
    }

    /** What follows the track's separator: expiry (YYMM), service code and discretionary data. */
    public void setTrackExtra(String v) {
        // Only kept here; build derives the expiry extra from it.
        trackExtra = v;
    }

    /** The expiry date (YYMM) from the track. */
    public String getExpiredDate() {
        // Needs at least four characters after the separator. A shorter or missing rest gives
        // null, and build then leaves the expiry out.
        return trackExtra == null || trackExtra.length() < 4 ? null : trackExtra.substring(0, 4);
    }

    public Intent build() {
        if (getExpiredDate() != null) {
            intent.putExtra(TransResultBuilder.EXPIRY_DATE, getExpiredDate());
        }
        return intent;
    }
}
