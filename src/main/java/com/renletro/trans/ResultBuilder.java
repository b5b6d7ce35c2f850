/*
 * Writes the approved-transaction result onto a caller-owned Intent as extras and returns the same
 * Intent from build(). Each pair of same-named setters writes one key.
 */
package com.renletro.trans;

import android.content.Intent;

/** The final result of an approved transaction (result code 8). */
public class ResultBuilder {
    public static final String RESULT_CODE = "RESULT_CODE";
    /**
     * setCryptogram and setArqc both write the key "CRYPTOGRAM", so only the last value set is
     * kept.
     */
    public static final String TC = "CRYPTOGRAM";
    public static final String ICC_DATA = "ICC_DATA";
    public static final String REVERSE_FIELD55 = "REVERSE_FIELD55";

    private final Intent intent;

    public ResultBuilder(Intent intent) {
        this.intent = intent;
    }

    /**
     * Stored as an int extra, such as 513 or 516 from ResultSender's result list.
     */
    public void setResultCode(int v) {
        intent.putExtra(RESULT_CODE, v);
    }

    public void setResult(int v) {
        setResultCode(v);
    }

    public void setCryptogram(String v) {
        intent.putExtra(TC, v);
    }

    public void setArqc(String v) {
        setCryptogram(v);
    }

    /** Issuer script results or field 55 of the transaction. */
    public void setIssuerScript(String v) {
        intent.putExtra(ICC_DATA, v);
    }

    /**
     * Shares ICC_DATA with setIssuerScript, so the later call replaces the earlier value.
     */
    public void setIccData(String v) {
        setIssuerScript(v);
    }

    public void setReverseField55(String v) {
        intent.putExtra(REVERSE_FIELD55, v);
    }

    public void setReversalData(String v) {
        setReverseField55(v);
    }

    public Intent build() {
        return intent;
    }
}
