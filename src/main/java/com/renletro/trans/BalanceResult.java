/*
 * Wraps a caller-owned Intent, writing the currency code and balance as extras that build() hands
 * back on that same Intent.
 */
package com.renletro.trans;

import android.content.Intent;

/** Electronic cash balance (result code 10): currency code and balance in cents. */
public class BalanceResult {
    public static final String CURRENCY = "CURRENCY";
    public static final String BALANCE = "BALANCE";

    private final Intent intent;

    public BalanceResult(Intent intent) {
        this.intent = intent;
    }

    /**
     * The balance goes in as an int extra, so it has to be read back with getIntExtra under
     * BALANCE.
     */
    public void setBalance(String currencyCode, int balance) {
        intent.putExtra(CURRENCY, currencyCode);
        intent.putExtra(BALANCE, balance);
    }

    public Intent build() {
        return intent;
    }
}
