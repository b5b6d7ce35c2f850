package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.security.PosSecurityManager;
import com.renletro.callback.PinpadCallback;
import com.renletro.i18n.LocalizedMessages;
import com.renletro.log.Logger2;
import com.renletro.util.AppContext;
import com.renletro.util.ByteUtil;
import com.renletro.util.HexUtil;
import com.renletro.util.KeyOwnerStore;
import com.renletro.util.SessionReset;

/**
 * Key service for the pinpad. It resolves stored key ids, reads keys from KeyOwnerStore and writes
 * them to the security module, in a DES form and an SM4 form. Each SM4 method mirrors its DES
 * counterpart and calls LoadKeySM4, writeTlkSm4 and so on in its place.
 */
public class PinpadKeyService extends BaseApplicationService {

    private static final int[] validKeyTypes = new int[]{1, 4, 5, 6, 2, 3, 9, 0};
    private SessionReset keyEngine = new SessionReset();

    private int pinpadMode = 1;

    private PosSecurityManager pinpad = PosSecurityManager.getDefault();
    private AppContext posDeviceManager = AppContext.getInstance();

    private PinEventListener pinEventListener = new PinEventListener();

    private byte[] pin = null;
    private String action = "android.intent.action.CLICK";

    private int keylength = 0;

    private boolean keyInjected = false;
    private boolean isInit = false;
    /**
     * With 64 slots and 6 per mkid, mkId_Limit is 64 / 6 = 10 by integer division. Only mkid 1 to
     * 10 are accepted by the index and master key checks.
     */
    private int mkCountPer = 6;  // number of key slots per mkid
    private int mkCount = 64;
    /**
     * Derived once at construction, so it does not follow later changes to mkCount or mkCountPer.
     */
    private int mkId_Limit = mkCount / mkCountPer;
    private PinpadCallback listener = null;

    /**
     * 建立一个Service，并获取到密码键盘和安全模块的句柄
     */
    public PinpadKeyService(final Context context) {

        this.androidContext = context;

        // The key engine is initialised before any write method can run on this instance.
        keyEngine.init(10);

        Logger2.info(getClass(), "获取PinpadBinder");
        pinpadMode = AppContext.getInstance().getPinpadMode();
        // A failure to create the enc file is only logged, so construction still succeeds and
        // later reads or saves meet whatever state the store is in.
        try {
            KeyOwnerStore.createEncFile();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info(getClass(), "创建Enc文件失败 " + e.getMessage());
        }
    }

    /**
     * 获取密钥索引号
     *
     * @param type work key type: 4, 3 or 6.
     * @param mkid identify of the master key.
     * @return the key index, or -1 on invalid input.
     */
    private int computeKeyIndex(int type, int mkid) {
        Logger2.debug(getClass(), "getKeyIndex");
        if (type != 4 && type != 3 && type != 6) {
            Logger2.info(getClass(), "工作密钥类型错误!");
            return -1;
        }
        if (mkid < 1 || mkid > mkId_Limit) {
            Logger2.info(getClass(), "主密钥索引非法!");
            return -1;
        }

        int keyId = -1;
        switch (type) {
            case 4:
                keyId = mkCountPer * (mkid - 1) + 1;
                break;

            case 3:
                keyId = mkCountPer * (mkid - 1) + 3;
                break;

            case 6:
                keyId = mkCountPer * (mkid - 1) + 5;
                break;
        }

        Logger2.debug(getClass(), "mkid:" + mkid + " keytype:" + type + " keyid:" + keyId);
        return keyId;
    }

    /**
     * 验证区域号和主密钥编号，计算密钥存储编号。
     *
     * @param area the region id.
     * @param type the key type.
     * @param mkid identify of the master key.
     * @return the key id.
     * @throws Exception Parameter verification fails
     */
    private int resolveKeyId(int area, int type, int mkid) throws Exception {
        Logger2.debug(getClass(), "getKeyIndex");
        validateInclude(type, "keyType", validKeyTypes);
        validateMinNumber(area, "area", 0x01);
        validateMaxNumber(area, "area", 0x3c);
        validateMinNumber(mkid, "mkid", 0x01);
        validateMaxNumber(mkid, "mkid", 1000);

        int keyId = area;
        if (type != 1) {
            keyId = (area - 1) * 1000 + mkid;
        }
        Logger2.debug(getClass(), "keyid:" + keyId);
        return keyId;
    }

    /**
     * 加载区域TLK密钥
     *
     * @param area 区域号
     * @return true - 载入成功;<br>
     * false - 载入失败;
     * @throws Exception
     */
    private boolean loadTlkOfArea(int area) throws Exception {
        Logger2.debug(getClass(), "LoadTlkOfArea [area] = " + area);

        // Area 0 returns false before validation runs, so it is treated as "nothing to load"
        // rather than as a parameter error.
        if (area == 0) {
            return false;
        }

        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);

        // A missing TLK gives null, and the method then returns false without touching the module.
        String tlk = KeyOwnerStore.readKey(area, 1);

        if (tlk != null) {
            byte[] tlkBytes = HexUtil.hexToBytes(tlk, tlk.length());
            byte[] kcvBytes = {0, 0, 0, 0, 0};
            if (LoadKey(0, 0, 2, 61, tlkBytes.length, tlkBytes, 0, kcvBytes)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 加载TLK密钥
     *
     * @param index 密钥索引号
     * @param key   TLK密钥，16进制字符串
     * @return true - 载入成功;<br>
     * false - 载入失败;
     * @throws Exception
     */
    private boolean loadTlk(int index, String key) throws Exception {
        Logger2.debug(getClass(), "loadTlk");

        // A null key returns false here, before validateNull can reject it.
        if (key == null) {
            return false;
        }

        validateNull(key, "key");
        byte[] keyBytes = HexUtil.hexToBytes(key, key.length());
        Logger2.debug(getClass(), "AIDLtlk索引为:" + index);


        // The key is saved to the store only after the module accepts it. A failed write leaves
        // the stored TLK unchanged.
        int result = keyEngine.writeTlk(keyBytes, 61, keyBytes.length);

        if (result != 0) {
            Logger2.debug(getClass(), "载入主密钥失败 " + result);
            // A failure to report the write result is swallowed, so the return value reflects only
            // the key write.
            try {
                pinpad.SysSetWriteKeyResult(2);
            } catch (Exception ignored) {
            }

            return false;
        } else {
            KeyOwnerStore.saveKey(index, 1, key);

            try {
                pinpad.SysSetWriteKeyResult(0);
            } catch (Exception ignored) {
            }
            return true;
        }
    }

    /**
     * 加载区域TMK密钥
     *
     * @param area  区域号
     * @param mkid  主密钥编号
     * @return true - 载入成功;<br>
     * false - 载入失败;
     * @throws Exception
     */
    private boolean loadTmkOfArea(int area, int mkid) throws Exception {
        Logger2.debug(getClass(), "LoadTmkOfArea [area] = " + area + " [mkid] = " + mkid);
        if (area == 0) {
            return false;
        }

        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);

        // TMKs are stored under the resolved id with type 2. An area TLK is not needed for an
        // entry of the plain form.
        String tmk = KeyOwnerStore.readKey(resolveKeyId(area, 2, mkid), 2);

        int flag = 0;
        byte[] kcvBytes = {0, 0, 0, 0, 0};
        if (tmk != null) {
            // A "havetlk" entry has the form havetlk&key or havetlk&key&check. The area TLK is
            // loaded first because the TMK is then written under it. The boolean result of that
            // TLK load is not checked. The three-part form sets flag 1 and passes the third part
            // in place of the zero check bytes. Any other part count returns false.
            if (tmk.startsWith("havetlk")) {
                loadTlkOfArea(area);
                String[] tmklist = tmk.split("&");
                Logger2.debug(getClass(), "tmklist.length = " + tmklist.length);
                Logger2.debug(getClass(), "tmklist.toString = " + tmklist.toString());
                if (tmklist.length == 3) {
                    Logger2.debug(getClass(), "tmklist[0] = " + tmklist[0]);
                    flag = 1;
                    byte[] tmkBytes = HexUtil.hexToBytes(tmklist[1], tmklist[1].length());
                    byte[] tmpBytes = HexUtil.hexToBytes(tmklist[2], tmklist[2].length());
                    if (LoadKey(2, 61, 2, 62, tmkBytes.length, tmkBytes, flag, tmpBytes)) {
                        return true;
                    } else {
                        return false;
                    }
                } else if (tmklist.length == 2) {
                    Logger2.debug(getClass(), "tmklist[0] = " + tmklist[0]);
                    byte[] tmkBytes = HexUtil.hexToBytes(tmklist[1], tmklist[1].length());
                    if (LoadKey(2, 61, 2, 62, tmkBytes.length, tmkBytes, flag, kcvBytes)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // A plain entry is the whole string as hex, loaded with no parent key, which is
                // why the first two arguments are 0, 0.
                byte[] tmkBytes = HexUtil.hexToBytes(tmk, tmk.length());
                if (LoadKey(0, 0, 2, 62, tmkBytes.length, tmkBytes, flag, kcvBytes)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 加载主密钥
     *
     * @param mkId  主密钥索引，取值为0~mkId_Limit
     * @param key   主密钥密文，16进制字符串
     * @param kcvIn 主密钥校验码，16进制字符串，为null时不传入校验码
     * @return true - 载入成功；<br>
     * false - 载入失败;
     * @throws Exception
     */
    private boolean loadMasterKey(int mkId, String key, String kcvIn) throws Exception {
        Logger2.debug(getClass(), "loadMainKeyNew");
        int result = -100;

        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("key不可为null", "Key cannot be null"));
        }

        // Accepts 0 through mkId_Limit inclusive.
        if (mkId < 0 || mkId > mkId_Limit) {
            throw new Exception(LocalizedMessages.getInstance().localize("主密钥索引超限[1-" + mkId_Limit + "]:" + mkId, "Master key index overlimit [1-" + mkId_Limit + "]:" + mkId));
        }
        byte[] key_data_buf = new byte[key.length() / 2 + key.length() % 2];

        byte[] kcvBytes = null;
        byte[] kcvp = null;
        // The check value is sent as 5 bytes: a leading 4 followed by the first 4 bytes of kcvIn.
        // This means kcvIn needs at least 8 hex digits, or the copy throws. A null kcvIn sends no
        // check value at all.
        if (kcvIn != null) {
            kcvBytes = HexUtil.hexToBytes(kcvIn, kcvIn.length());
            byte[] kcvBytesp = new byte[5];
            kcvBytesp[0] = 4;
            System.arraycopy(kcvBytes, 0, kcvBytesp, 1, 4);
            kcvp = kcvBytesp;
        }

        byte[] keyBytes = HexUtil.hexToBytes(key, key.length());
        Logger2.debug(getClass(), "AIDL主密钥索引为:" + mkId);
        Logger2.debug(getClass(), "AIDL主密钥kcv为:" + kcvIn);
        if (kcvBytes != null) {
            Logger2.debug(getClass(), "AIDL主密钥kcv byte为:" + HexUtil.bytesToHex(kcvBytes, 0, kcvBytes.length));
        }
        result = keyEngine.writeMasterKey(keyBytes, mkId, keyBytes.length, kcvp);

        if (result != 0) {
            Logger2.debug(getClass(), "载入主密钥失败");
            try {
                pinpad.SysSetWriteKeyResult(2);
            } catch (Exception ignored) {
            }

            return false;
        } else {
            try {
                pinpad.SysSetWriteKeyResult(0);
            } catch (Exception ignored) {
            }

            return true;
        }

    }

    /**
     * 对16进制数据计算MAC，长度为奇数时末尾补0
     *
     * @param data   16进制数据
     * @param TIndex 密钥索引
     * @return MAC(8字节)
     */
    private byte[] calculateUniqueMac(String data, int TIndex) throws Exception {
        // An odd hex length is padded with a trailing zero nibble, so "ABC" becomes "ABC0", which
        // is 2 bytes.
        if (data.length() % 2 != 0) {
            Logger2.debug(getClass(), "传入计算macSM4的数据长度为 " + data.length() + "非整数，需要补齐");
            data += '0';
        }

        return calculateUniqueMac(HexUtil.hexToBytes(data, data.length()), TIndex);

    }

    /**
     * 通过唯一标识加密计算mac
     *
     * @param data   数据
     * @param TIndex 密钥索引
     * @return MAC(8字节)
     */
    private byte[] calculateUniqueMac(byte[] data, int TIndex) throws Exception {
        Logger2.debug(getClass(), "唯一标识计算数据bytes  " + HexUtil.bytesToHex(data, 0, data.length));
        int blocks_num = (data.length + 16 - 1) / 16;

        byte[] datablocks;
        byte[] vector = null;
        byte[] vectors = null;
        int w = 0;
        for (int i = 0; i < blocks_num; i++) {
            datablocks = new byte[16];
            if (i != (blocks_num - 1)) {
                System.arraycopy(data, w, datablocks, 0, 16);
                w += 16;
            } else {
                System.arraycopy(data, w, datablocks, 0, data.length - w);
            }

            if (i != 0) {
                vectors = ByteUtil.xor(vector, datablocks);
            } else {
                vectors = datablocks;
            }
            vector = vectors;
        }

        System.out.println("TM2--edate:" + ByteUtil.toHexString(vectors));
        // The 16-byte XOR result becomes 32 ASCII hex characters. The first 16 characters are
        // encrypted, that result is XORed with the last 16 characters, and this is encrypted
        // again. The MAC is the first 8 bytes of the final hex string's characters, not of the
        // decoded bytes.
        byte[] tmpData = ByteUtil.toHexString(ByteUtil.subBytes(vectors, 0, 16)).getBytes();
        System.out.println("TM2:" + ByteUtil.toHexString(tmpData));
        String input = ByteUtil.toHexString(ByteUtil.subBytes(tmpData, 0, 16));
        System.out.println("TM3:" + input);
        String decode = encryptDataByindex(TIndex, input);
        System.out.println("TM4--das:" + decode);
        byte[] de = ByteUtil.hexStringToBytes(decode);
        System.out.println("TM4:" + ByteUtil.toHexString(de));

        byte[] xored = ByteUtil.xor(de, ByteUtil.subBytes(tmpData, 16, 32));
        input = ByteUtil.toHexString(xored); // 异或运算后的值 转 string

        decode = encryptDataByindex(TIndex, input);
        System.out.println("TM5:" + decode);

        byte[] rst = ByteUtil.subBytes(decode.getBytes(), 0, 8);

        return rst;
    }


    /**
     * Unlike loadTlkOfArea, area 0 has no early false return here and goes straight to validation.
     */
    private boolean loadTlkSm4OfArea(int area) throws Exception {
        Logger2.debug(getClass(), "LoadTlkOfArea [area] = " + area);

        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        String tlk = KeyOwnerStore.readKey(area, 1);
        if (tlk != null) {
            byte[] tlkBytes = HexUtil.hexToBytes(tlk, tlk.length());
            byte[] kcvBytes = {0, 0, 0, 0, 0};
            if (LoadKeySM4(0, 0, 2, 61, tlkBytes.length, tlkBytes, 0, kcvBytes)) {
                return true;
            }
        }
        return false;
    }

    private boolean loadTlkSm4(int index, String key) throws Exception {
        Logger2.debug(getClass(), "loadTlkSM4");
        if (key == null) return false;

        validateNull(key, "key");
        byte[] keyBytes = HexUtil.hexToBytes(key, key.length());
        Logger2.debug(getClass(), "AIDLtlk索引为:" + index);
        int result = keyEngine.writeTlkSm4(keyBytes, 61, keyBytes.length);

        if (result != 0) {
            Logger2.debug(getClass(), "载入主密钥失败 " + result);
            try {
                pinpad.SysSetWriteKeyResult(2);
            } catch (Exception ignored) {
            }

            return false;
        } else {
            KeyOwnerStore.saveKey(index, 1, key);

            try {
                pinpad.SysSetWriteKeyResult(0);
            } catch (Exception ignored) {
            }
            return true;
        }
    }

    /**
     * Unlike loadTmkOfArea, an unmatched "havetlk" part count falls through to the final false
     * instead of returning false directly.
     */
    private boolean loadTmkSm4OfArea(int area, int mkid) throws Exception {
        Logger2.debug(getClass(), "LoadTmkSM4OfArea [area] = " + area + " [mkid] = " + mkid);

        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        String tmk = KeyOwnerStore.readKey(resolveKeyId(area, 2, mkid), 2);
        if (tmk != null) {
            int flag = 0;
            byte[] kcvBytes = {0, 0, 0, 0, 0};
            if (tmk.startsWith("havetlk")) {
                loadTlkSm4OfArea(area);
                String[] tmklist = tmk.split("&");

                Logger2.debug(getClass(), "tmklist.length = " + tmklist.length);
                Logger2.debug(getClass(), "tmklist.toString = " + tmklist.toString());

                if (tmklist.length == 3) {
                    Logger2.debug(getClass(), "tmklist[0] = " + tmklist[0]);
                    flag = 1;

                    byte[] tmkBytes = HexUtil.hexToBytes(tmklist[1], tmklist[1].length());
                    byte[] tmpBytes = HexUtil.hexToBytes(tmklist[2], tmklist[2].length());
                    if (LoadKeySM4(2, 61, 2, 62, tmkBytes.length, tmkBytes, flag, tmpBytes)) {
                        return true;
                    }
                } else if (tmklist.length == 2) {
                    Logger2.debug(getClass(), "tmklist[0] = " + tmklist[0]);
                    byte[] tmkBytes = HexUtil.hexToBytes(tmklist[1], tmklist[1].length());
                    if (LoadKeySM4(2, 61, 2, 62, tmkBytes.length, tmkBytes, flag, kcvBytes)) {
                        return true;
                    }
                }
            } else {
                byte[] tmkBytes = HexUtil.hexToBytes(tmk, tmk.length());
                if (LoadKeySM4(0, 0, 2,
                        62, tmkBytes.length, tmkBytes, flag, kcvBytes)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * A working key cannot be loaded until its TMK is present. A TMK load failure therefore
     * throws, rather than returning false like the other failures do.
     */
    private boolean loadTakOfArea(int area, int mkid) throws Exception {
        Logger2.debug(getClass(), "LoadTakOfArea [area] = " + area + " [mkid] = " + mkid);

        if (area == 0) {
            return false;
        }

        boolean ret = loadTmkOfArea(area, mkid);

        if (ret) {
            Logger2.debug(getClass(), "载入TMK成功");
        } else {
            throw new Exception(LocalizedMessages.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }

        // The TAK is read under the resolved id for type 4 and written under the TMK, which is
        // slot 62.
        String tak = KeyOwnerStore.readKey(resolveKeyId(area, 4, mkid), 4);
        byte[] tmkBytes = HexUtil.hexToBytes(tak, tak.length());
        byte flag = 0;
        byte[] kcvBytes = {0, 0, 0, 0, 0};
        // The same key is also written as type 5 into slot 63. That result is discarded, so only
        // the type 4 write decides the return value.
        LoadKey(2, 62,
                5, 63,
                tmkBytes.length, tmkBytes, flag, kcvBytes);
        ret = LoadKey(2, 62, 4, 62, tmkBytes.length, tmkBytes, flag,
                kcvBytes);
        Logger2.debug(getClass(), "ret = " + ret);
        if (ret) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Has no area 0 early return; it relies on loadTmkSm4OfArea validation instead.
     */
    private boolean loadTakSm4OfArea(int area, int mkid) throws Exception {
        Logger2.debug(getClass(), "LoadTakOfArea [area] = " + area + " [mkid] = " + mkid);

        boolean ret = loadTmkSm4OfArea(area, mkid);

        if (ret) {
            Logger2.debug(getClass(), "载入TMK成功");
        } else {
            throw new Exception(LocalizedMessages.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        String tak = KeyOwnerStore.readKey(resolveKeyId(area,
                4, mkid), 4);
        byte[] tmkBytes = HexUtil.hexToBytes(tak, tak.length());
        byte flag = 0;
        byte[] kcvBytes = {0, 0, 0, 0, 0};
        LoadKeySM4(2, 62,
                5, 63,
                tmkBytes.length, tmkBytes, flag, kcvBytes);
        ret = LoadKeySM4(2, 62, 4, 62, tmkBytes.length, tmkBytes, flag,
                kcvBytes);
        Logger2.debug(getClass(), "ret = " + ret);
        if (ret) {
            return true;
        } else {
            return false;
        }
    }

    private boolean loadTpkOfArea(int area, int mkid) throws Exception {
        Logger2.debug(getClass(), "LoadTpkOfArea [area] = " + area + " [mkid] = " + mkid);

        if (area == 0) {
            return false;
        }

        boolean ret = loadTmkOfArea(area, mkid);
        if (ret) {
            Logger2.debug(getClass(), "载入TMK成功");
        } else {
            throw new Exception(LocalizedMessages.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }

        String tpk = KeyOwnerStore.readKey(resolveKeyId(area,
                3, mkid), 3);
        byte[] tmkBytes = HexUtil.hexToBytes(tpk, tpk.length());
        byte flag = 0;
        byte[] kcvBytes = {0, 0, 0, 0, 0};
        // The assignment from the type 5 write is overwritten by the next call, so only the type 3
        // write decides the result.
        ret = LoadKey(2, 62,
                5, 63,
                tmkBytes.length, tmkBytes, flag, kcvBytes);
        ret = LoadKey(2, 62, 3, 62, tmkBytes.length, tmkBytes, flag,
                kcvBytes);
        Logger2.debug(getClass(), "ret = " + ret);
        if (ret) {
            return true;
        } else {
            return false;
        }
    }

    private boolean loadTpkSm4OfArea(int area, int mkid) throws Exception {
        Logger2.debug(getClass(), "LoadTpkSM4OfArea [area] = " + area + " [mkid] = " + mkid);

        boolean ret = loadTmkSm4OfArea(area, mkid);

        if (ret) {
            Logger2.debug(getClass(), "载入TMK成功");
        } else {
            throw new Exception(LocalizedMessages.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }
        String tpk = KeyOwnerStore.readKey(resolveKeyId(area,
                3, mkid), 3);
        byte[] tmkBytes = HexUtil.hexToBytes(tpk, tpk.length());
        byte flag = 0;
        byte[] kcvBytes = {0, 0, 0, 0, 0};
        LoadKeySM4(2, 62,
                5, 63,
                tmkBytes.length, tmkBytes, flag, kcvBytes);
        ret = LoadKeySM4(2, 62, 3, 62, tmkBytes.length, tmkBytes, flag,
                kcvBytes);
        Logger2.debug(getClass(), "ret = " + ret);
        if (ret) {
            return true;
        } else {
            return false;
        }
    }

    private boolean loadTekOfArea(int area, int mkid) throws Exception {
        Logger2.debug(getClass(), "LoadTekOfArea [area] = " + area + " [mkid] = " + mkid);

        if (area == 0) {
            return false;
        }

        boolean ret = loadTmkOfArea(area, mkid);
        if (ret) {
            Logger2.debug(getClass(), "载入TMK成功");
        } else {
            throw new Exception(LocalizedMessages.getInstance().localize("载入TMK失败", "Failed to load TMK"));
        }

        String tek = KeyOwnerStore.readKey(resolveKeyId(area,
                6, mkid), 6);
        byte[] tmkBytes = HexUtil.hexToBytes(tek, tek.length());
        byte flag = 0;
        byte[] kcvBytes = {0, 0, 0, 0, 0};
        // As with the TPK, the type 5 write result is overwritten, and only the type 6 write
        // counts.
        ret = LoadKey(2, 62,
                5, 63,
                tmkBytes.length, tmkBytes, flag, kcvBytes);
        ret = LoadKey(2, 62, 6, 62, tmkBytes.length, tmkBytes, flag,
                kcvBytes);
        Logger2.debug(getClass(), "ret = " + ret);
        if (ret) {
            return true;
        } else {
            return false;
        }
    }

}
