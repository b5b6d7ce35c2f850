package com.tormerix.services;
import android.os.RemoteException;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.security.PosSecurityManager;
import com.renletro.emv.EmvContext;
import com.renletro.i18n.LocalizedMessages;
import com.renletro.listener.PinInputListener;
import com.renletro.log.Logger2;
import com.renletro.util.DeviceContext;
import com.renletro.util.HexUtil;
import com.renletro.util.KeyRecordStore;
import com.renletro.util.PinpadHelper;
import com.renletro.util.SessionReset;

public class PinpadKeyService extends BaseApplicationService {
	private PinInputListener pinListener = null;
	private SessionReset keyEngine = new SessionReset();
	private PosSecurityManager securityManager = PosSecurityManager.getDefault();
	private DeviceContext deviceManager = DeviceContext.getInstance();

	private PinEventListener eventListener = new PinEventListener();
	private int pinpadMode = 1;

	private byte[] cachedBytes = null;

	private int keyboardLength = 0;

	private boolean keyLoaded = false;

	private boolean initialized = false;

	@JavascriptInterface
	public boolean loadTDKey(String keyValue, String kcv) throws Exception {
		Logger2.debug(getClass(), "loadEncKey");
		validateW9110();
		if (keyValue == null) {
			throw new Exception(LocalizedMessages.getInstance().select("keyValue不能为null", "KeyValue cannot be null"));
		} else if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LocalizedMessages.getInstance().select("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
		}
		if (kcv != null) {
			return loadTDKeyBytes(HexUtil.hexToBytes(keyValue, keyValue.length()), HexUtil.hexToBytes(kcv, kcv.length()));
		} else {
			return loadTDKeyBytes(HexUtil.hexToBytes(keyValue, keyValue.length()), null);
		}
	}

	@JavascriptInterface
	public boolean loadTDKeyByArea(int area, int mkid, String keyValue, String kcv) throws Exception {
		Logger2.debug(getClass(), "loadTDKeyByArea");
		if (area == 0) {
			return loadTDKeyNew(mkid, keyValue, kcv);
		}
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LocalizedMessages.getInstance().select("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
		}

		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		if (loadTmkOfArea(area, mkid)) {
			if (kcv != null) {
				byte[] keyValueBytes = HexUtil.hexToBytes(keyValue, keyValue.length());
				byte[] kcvBytes = HexUtil.hexToBytes(kcv, kcv.length());
				if (!LoadKey(2, 62, 6, 62, keyValueBytes.length, keyValueBytes, 1, kcvBytes))
					return false;
			} else {
				byte[] kcvBytes = new byte[5];
				byte[] keyValueBytes = HexUtil.hexToBytes(keyValue, keyValue.length());
				if (!LoadKey(2, 62, 6, 62, keyValueBytes.length, keyValueBytes, 0, kcvBytes))
					return false;
			}
			addKeyOwner(area, mkid, 6, DeviceContext.getInstance().appInfo.owner);
			int keyId = resolveKeyId(area, 6, mkid);
			return KeyRecordStore.save(keyId, 6, keyValue);
		}
		return false;
	}

	@JavascriptInterface
	public boolean loadTDKeyBytes(byte[] keyValue, byte[] kcv) throws Exception {
		Logger2.debug(getClass(), "loadTDKeyBytes");
		validateW9110();
		if (keyValue == null) {
			throw new Exception(LocalizedMessages.getInstance().select("keyValue不可为null", "KeyValue cannot be null"));
		}
		int iRet = 0;

		int UseType = 1;
		byte[] bufchk =new byte[5];
		if (kcv != null) {
			bufchk[0] = 4;
			System.arraycopy(kcv, 0, bufchk, 1, 4);
			Logger2.debug(getClass(), "loadWorkKey[bufIn]:" + HexUtil.bytesToHex(keyValue, keyValue.length));
			Logger2.debug(getClass(), "loadWorkKey[bufchk]:" + HexUtil.bytesToHex(bufchk, bufchk.length));
			iRet = keyEngine.loadTdk(UseType, keyValue, keyValue.length, bufchk);
		} else {
			Logger2.debug(getClass(), "loadWorkKey[bufIn]:" + HexUtil.bytesToHex(keyValue, keyValue.length));
			iRet = keyEngine.loadTdk(UseType, keyValue, keyValue.length, null);
		}
		Logger2.debug(getClass(), "loadTDKey[iRet]:" + iRet);
		return iRet == 0;
	}

	@JavascriptInterface
	public boolean loadTDKeyBytesNew(int keyIdx, byte[] keyValue, byte[] kcv) throws Exception {
		Logger2.debug(getClass(), "loadTDKeyBytes");
		validateW9110();
		if (keyValue == null) {
			throw new Exception(LocalizedMessages.getInstance().select("keyValue不可为null", "KeyValue cannot be null"));
		}
		int iRet = 0;
		byte[] bufchk;
		bufchk = new byte[5];

		int keyId = computeKeyIndex(6, keyIdx);

		if (kcv != null) {
			bufchk[0] = 4;
			System.arraycopy(kcv, 0, bufchk, 1, 4);
			Logger2.debug(getClass(), "loadWorkKey[bufIn]:" + HexUtil.bytesToHex(keyValue, keyValue.length));
			Logger2.debug(getClass(), "loadWorkKey[bufchk]:" + HexUtil.bytesToHex(bufchk, bufchk.length));
			iRet = keyEngine.loadTdkByIndex(keyIdx, keyId, keyValue, keyValue.length, bufchk);
		} else {
			Logger2.debug(getClass(), "loadWorkKey[bufIn]:" + HexUtil.bytesToHex(keyValue, keyValue.length));
			iRet = keyEngine.loadTdkByIndex(keyIdx, keyId, keyValue, keyValue.length, null);
		}
		Logger2.debug(getClass(), "loadTDKey[iRet]:" + iRet);
		return iRet == 0;
	}

	@JavascriptInterface
	public boolean loadTDKeyBytesSM4New(int keyIdx, byte[] keyValue, byte[] kcv) throws Exception {
		Logger2.debug(getClass(), "loadTDKeyBytes");
		validateW9110();
		validateNull(keyValue, "keyValue");
		int iRet = 0;
		byte[] bufchk = new byte[5];

		int keyId = computeKeyIndex(6, keyIdx);

		if (kcv != null) {
			bufchk[0] = 4;
			System.arraycopy(kcv, 0, bufchk, 1, 4);
			Logger2.debug(getClass(), "loadWorkKey[bufIn]:" + HexUtil.bytesToHex(keyValue, keyValue.length));
			Logger2.debug(getClass(), "loadWorkKey[bufchk]:" + HexUtil.bytesToHex(bufchk, bufchk.length));
			iRet = keyEngine.loadTdkSm4ByIndex(keyIdx, keyId, keyValue, keyValue.length, bufchk);
		} else {
			Logger2.debug(getClass(), "loadWorkKey[bufIn]:" + HexUtil.bytesToHex(keyValue, keyValue.length));
			iRet = keyEngine.loadTdkSm4ByIndex(keyIdx, keyId, keyValue, keyValue.length, null);
		}
		Logger2.debug(getClass(), "loadTDKey[iRet]:" + iRet);
		return iRet == 0;
	}

	@JavascriptInterface
	public boolean loadTDKeyNew(int keyIdx, String keyValue, String kcv) throws Exception {
		Logger2.debug(getClass(), "loadEncKey");
		validateW9110();
		if (keyValue == null) {
			throw new Exception(LocalizedMessages.getInstance().select("keyValue不可为null", "KeyValue cannot be null"));
		} else if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LocalizedMessages.getInstance().select("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
		}
		if (kcv != null) {
			return loadTDKeyBytesNew(keyIdx, HexUtil.hexToBytes(keyValue, keyValue.length()),
					HexUtil.hexToBytes(kcv, kcv.length()));
		} else {
			return loadTDKeyBytesNew(keyIdx, HexUtil.hexToBytes(keyValue, keyValue.length()), null);
		}
	}

	@JavascriptInterface
	public boolean loadTDKeySM4ByArea(int area, int mkid, String keyValue, String kcv) throws Exception {
		Logger2.debug(getClass(), "loadTDKeyByArea");
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LocalizedMessages.getInstance().select("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
		}
		validateMinNumber(area, "area", 1);
		validateMaxNumber(area, "area", 60);
		validateMinNumber(mkid, "mkid", 1);
		validateMaxNumber(mkid, "mkid", 1000);
		if (loadTmkSm4OfArea(area, mkid)) {
			if (kcv != null) {
				byte[] keyValueBytes = HexUtil.hexToBytes(keyValue, keyValue.length());
				byte[] kcvBytes = HexUtil.hexToBytes(kcv, kcv.length());
				if (!LoadKeySM4(2, 62, 6, 62, keyValueBytes.length, keyValueBytes, 1, kcvBytes))
					return false;
			} else {
				byte[] kcvBytes = new byte[5];
				byte[] keyValueBytes = HexUtil.hexToBytes(keyValue, keyValue.length());
				if (!LoadKeySM4(2, 62, 6, 62, keyValueBytes.length, keyValueBytes, 0, kcvBytes))
					return false;
			}
			addKeyOwner(area, mkid, 6, DeviceContext.getInstance().appInfo.owner);
			int keyId = resolveKeyId(area, 6, mkid);
			return KeyRecordStore.save(keyId, 6, keyValue);
		}
		return false;
	}

	@JavascriptInterface
	public boolean loadTDKeySM4New(int keyIdx, String keyValue, String kcv) throws Exception {
		Logger2.debug(getClass(), "loadEncKey");
		validateW9110();
		validateNull(keyValue, "keyValue");
		if (keyValue.length() % 2 > 0) {
			throw new Exception(
					LocalizedMessages.getInstance().select("keyValue不能被2整除", "KeyValue cannot be divisible by 2"));
		}
		if (kcv != null) {
			return loadTDKeyBytesSM4New(keyIdx, HexUtil.hexToBytes(keyValue, keyValue.length()),
					HexUtil.hexToBytes(kcv, kcv.length()));
		} else {
			return loadTDKeyBytesSM4New(keyIdx, HexUtil.hexToBytes(keyValue, keyValue.length()),
					null);
		}
	}

	@JavascriptInterface
	public boolean loadTDKeyWithoutEncrypt(byte[] keyValue) throws Exception {
		Logger2.debug(getClass(), "loadTDKeyWithoutEncrypt");
		validateW9110();
		if (keyValue == null) {
			throw new Exception(LocalizedMessages.getInstance().select("keyValue不可为null", "KeyValue cannot be null"));
		}
		Logger2.debug(getClass(), "loadTDKeyWithoutEncrypt[bufIn] length:" + keyValue.length);
		int iRet = keyEngine.loadPlainKey(6, keyValue, keyValue.length);
		Logger2.debug(getClass(), "loadTDKey[iRet]:" + iRet);
		return iRet == 0;
	}

	@JavascriptInterface
	public boolean loadWorkKey(int area, int mkid, int keyid, String keyValue, String kcv) throws Exception {
		Logger2.debug(getClass(), "loadWorkKey tmkid = " + area + " keytype = " + mkid + " keyid = " + keyid);
		validateW9110();
		if (keyValue == null) {
			throw new Exception(LocalizedMessages.getInstance().select("keyValue不能为null", "KeyValue cannot be null"));
		} else if (keyValue.length() % 2 > 0) {
			return false;
		}
		if (kcv != null) {
			return loadWorkKeyBytes(area, mkid, keyid, HexUtil.hexToBytes(keyValue, keyValue.length()),
					HexUtil.hexToBytes(kcv, kcv.length()));
		} else {
			return loadWorkKeyBytes(area, mkid, keyid, HexUtil.hexToBytes(keyValue, keyValue.length()), null);
		}
	}

	@JavascriptInterface
	public boolean loadWorkKey(String keyValue) throws Exception {
		Logger2.debug(getClass(), "loadWorkKey");
		validateW9110();
		if (keyValue == null) {
			throw new Exception(LocalizedMessages.getInstance().select("keyValue不能为null", "KeyValue cannot be null"));
		}
		loadKey(keyValue);
		return true;
	}

	@JavascriptInterface
	public void setOnPinInputListener(PinInputListener listener) throws Exception {
		Logger2.debug(getClass(), "setOnPinInputListener---0");
		if (listener == null) {
			throw new Exception(LocalizedMessages.getInstance().select("OnPinInputListener不能为null", "The OnPinInputListener cannot be null"));
		}
		if (pinListener == null) {
			Logger2.debug(getClass(), "pinpad_listener为空");
		} else {
			Logger2.debug(getClass(), "pinpad_listener不为空");
		}
		pinListener = listener;
	}

	/**
	 * 验证Layout的值，是否都输入正确
	 * @param keyboardLocation
	 */

	@JavascriptInterface
	public void setPinpadLayout(byte[] keyboardLocation) throws Exception {
		byte[] sysDefault = null;
		if (keyboardLength == 0) {
			if (PinpadHelper.isCompactLayout(deviceManager.deviceType)) {
				sysDefault = new byte[96];
				if (keyboardLocation.length != sysDefault.length) {
					throw new Exception(LocalizedMessages.getInstance().select("setPinpadLayout下送键值长度错误",
							"SetPinpadLayout error of key-value length"));
				}
			} else {
				sysDefault = new byte[104];
				if (keyboardLocation.length != 96 && keyboardLocation.length != 104) {
					throw new Exception(LocalizedMessages.getInstance().select("setPinpadLayout下送键值长度错误",
							"SetPinpadLayout error of key-value length"));
				}
			}
		} else if (keyboardLength == 12) {
			sysDefault = new byte[96];
			if (keyboardLocation.length != sysDefault.length) {
				throw new Exception(LocalizedMessages.getInstance().select("setPinpadLayout下送键值长度错误",
						"SetPinpadLayout error of key-value length"));
			}
		} else if (keyboardLength == 13) {
			sysDefault = new byte[104];
			if (keyboardLocation.length != 96 && keyboardLocation.length != 104) {
				throw new Exception(LocalizedMessages.getInstance().select("setPinpadLayout下送键值长度错误",
						"SetPinpadLayout error of key-value length"));
			}
		} else {
			if (PinpadHelper.isCompactLayout(deviceManager.deviceType)) {
				sysDefault = new byte[96];
				if (keyboardLocation.length != sysDefault.length) {
					throw new Exception(LocalizedMessages.getInstance().select("setPinpadLayout下送键值长度错误",
							"SetPinpadLayout error of key-value length"));
				}
			} else {
				sysDefault = new byte[104];
				if (keyboardLocation.length != 96 && keyboardLocation.length != 104) {
					throw new Exception(LocalizedMessages.getInstance().select("setPinpadLayout下送键值长度错误",
							"SetPinpadLayout error of key-value length"));
				}
			}
		}

		System.arraycopy(keyboardLocation, 0, sysDefault, 0, keyboardLocation.length);
		int iret = -1;
		if (pinpadMode == 0) {
            int len = sysDefault.length;
			byte[] unOrderKeyboardBytes = new byte[len];
            switchFixToRandomBytes(unOrderKeyboardBytes, sysDefault, cachedBytes);
			Logger2.debug(getClass(), "inputOnlinePin:转换完成的乱序按键位置为 = " + HexUtil.bytesToHex(unOrderKeyboardBytes, len));
			iret = securityManager.PedSetKeyLayout(unOrderKeyboardBytes, 0);
		} else {
			iret = securityManager.PedSetKeyLayout(sysDefault, 0);
		}
		Logger2.debug(getClass(), "inputOnlinePin:PedSetKeyLayout" + " iret = " + iret);
	}

	@JavascriptInterface
	public void setPinpadMode(int mode) throws Exception {
		if (mode == 0 || mode == 1) {
			DeviceContext.getInstance().setPinpadMode(mode);
			pinpadMode = mode;
		} else {
			throw new Exception(LocalizedMessages.getInstance().select("pinpad模式出错", "The pinpad mode went wrong"));
		}
	}

	private class PinEventListener implements PosSecurityManager.EventListener {
		@Override
		public void onError(PosSecurityManager posSecurityManager, int nAction, int nErrorCode) {
			Logger2.debug(getClass(), "onError:" + nAction + " " + nErrorCode);
			if (nAction == 131) {
				try {
					securityManager.unregisterListener(eventListener);
					PinpadHelper.finishPinInput();
					if (nErrorCode == 65231) {
						PinBeepStart();
						pinListener.onConfirm(null, true);
					} else if (nErrorCode == 64524) {
						PinBeepStart();
						pinListener.onPinAbort();
					}else {
						pinListener.onError(nErrorCode);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					securityManager.unregisterListener(eventListener);
					PinpadHelper.finishPinInput();
				}
			}
		}

		@Override
		public void onHwSelfCheckRet(PosSecurityManager posSecurityManager, int nHwType, int nRet) {
			Logger2.debug(getClass(), "onHwSelfCheckRet:" + nHwType);

		}

		@Override
		public void onHwSensorTriggered(PosSecurityManager posSecurityManager, int nHwType, byte[] dataOnTrigger,
				byte[] dataOnLeave) {
			Logger2.debug(getClass(), "onHwSensorTriggered:" + nHwType);

		}

		@Override
		public void onInfo(PosSecurityManager posSecurityManager, int nHwType, int nInfo) {
			Logger2.debug(getClass(), "onKeyboardonInfo:" + nHwType + " " + nInfo);

		}

		@Override
		public void onKeyboardInput(PosSecurityManager posSecurityManager, int nKey) {
			Logger2.debug(getClass(), "onKeyboardInput:" + nKey);
			if (nKey < 0 || nKey > 36) {
				return;
			}
			try {
				PinBeepStart();
				pinListener.onInput(nKey, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onKeyboardShow(PosSecurityManager posSecurityManager, byte[] keyboardLayout, int timeout) {
			Logger2.debug(getClass(), "onKeyboardShow: length = " + keyboardLayout.length + " data = " + HexUtil.bytesToHex(keyboardLayout, keyboardLayout.length));
			Logger2.debug(getClass(), "onKeyboardShow: timeout = " + timeout);
			//回调多次
			if (!keyLoaded) {
				keyLoaded = true;
				try {
					keyboardLength = keyboardLayout.length;
					if (pinpadMode == 0) {
                        cachedBytes = new byte[keyboardLayout.length];
                        byte[] unOrderKeyboardBytes = new byte[keyboardLayout.length];
						System.arraycopy(keyboardLayout, 0, cachedBytes, 0, keyboardLayout.length);
                        System.arraycopy(keyboardLayout, 0, unOrderKeyboardBytes, 0, keyboardLayout.length);
						unOrderKeyboardBytes[0] = 49;
						unOrderKeyboardBytes[1] = 50;
						unOrderKeyboardBytes[2] = 51;
						unOrderKeyboardBytes[3] = 52;
						unOrderKeyboardBytes[4] = 53;
						unOrderKeyboardBytes[5] = 54;
						unOrderKeyboardBytes[6] = 55;
						unOrderKeyboardBytes[7] = 56;
						unOrderKeyboardBytes[8] = 57;
						unOrderKeyboardBytes[10] = 48;

						Logger2.debug(getClass(), "onKeyboardShow: 乱序按键 " + HexUtil.bytesToHex(cachedBytes, cachedBytes.length));
						Logger2.debug(getClass(), "onKeyboardShow: 顺序按键" + HexUtil.bytesToHex(unOrderKeyboardBytes, unOrderKeyboardBytes.length));
						pinListener.onKeyboardShow(unOrderKeyboardBytes);
					} else {
						// 是正序
						pinListener.onKeyboardShow(keyboardLayout);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onPedKeyManageRet(PosSecurityManager posSecurityManager, int nAction) {
			Logger2.debug(getClass(), "onPedKeyManageRet:" + nAction);
		}

		@Override
		public void onPedPinBlockRet(PosSecurityManager posSecurityManager, int nLen, byte[] pstPin) {
			Logger2.debug(getClass(), "onPedPinBlockRet:" + HexUtil.bytesToHex(pstPin, pstPin.length));
			if (!initialized) {
				byte blockLen = pstPin[0];
				byte[] pinBlock = new byte[blockLen];
				System.arraycopy(pstPin, 1, pinBlock, 0, blockLen);
				EmvContext.emvHandler.EmvSetOnlinePinResult(0);
				deviceManager.tagData[52].present = true;
				deviceManager.tagData[52].value = new byte[blockLen];
				System.arraycopy(pinBlock, 0, deviceManager.tagData[52].value, 0, blockLen);
				deviceManager.tagData[52].length = blockLen;

				String pinString = HexUtil.bytesToHexAt(deviceManager.tagData[52].value, 0, blockLen);
				try {
					securityManager.unregisterListener(eventListener);
					PinpadHelper.finishPinInput();
					PinBeepStart();
					pinListener.onConfirm(pinString.getBytes(), false);
				} catch (RemoteException e) {
					e.printStackTrace();
					securityManager.unregisterListener(eventListener);
					PinpadHelper.finishPinInput();
				}
			} else {
				try {
					securityManager.unregisterListener(eventListener);
					PinpadHelper.finishPinInput();
					PinBeepStart();
					pinListener.onConfirm(pstPin, false);
				} catch (RemoteException e) {
					e.printStackTrace();
					securityManager.unregisterListener(eventListener);
					PinpadHelper.finishPinInput();
				}
			}
		}

		@Override
		public void onPedVerifyPin(PosSecurityManager posSecurityManager, int nLen, byte[] pstPin) {

		}
	}
}
