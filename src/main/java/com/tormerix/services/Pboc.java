package com.tormerix.services;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.emvcore.PosEmvCoreManager;

/** The PBOC service: the issuer script result (the last kernel error handed in is not kept). */
public class Pboc extends BaseApplicationService {

	public Pboc(Context context) {
		this.androidContext = context;
	}

	public void setLastErrCode(int code) {
	}

	/** The issuer script results (tag DF31) of the last transaction, or null when none ran. */
	@JavascriptInterface
	public byte[] getScriptResult() {
		// The result comes straight from the EMV kernel, with no copy or check.
		return PosEmvCoreManager.getDefault().EmvGetScriptResult();
	}
}
