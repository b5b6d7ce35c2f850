package com.tormerix.services;

import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.security.PosSecurityManager;
import com.renletro.common.AppContext;
import com.renletro.common.HexUtil;
import com.renletro.common.KeyOwnerStore;
import com.renletro.common.SessionReset;
import com.renletro.locale.LocalizedMessages;
import com.renletro.log.Logger2;

public class PinpadKeyService extends BaseApplicationService {
    private SessionReset keyEng = new SessionReset();
    private PosSecurityManager securityManager = PosSecurityManager.getDefault();


    @JavascriptInterface
    public boolean loadMacKeyBytes(byte[] keyValue, byte[] keyValueChk) throws Exception {
        Logger2.log(
                getClass(),
                "loadMacKeyBytes");
        validateW9110();
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "keyValue不可为null", "KeyValue cannot be nul"));
        }
        int iRet;
        byte[] bufchk = new byte[5];

        if (keyValueChk != null) {
            bufchk[0] = 0x04;
            System.arraycopy(keyValueChk, 0, bufchk, 1, 4);
            Logger2.log(getClass(),
                    "loadWorkKey[bufIn]:"
                            + HexUtil.toHexString(keyValue, keyValue.length));
            Logger2.log(getClass(),
                    "loadWorkKey[bufchk]:" + HexUtil.toHexString(bufchk, 5));
            iRet = keyEng.b(1, keyValue, keyValue.length, bufchk);
        } else {
            Logger2.log(getClass(),
                    "loadWorkKey[bufIn]:"
                            + HexUtil.toHexString(keyValue, keyValue.length));
            iRet = keyEng.b(1, keyValue, keyValue.length, null);
        }
        Logger2.log(getClass(), "loadWorkKey[iRet]:" + iRet);
        if (iRet == 0)
            return true;
        else
            return false;
    }

    @JavascriptInterface
    public boolean loadMacKeyBytesNew(int keyIdex, byte[] keyValue, byte[] keyValueChk) throws Exception {
        Logger2.log(
                getClass(),
                "loadMacKeyBytes");
        validateW9110();
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "keyValue不可为null", "KeyValue cannot be null"));
        }
        int iRet;
        byte[] bufchk = new byte[5];

        if (keyValueChk != null) {
            bufchk[0] = 0x04;
            System.arraycopy(keyValueChk, 0, bufchk, 1, 4);
            Logger2.log(getClass(),
                    "loadWorkKey[bufIn]:"
                            + HexUtil.toHexString(keyValue, keyValue.length));
            Logger2.log(getClass(),
                    "loadWorkKey[bufchk]:" + HexUtil.toHexString(bufchk, 5));
            iRet = keyEng.c(keyIdex, computeKeyIndex(4, keyIdex), keyValue, keyValue.length, bufchk);
        } else {
            Logger2.log(getClass(),
                    "loadWorkKey[bufIn]:"
                            + HexUtil.toHexString(keyValue, keyValue.length));
            iRet = keyEng.c(keyIdex, computeKeyIndex(4, keyIdex), keyValue, keyValue.length, null);
        }
        Logger2.log(getClass(), "loadWorkKey[iRet]:" + iRet);
        if (iRet == 0)
            return true;
        else
            return false;
    }

    @JavascriptInterface
    public boolean loadMacKeyBytesSM4New(int keyIdex, byte[] keyValue, byte[] keyValueChk) throws Exception {
        Logger2.log(
                getClass(),
                "loadMacKeyBytes");
        validateW9110();
        validateNull(keyValue, "keyValue");

        int iRet;
        byte[] bufchk = new byte[5];

        if (keyValueChk != null) {
            bufchk[0] = 0x04;
            System.arraycopy(keyValueChk, 0, bufchk, 1, 4);
            Logger2.log(getClass(),
                    "loadWorkKey[bufIn]:"
                            + HexUtil.toHexString(keyValue, keyValue.length));
            Logger2.log(getClass(),
                    "loadWorkKey[bufchk]:" + HexUtil.toHexString(bufchk, 5));
            iRet = keyEng.d(keyIdex, computeKeyIndex(4, keyIdex), keyValue, keyValue.length, bufchk);
        } else {
            Logger2.log(getClass(),
                    "loadWorkKey[bufIn]:"
                            + HexUtil.toHexString(keyValue, keyValue.length));
            iRet = keyEng.d(keyIdex, computeKeyIndex(4, keyIdex), keyValue, keyValue.length, null);
        }
        Logger2.log(getClass(), "loadWorkKey[iRet]:" + iRet);
        if (iRet == 0)
            return true;
        else
            return false;
    }




    @JavascriptInterface
    public boolean loadMacKeyNew(int keyIdex, String keyValue, String keyValueChk) throws Exception {
        Logger2.log(
                getClass(),
                "loadWorkKey");
        validateW9110();
        byte[] buf;
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "keyValue不可为null", "KeyValue cannot be null"));
        }
        if ((keyValue.length() % 2) > 0) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "keyValue长度不能被2整除",
                    "The length of keyValue cannot be divisible by 2"));
        }

        if (keyValueChk != null) {
            buf = HexUtil.toBytes(keyValue, keyValue.length());
            byte[] bufchk = HexUtil.toBytes(keyValueChk, keyValueChk.length());
            return loadMacKeyBytesNew(keyIdex, buf, bufchk);
        } else {
            buf = HexUtil.toBytes(keyValue, keyValue.length());
            return loadMacKeyBytesNew(keyIdex, buf, null);
        }
    }

    @JavascriptInterface
    public boolean loadMacKeyNotDecrpt(String keyValue) throws Exception {
        Logger2.log(
                getClass(),
                "loadWorkKey");
        validateW9110();
        byte[] buf;
        if (keyValue == null) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "keyValue不能为null", "KeyValue cannot be null"));
        }
        if ((keyValue.length() % 2) > 0) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "keyValue长度不能被2整除", "The length of keyValue cannot be divisible by 2"));
        }

        buf = HexUtil.toBytes(keyValue, keyValue.length());
        int iSet = keyEng.a(buf, buf.length);
        if (iSet > 0) {
            return true;
        } else {
            return false;
        }

    }

    @JavascriptInterface
    public boolean loadMacKeySM4ByArea(
        int area,
        int index,
        String keyValue,
        String keyValueChk) throws Exception {
        Logger2.log(getClass(), "loadWorkKey");
        validateNull(keyValue, "keyValue");

        byte[] buf;
        if ((keyValue.length() % 2) > 0) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "keyValue长度不能被2整除",
                    "The length of keyValue cannot be divisible by 2"));
        }

        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(index, "mkid", 1);
        validateMaxNumber(index, "mkid", 1000);

        if (loadTmkSm4OfArea(area, index)) {
            if (keyValueChk != null) {
                buf = HexUtil.toBytes(keyValue, keyValue.length());
                byte[] bufchk = HexUtil.toBytes(keyValueChk, keyValueChk.length());
                if (!LoadKeySM4(2, 62, 4, 62, buf.length, buf, 1, bufchk))
                    return false;
            } else {
                buf = HexUtil.toBytes(keyValue, keyValue.length());
                if (!LoadKeySM4(2, 62, 4, 62, buf.length, buf, 0, new byte[5]))
                    return false;
            }

            addKeyOwner(area, index, 4, AppContext.getInstance().readerStateListener.name);
            return KeyOwnerStore.save(resolveKeyId(area, 4, index), 4, keyValue);

        }else{
            return false;
        }
    }

    
    
    @JavascriptInterface
    public boolean loadMacKeySM4New(int keyIdex, String keyValue, String keyValueChk) throws Exception {
        Logger2.log(
                getClass(),
                "loadWorkKey");
        validateW9110();
        byte[] buf;
        validateNull(keyValue, "keyValue");
        if ((keyValue.length() % 2) > 0) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "keyValue不能被2整除", "KeyValue cannot be divisible by 2"));
        }

         if (keyValueChk != null) {
             buf = HexUtil.toBytes(keyValue, keyValue.length());
             byte[] bufchk = HexUtil.toBytes(keyValueChk, keyValueChk.length());
             return loadMacKeyBytesSM4New(keyIdex, buf, bufchk);
         }else {
             buf = HexUtil.toBytes(keyValue, keyValue.length());
             return loadMacKeyBytesSM4New(keyIdex, buf, null);
         }
    }

    @JavascriptInterface
    public boolean loadMainKey(int keyIdex, String key)
            throws Exception {
        Logger2.log(getClass(), "loadMainKey");
        validateW9110();
        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "key不能为null", "The key cannot be null"));
        }
        byte[] buf = new byte[(key.length() / 2) + (key.length() % 2)];
        buf = HexUtil.toBytes(key, key.length());
        Logger2.log(getClass(), "AIDL主密钥索引为:" + keyIdex);
        Logger2.log(getClass(), "AIDL主密钥为:" + key);
        Logger2.log(getClass(), "AIDL主密钥byte为:" + HexUtil.toHexString(buf, 0, buf.length));
        int rst = keyEng.a(buf, keyIdex, buf.length); // 主密钥
        if (0 == rst) {
            try {
                securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {

            }
            return true;
        } else {
            Logger2.log(getClass(), "载入主密钥失败");
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {

            }
            return false;
        }
    }

    @JavascriptInterface
    public boolean loadMainKey(String key)
            throws Exception {
        Logger2.log(getClass(), "loadMainKey");
        validateW9110();
        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "key不能为null", "The key cannot be null"));
        }
        byte[] buf = new byte[(key.length() / 2) + (key.length() % 2)];
        buf = HexUtil.toBytes(key, key.length());
        int rst = keyEng.a(buf, 1, buf.length); // 主密钥
        if (0 == rst) {
            try {
                securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {

            }
            return true;
        } else {
            Logger2.log(getClass(), "载入主密钥失败");
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {

            }
            return false;
        }
    }

    @JavascriptInterface
    public boolean loadMainKeyByArea(
        int area,
        int tmkid,
        String key) throws Exception {
        Logger2.log(getClass(), "loadMainKeyByArea");

        if (area == 0) {
            return loadMainKeyNew(tmkid, key);
        }
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(tmkid, "index", 1);
        validateMaxNumber(tmkid, "index", 1000);

        byte[] buf = HexUtil.toBytes(key, key.length());
        Logger2.log(getClass(), "AIDL主密钥索引为:" + tmkid);
        Logger2.log(getClass(), "AIDL主密钥为:" + key);
        Logger2.log(getClass(), "AIDL主密钥byte为:" + HexUtil.toHexString(buf, 0, buf.length));
        boolean isAddSuccess = LoadKey(0, 0, 2, 62, buf.length, buf, 0, new byte[5]); // 主密钥
        if (isAddSuccess) {
            try {
                securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {

            }
            return KeyOwnerStore.save(resolveKeyId(area, 2, tmkid), 2, key);
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public boolean loadMainKeyNew(int keyIdex, String key)
            throws Exception {
        Logger2.log(getClass(), "loadMainKeyNew");
        validateW9110();
        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "key不可为null", "Key cannot be null"));
        }
        byte[] buf = HexUtil.toBytes(key, key.length());
        Logger2.log(getClass(), "AIDL主密钥索引为:" + keyIdex);
        Logger2.log(getClass(), "AIDL主密钥为:" + key);
        Logger2.log(getClass(), "AIDL主密钥byte为:" + HexUtil.toHexString(buf, 0, buf.length));
        int rst = keyEng.a(buf, keyIdex, buf.length); // 主密钥
        if (0 == rst) {
            try {
                securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {

            }
            return true;
        } else {
            Logger2.log(getClass(), "载入主密钥失败 " + rst);
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception e) {

            }
            return false;
        }
    }

    @JavascriptInterface
    public boolean loadMainKeySM4ByArea(
            int area,
        int tmkid,
        String key
    ) throws Exception {
        Logger2.log(getClass(), "loadMainKeySM4ByArea");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(tmkid, "index", 1);
        validateMaxNumber(tmkid, "index", 1000);
        validateEqual(key.length(), "key.length()", 32);

        byte[] buf = HexUtil.toBytes(key, key.length());
        Logger2.log(getClass(), "AIDL主密钥索引为:" + tmkid);
        Logger2.log(getClass(), "AIDL主密钥为:" + key);
        Logger2.log(getClass(), "AIDL主密钥byte为:" + HexUtil.toHexString(buf, 0, buf.length));
        boolean isAddSuccess = LoadKeySM4(0, 0, 2, 62, buf.length, buf, 0, new byte[5]); // 主密钥
        if (isAddSuccess) {
            try {
                securityManager.SysSetWriteKeyResult(0);
            } catch (Exception e) {

            }
            return KeyOwnerStore.save(resolveKeyId(area, 2, tmkid), 2, key);
        } else {
            return false;
        }
    }

    @JavascriptInterface
    public boolean loadMainKeySM4New(int keyIdex, String key)
            throws Exception {
        Logger2.log(getClass(), "loadMainKeyNew");
        validateW9110();
        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "key不可为null", "Key cannot be null"));
        }
         byte[] buf = new byte[(key.length() / 2) + (key.length() % 2)];
         buf = HexUtil.toBytes(key, key.length());
         Logger2.log(getClass(), "AIDL主密钥索引为:" + keyIdex);
         Logger2.log(getClass(), "AIDL主密钥为:" + key);
         Logger2.log(getClass(), "AIDL主密钥byte为:" + HexUtil.toHexString(buf, 0, buf.length));
         int rst2 = keyEng.b(buf, keyIdex, buf.length); // 主密钥
         if (0 == rst2) {
             try {
                 securityManager.SysSetWriteKeyResult(0);
             } catch (Exception e) {

             }
             return true;
        } else {
             Logger2.log(getClass(), "载入主密钥失败");
             try {
                 securityManager.SysSetWriteKeyResult(2);
             } catch (Exception e) {

             }
             return false;
        }
    }



    @JavascriptInterface
    public boolean loadMainKeyWithKcv(
        String key,
        String kcv) throws Exception {

        Logger2.log(getClass(), "loadMainKeyWithKcv: key = " + key + " kcv = " + kcv);

        validateW9110();
        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().translate(
                    "key不可为null", "Key cannot be null"));
        }

        key = decryptData(4, key);

        if (kcv != null) {
            byte []buf = new byte[(key.length() / 2) + (key.length() % 2)];
            buf = HexUtil.toBytes(key, key.length());
            keyEng.c(buf,buf.length);
            Logger2.log(getClass(), "将主密钥明文写入tmp密钥");
            String kcvCompute = encryptData(5,"0000000000000000");
            Logger2.log(getClass(), "tmp密钥计算kcv为 = " + kcvCompute);
            if (kcvCompute.startsWith(kcv)){
                Logger2.log(getClass(), "kcv比对正确");
                return loadMainKey(key);
            }else {
                Logger2.log(getClass(), "kcv比对错误");
                return false;
            }
        }else {
            Logger2.log(getClass(), "kcv 为null,直接写入主密钥");
            return this.loadMainKey(key);
        }
    }

    @JavascriptInterface
    public boolean loadMainKeyWithKcvByArea(
        int area,
        int tmkid,
        String key,
        String kcv) throws Exception {
        Logger2.log(getClass(), "loadMainKeyWithKcvByArea");

        if (area == 0) {
            return loadMasterKey(tmkid, key, kcv);
        }
        validateNull(key, "key");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(tmkid, "tmkid", 1);
        validateMaxNumber(tmkid, "tmkid", 1000);

        loadTlkOfArea(area);

        byte[] buf = new byte[(key.length() / 2) + (key.length() % 2)];
        byte[] bufchk = null;

        if (kcv != null) {
            bufchk = HexUtil.toBytes(kcv, kcv.length());
            byte[] bufkcvchk = new byte[5];
            bufkcvchk[0] = 4;
            System.arraycopy(bufchk, 0, bufkcvchk, 1, 4);
        }
        buf = HexUtil.toBytes(key, key.length());
        Logger2.log(getClass(), "AIDL主密钥索引为:" + tmkid);
        Logger2.log(getClass(), "AIDL主密钥为:" + key);
        Logger2.log(getClass(), "AIDL主密钥byte为:" + HexUtil.toHexString(buf, 0, buf.length));
        Logger2.log(getClass(), "AIDL主密钥kcv为:" + kcv);
        if (bufchk != null) {
            Logger2.log(getClass(), "AIDL主密钥kcv byte为:" + HexUtil.toHexString(bufchk, 0, bufchk.length));
        }
        boolean isAddSuccess = false;

        if (bufchk != null) {
            Logger2.log(getClass(), "kcv不为null");
            isAddSuccess = LoadKey(2, 61, 2, 62, buf.length, buf, 1, bufchk);
            if (isAddSuccess) {
                return KeyOwnerStore.save(
                        resolveKeyId(area, 2, tmkid),
                        2,
                        "havetlk&" + key + "&" + kcv);
            } else {
                return false;
            }
        } else {
            Logger2.log(getClass(), "kcv为null");
            isAddSuccess = LoadKey(2, 61, 2, 62, buf.length, buf, 0, new byte[5]);
            if (isAddSuccess) {
                return KeyOwnerStore.save(
                        resolveKeyId(area, 2, tmkid),
                        2,
                        "havetlk&" + key);
            } else {
                return false;
            }
        }
    }

}
