package com.tormerix.services;

import android.webkit.JavascriptInterface;
import com.tormerix.base.application.BaseApplicationService;
import com.renletro.locale.LocalizedMessages;
import com.renletro.log.Logger2;
import com.renletro.util.ByteUtil;
import com.renletro.util.HexUtil;
import com.renletro.util.KeyOwnerStore;
import com.renletro.util.SessionReset;
import java.util.List;

public class PinpadKeyService extends BaseApplicationService {

    private static final int[] validKeyTypes;
    /** Runs encryption (mode 1) and decryption (mode 0) with an indexed key */
    private SessionReset    keyEngine     = new SessionReset();
    private PinEventListener eventListener = new PinEventListener();
    private byte[]           cachedBytes   = null;

    @JavascriptInterface
    public String decryptDataSM4(int keyIndex,String data) throws Exception {
        validateW9110();
        validateNull(data, "data");
        byte[] hexBuffer = new byte[data.length() / 2 + data.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(data, data.length());
        Logger2.debug(getClass(), inData.length + "] :" + HexUtil.bytesToHex(inData, inData.length));
        byte[] outData = new byte[inData.length];

        keyEngine.crypt(keyIndex, inData.length, inData, outData, 0);
        Logger2.debug(getClass(), "解密后的数据:" + new String(outData));
        Logger2.debug(getClass(), HexUtil.bytesToHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    /**
     * decrypt data
     *
     * @param data      expected decrypt data
     */
    @JavascriptInterface
    public String decryptDataSM4ByArea(int area, int mkid, int keyType, String data) throws Exception {
        validateNull(data, "data");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (false == OwnerPermission(area, mkid, keyType)) {
            Logger2.info(getClass(), "");
            throw new Exception(LocalizedMessages.getInstance().localize("","User is illegal, please add owner list"));
        }

        byte[] hexBuffer = new byte[data.length() / 2 + data.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(data, data.length());
        Logger2.debug(getClass(), inData.length + "] :" + HexUtil.bytesToHex(inData, inData.length));
        byte[] outData = new byte[inData.length];


        switch (keyType) {
            case 1:
                throw new Exception(LocalizedMessages.getInstance().localize("KeyType.PIN_KEY不能用于解密", "KeyType.PIN_KEY cannot be used for decryption"));

            case 3:
                if (false == loadTakSm4OfArea(area, mkid)) {
                    throw new Exception(LocalizedMessages.getInstance().localize("","Failed to load tak"));
                }
                keyEngine.crypt(63, inData.length, inData, outData, 0);
                break;
            case 2:
                if (false == loadTmk(area, mkid)) {
                    throw new Exception(LocalizedMessages.getInstance().localize("","Failed to load tek"));
                }
                keyEngine.crypt(63, inData.length, inData, outData, 0);
                break;
            default:
                throw new Exception(LocalizedMessages.getInstance().localize("","KeyType does not exist"));
        }
        Logger2.debug(getClass(), "解密后的数据:" + new String(outData));
        Logger2.debug(getClass(), HexUtil.bytesToHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    @JavascriptInterface
    public boolean deleteKeyOwner(int area, int mkid, int keyType, String ownerPackName) throws Exception {
        validateNull(ownerPackName, "ownerPackName");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        validateInclude(keyType, "keyType", validKeyTypes);
        int keyId = resolveKeyId(area, keyType, mkid);
        List<String> owner = KeyOwnerStore.getOwners(keyId, keyType);
        if (null != owner) {
            Logger2.info(getClass(), "" + owner.toString());
            owner.remove(ownerPackName);
            Logger2.info(getClass(), "" + owner.toString());

        }
        return true;
    }

    /**
     * encrypt data
     *
     * @param data      expected encrypt data
     */
    @JavascriptInterface
    public String encryptData(int keyType, String data) throws Exception {
        validateW9110();
        if (null == data) {
            throw new Exception(LocalizedMessages.getInstance().localize("","Data cannot be null"));
        }

        byte[] hexBuffer = new byte[data.length() / 2 + data.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(data, data.length());
        Logger2.debug(getClass(), inData.length + "] :" + HexUtil.bytesToHex(inData, inData.length));
        byte[] outData = new byte[inData.length];


        switch (keyType) {
            case 1:
                keyEngine.crypt(10, inData.length, inData, outData, 1);
                break;
            case 2:
                keyEngine.crypt(6, inData.length, inData, outData, 1);
                break;
            case 3:
                keyEngine.crypt(11, inData.length, inData, outData, 1);
                break;
            case 4:
                keyEngine.crypt(9, inData.length, inData, outData, 1);
                break;
            case 5:
                keyEngine.crypt(12, inData.length, inData, outData, 1);
                break;
            default:
                throw new Exception(LocalizedMessages.getInstance().localize("","KeyType does not exist"));

        }
        Logger2.debug(getClass(), "加密后的数据:" + HexUtil.bytesToHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    @JavascriptInterface
    public String encryptDataByArea(int area, int mkid, int keyType, String data) throws Exception {
        if (0 == area) {
            return encryptDataNew(mkid, keyType, data);
        }
        validateNull(data, "data");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (false == OwnerPermission(area, mkid, keyType)) {
            Logger2.info(getClass(), "");
            throw new Exception(LocalizedMessages.getInstance().localize("","User is illegal, please add owner list"));
        }

        byte[] hexBuffer = new byte[data.length() / 2 + data.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(data, data.length());
        Logger2.debug(getClass(), inData.length + "] :" + HexUtil.bytesToHex(inData, inData.length));
        byte[] outData = new byte[inData.length];

        switch (keyType) {
            case 1:
                if (false == loadTpkOfArea(area, mkid)) {
                    return null;
                }
                keyEngine.crypt(63, inData.length, inData, outData, 1);
                break;
            case 3:
                if (false == loadTakOfArea(area, mkid)) {
                    return null;
                }
                keyEngine.crypt(63, inData.length, inData, outData, 1);
                break;
            case 2:
                if (false == loadTekOfArea(area, mkid)) {
                    return null;
                }
                keyEngine.crypt(63, inData.length, inData, outData, 1);
                break;
            default:
                throw new Exception(LocalizedMessages.getInstance().localize("","KeyType does not exist"));
        }
        Logger2.debug(getClass(), "加密后的数据:" + HexUtil.bytesToHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    /**
     * encrypt data
     *
     * @param data      expected encrypt data
     */
    @JavascriptInterface
    public String encryptDataByindex(int keyIndex, String data) throws Exception {
        if(data == null){
            throw new Exception("");
        }
        byte[] hexBuffer = new byte[data.length() / 2 + data.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(data, data.length());
        Logger2.debug(getClass(), inData.length + "] :" + HexUtil.bytesToHex(inData, inData.length));
        byte[] outData = new byte[inData.length];

        keyEngine.crypt(keyIndex, inData.length, inData, outData, 1);
        Logger2.debug(getClass(), "加密后的数据:" + HexUtil.bytesToHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    @JavascriptInterface
    public String encryptDataNew(int mkid, int keyType, String data) throws Exception {
        validateW9110();
        validateNull(data, "data");

        byte[] hexBuffer = new byte[data.length() / 2 + data.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(data, data.length());
        Logger2.debug(getClass(), inData.length + "] :" + HexUtil.bytesToHex(inData, inData.length));
        byte[] outData = new byte[inData.length];


        switch (keyType) {
            case 1:
                keyEngine.crypt(computeKeyIndex(3, mkid)+1, inData.length, inData, outData, 1);
                break;
            case 3:
                keyEngine.crypt(computeKeyIndex(4, mkid)+1, inData.length, inData, outData, 1);
                break;
            case 2:
                keyEngine.crypt(computeKeyIndex(6, mkid)+1, inData.length, inData, outData, 1);
                break;
            default:
                throw new Exception(LocalizedMessages.getInstance().localize("","KeyType does not exist"));
        }
        Logger2.debug(getClass(), "加密后的数据:" + HexUtil.bytesToHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    /**
     * encrypt data
     *
     * @param data      expected encrypt data
     */
    @JavascriptInterface
    public String encryptDataSM4(int keyIndex, String data) throws Exception {
        validateW9110();
        validateNull(data, "data");
        byte[] hexBuffer = new byte[data.length() / 2 + data.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(data, data.length());
        Logger2.debug(getClass(), inData.length + "] :" + HexUtil.bytesToHex(inData, inData.length));
        byte[] outData = new byte[inData.length];

        keyEngine.crypt(keyIndex, inData.length, inData, outData, 1);
        Logger2.debug(getClass(), "加密后的数据:" + HexUtil.bytesToHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    @JavascriptInterface
    public String encryptDataSM4ByArea(int area, int mkid, int keyType, String data) throws Exception {
        validateNull(data, "data");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (false == OwnerPermission(area, mkid, keyType)) {
            Logger2.info(getClass(), "");
            throw new Exception(LocalizedMessages.getInstance().localize("", "User is illegal, please add owner list"));
        }
        byte[] hexBuffer = new byte[data.length() / 2 + data.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(data, data.length());
        Logger2.debug(getClass(), inData.length + "] :" + HexUtil.bytesToHex(inData, inData.length));
        byte[] outData = new byte[inData.length];


        switch (keyType) {
            case 1:
                if (false == loadTpkSm4OfArea(area, mkid)) {
                    throw new Exception(LocalizedMessages.getInstance().localize("","Load TPK failure"));
                }
                keyEngine.crypt(63, inData.length, inData, outData, 1);
                break;
            case 3:
                if (false == loadTakSm4OfArea(area, mkid)) {
                    throw new Exception(LocalizedMessages.getInstance().localize("","Failed to load tak"));
                }
                keyEngine.crypt(63, inData.length, inData, outData, 1);
                break;
            case 2:
                if (false == loadTmk(area, mkid)) {
                    throw new Exception(LocalizedMessages.getInstance().localize("","Failed to load tek"));
                }
                keyEngine.crypt(63, inData.length, inData, outData, 1);
                break;
            default:
                throw new Exception(LocalizedMessages.getInstance().localize("","KeyType does not exist"));
        }
        Logger2.debug(getClass(), "加密后的数据:" + HexUtil.bytesToHex(outData, outData.length));
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    /**
     * encrypt data from mag
     *
     * @param trackValue expected encrypt data
     */
    @JavascriptInterface
    public String encryptMagTrack(String trackValue) throws Exception {
        validateW9110();
        if (null == trackValue) {
            throw new Exception(LocalizedMessages.getInstance().localize("","Data cannot be null"));
        }

        Logger2.debug(getClass(), "TrackValue length = " + trackValue.length());
        SessionReset keyEngine = new SessionReset();
        String srcData = trackValue.replace('=', 'D');//等号替换为D
        Logger2.debug(getClass(), "等号替换为D以后的数据srcData length:" + srcData.length());
        int len = srcData.length();
        if(len > 50){
            String lenPrefix = ByteUtil.padLeft(len + "", 4);
            srcData = lenPrefix + srcData;
        }else {
            srcData = len + srcData;
        }
        Logger2.debug(getClass(), "len:" +len);
        Logger2.debug(getClass(), "加长度以后的数据srcData length:" + srcData.length());
        int i = srcData.length() % 16;
        if (i != 0) {
            String data = "0000000000000000";
            srcData += data.substring(0, 16 - i);//补0
        }
        Logger2.debug(getClass(), "补0以后的数据srcData length:" + srcData.length());
        byte[] srcByte = srcData.getBytes();
        byte[] hexBuffer = new byte[srcData.length() / 2 + srcData.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(srcData, srcData.length());
        Logger2.debug(getClass(), inData.length + "]");
        byte[] outData = new byte[inData.length];

        keyEngine.crypt(6, inData.length, inData, outData, 1);
        Logger2.debug(getClass(), "磁道加密后的数据:" + new String(outData));
        Logger2.debug(getClass(), HexUtil.bytesToHex(outData, outData.length));
        String retData = HexUtil.toHexString(outData, 0, outData.length);
        return retData;
    }

    /**
     * encrypt data from mag
     *
     * @param trackValue expected encrypt data
     */
    @JavascriptInterface
    public String encryptMagTrack(String trackValue,int keyIndex) throws Exception {
        validateW9110();
        if (null == trackValue) {
            throw new Exception(LocalizedMessages.getInstance().localize("","Data cannot be null"));
        }

        Logger2.debug(getClass(), "TrackValue length = " + trackValue.length());
        SessionReset keyEngine = new SessionReset();
        String srcData = trackValue.replace('=', 'D');//等号替换为D
        Logger2.debug(getClass(), "等号替换为D以后的数据srcData length:" + srcData.length());
        int len = srcData.length();
        if(len > 50){
            String lenPrefix = ByteUtil.padLeft(len + "", 4);
            srcData = lenPrefix + srcData;
        }else {
            srcData = len + srcData;
        }
        Logger2.debug(getClass(), "len:" +len);
        Logger2.debug(getClass(), "加长度以后的数据srcData length:" + srcData.length());
        int i = srcData.length() % 16;
        if (i != 0) {
            String data = "0000000000000000";
            srcData += data.substring(0, 16 - i);//补0
        }
        Logger2.debug(getClass(), "补0以后的数据srcData length:" + srcData.length());
        byte[] srcByte = srcData.getBytes();
        byte[] hexBuffer = new byte[srcData.length() / 2 + srcData.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(srcData, srcData.length());
        Logger2.debug(getClass(), inData.length + "]");
        byte[] outData = new byte[inData.length];

        keyEngine.crypt(keyIndex, inData.length, inData, outData, 1);
        Logger2.debug(getClass(), "磁道加密后的数据:" + new String(outData));
        Logger2.debug(getClass(), HexUtil.bytesToHex(outData, outData.length));
        String retData = HexUtil.toHexString(outData, 0, outData.length);
        return retData;
    }
    /**
     * encrypt data from mag
     *
     * @param trackValue expected encrypt data
     */
    @JavascriptInterface
    public String encryptMagTrackByArea(int area, int mkid, String trackValue) throws Exception {
        if (0 == area) {
            return encryptMagTrackNew(mkid, trackValue);
        }
        validateNull(trackValue, "data");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (false == OwnerPermission(area, mkid, 6)) {
            Logger2.info(getClass(), "");
            throw new Exception(LocalizedMessages.getInstance().localize("", "User is illegal, please add owner list"));
        }

        if (false == loadTekOfArea(area, mkid)) {
            throw new Exception(LocalizedMessages.getInstance().localize("", "Failed to load TEK"));

        }

        Logger2.debug(getClass(), "TrackValue length = " + trackValue.length());
        SessionReset keyEngine = new SessionReset();
        String srcData = trackValue.replace('=', 'D');//等号替换为D
        Logger2.debug(getClass(), "等号替换为D以后的数据srcData length:" + srcData.length());
        int len = srcData.length();
        if(len > 50){
            String lenPrefix = ByteUtil.padLeft(len + "", 4);
            srcData = lenPrefix + srcData;
        }else {
            srcData = len + srcData;
        }
        Logger2.debug(getClass(), "len:" +len);
        Logger2.debug(getClass(), "加长度以后的数据srcData length:" + srcData.length());
        int i = srcData.length() % 16;
        if (i != 0) {
            String data = "0000000000000000";
            srcData += data.substring(0, 16 - i);//补0
        }
        Logger2.debug(getClass(), "补0以后的数据srcData length:" + srcData.length());
        byte[] srcByte = srcData.getBytes();
        byte[] hexBuffer = new byte[srcData.length() / 2 + srcData.length() % 2];
        byte[] inData  = HexUtil.hexToBytes(srcData, srcData.length());
        Logger2.debug(getClass(), inData.length + "]");
        byte[] outData = new byte[inData.length];

        keyEngine.crypt(63, inData.length, inData, outData, 1);
        Logger2.debug(getClass(), "磁道加密后的数据:" + new String(outData));
        Logger2.debug(getClass(), HexUtil.bytesToHex(outData, outData.length));
        String retData = HexUtil.toHexString(outData, 0, outData.length);
        return retData;
    }

}
