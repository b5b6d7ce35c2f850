package com.tormerix.services;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.emvcore.PosEmvCoreManager;

/** The PBOC service: the last kernel error of a transaction and the issuer script result. */
public class Pboc extends BaseApplicationService {

	private int lastErrCode = 0;

	public Pboc(Context context) {
		this.androidContext = context;
	}

	public void setLastErrCode(int code) {
		lastErrCode = code;
	}

	@JavascriptInterface
	public int getLastErrCode() {
		return lastErrCode;
	}

	/** The issuer script results (tag DF31) of the last transaction, or null when none ran. */
	@JavascriptInterface
	public byte[] getScriptResult() {
		return PosEmvCoreManager.getDefault().EmvGetScriptResult();
	}
}
