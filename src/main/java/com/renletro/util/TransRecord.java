/*
 * Holds the state of one transaction in plain fields: start(type, amount) clears the card, result
 * and progress values at the beginning of each transaction, and the setters fill them as the card
 * and kernel report. Request options such as revoke, transfer, needAmount and offlineAllowed have
 * no setter in this class, so they keep their initial values. Several fields share one value
 * between two setters or two getters with different names. Only start is synchronized; the
 * accessors take no lock.
 */
package com.renletro.util;

import java.util.List;

/**
 * The transaction in progress: what the caller asked for (type, amount, options) and what the
 * card and the kernel gave (card data, TVR/TSI, result). Types: 258 sale, 278/279 electronic cash,
 * 280 balance inquiry, 281 log inquiry, 287-290 loads and transfers.
 */
public class TransRecord {
    private String amount;
    /**
     * Defaults to 258, the sale type, until start or setType replaces it.
     */
    private int type = 258;
    private int subType;
    private boolean revoke;
    private boolean transfer;
    private boolean cashCollection;
    private boolean supportEcCash;
    private boolean needAmount = true;
    private boolean forcedOnline;
    private boolean ecCash;
    private boolean processing;
    private boolean magstripeRequired;
    private int errorCode;
    private String errorText;
    private String balance;
    /**
     * Shared by setCardBrand, setCardOrg and getCardOrg; start does not clear it, so the previous
     * transaction's value stays until a setter runs.
     */
    private String cardBrand;
    /**
     * Written by both setCardNo and setPan; whichever runs last wins.
     */
    private String cardNo;
    private String cardSeqNo;
    private String expiryDate;
    /**
     * Set through setTrack2Data or setTrack2; the array is stored by reference as passed.
     */
    private byte[] track2Data;
    private String tvr;
    private String tsi;
    /**
     * Read through both getRspCode and getF39RetCode.
     */
    private String rspCode;
    private String pin;
    private List<String> log;
    private byte[] issuerScript;
    /**
     * Starts as an empty string, not null, and start resets it to empty again.
     */
    private String termResult = "";
    /**
     * Fixed value with no setter; start leaves it unchanged.
     */
    private String currencyCode = "0156";
    private int retCode;
    private int resultCode;
    /**
     * Returned by getNextMessage; start sets it back to 0.
     */
    private int step;
    private String message;
    private boolean ecFlag;
    private int cardMode;
    private int onlineState;
    private boolean ecQuickPay;
    /**
     * No setter exists, so isOfflineAllowed returns true for every transaction.
     */
    private boolean offlineAllowed = true;

    /** Clears the card and result values for a new transaction of {@code type} over {@code amount} cents. */
    public synchronized void start(int type, String amount) {
        // Only type and amount come from the call; subType, forcedOnline, the electronic cash
        // flags, cardMode, onlineState, pin, log and the card brand carry over from the previous
        // transaction.
        this.type = type;
        this.amount = amount;
        // Result values go back to 0 or null so that a stale code is not read as this
        // transaction's outcome.
        errorCode = 0;
        errorText = null;
        balance = null;
        cardNo = null;
        cardSeqNo = null;
        expiryDate = null;
        track2Data = null;
        tvr = null;
        tsi = null;
        rspCode = null;
        issuerScript = null;
        termResult = "";
        retCode = 0;
        resultCode = 0;
        step = 0;
        message = null;
        // Both progress flags go back to false, so a new transaction does not start in the
        // processing or magstripe-required state.
        processing = false;
        magstripeRequired = false;
    }

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSubType() { return subType; }
    public void setSubType(int subType) { this.subType = subType; }
    public boolean isRevoke() { return revoke; }
    public boolean isTransfer() { return transfer; }
    public boolean isCashCollection() { return cashCollection; }
    public boolean isSupportEcCash() { return supportEcCash; }
    public boolean isNeedAmount() { return needAmount; }
    public boolean isForcedOnline() { return forcedOnline; }
    public void setForcedOnline(boolean v) { this.forcedOnline = v; }
    /** Electronic cash types (278, 279) and loads (287-290). */
    public boolean isEcBusiness() { return type == 278 || type == 279 || (type >= 287 && type <= 290); }
    public void setEcCash(boolean v) { this.ecCash = v; }
    public void setProcessing(boolean v) { this.processing = v; }
    public void setMagstripeRequired(boolean v) { this.magstripeRequired = v; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int v) { this.errorCode = v; }
    public void setErrorText(String v) { this.errorText = v; }
    /** The kernel's result text, as set by setErrorText. */
    public String getIcResult() { return errorText; }
    public String getBalance() { return balance; }
    public void setBalance(String v) { this.balance = v; }
    public void setCardBrand(String v) { this.cardBrand = v; }
    public String getCardOrg() { return cardBrand; }
    public void setCardOrg(String v) { this.cardBrand = v; }
    public void setCardNo(String v) { this.cardNo = v; }
    public void setPan(String v) { this.cardNo = v; }
    public void setCardSeqNo(String v) { this.cardSeqNo = v; }
    public void setExpiryDate(String v) { this.expiryDate = v; }
    public void setTrack2Data(byte[] v) { this.track2Data = v; }
    public void setTrack2(byte[] v) { this.track2Data = v; }
    public void setTvr(String v) { this.tvr = v; }
    public void setTsi(String v) { this.tsi = v; }
    public String getRspCode() { return rspCode; }
    public void setRspCode(String v) { this.rspCode = v; }
    /** The host's response code (field 39), as set by setRspCode. */
    public String getF39RetCode() { return rspCode; }
    public void setPin(String v) { this.pin = v; }
    public void setLog(List<String> v) { this.log = v; }
    public byte[] getIssuerScript() { return issuerScript; }
    public void setIssuerScript(byte[] v) { this.issuerScript = v; }
    public String getTermResult() { return termResult; }
    public void setTermResult(String v) { this.termResult = v; }
    public String getCurrencyCode() { return currencyCode; }
    public int getRetCode() { return retCode; }
    public void setRetCode(int v) { this.retCode = v; }
    public int getResultCode() { return resultCode; }
    public void setResultCode(int v) { this.resultCode = v; }
    public void setStep(int v) { this.step = v; }
    /** The handler message that continues the flow: the message of the step reached. */
    public int getNextMessage() { return step; }
    public String getMessage() { return message; }
    public void setMessage(String v) { this.message = v; }
    public void setEcFlag(boolean v) { this.ecFlag = v; }
    public void setCardMode(int v) { this.cardMode = v; }
    public void setOnlineState(int v) { this.onlineState = v; }
    public boolean isEcQuickPay() { return ecQuickPay; }
    public boolean isOfflineAllowed() { return offlineAllowed; }
}
