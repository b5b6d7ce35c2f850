package com.tormerix.services;

import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.security.PosSecurityManager;
import com.renletro.ai.LocalizedMessages;
import com.renletro.aj.Logger2;
import com.renletro.am.AppContext;
import com.renletro.am.HexUtil;
import com.renletro.am.KeyOwnerStore;
import com.renletro.am.SessionReset;

public class PinpadKeyService extends BaseApplicationService {

    private SessionReset keyEngine;
    private PosSecurityManager securityManager;
    private int maxKeyIndex;

    public PinpadKeyService() {
        this.keyEngine = new SessionReset();
        this.securityManager = PosSecurityManager.getDefault();
        this.maxKeyIndex = 64 / 6;
    }
    @JavascriptInterface
    public boolean loadMainKeyWithKcvNew(int mkIndex, String key, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadMainKeyNew");
        validateW9110();

        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("key不可为null", "Key cannot be null"));
        }

        if (mkIndex < 0 || mkIndex > maxKeyIndex) {
            throw new Exception(LocalizedMessages.getInstance().localize("主密钥索引超限[1-" + maxKeyIndex + "]:" + mkIndex,
                    "Master key index overlimit [1-" + maxKeyIndex + "]:" + mkIndex));
        }

        byte[] bufIn = new byte[(key.length() / 2) + (key.length() % 2)];
        byte[] bufKcv = null;
        byte[] bufchk = null;

        if (kcv != null) {
            bufKcv = HexUtil.hexToBytes(kcv, kcv.length());
            bufchk = new byte[5];
            bufchk[0] = 0x04;
            System.arraycopy(bufKcv, 0, bufchk, 1, 4);
        }

        bufIn = HexUtil.hexToBytes(key, key.length());

        Logger2.debug(getClass(), "AIDL主密钥索引为:" + mkIndex);
        Logger2.debug(getClass(), "AIDL主密钥长度为:" + bufIn.length);
        Logger2.debug(getClass(), "AIDL主密钥kcv为:" + kcv);
        if (bufKcv != null)
            Logger2.debug(getClass(), "AIDL主密钥kcv byte为:" + HexUtil.bytesToHex(bufKcv, 0, bufKcv.length));

        int iTmp = this.keyEngine.loadMainKey(bufIn, mkIndex, bufIn.length, bufchk);
        if (iTmp != 0) {
            Logger2.debug(getClass(), "载入主密钥失败");
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {
            }
            return false;
        }

        try {
            securityManager.SysSetWriteKeyResult(0);
        } catch (Exception e) {
        }
        return true;
    }

    @JavascriptInterface
    public boolean loadMainKeyWithKcvSM4ByArea(int areaCode, int mkIndex, String key, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadMainKeyWithKcvByArea");
        validateNull(key, "key");
        validateMinNumber(areaCode, "area", 1);
        validateMaxNumber(areaCode, "area", 60);
        validateMinNumber(mkIndex, "tmkid", 1);
        validateMaxNumber(mkIndex, "tmkid", 1000);
        validateEqual(key.length(), "key.length()", 32);
        loadTlkSm4OfArea(areaCode);
        byte[] bufIn = new byte[(key.length() / 2) + (key.length() % 2)];
        byte[] bufKcv = null;
        byte[] bufchk;

        if (kcv != null) {
            bufKcv = HexUtil.hexToBytes(kcv, kcv.length());
            bufchk = new byte[5];
            bufchk[0] = 0x04;
            System.arraycopy(bufKcv, 0, bufchk, 1, 4);
        }

        bufIn = HexUtil.hexToBytes(key, key.length());

        Logger2.debug(getClass(), "AIDL主密钥索引为:" + mkIndex);
        Logger2.debug(getClass(), "AIDL主密钥长度为:" + bufIn.length);
        Logger2.debug(getClass(), "AIDL主密钥kcv为:" + kcv);
        if (bufKcv != null)
            Logger2.debug(getClass(), "AIDL主密钥kcv byte为:" + HexUtil.bytesToHex(bufKcv, 0, bufKcv.length));

        if (bufKcv != null) {
            Logger2.debug(getClass(), "kcv不为null");

            if (!LoadKeySM4(2, 61, 2, 62, bufIn.length, bufIn, 1, bufKcv)) {
                return false;
            }

            int realIndex = resolveKeyId(areaCode, 2, mkIndex);
            return KeyOwnerStore.saveKeyValue(realIndex, 2, "havetlk&" + key + "&" + kcv);

        } else {
            Logger2.debug(getClass(), "kcv为null");

            if (!LoadKeySM4(2, 61, 2, 62, bufIn.length, bufIn, 0, new byte[5])) {
                return false;
            }

            int realIndex = resolveKeyId(areaCode, 2, mkIndex);
            return KeyOwnerStore.saveKeyValue(realIndex, 2, "havetlk&" + key + "");
        }
    }

    @JavascriptInterface
    public boolean loadMainKeyWithKcvSM4New(int mkIndex, String key, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadMainKeyNew");
        validateW9110();
        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("key不可为null", "Key cannot be null"));
        }

        if (mkIndex < 0 || mkIndex > maxKeyIndex) {
            throw new Exception(LocalizedMessages.getInstance().localize("主密钥索引超限[1-" + maxKeyIndex + "]:" + mkIndex,
                    "Master key index overlimit [1-" + maxKeyIndex + "]:" + mkIndex));
        }

        byte[] bufKcv = null;
        byte[] bufIn = new byte[(key.length() / 2) + (key.length() % 2)];
        byte[] bufchk = null;

        if (kcv != null) {
            bufKcv = HexUtil.hexToBytes(kcv, kcv.length());
            bufchk = new byte[5];
            bufchk[0] = 0x04;
            System.arraycopy(bufKcv, 0, bufchk, 1, 4);
        }

        bufIn = HexUtil.hexToBytes(key, key.length());

        Logger2.debug(getClass(), "AIDL主密钥索引为:" + mkIndex);
        Logger2.debug(getClass(), "AIDL主密钥长度为:" + bufIn.length);
        Logger2.debug(getClass(), "AIDL主密钥kcv为:" + kcv);
        if (bufKcv != null)
            Logger2.debug(getClass(), "AIDL主密钥kcv byte为:" + HexUtil.bytesToHex(bufKcv, 0, bufKcv.length));

        if (this.keyEngine.loadMainKeySm4(bufIn, mkIndex, bufIn.length, bufchk) != 0) {
            Logger2.debug(getClass(), "载入主密钥失败");
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {
            }
            return false;
        }

        try {
            securityManager.SysSetWriteKeyResult(0);
        } catch (Exception e) {
        }
        return true;
    }

    @JavascriptInterface
    public boolean loadPinKey(String keyValue, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadPinKey");
        validateW9110();
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue不能为null", "KeyValue cannot be null"));
        }

        if (keyValue.length() % 2 > 0) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        byte[] bufIn;
        if (kcv != null) {
            bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
            return loadPinKeyBytes(bufIn, HexUtil.hexToBytes(kcv, kcv.length()));
        } else {
            bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
            return loadPinKeyBytes(bufIn, null);
        }
    }

    @JavascriptInterface
    public boolean loadPinKeyByArea(int areaCode, int mkIndex, String keyValue, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadPinKeyByArea");
        if (areaCode == 0) {
            return loadPinKeyNew(mkIndex, keyValue, kcv);
        } else {
            validateNull(keyValue, "keyValue");
            if (keyValue.length() % 2 > 0) {
                throw new Exception(LocalizedMessages.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
            }

            validateMinNumber(areaCode, "area", 1);
            validateMaxNumber(areaCode, "area", 60);
            validateMinNumber(mkIndex, "mkid", 1);
            validateMaxNumber(mkIndex, "mkid", 1000);

            if (loadTmkOfArea(areaCode, mkIndex)) {
                byte[] bufIn;
                if (kcv != null) {
                    bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
                    if (!LoadKey(2, 62, 3, 62, bufIn.length, bufIn, 1, HexUtil.hexToBytes(kcv, kcv.length()))) {
                        return false;
                    }
                } else {
                    bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
                    if (!LoadKey(2, 62, 3, 62, bufIn.length, bufIn, 0, new byte[5])) {
                        return false;
                    }
                }

                addKeyOwner(areaCode, mkIndex, 3, AppContext.getInstance().ownerInfo.ownerName);
                int realIndex = resolveKeyId(areaCode, 3, mkIndex);
                return KeyOwnerStore.saveKeyValue(realIndex, 3, keyValue);
            } else {
                return false;
            }
        }
    }

    @JavascriptInterface
    public boolean loadPinKeyBytes(byte[] keyValue, byte[] kcv) throws Exception {
        Logger2.debug(getClass(), "loadPinKeyBytes");

        validateW9110();
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }

        int iRet;
        byte[] bufchk = new byte[5];
        if (kcv != null) {
            bufchk[0] = 0x04;
            System.arraycopy(kcv, 0, bufchk, 1, 4);
            Logger2.debug(getClass(), "loadWorkKey[bufIn.length]:" + keyValue.length);
            Logger2.debug(getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHexString(bufchk, 5));
            iRet = this.keyEngine.loadWorkKey(1, keyValue, keyValue.length, bufchk);
        } else {
            Logger2.debug(getClass(), "loadWorkKey[bufIn.length]:" + keyValue.length);
            iRet = this.keyEngine.loadWorkKey(1, keyValue, keyValue.length, null);
        }

        Logger2.debug(getClass(), "loadPinKey[iRet]:" + iRet);
        return iRet == 0;
    }

    @JavascriptInterface
    public boolean loadPinKeyBytesNew(int mkIndex, byte[] keyValue, byte[] kcv) throws Exception {
        Logger2.debug(getClass(), "loadPinKeyBytes");

        validateW9110();
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }

        int iRet;
        byte[] bufchk = new byte[5];
        if (kcv != null) {
            bufchk[0] = 0x04;
            System.arraycopy(kcv, 0, bufchk, 1, 4);
            Logger2.debug(getClass(), "loadWorkKey[bufIn.length]:" + keyValue.length);
            Logger2.debug(getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHexString(bufchk, 5));
            iRet = this.keyEngine.loadWorkKeyByIndex(mkIndex, computeKeyIndex(3, mkIndex), keyValue, keyValue.length, bufchk);
        } else {
            Logger2.debug(getClass(), "loadWorkKey[bufIn.length]:" + keyValue.length);
            iRet = this.keyEngine.loadWorkKeyByIndex(mkIndex, computeKeyIndex(3, mkIndex), keyValue, keyValue.length, null);
        }

        Logger2.debug(getClass(), "loadPinKey[iRet]:" + iRet);
        return iRet == 0;
    }

    @JavascriptInterface
    public boolean loadPinKeyBytesSM4New(int mkIndex, byte[] keyValue, byte[] kcv) throws Exception {
        Logger2.debug(getClass(), "loadPinKeyBytes");
        validateW9110();
        validateNull(keyValue, "keyValue");

        int iRet;
        byte[] bufchk;
        bufchk = new byte[5];
        if (kcv != null) {
            bufchk[0] = 0x04;
            System.arraycopy(kcv, 0, bufchk, 1, 4);
            Logger2.debug(getClass(), "loadWorkKey[bufIn.length]:" + keyValue.length);
            Logger2.debug(getClass(), "loadWorkKey[bufchk]:" + HexUtil.toHexString(bufchk, 5));
            iRet = this.keyEngine.loadWorkKeySm4(mkIndex, computeKeyIndex(3, mkIndex), keyValue, keyValue.length, bufchk);
        } else {
            Logger2.debug(getClass(), "loadWorkKey[bufIn.length]:" + keyValue.length);
            iRet = this.keyEngine.loadWorkKeySm4(mkIndex, computeKeyIndex(3, mkIndex), keyValue, keyValue.length, null);
        }

        Logger2.debug(getClass(), "loadPinKey[iRet]:" + iRet);
        return iRet == 0;
    }

    @JavascriptInterface
    public boolean loadPinKeyNew(int index, String keyValue, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadPinKey");
        validateW9110();
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }

        if (keyValue.length() % 2 > 0) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        byte[] bufIn;
        if (kcv != null) {
            bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
            return loadPinKeyBytesNew(index, bufIn, HexUtil.hexToBytes(kcv, kcv.length()));
        } else {
            bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
            return loadPinKeyBytesNew(index, bufIn, null);
        }
    }

    @JavascriptInterface
    public boolean loadPinKeySM4ByArea(int areaCode, int mkIndex, String keyValue, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadPinKeyByArea");
        validateNull(keyValue, "keyValue");

        if (keyValue.length() % 2 > 0) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        validateMinNumber(areaCode, "area", 1);
        validateMaxNumber(areaCode, "area", 60);
        validateMinNumber(mkIndex, "mkid", 1);
        validateMaxNumber(mkIndex, "mkid", 1000);

        if (loadTmkSm4OfArea(areaCode, mkIndex)) {
            byte[] bufIn;
            if (kcv != null) {
                bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
                if (!LoadKeySM4(2, 62, 3, 62, bufIn.length, bufIn, 1, HexUtil.hexToBytes(kcv, kcv.length()))) {
                    return false;
                }
            } else {
                bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
                if (!LoadKeySM4(2, 62, 3, 62, bufIn.length, bufIn, 0, new byte[5])) {
                    return false;
                }
            }

            addKeyOwner(areaCode, mkIndex, 3, AppContext.getInstance().ownerInfo.ownerName);
            int realIndex = resolveKeyId(areaCode, 3, mkIndex);
            return KeyOwnerStore.saveKeyValue(realIndex, 3, keyValue);
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public boolean loadPinKeySM4New(int mkIndex, String keyValue, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadPinKey");
        validateW9110();
        validateNull(keyValue, "keyValue");
        if (keyValue.length() % 2 > 0) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue不能被2整除", "KeyValue cannot be divisible by 2"));
        }

        byte[] bufIn;
        if (kcv != null) {
            bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
            return loadPinKeyBytesSM4New(mkIndex, bufIn, HexUtil.hexToBytes(kcv, kcv.length()));
        } else {
            bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
            return loadPinKeyBytesSM4New(mkIndex, bufIn, null);
        }
    }

    @JavascriptInterface
    public boolean loadProtectKey(String keyValue) throws Exception {
        Logger2.debug(getClass(), "loadProtectKey");
        validateW9110();
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }

        byte[] bufIn = new byte[(keyValue.length() / 2) + (keyValue.length() % 2)];
        bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
        int iRet = this.keyEngine.loadProtectKey(bufIn, bufIn.length);
        Logger2.debug(getClass(), "loadProtectKey " + iRet);
        return iRet == 0;
    }

    @JavascriptInterface
    public boolean loadProtectKeyByArea(int areaCode, String keyValue) throws Exception {
        Logger2.debug(getClass(), "loadProtectKeyByArea");
        if (areaCode == 0) {
            return loadProtectKeyNew2(keyValue);
        } else {
            validateNull(keyValue, "keyValue");
            validateMinNumber(areaCode, "area", 1);
            validateMaxNumber(areaCode, "area", 60);
            return loadTlk(areaCode, keyValue);
        }
    }

    @JavascriptInterface
    public boolean loadProtectKeyNew(String keyValue) throws Exception {
        Logger2.debug(getClass(), "loadProtectKeyNew");
        validateW9110();
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }

        String keyValueNow = null;
        try {
            keyValueNow = KeyOwnerStore.readKeyValue(1, 16);
        } catch (Exception e) {
        }

        if (keyValueNow != null) {
            throw new Exception(LocalizedMessages.getInstance().localize("存在SN序列号密钥，无法使用此接口，请使用第三套ByArea密钥接口替代!",
                    "With the SN serial number key, this interface cannot be used. Please use the third set of ByArea key interface instead!"));
        }

        byte[] bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
        int ret = LoadKeyI(0, 0, 1, 1, bufIn.length, bufIn, 0, null);
        Logger2.info(getClass(), "loadProtectKeyNew [ret] = " + ret);

        if (ret == 0) {
            return true;
        } else if (ret == 65223) {
            Logger2.info(getClass(), "原来设备存在TLK，准备执行format操作");
            format();
            return loadProtectKeyNew(keyValue);
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public boolean loadProtectKeySM4ByArea(int areaCode, String keyValue) throws Exception {
        Logger2.debug(getClass(), "loadProtectKeyByArea");
        validateNull(keyValue, "keyValue");

        validateMinNumber(areaCode, "area", 1);
        validateMaxNumber(areaCode, "area", 60);
        validateEqual(keyValue.length(), "keyValue长度", 32);

        return loadTlkSm4(areaCode, keyValue);
    }

    @JavascriptInterface
    public boolean loadProtectKeySM4New(String keyValue) throws Exception {
        Logger2.debug(getClass(), "loadProtectKeyNew");
        validateW9110();
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("keyValue不可为null", "KeyValue cannot be null"));
        }

        byte[] bufIn = HexUtil.hexToBytes(keyValue, keyValue.length());
        return LoadKeySM4(0, 0, 1, 1, bufIn.length, bufIn, 0, null);
    }

    @JavascriptInterface
    public boolean loadSM4KeyWithoutEncrypt(int mkIndex, byte[] keyValue) throws Exception {
        Logger2.debug(getClass(), "loadSM4KeyWithoutEncrypt");
        validateW9110();
        validateNull(keyValue, "keyValue");

        int ret = this.keyEngine.loadPlainSm4Key(mkIndex, keyValue, keyValue.length);
        Logger2.debug(getClass(), "loadSM4KeyWithoutEncrypt[iRet]:" + ret);

        boolean success = ret == 0;
        return success;
    }
}
