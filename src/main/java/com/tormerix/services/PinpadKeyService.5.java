package com.tormerix.services;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.locale.LocalizedMessages;
import com.renletro.log.Logger2;
import com.renletro.util.AppContext;
import com.renletro.util.ByteUtil;
import com.renletro.util.HexUtil;
import com.renletro.util.KeyOwnerStore;
import com.renletro.util.SessionReset;

public class PinpadKeyService extends BaseApplicationService {

	private SessionReset keyEngine = new SessionReset();

	private PosSecurityManager securityManager = PosSecurityManager.getDefault();
	private AppContext deviceManager = AppContext.getInstance();
	private PinEventListener eventListener = new PinEventListener();
	private byte[] cachedBytes = null;
	private int keyboardLength = 0;
	private boolean keyLoaded = false;
	private boolean initialized = false;

	@JavascriptInterface
	public String encryptMagTrackNew(int type, String srcData) throws Exception {
		validateW9110();
		validateNull(srcData, "data");

		SessionReset alg = new SessionReset();

		srcData = srcData.replace('=', 'D');
		int len = srcData.length();
		if ( len > 50 ){
			String temp = ByteUtil.padLeft(len+"",4);
			srcData = temp + srcData;
		}else{
			srcData =len  + srcData;
		}

		Logger2.debug(getClass(), "len:" + len);
		int mod = srcData.length() % 16;
		if (mod != 0) {
			int padlen = 16 - mod;
			String strPadding = "0000000000000000";
			srcData = srcData + strPadding.substring(0, padlen);
		}
		byte[] data = srcData.getBytes();

		byte[] tracedata = new byte[srcData.length() / 2 + srcData.length() % 2];

		byte[] track = HexUtil.hexToBytes(srcData, srcData.length());

		Logger2.debug(getClass(), "" + track.length);


		int dlen = track.length;
		int retLen = dlen;
		byte[] retData = new byte[retLen];
		alg.encrypt(this.computeKeyIndex(6, type), dlen, track, retData, 1);

		Logger2.debug(getClass(), "磁道加密后的数据:" + new String(retData));
		Logger2.debug(getClass(), HexUtil.bytesToHex(retData, retLen));
		return HexUtil.bytesToHex(retData, 0, retLen);
	}

	/**
	 *
	 * @param type		区域分类
	 * @param mkid		密钥索引
	 */
	@JavascriptInterface
	public String encryptMagTrackSM4ByArea(int type, int mkid, String srcData) throws Exception {
		validateNull(srcData, "data");
		validateMinNumber(type, "area", 1);
		validateMaxNumber(type, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);

		if (!OwnerPermission(type, mkid, 6)) {
			Logger2.warn(getClass(), "");
			throw new Exception(LocalizedMessages.getInstance().get("", "User is illegal, please add owner list"));
		}

		if (!this.loadTmk(type, mkid)) {
			throw new Exception(LocalizedMessages.getInstance().get("", "Failed to load TEK"));
		}

		SessionReset alg = new SessionReset();

		srcData = srcData.replace('=', 'D');
		int len = srcData.length();
		if ((len % 2) != 0) {
			srcData = srcData + "0";
			len += 1;
		}

		Logger2.debug(getClass(), "len:" + len);

		byte[] track = HexUtil.hexToBytes(srcData, srcData.length());

		Logger2.debug(getClass(), "" + track.length);

		byte[] block = new byte[16];
		HexUtil.fill(block, (byte)0xFF, 16);
		if (track.length >= 17) {
			System.arraycopy(track, track.length - 17, block, 0, 16);
		} else {
			System.arraycopy(track, 0, block, 0, track.length - 1);
		}

		int dlen = 16;
		byte[] destData = new byte[dlen];

		alg.encrypt(63, len, block, destData, 1);

		Logger2.debug(getClass(), "enCodeTrack " + HexUtil.bytesToHex(destData, 0, dlen));

		return HexUtil.bytesToHex(destData, 0, dlen);
	}



	@JavascriptInterface
	public boolean format() throws Exception {
		int iRet = keyEngine.reset();
		try {
			KeyOwnerStore.clear();
		} catch (Exception e) {
		}
		if (iRet == 0) {
			Logger2.debug(getClass(), "format() sucess");
			return true;
		} else {
			return false;
		}
	}

	@JavascriptInterface
	public String getRandom(int size) throws Exception {
		PosByteArray iRet = this.keyEngine.randomBytes(size);
		Log.d("AIDLPinpad", "获取随机数byte为：" + HexUtil.bytesToHex(iRet.buffer, 0, iRet.buffer.length));
		return HexUtil.bytesToHex(iRet.buffer, 0, size);
	}

	/**
	 * 密码键盘获取离线pin
	 *
	 * @param dispTips
	 *            弹出框显示tips
	 * @param timeout
	 *            超时时间(秒)
	 * @throws Exception
	 */
	@JavascriptInterface
	public void inputOfflinePin(byte[] dispTips, int timeout)
			throws Exception {
		this.securityManager.registerListener(this.eventListener);
		this.keyLoaded = false;
		this.initialized = false;
		String strKey = "";
		for (int i = 0; i < dispTips.length; i++) {
			strKey += dispTips[i];
			if (i < dispTips.length - 1) {
				strKey += ',';
			}
		}
		Logger2.debug(getClass(), "" + strKey);
		Logger2.debug(getClass(), "");
		Logger2.debug(getClass(), "timeout " + timeout);
		if (timeout < 0) {
			timeout = 5 * 60 * 1000;
		} else if (timeout <= 1000) {
			timeout = timeout * 1000;
		}
		int iRet = this.securityManager.PedVerifyPlainPin(0, 0, timeout,
				strKey);
		Logger2.debug(getClass(), "PedVerifyPlainPin iRet = " + iRet);
	}

	/**
	 * 密码键盘获取在线pin
	 *
	 * @param pinKeyDisp
	 *            卡号(PAN)
	 * @param dispTips
	 *            弹出框显示tips
	 * @throws Exception
	 */
	@JavascriptInterface
	public void inputOnlinePin(String pinKeyDisp,
			byte[] dispTips)
			throws Exception {
		Logger2.debug(getClass(), "进入inputOnlinePin");

		Logger2.debug(getClass(), "panBlock为 " + pinKeyDisp);

		this.validateW9110();

		this.keyLoaded = false;
		this.initialized = false;

		ByteUtil.reset();
		this.securityManager.registerListener(this.eventListener);
		this.keyboardLength = 0;
		String strKey = "";
		for (int i = 0; i < dispTips.length; i++) {
			strKey += dispTips[i];
			if (i < dispTips.length - 1) {
				strKey += ',';
			}
		}
		
		Logger2.debug(getClass(), strKey);
		Logger2.debug(getClass(), "" + deviceManager.keyStore.count());

		if (pinKeyDisp == null) {
			pinKeyDisp = "0000000000000000";
		} else if (pinKeyDisp.length() < 13) {
			String pad = String.format(String.format("", 16 - pinKeyDisp.length()), 0);
			pinKeyDisp = pad + pinKeyDisp;
		}
		pinKeyDisp = pinKeyDisp.substring(pinKeyDisp.length() - 13, pinKeyDisp.length() - 1);
		byte[] block = new byte[24];
		int n = 16 - pinKeyDisp.length();
		for (int k = 0; k < n; k++)
			pinKeyDisp = "0" + pinKeyDisp;
		System.arraycopy(pinKeyDisp.getBytes(), 0, block, 0, 16);
		
		byte[] mask = new byte[8];
		System.arraycopy(mask, 0, block, 16, mask.length);

		int iRet = this.securityManager.PedGetPinBlock(1, 1, 0, 60000, block, strKey);
		Logger2.debug(getClass(), "setPinLengthLimit iRet = " + iRet);
	}

	/**
	 * 密码键盘获取在线pin
	 *
	 * @param pinKeyDisp
	 *            卡号(PAN)
	 * @param dispTips
	 *            弹出框显示tips
	 * @throws Exception
	 */
	@JavascriptInterface
	public void inputOnlinePin(String pinKeyDisp,
							   byte[] dispTips, 
							   int pinkeyIndex)
			throws Exception {
		Logger2.debug(getClass(), "进入inputOnlinePin");

		Logger2.debug(getClass(), "panBlock为 " + pinKeyDisp);

		this.validateW9110();

		this.keyLoaded = false;
		this.initialized = false;

		this.securityManager.registerListener(this.eventListener);
		String strKey = "";
		for (int i = 0; i < dispTips.length; i++) {
			strKey += dispTips[i];
			if (i < dispTips.length - 1) {
				strKey += ',';
			}
		}
		
		Logger2.debug(getClass(), strKey);
		Logger2.debug(getClass(), "" + deviceManager.keyStore.count());

		if (pinKeyDisp == null) {
			pinKeyDisp = "0000000000000000";
		} else if (pinKeyDisp.length() < 13) {
			String pad = String.format(String.format("", 16 - pinKeyDisp.length()), 0);
			pinKeyDisp = pad + pinKeyDisp;
		}
		pinKeyDisp = pinKeyDisp.substring(pinKeyDisp.length() - 13, pinKeyDisp.length() - 1);
		byte[] block = new byte[24];
		int n = 16 - pinKeyDisp.length();
		for (int k = 0; k < n; k++)
			pinKeyDisp = "0" + pinKeyDisp;
		System.arraycopy(pinKeyDisp.getBytes(), 0, block, 0, 16);
		
		byte[] mask = new byte[8];
		System.arraycopy(mask, 0, block, 16, mask.length);

		int iRet = this.securityManager.PedGetPinBlock(1, pinkeyIndex, 0, 60000, block, strKey);
		Logger2.debug(getClass(), "setPinLengthLimit iRet = " + iRet);
	}

	/**
	 *
	 * @param mkid		密钥索引
	 * @param pinKeyDisp	卡号(PAN)
	 * @param dispTips		提示信息
	 */
	@JavascriptInterface
	public void inputOnlinePinByArea(int type, int mkid, String pinKeyDisp, byte[] dispTips) throws Exception {
		// 兼容已有密钥方式
		if (type == 0) {
			inputOnlinePinNew(mkid, pinKeyDisp, dispTips);
			return;
		}

		validateMinNumber(type, "area", 1);
		validateMaxNumber(type, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);

		if (!OwnerPermission(type, mkid, 3)) {
			Logger2.warn(getClass(), "");
			throw new Exception(LocalizedMessages.getInstance().get("", "User is illegal, please add owner list"));
		}

		if (!this.loadTpkOfArea(type, mkid)) {
			throw new Exception(LocalizedMessages.getInstance().get("", "Load TPK failure"));
		}

		Logger2.debug(getClass(), "进入inputOnlinePin");

		Logger2.debug(getClass(), "panBlock为 " + pinKeyDisp);

		this.keyLoaded = false;
		this.initialized = false;

		this.securityManager.registerListener(this.eventListener);
		String strKey = "";
		for (int i = 0; i < dispTips.length; i++) {
			strKey += dispTips[i];
			if (i < dispTips.length - 1) {
				strKey += ',';
			}
		}

		Logger2.debug(getClass(), strKey);
		Logger2.debug(getClass(), "" + deviceManager.keyStore.count());

		if (pinKeyDisp == null) {
			pinKeyDisp = "0000000000000000";
		} else if (pinKeyDisp.length() < 13) {
			String pad = String.format(String.format("", 16 - pinKeyDisp.length()), 0);
			pinKeyDisp = pad + pinKeyDisp;
		}
		pinKeyDisp = pinKeyDisp.substring(pinKeyDisp.length() - 13, pinKeyDisp.length() - 1);
		byte[] block = new byte[24];
		int n = 16 - pinKeyDisp.length();
		for (int k = 0; k < n; k++)
			pinKeyDisp = "0" + pinKeyDisp;
		System.arraycopy(pinKeyDisp.getBytes(), 0, block, 0, 16);

		byte[] mask = new byte[8];
		System.arraycopy(mask, 0, block, 16, mask.length);

		int keyIndex = 62;
		Logger2.debug(getClass(), "pinkeyindex = " + keyIndex);
		int iRet = this.securityManager.PedGetPinBlock(1, keyIndex, 0, 60000, block, strKey);
		Logger2.debug(getClass(), "setPinLengthLimit iRet = " + iRet);
	}

	/**
	 *
	 * @param mkid		密钥索引
	 * @param pinKeyDisp	卡号(PAN)
	 * @param dispTips		提示信息
	 */
	@JavascriptInterface
	public void inputOnlinePinNew(int mkid, String pinKeyDisp, byte[] dispTips) throws Exception {
		Logger2.debug(getClass(), "进入inputOnlinePin");

		Logger2.debug(getClass(), "panBlock为 " + pinKeyDisp);

		this.validateW9110();

		this.keyLoaded = false;
		this.initialized = false;

		this.securityManager.registerListener(this.eventListener);
		String strKey = "";
		for (int i = 0; i < dispTips.length; i++) {
			strKey += dispTips[i];
			if (i < dispTips.length - 1) {
				strKey += ',';
			}
		}

		Logger2.debug(getClass(), strKey);
		Logger2.debug(getClass(), "" + deviceManager.keyStore.count());

		if (pinKeyDisp == null) {
			pinKeyDisp = "0000000000000000";
		} else if (pinKeyDisp.length() < 13) {
			String pad = String.format(String.format("", 16 - pinKeyDisp.length()), 0);
			pinKeyDisp = pad + pinKeyDisp;
		}
		pinKeyDisp = pinKeyDisp.substring(pinKeyDisp.length() - 13, pinKeyDisp.length() - 1);
		byte[] block = new byte[24];
		int n = 16 - pinKeyDisp.length();
		for (int k = 0; k < n; k++)
			pinKeyDisp = "0" + pinKeyDisp;
		System.arraycopy(pinKeyDisp.getBytes(), 0, block, 0, 16);

		byte[] mask = new byte[8];
		System.arraycopy(mask, 0, block, 16, mask.length);

		int keyIndex = computeKeyIndex(3, mkid);
		Logger2.debug(getClass(), "pinkeyindex = " + keyIndex);
		int iRet = this.securityManager.PedGetPinBlock(1, keyIndex, 0, 60000, block, strKey);
		Logger2.debug(getClass(), "setPinLengthLimit iRet = " + iRet);
	}

	/**
	 *
	 * @param mkid		密钥索引
	 * @param pinKeyDisp	卡号(PAN)
	 * @param dispTips		提示信息
	 */
	@JavascriptInterface
	public void inputOnlinePinSM4ByArea(int type, int mkid, String pinKeyDisp, byte[] dispTips) throws Exception {
		validateMinNumber(type, "area", 1);
		validateMaxNumber(type, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);


		if (!OwnerPermission(type, mkid, 3)) {
			Logger2.warn(getClass(), "");
			throw new Exception(LocalizedMessages.getInstance().get("", "User is illegal, please add owner list"));
		}

		if (!this.loadTpkSm4OfArea(type, mkid)) {
			throw new Exception(LocalizedMessages.getInstance().get("", "Load TPK failure"));
		}


		Logger2.debug(getClass(), "");

		Logger2.debug(getClass(), "panBlock为 " + pinKeyDisp);

		this.keyLoaded = false;
		this.initialized = false;

		this.securityManager.registerListener(this.eventListener);
		String strKey = "";
		for (int i = 0; i < dispTips.length; i++) {
			strKey += dispTips[i];
			if (i < dispTips.length - 1) {
				strKey += ',';
			}
		}

		Logger2.debug(getClass(), strKey);
		Logger2.debug(getClass(), "" + deviceManager.keyStore.count());

		if (pinKeyDisp == null) {
			pinKeyDisp = "0000000000000000";
		} else if (pinKeyDisp.length() < 13) {
			String pad = String.format(String.format("", 16 - pinKeyDisp.length()), 0);
			pinKeyDisp = pad + pinKeyDisp;
		}
		pinKeyDisp = pinKeyDisp.substring(pinKeyDisp.length() - 13, pinKeyDisp.length() - 1);
		byte[] block = new byte[24];
		int n = 16 - pinKeyDisp.length();
		for (int k = 0; k < n; k++)
			pinKeyDisp = "0" + pinKeyDisp;
		System.arraycopy(pinKeyDisp.getBytes(), 0, block, 0, 16);

		byte[] mask = new byte[8];
		System.arraycopy(mask, 0, block, 16, mask.length);

		int keyIndex = 62;
		Logger2.debug(getClass(), "pinkeyindex = " + keyIndex);
		int iRet = this.securityManager.PedGetPinBlock(1, keyIndex, 0, 60000, block, strKey);
		Logger2.debug(getClass(), "setPinLengthLimit iRet = " + iRet);
	}


	@JavascriptInterface
	public boolean loadMacKey(String pszKeyValue,
			String pszKeyCheckValue) throws Exception {
		Logger2.debug(getClass(), "loadWorkKey");

		this.validateW9110();

		if (pszKeyValue == null) {
			throw new Exception(LocalizedMessages.getInstance().get(
					"keyValue不能为null", "KeyValue cannot be null"));
		}
		if (pszKeyValue.length() % 2 > 0) {
			throw new Exception(LocalizedMessages.getInstance().get(
					"keyValue长度不能被2整除",
					"The length of keyValue cannot be divisible by 2"));
		}
		if (pszKeyCheckValue != null) {
			return this.loadMacKeyBytes(
					HexUtil.hexToBytes(pszKeyValue, pszKeyValue.length()),
					HexUtil.hexToBytes(pszKeyCheckValue,
							pszKeyCheckValue.length()));
		} else {
			return this.loadMacKeyBytes(
					HexUtil.hexToBytes(pszKeyValue, pszKeyValue.length()), null);
		}
	}

	@JavascriptInterface
	public boolean loadMacKeyByArea(int type, int keyIndex, String pszKeyValue,
									String pszKeyCheckValue) throws Exception {
		Logger2.debug(getClass(), "loadWorkKey");

		// 兼容已有密钥方式
		if (type == 0) {
			return loadMacKeyNew(keyIndex, pszKeyValue, pszKeyCheckValue);
		}

		this.validateNull(pszKeyValue, "keyValue");

		if (pszKeyValue.length() % 2 > 0) {
			throw new Exception(LocalizedMessages.getInstance().get(
					"keyValue长度不能被2整除",
					"The length of keyValue cannot be divisible by 2"));
		}

		validateMinNumber(type, "area", 1);
		validateMaxNumber(type, "area", 60);
		validateMinNumber(keyIndex, "mkid", 1);
		validateMaxNumber(keyIndex, "mkid", 1000);

		boolean bResut = this.loadTmkOfArea(type, keyIndex);
		if (bResut) {
			if (pszKeyCheckValue != null) {
				byte[] keyData = HexUtil.hexToBytes(pszKeyValue, pszKeyValue.length());
				byte[] checkValue = HexUtil.hexToBytes(pszKeyCheckValue, pszKeyCheckValue.length());
				if (!this.LoadKey(2, 62, 4, 62, keyData.length, keyData, 1, checkValue)) {
					return false;
				}
			} else {
				byte[] keyData = HexUtil.hexToBytes(pszKeyValue, pszKeyValue.length());
				if (!this.LoadKey(2, 62, 4, 62, keyData.length, keyData, 0, new byte[5])) {
					return false;
				}
			}
		} else {
			return false;
		}

		this.addKeyOwner(type, keyIndex, 4, AppContext.getInstance().keyTypes.owner);
		return KeyOwnerStore.saveKey(this.resolveKeyId(type, 4, keyIndex), 4, pszKeyValue);
	}

}
