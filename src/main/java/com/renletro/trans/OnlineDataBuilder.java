/*
 * Collects online-request values as string-keyed extras on a caller-owned Intent. Each setter
 * overwrites its key, and build() returns that same Intent.
 */
package com.renletro.trans;

import android.content.Intent;

/** The data an online authorisation request needs (result code 7): field 55 and the ARQC. */
public class OnlineDataBuilder {
    /**
     * CardInfo.setField55 writes this same key, so both builders fill one extra when they share an
     * Intent.
     */
    public static final String FIELD55 = "FIELD55";
    public static final String ARQC = "ARQC";
    /**
     * Same string as TransResultBuilder.CARD_SN, so either builder's setter sets the same extra.
     */
    public static final String CARD_SN = "CARD_SN";
    public static final String TAG5F = "TAG5F";
    public static final String SCRIPT_DATA = "SCRIPT_DATA";
    public static final String SCRIPT_RESULT_FLAG = "SCRIPT_RESULT_FLAG";

    private final Intent intent;

    public OnlineDataBuilder(Intent intent) {
        this.intent = intent;
    }

    public void setField55(String v) {
        intent.putExtra(FIELD55, v);
    }

    /** Field 55 followed by the issuer script result. */
    public void setField55WithScript(String v) {
        setScriptData(v);
    }

    public void setScriptData(String v) {
        intent.putExtra(SCRIPT_DATA, v);
    }

    public void setArqc(String v) {
        intent.putExtra(ARQC, v);
    }

    /**
     * Alias of setArqc: both write the ARQC extra, so the later call wins.
     */
    public void setCryptogram(String v) {
        setArqc(v);
    }

    public void setCardSeqNo(String v) {
        intent.putExtra(CARD_SN, v);
    }

    public void setTag5F(String v) {
        intent.putExtra(TAG5F, v);
    }

    /**
     * Stored as a byte extra, so it has to be read back with getByteExtra.
     */
    public void setScriptResultFlag(byte v) {
        intent.putExtra(SCRIPT_RESULT_FLAG, v);
    }

    public void setIssuerScriptResult(byte v) {
        setScriptResultFlag(v);
    }

    public Intent build() {
        return intent;
    }
}
