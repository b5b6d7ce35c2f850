/*
 * Exposes device and application facts to JavaScript through @JavascriptInterface methods. Answers
 * come from the Android package manager, Build, the default PosAccessoryManager instance,
 * ServiceManager's constant, or fixed values. The clock getter and setter pass a raw byte array
 * between the caller and PosAccessoryManager unchanged.
 */
package com.tormerix.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.renletro.log.Logger2;

public class DeviceInfo extends BaseApplicationService {

	/**
	 * androidContext is inherited from BaseApplicationService, and only getVersion reads it here.
	 */
	public DeviceInfo(Context androidContext) {
		this.androidContext = androidContext;
	}

	@JavascriptInterface
	public String getVID() throws Exception {
		return null;
	}

	@JavascriptInterface
	public String getVersion() throws Exception {
		try {
			// Only versionName is read from the returned PackageInfo, even though GET_ACTIVITIES
			// also asks for the activity list.
			PackageInfo packateInfo = androidContext.getPackageManager().getPackageInfo(
					androidContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			return packateInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@JavascriptInterface
	public byte[] getSpTime() throws Exception {
		return PosAccessoryManager.getDefault().getDateTime();
	}

	@JavascriptInterface
	public String getSDKVersion() throws Exception{
		// Returns ServiceManager's fixed VERSION constant, not the SDK_VERSION field that
		// ServiceManager.init reads from the device.
		return ServiceManager.VERSION;
	}

	@JavascriptInterface
	public String getVName() throws Exception {
		return Build.MANUFACTURER;
	}

	@JavascriptInterface
	public String getSN() throws Exception {
		// The accessor is queried twice, once for the log line and once for the return value, so
		// the logged and returned strings come from separate reads.
		Logger2.debug(getClass(), "getSN :" + PosAccessoryManager.getDefault().getVersion(7));
		return PosAccessoryManager.getDefault().getVersion(7);
	}

	@JavascriptInterface
	public String getKSN() throws Exception {
		return PosAccessoryManager.getDefault().getVersion(8);
	}

	/**
	 * Every isSupport* method returns a constant true without querying hardware.
	 */
	@JavascriptInterface
	public boolean isSupportOffLine() throws Exception {
		return true;
	}

	@JavascriptInterface
	public boolean isSupportBeep() throws Exception {
		return true;
	}
	@JavascriptInterface
	public boolean isSupportLed() throws Exception {
		return true;
	}
	@JavascriptInterface
	public boolean isSupportPrint() throws Exception {
		return true;
	}
	@JavascriptInterface
	public boolean isSupportRFCard() throws Exception {
		return true;
	}
	
	@JavascriptInterface
	public boolean isSupportMagCard() throws Exception {
		return true;
	}
	
	@JavascriptInterface
	public boolean isSupportIcCard() throws Exception {
		return true;
	}

	@JavascriptInterface
	public void setSpTime(byte[] sptime) throws Exception {
		// The caller's array is handed straight to PosAccessoryManager. Its layout and length are
		// whatever getDateTime returns.
		PosAccessoryManager.getDefault().setDateTime(sptime);
	}
	
	@JavascriptInterface
    public String getSystemVersion() {
        return PosAccessoryManager.getDefault().getVersion(3);
    }

    @JavascriptInterface
    public String getSystemSpVersion() {
        return PosAccessoryManager.getDefault().getVersion(1);
    }
}
