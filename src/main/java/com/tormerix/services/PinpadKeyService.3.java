package com.tormerix.services;

import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.renletro.log.Logger2;
import com.renletro.i18n.LocalizedMessages;
import com.renletro.util.BcdCodec;
import com.renletro.util.HexUtil;
import com.renletro.util.KeyCrypto;
import com.renletro.util.KeyOwnerStore;
import com.renletro.util.SessionReset;
import com.renletro.util.Sm4Cipher;

import java.util.ArrayList;
import java.util.List;

public class PinpadKeyService extends BaseApplicationService {

    private static final int KEY_TYPE_TEK = 6;

    private static final int KEY_TYPE_TAK = 4;

    private static final int[] VALID_KEY_TYPES;

    private SessionReset keyEngine = new SessionReset();

    private PinEventListener eventListener = new PinEventListener();

    @JavascriptInterface
    public boolean UpdateMainKeyByArea(int area, int mkid, String key) throws Exception {
        Logger2.log(getClass(), "UpdateMainKeyByArea");
        validateNull(key, "key");
        String host = KeyOwnerStore.readKey(resolveKeyId(area, 2, mkid), 2);
        if (host == null) {
            throw new Exception(LocalizedMessages.getInstance().select("主密钥未载入,无法update,第一次写入明文请使用loadMainKeyByArea接口", "The main key is unloaded, unable to update, and the first time it is written in clear, please use the loadMainKeyByArea interface"));
        } else {
            Logger2.log(getClass(), key + "");
            if (host.startsWith("havetlk")) {
                throw new Exception(LocalizedMessages.getInstance().select("", "This interface cannot support TMK updates with top-level TLK"));
            }
            String newKey = KeyCrypto.decrypt(key, host, 1);
            return this.loadMainKeyByArea(area, mkid, newKey);
        }
    }

    @JavascriptInterface
    public boolean UpdateMainKeySM4ByArea(int area, int mkid, String key) throws Exception {
        Logger2.log(getClass(), "UpdateMainKeySM4ByArea");
        validateNull(key, "key");
        validateEqual(key.length(), "key.length()", 32);
        String host = KeyOwnerStore.readKey(resolveKeyId(area, 2, mkid), 2);
        if (host == null) {
            throw new Exception(LocalizedMessages.getInstance().select("主密钥未载入,无法update,第一次写入明文请使用loadMainKeyByArea接口", "The main key is unloaded, unable to update, and the first time it is written in clear, please use the loadMainKeyByArea interface"));
        } else {
            Logger2.log(getClass(), key + "");
            if (host.startsWith("havetlk")) {
                throw new Exception(LocalizedMessages.getInstance().select("", "This interface cannot support TMK updates with top-level TLK"));
            }
            byte[] newKey = Sm4Cipher.decrypt(HexUtil.fromHex(key, key.length()), HexUtil.fromHex(host, host.length()));
            return this.loadMainKeySM4ByArea(area, mkid, HexUtil.toHex(newKey, 0, newKey.length));
        }
    }

    @JavascriptInterface
    public boolean addKeyOwner(int area, int mkid, int keyType, String ownerPackName) throws Exception {
        validateNull(ownerPackName, "ownerPackName");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        validateInclude(keyType, "keyType", VALID_KEY_TYPES);
        List<Object> owners = KeyOwnerStore.readOwners(resolveKeyId(area, keyType, mkid), keyType);
        if (owners != null) {
            if (!owners.contains(ownerPackName)) {
                owners.add(ownerPackName);
            }
        } else {
            owners = new ArrayList<>();
            owners.add(ownerPackName);
        }
        return KeyOwnerStore.writeOwners(resolveKeyId(area, keyType, mkid), keyType, owners);
    }

    @JavascriptInterface
    public String calcMAC(String data, int mode) throws Exception {
        validateW9110();
        if (data == null) {
            throw new Exception(LocalizedMessages.getInstance().select("", "Data cannot be null"));
        } else if (mode != 0 && mode != 1 && mode != 2 && mode != 3) {
            throw new Exception(LocalizedMessages.getInstance().select("", "MAC encryption mode error"));
        } else if (mode == 3) {
            byte[] macBytes = this.mac(data);
            Logger2.log(this.getClass(), "计算MAC后的数据：" + HexUtil.toHex(macBytes, macBytes.length));
            return HexUtil.toHex(macBytes, 0, macBytes.length);
        } else {
            byte[] inPutData = new byte[data.length() / 2 + data.length() % 2];
            byte[] mac = new byte[16];
            byte[] outPutData = new byte[8];
            byte[] databcd = data.toString().getBytes();
            databcd = BcdCodec.pack(databcd, 0, databcd.length, false);
            this.keyEngine.calculateMac(2, databcd.length, databcd, mac, mode);
            System.arraycopy(mac, 0, outPutData, 0, 8);
            Logger2.log(this.getClass(), "计算MAC后的数据：" + HexUtil.toHex(outPutData, outPutData.length));
            return HexUtil.toHex(outPutData, 0, outPutData.length);
        }
    }

    @JavascriptInterface
    public String calcMAC(String data, int mode, int keyID) throws Exception {
        validateW9110();
        if (data == null) {
            throw new Exception(LocalizedMessages.getInstance().select("", "Data cannot be null"));
        } else if (mode != 0 && mode != 1 && mode != 2 && mode != 3) {
            throw new Exception(LocalizedMessages.getInstance().select("", "MAC encryption mode error"));
        } else if (mode == 3) {
            try {
                byte[] mac = this.mac(data, keyID);
                return HexUtil.toHex(mac, 0, mac.length);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            byte[] inPutData = new byte[data.length() / 2 + data.length() % 2];
            byte[] mac = new byte[16];
            byte[] outPutData = new byte[8];
            byte[] databcd = data.toString().getBytes();
            databcd = BcdCodec.pack(databcd, 0, databcd.length, false);
            this.keyEngine.calculateMac(keyID, databcd.length, databcd, mac, mode);
            System.arraycopy(mac, 0, outPutData, 0, 8);
            Logger2.log(this.getClass(), "计算MAC后的数据：" + HexUtil.toHex(outPutData, outPutData.length));
            return HexUtil.toHex(outPutData, 0, outPutData.length);
        }
    }

    @JavascriptInterface
    public String calcMAC(byte[] data, int mode) throws Exception {
        validateW9110();
        if (data == null) {
            throw new Exception(LocalizedMessages.getInstance().select("", "Data cannot be null"));
        } else if (mode != 0 && mode != 1 && mode != 2 && mode != 3) {
            throw new Exception(LocalizedMessages.getInstance().select("", "MAC encryption mode error"));
        } else if (mode == 3) {
            byte[] macBytes = this.mac(data);
            Logger2.log(this.getClass(), "计算MAC后的数据：" + HexUtil.toHex(macBytes, macBytes.length));
            return HexUtil.toHex(macBytes, 0, macBytes.length);
        } else {
            byte[] mac = new byte[16];
            byte[] outPutData = new byte[8];
            this.keyEngine.calculateMac(2, data.length, data, mac, mode);
            System.arraycopy(mac, 0, outPutData, 0, 8);
            Logger2.log(this.getClass(), "计算MAC后的数据：" + HexUtil.toHex(outPutData, outPutData.length));
            return HexUtil.toHex(outPutData, 0, outPutData.length);
        }
    }

    @JavascriptInterface
    public String calcMACByArea(int area, int mkid, String data, int mode) throws Exception {
        if (area == 0) {
            return this.calcMACNew(mkid, data, mode);
        } else {
            validateNull(data, "data");
            validateMinNumber(area, "area", 1);
            validateMaxNumber(area, "area", 60);
            validateMinNumber(mkid, "mkid", 1);
            validateMaxNumber(mkid, "mkid", 1000);
            if (mode != 0 && mode != 1 && mode != 2 && mode != 3) {
                Logger2.error(this.getClass(), new Exception(""));
                throw new Exception(LocalizedMessages.getInstance().select("", "MAC encryption mode error"));
            } else if (!this.OwnerPermission(area, mkid, 4)) {
                Logger2.error(this.getClass(), "");
                throw new Exception(LocalizedMessages.getInstance().select("", "User is illegal, please add owner list"));
            } else if (!this.loadTakOfArea(area, mkid)) {
                throw new Exception(LocalizedMessages.getInstance().select("", "Failed to load TAK"));
            } else if (mode == 3) {
                try {
                    byte[] macBytes = this.mac(data, 63);
                    return HexUtil.toHex(macBytes, 0, macBytes.length);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            } else {
                byte[] mac = new byte[16];
                byte[] outPutData = new byte[8];
                byte[] inPutData = new byte[data.length() / 2 + data.length() % 2];
                byte[] databcd = data.toString().getBytes();
                databcd = BcdCodec.pack(databcd, 0, databcd.length, false);
                this.keyEngine.calculateMac(62, databcd.length, databcd, mac, mode);
                System.arraycopy(mac, 0, outPutData, 0, 8);
                Logger2.log(this.getClass(), "计算MAC后的数据：" + HexUtil.toHex(outPutData, outPutData.length));
                return HexUtil.toHex(outPutData, 0, outPutData.length);
            }
        }
    }

    @JavascriptInterface
    public String calcMACNew(int keyID, String data, int mode) throws Exception {
        validateW9110();
        validateNull(data, "data");
        if (mode != 0 && mode != 1 && mode != 2 && mode != 3) {
            throw new Exception(LocalizedMessages.getInstance().select("", "MAC encryption mode error"));
        } else if (mode == 3) {
            try {
                byte[] mac = this.mac(data, computeKeyIndex(KEY_TYPE_TAK, keyID) + 1);
                return HexUtil.toHex(mac, 0, mac.length);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            byte[] inputData = new byte[data.length() / 2 + data.length() % 2];
            byte[] outputData = new byte[16];
            byte[] result = new byte[8];
            byte[] bcdData = data.toString().getBytes();
            bcdData = BcdCodec.pack(bcdData, 0, bcdData.length, false);
            this.keyEngine.calculateMac(computeKeyIndex(KEY_TYPE_TAK, keyID), bcdData.length, bcdData, outputData, mode);
            System.arraycopy(outputData, 0, result, 0, 8);
            Logger2.log(this.getClass(), "计算MAC后的数据：" + HexUtil.toHex(result, result.length));
            return HexUtil.toHex(result, 0, result.length);
        }
    }

    @JavascriptInterface
    public String calcMACSM4ByArea(int area, int mkid, String data, int mode) throws Exception {
        validateNull(data, "data");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        if (mode != 0 && mode != 1 && mode != 2 && mode != 3) {
            Logger2.error(this.getClass(), new Exception(""));
            throw new Exception(LocalizedMessages.getInstance().select("", "MAC encryption mode error"));
        } else if (!this.OwnerPermission(area, mkid, 4)) {
            Logger2.error(this.getClass(), "");
            throw new Exception(LocalizedMessages.getInstance().select("", "User is illegal, please add owner list"));
        } else if (!this.loadTakSm4OfArea(area, mkid)) {
            throw new Exception(LocalizedMessages.getInstance().select("", "Failed to load TAK"));
        } else if (mode == 3) {
            try {
                byte[] mac = this.calculateMacSm4(data, 63);
                return HexUtil.toHex(mac, 0, mac.length);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            byte[] mac = new byte[16];
            byte[] outPutData = new byte[8];
            byte[] inPutData = new byte[data.length() / 2 + data.length() % 2];
            byte[] databcd = data.toString().getBytes();
            databcd = BcdCodec.pack(databcd, 0, databcd.length, false);
            this.keyEngine.calculateMac(62, databcd.length, databcd, mac, mode);
            System.arraycopy(mac, 0, outPutData, 0, 8);
            Logger2.log(this.getClass(), "计算MAC后的数据：" + HexUtil.toHex(outPutData, outPutData.length));
            return HexUtil.toHex(outPutData, 0, outPutData.length);
        }
    }

    @JavascriptInterface
    public String decryptData(int keyType, String data) throws Exception {
        validateW9110();
        if (data == null) {
            throw new Exception(LocalizedMessages.getInstance().select("", "Data cannot be null"));
        } else {
            byte[] in = new byte[data.length() / 2 + data.length() % 2];
            byte[] inputData = HexUtil.fromHex(data, data.length());
            Logger2.log(this.getClass(), "" + inputData.length + "] :" + HexUtil.toHex(inputData, inputData.length));
            int outputBufferSize = inputData.length;
            byte[] outputData = new byte[outputBufferSize];
            if (keyType == 1) {
                throw new Exception(LocalizedMessages.getInstance().select("KeyType.PIN_KEY不能用于解密", "KeyType.PIN_KEY cannot be used to decrypt"));
            } else {
                if (keyType != 2) {
                    if (keyType != 3) {
                        if (keyType != 4) {
                            if (keyType != 5) {
                                throw new Exception(LocalizedMessages.getInstance().select("", "KeyType does not exist"));
                            }

                            this.keyEngine.crypt(12, inputData.length, inputData, outputData, 0);
                        } else {
                            this.keyEngine.crypt(9, inputData.length, inputData, outputData, 0);
                        }
                    } else {
                        this.keyEngine.crypt(11, inputData.length, inputData, outputData, 0);
                    }
                } else {
                    this.keyEngine.crypt(6, inputData.length, inputData, outputData, 0);
                }

                return HexUtil.toHex(outputData, 0, outputData.length);
            }
        }
    }

    @JavascriptInterface
    public String decryptDataByArea(int area, int mkid, int keyType, String data) throws Exception {
        if (area == 0) {
            return this.decryptDataNew(mkid, keyType, data);
        } else {
            validateNull(data, "data");
            validateMinNumber(area, "area", 1);
            validateMaxNumber(area, "area", 60);
            validateMinNumber(mkid, "mkid", 1);
            validateMaxNumber(mkid, "mkid", 1000);
            if (!this.OwnerPermission(area, mkid, keyType)) {
                Logger2.error(this.getClass(), "");
                throw new Exception(LocalizedMessages.getInstance().select("", "User is illegal, please add owner list"));
            } else {
                byte[] in = new byte[data.length() / 2 + data.length() % 2];
                byte[] inputData = HexUtil.fromHex(data, data.length());
                Logger2.log(this.getClass(), "" + inputData.length + "] :" + HexUtil.toHex(inputData, inputData.length));
                int outputBufferSize = inputData.length;
                byte[] outputData = new byte[outputBufferSize];
                if (keyType == 1) {
                    throw new Exception(LocalizedMessages.getInstance().select("KeyType.PIN_KEY不能用于解密", "KeyType.PIN_KEY cannot be used for decryption"));
                } else {
                    if (keyType != 2) {
                        if (keyType != 3) {
                            throw new Exception(LocalizedMessages.getInstance().select("", "KeyType does not exist"));
                        }

                        if (!this.loadTakOfArea(area, mkid)) {
                            return null;
                        }

                        this.keyEngine.crypt(63, inputData.length, inputData, outputData, 0);
                    } else {
                        if (!this.loadTekOfArea(area, mkid)) {
                            return null;
                        }

                        this.keyEngine.crypt(63, inputData.length, inputData, outputData, 0);
                    }

                    return HexUtil.toHex(outputData, 0, outputData.length);
                }
            }
        }
    }

    @JavascriptInterface
    public String decryptDataByindex(int index, String data) throws Exception {
        validateW9110();
        if (data == null) {
            throw new Exception(LocalizedMessages.getInstance().select("", "Data cannot be null"));
        } else {
            byte[] in = new byte[data.length() / 2 + data.length() % 2];
            byte[] inputData = HexUtil.fromHex(data, data.length());
            Logger2.log(this.getClass(), "" + inputData.length + "] :" + HexUtil.toHex(inputData, inputData.length));
            int outputBufferSize = inputData.length;
            byte[] outputData = new byte[outputBufferSize];
            this.keyEngine.crypt(index, inputData.length, inputData, outputData, 0);
            return HexUtil.toHex(outputData, 0, outputData.length);
        }
    }

    @JavascriptInterface
    public String decryptDataNew(int keyID, int keyType, String data) throws Exception {
        validateW9110();
        validateNull(data, "data");
        byte[] in = new byte[data.length() / 2 + data.length() % 2];
        byte[] inputData = HexUtil.fromHex(data, data.length());
        Logger2.log(this.getClass(), "" + inputData.length + "] :" + HexUtil.toHex(inputData, inputData.length));
        int outputBufferSize = inputData.length;
        byte[] outputData = new byte[outputBufferSize];
        if (keyType == 1) {
            throw new Exception(LocalizedMessages.getInstance().select("KeyType.PIN_KEY不能用于解密", "KeyType.PIN_KEY cannot be used for decryption"));
        } else {
            if (keyType != 2) {
                if (keyType != 3) {
                    throw new Exception(LocalizedMessages.getInstance().select("", "KeyType does not exist"));
                }

                this.keyEngine.crypt(computeKeyIndex(KEY_TYPE_TAK, keyID) + 1, inputData.length, inputData, outputData, 0);
            } else {
                this.keyEngine.crypt(computeKeyIndex(KEY_TYPE_TEK, keyID) + 1, inputData.length, inputData, outputData, 0);
            }

            return HexUtil.toHex(outputData, 0, outputData.length);
        }
    }
}
