package com.renletro.trans;

import android.content.Intent;

/**
 * The host's answer to an online request, as the caller hands it back: response code (field 39),
 * ARPC (issuer authentication data, tag 91) and issuer scripts (tags 71/72), as hex text.
 */
public class FinalResponseParser {
    public static final String RSP_CODE = "RSP_CODE";
    public static final String ARPC = "ARPC";
    public static final String SCRIPT = "SCRIPT";

    private final Intent intent;

    public FinalResponseParser(Intent intent) {
        this.intent = intent;
    }

    public String getRspCode() {
        // A null intent or a missing extra gives null, so check each value before use.
        return intent == null ? null : intent.getStringExtra(RSP_CODE);
    }

    public String getArpc() {
        return intent == null ? null : intent.getStringExtra(ARPC);
    }

    public String getScript() {
        return intent == null ? null : intent.getStringExtra(SCRIPT);
    }
}
