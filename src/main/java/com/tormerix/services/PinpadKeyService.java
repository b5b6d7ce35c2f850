/*
 * Exposes the PIN pad and its key engine to JavaScript callers. It loads master, PIN, MAC and
 * track keys into a SessionReset engine, encrypts, decrypts and computes MACs with them, and runs
 * PIN entry through PosSecurityManager. Keys are addressed three ways: by fixed engine indexes in
 * the plain methods, by per-mkid slots from computeKeyIndex in the *New methods, and by area/mkid
 * pairs in the *ByArea methods, whose hex values and owner lists KeyOwnerStore keeps under ids
 * from resolveKeyId. The ByArea encrypt, decrypt, MAC and PIN methods first reload the area's TMK
 * into slot 62 (and its TLK into slot 61 for records tagged "havetlk"), then reload the work key
 * and use slot 62 or 63. PIN entry registers PinEventListener, which reports layout, keys and the
 * PIN block to the PinInputListener given to setOnPinInputListener, so that listener must be set
 * before any entry starts.
 */
package com.tormerix.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.emv.EmvContext;
import com.renletro.i18n.LocalizedMessages;
import com.renletro.listener.PinInputListener;
import com.renletro.log.Logger2;
import com.renletro.util.AppContext;
import com.renletro.util.BcdCodec;
import com.renletro.util.ByteUtil;
import com.renletro.util.HexUtil;
import com.renletro.util.KeyCrypto;
import com.renletro.util.KeyOwnerStore;
import com.renletro.util.PinpadHelper;
import com.renletro.util.SessionReset;
import com.renletro.util.Sm4Cipher;

import java.util.ArrayList;
import java.util.List;

public class PinpadKeyService extends BaseApplicationService {

    /**
     * Type number passed to computeKeyIndex, where it selects offset 5 in each mkid's slot group;
     * it is also the KeyOwnerStore type under which the ByArea type-6 records are saved and read.
     */
    private static final int KEY_TYPE_TEK = 6;

    /**
     * Type number passed to computeKeyIndex, where it selects offset 1 in each mkid's slot group;
     * it is also the store type of ByArea MAC key records, and OwnerPermission is checked with 4
     * before any area MAC.
     */
    private static final int KEY_TYPE_TAK = 4;

    /**
     * Key types accepted by validateInclude in LoadKey, LoadKeyI, LoadKeySM4, resolveKeyId and the
     * owner methods; any other type number is rejected there before the engine is reached.
     */
    private static final int[] validKeyTypes = new int[]{1, 4, 5, 6, 2, 3, 9, 0};
    /**
     * Engine instance used by the load, crypt and MAC calls of this class; the magnetic-track
     * methods instead build their own local SessionReset for their encryption step.
     */
    private SessionReset keyEngine = new SessionReset();

    /**
     * Holds 0 or 1, set by setPinpadMode and restored from AppContext in the Context constructor.
     * Mode 0 makes onKeyboardShow cache the reported layout and makes setPinpadLayout reorder key
     * entries with it; mode 1 passes layouts through unchanged.
     */
    private int pinpadMode = 1;

    /**
     * Handle for PIN block, plain PIN, key layout, write-result and Gm* calls; eventListener is
     * registered on it for the length of each PIN entry.
     */
    private PosSecurityManager securityManager = PosSecurityManager.getDefault();
    /**
     * Shared context supplying deviceType, keyStore, appInfo and the tagData array that
     * onPedPinBlockRet fills with the PIN block.
     */
    private AppContext deviceManager = AppContext.getInstance();

    /**
     * One listener object reused for every PIN entry: each input method registers it, and the
     * terminal callbacks (onError with action 131 and onPedPinBlockRet) unregister it.
     */
    private PinEventListener eventListener = new PinEventListener();

    /**
     * Layout reported by the first onKeyboardShow of an entry in mode 0; setPinpadLayout hands it
     * to switchFixToRandomBytes, so in mode 0 the layout must be set after that callback has
     * arrived.
     */
    private byte[] cachedBytes = null;
    /**
     * Intent action broadcast by PinBeepStart, which the listener callbacks call each time a key
     * or a final result is reported.
     */
    private String clickAction = "android.intent.action.CLICK";

    /**
     * Length of the layout reported by the last onKeyboardShow; setPinpadLayout uses the values 12
     * and 13 to choose the accepted layout size, and 0 (before any callback) or any other value
     * falls back to the device type.
     */
    private int keyboardLength = 0;

    /**
     * Reset to false at the start of each PIN entry; the first onKeyboardShow sets it, so the
     * repeated show callbacks that follow are not forwarded again.
     */
    private boolean keyLoaded = false;
    /**
     * Reset to false at the start of each PIN entry; onPedPinBlockRet checks it to choose between
     * parsing a length-prefixed block and forwarding the raw buffer.
     */
    private boolean initialized = false;
    private int mkCountPer = 6;  // number of key slots per mkid
    /**
     * Total engine slots covered by the per-mkid groups.
     */
    private int mkCount = 64;
    /**
     * Integer division gives 64 / 6 = 10, so computeKeyIndex accepts mkid 1..10 and the highest
     * slot it returns is 6*9+5 = 59.
     */
    private int mkId_Limit = mkCount / mkCountPer;
    /**
     * Target of every PIN event report; it is set through setOnPinInputListener and called
     * directly by the PinEventListener callbacks, so it has to be set before a PIN entry begins.
     */
    private PinInputListener pinListener = null;

    /**
     * 建立一个Service，并获取到密码键盘和安全模块的句柄
     */
    public PinpadKeyService(final Context context) {

        // Kept for getPackageManager in judgePhysicalKeyBoard and sendBroadcast in PinBeepStart.
        this.androidContext = context;

        // Runs once per service built with a Context; the no-argument constructor does not make
        // this call.
        keyEngine.init(10);

        Logger2.info(getClass(), "获取PinpadBinder");
        // Restores the mode last saved by setPinpadMode through the shared AppContext instance.
        pinpadMode = AppContext.getInstance().getPinpadMode();
        try {
            // A failure to create the file is logged and swallowed, so construction does not fail
            // here.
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
        // Each mkid owns a group of mkCountPer (6) consecutive slots: type 4 takes offset 1, type
        // 3 offset 3 and type 6 offset 5, and callers that add 1 to the result reach offsets 2, 4
        // and 6. Example: mkid 2 gives 7, 9 and 11 for types 4, 3 and 6; mkid 10 gives 55, 57 and
        // 59.
        Logger2.debug(getClass(), "getKeyIndex");
        if (type != KEY_TYPE_TAK && type != 3 && type != KEY_TYPE_TEK) {
            Logger2.info(getClass(), "工作密钥类型错误!");
            return -1;
        }
        // With mkId_Limit at 10, mkid 0 or 11 and above return -1; callers that add 1 to the
        // result then pass 0 as the slot.
        if (mkid < 1 || mkid > mkId_Limit) {
            Logger2.info(getClass(), "主密钥索引非法!");
            return -1;
        }

        int keyId = -1;
        switch (type) {
            case KEY_TYPE_TAK:
                keyId = mkCountPer * (mkid - 1) + 1;
                break;

            case 3:
                keyId = mkCountPer * (mkid - 1) + 3;
                break;

            case KEY_TYPE_TEK:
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
        // Unlike computeKeyIndex, the result here is used only as a KeyOwnerStore id in this
        // class, and bad input throws through the validate calls instead of returning -1.
        Logger2.debug(getClass(), "getKeyIndex");
        validateInclude(type, "keyType", validKeyTypes);
        validateMinNumber(area, "area", 0x01);
        validateMaxNumber(area, "area", 0x3c);
        validateMinNumber(mkid, "mkid", 0x01);
        validateMaxNumber(mkid, "mkid", 1000);

        // Type 1 records are kept per area alone, matching loadTlk and loadTlkOfArea, which use
        // the area number directly as the store id.
        int keyId = area;
        // Other types get 1000 ids per area: area 3, mkid 12 gives 2012; area 60, mkid 1000 gives
        // 60000. mkid is validated even for type 1, where it is not used.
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

        // ByArea callers treat area 0 as the non-area path, so it returns false before any
        // validation.
        if (area == 0) {
            return false;
        }

        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);

        // The TLK hex saved by loadTlk for this area; null means none was saved and the method
        // returns false.
        String tlk = KeyOwnerStore.readKey(area, 1);

        if (tlk != null) {
            byte[] tlkBytes = HexUtil.hexToBytes(tlk, tlk.length());
            byte[] kcvBytes = {0, 0, 0, 0, 0};
            // Loads from source type 0 slot 0 into type 2 slot 61, the slot loadTmkOfArea and
            // loadMainKeyWithKcvByArea use as the source when a TMK is stored under a TLK. LoadKey
            // still turns the five-byte buffer into a check value, but mode 0 is passed.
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
        // Called from loadProtectKeyByArea with the area as index. The key goes to engine slot 61,
        // and only after that write returns 0 is the hex saved as the area's type-1 record, which
        // loadTlkOfArea reloads.
        Logger2.debug(getClass(), "loadTlk");

        if (key == null) {
            return false;
        }

        validateNull(key, "key");
        byte[] keyBytes = HexUtil.hexToBytes(key, key.length());
        Logger2.debug(getClass(), "AIDLtlk索引为:" + index);


        int result = keyEngine.writeTlk(keyBytes, 61, keyBytes.length);

        // The outcome is reported to the security manager with SysSetWriteKeyResult (2 on failure,
        // 0 on success); exceptions from that report are swallowed so they cannot change the
        // returned value.
        if (result != 0) {
            Logger2.debug(getClass(), "载入主密钥失败 " + result);
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception ignored) {
            }

            return false;
        } else {
            KeyOwnerStore.saveKey(index, 1, key);

            try {
                securityManager.SysSetWriteKeyResult(0);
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
        // Reloads one area TMK into type 2 slot 62 from its store record, which has one of two
        // shapes. A plain hex key, as saved by loadMainKeyByArea, is loaded from source 0/0. A
        // record starting with "havetlk", as saved by loadMainKeyWithKcvByArea, reads
        // "havetlk&key" or "havetlk&key&kcv"; the area TLK is put back into slot 61 first and the
        // key is loaded from source 2/61.
        Logger2.debug(getClass(), "LoadTmkOfArea [area] = " + area + " [mkid] = " + mkid);
        if (area == 0) {
            return false;
        }

        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);

        // resolveKeyId validates again and gives the store id; area 2, mkid 5 reads id 1005.
        String tmk = KeyOwnerStore.readKey(resolveKeyId(area, 2, mkid), 2);

        int flag = 0;
        byte[] kcvBytes = {0, 0, 0, 0, 0};
        if (tmk != null) {
            if (tmk.startsWith("havetlk")) {
                // The boolean from loadTlkOfArea is not checked; only the following LoadKey result
                // decides the return value.
                loadTlkOfArea(area);
                String[] tmklist = tmk.split("&");
                Logger2.debug(getClass(), "tmklist.length = " + tmklist.length);
                Logger2.debug(getClass(), "tmklist.toString = " + tmklist.toString());
                // Three parts mean a kcv was saved: the record splits into the tag, the key hex
                // and the kcv hex, and flag 1 is passed together with the decoded kcv bytes.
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
                    // Two parts mean no kcv was saved, so mode 0 is used with the five-byte zeroed
                    // buffer.
                    Logger2.debug(getClass(), "tmklist[0] = " + tmklist[0]);
                    byte[] tmkBytes = HexUtil.hexToBytes(tmklist[1], tmklist[1].length());
                    if (LoadKey(2, 61, 2, 62, tmkBytes.length, tmkBytes, flag, kcvBytes)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // Any other part count, such as an extra "&" in the record, returns false
                    // without loading anything.
                    return false;
                }
            } else {
                // An untagged record is a plain key, loaded from source 0/0 with mode 0.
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
        // Reached from loadMainKeyWithKcvByArea when area is 0. It writes straight to mkId through
        // writeMasterKey instead of LoadKey, and saves nothing in KeyOwnerStore.
        Logger2.debug(getClass(), "loadMainKeyNew");
        int result = -100;

        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("key不可为null", "Key cannot be null"));
        }

        // The accepted index range is 0..mkId_Limit, that is 0..10.
        if (mkId < 0 || mkId > mkId_Limit) {
            throw new Exception(LocalizedMessages.getInstance().localize("主密钥索引超限[1-" + mkId_Limit + "]:" + mkId, "Master key index overlimit [1-" + mkId_Limit + "]:" + mkId));
        }
        byte[] key_data_buf = new byte[key.length() / 2 + key.length() % 2];

        byte[] kcvBytes = null;
        byte[] kcvp = null;
        // The kcv hex must decode to at least four bytes; the engine receives a five-byte buffer
        // of 0x04 followed by those first four bytes, so kcv "A1B2C3D4" becomes 04 A1 B2 C3 D4.
        // With no kcv, null is passed.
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

        // The outcome is also reported with SysSetWriteKeyResult (2 on failure, 0 on success), and
        // exceptions from that report are discarded.
        if (result != 0) {
            Logger2.debug(getClass(), "载入主密钥失败");
            try {
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception ignored) {
            }

            return false;
        } else {
            try {
                securityManager.SysSetWriteKeyResult(0);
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
        // Odd-length hex gets one trailing '0' so it decodes to whole bytes: "ABC" becomes "ABC0",
        // two bytes.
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
        // Software MAC over 16-byte blocks, called by calcMACSM4ByArea for mode 3 with slot 63.
        // The blocks are XORed together, the result is turned into hex text, and the two halves of
        // that text are chained through two encryptDataByindex calls on the same slot.
        Logger2.debug(getClass(), "唯一标识计算数据bytes  " + HexUtil.bytesToHex(data, 0, data.length));
        // Rounds up to whole blocks: 20 bytes gives (20+15)/16 = 2 blocks, the second holding 4
        // data bytes and 12 zeros.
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
                // The last block copies only the bytes left; the rest of the newly allocated array
                // stays zero, which serves as the padding.
                System.arraycopy(data, w, datablocks, 0, data.length - w);
            }

            // The first block starts the chain and each later block is XORed into the running
            // value, so the final value is the XOR of all blocks.
            if (i != 0) {
                vectors = ByteUtil.xor(vector, datablocks);
            } else {
                vectors = datablocks;
            }
            vector = vectors;
        }

        System.out.println("TM2--edate:" + ByteUtil.toHexString(vectors));
        // The 16-byte XOR result becomes 32 hex characters, kept as their 32 character bytes; the
        // first 16 of those bytes are hex-encoded again into 32 characters for the first
        // encryption.
        byte[] tmpData = ByteUtil.toHexString(ByteUtil.subBytes(vectors, 0, 16)).getBytes();
        System.out.println("TM2:" + ByteUtil.toHexString(tmpData));
        String input = ByteUtil.toHexString(ByteUtil.subBytes(tmpData, 0, 16));
        System.out.println("TM3:" + input);
        String decode = encryptDataByindex(TIndex, input);
        System.out.println("TM4--das:" + decode);
        byte[] de = ByteUtil.hexStringToBytes(decode);
        System.out.println("TM4:" + ByteUtil.toHexString(de));

        // The first cipher output is XORed with character bytes 16 to 32 of tmpData, and the hex
        // of that is encrypted again under the same index.
        byte[] xored = ByteUtil.xor(de, ByteUtil.subBytes(tmpData, 16, 32));
        input = ByteUtil.toHexString(xored); // 异或运算后的值 转 string

        decode = encryptDataByindex(TIndex, input);
        System.out.println("TM5:" + decode);

        // The MAC is the first 8 characters of the final hex string, returned as their character
        // bytes rather than as decoded binary.
        byte[] rst = ByteUtil.subBytes(decode.getBytes(), 0, 8);

        return rst;
    }


    /**
     * SM4 counterpart of loadTlkOfArea: same store record and slot 61, loaded with LoadKeySM4.
     * There is no area-0 early return, so area 0 reaches validateMinNumber.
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

    /**
     * SM4 counterpart of loadTlk, used by loadProtectKeySM4ByArea: writeTlkSm4 writes slot 61, and
     * the hex is saved as the area's type-1 record only when that write returns 0.
     */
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
                securityManager.SysSetWriteKeyResult(2);
            } catch (Exception ignored) {
            }

            return false;
        } else {
            KeyOwnerStore.saveKey(index, 1, key);

            try {
                securityManager.SysSetWriteKeyResult(0);
            } catch (Exception ignored) {
            }
            return true;
        }
    }

    /**
     * SM4 counterpart of loadTmkOfArea with the same record shapes and slots 61 and 62. A tagged
     * record with neither two nor three parts, or any load that fails, falls through to the final
     * false.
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
                // The TLK is reloaded with loadTlkSm4OfArea so that slot 61 holds it before the
                // TMK is loaded from source 2/61.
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
     * Prepares the area MAC key: the TMK goes to slot 62, then the stored type-4 record is loaded
     * under it. A TMK failure throws rather than returning false, so calcMACByArea and
     * decryptDataByArea see an exception in that case.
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

        // Reads the record saved by loadMacKeyByArea under resolveKeyId(area, 4, mkid), so that
        // key must have been loaded for this area and mkid beforehand.
        String tak = KeyOwnerStore.readKey(resolveKeyId(area, 4, mkid), 4);
        byte[] tmkBytes = HexUtil.hexToBytes(tak, tak.length());
        byte flag = 0;
        byte[] kcvBytes = {0, 0, 0, 0, 0};
        // The same ciphertext is loaded twice under the TMK: into type 5 slot 63, the slot the
        // ByArea crypt and mac calls pass, and into type 4 slot 62, the slot calculateMac uses.
        // The first call's result is discarded; only the second decides the return value.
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
     * SM4 version of loadTakOfArea with the same two loads; it also throws when the TMK cannot be
     * loaded, and it has no area-0 check.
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

    /**
     * Same sequence as loadTakOfArea for the type-3 record saved by loadPinKeyByArea: TMK into
     * slot 62, then the key into 5/63 and into 3/62. inputOnlinePinByArea then requests a PIN
     * block with slot 62.
     */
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
        ret = LoadKey(2, 62,
                5, 63,
                tmkBytes.length, tmkBytes, flag, kcvBytes);
        // ret is overwritten here, so only the type 3 slot 62 load decides the return value.
        ret = LoadKey(2, 62, 3, 62, tmkBytes.length, tmkBytes, flag,
                kcvBytes);
        Logger2.debug(getClass(), "ret = " + ret);
        if (ret) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * SM4 version of loadTpkOfArea, used by inputOnlinePinSM4ByArea and by encryptDataSM4ByArea
     * for key type 1.
     */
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

    /**
     * Type-6 version of the same sequence, reading the record that loadTDKeyByArea saves; used by
     * decryptDataByArea, by encryptDataByArea for key type 2 and by encryptMagTrackByArea.
     */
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

    /**
     * Loads the area TMK with loadTmkSm4OfArea and then the area's type-6 record under it into
     * 5/63 and 6/62; encryptDataSM4ByArea, decryptDataSM4ByArea and encryptMagTrackSM4ByArea call
     * it for key type 2 or track data. A TMK failure throws.
     */
    private boolean loadTmk(int area, int mkid) throws Exception{
        Logger2.debug(getClass(), "LoadTekOfArea [area] = " + area + " [mkid] = " + mkid);
        if (!loadTmkSm4OfArea(area, mkid)) {
            throw new Exception(LocalizedMessages.getInstance().select("载入TMK失败", "Failed to load TMK"));
        }
        Logger2.debug(getClass(), "载入TMK成功");
        // Reads with getKeyValue from resolveKeyId(area, 6, mkid), the same id loadTDKeySM4ByArea
        // saves under.
        String wk = KeyOwnerStore.getKeyValue(resolveKeyId(area, 6, mkid), 6);
        byte[] tek = HexUtil.decode(wk, wk.length());
        Logger2.debug(getClass(),"TEK = "+ wk);
        // 加载TEK
        LoadKeySM4(2, 0x3E, 5, 0x3F, tek.length, tek, 0, new byte[5]);
        boolean ret = LoadKeySM4(2, 0x3E, 6, 0x3E, tek.length, tek, 0, new byte[5]);


        Logger2.debug(getClass(),"ret = " + ret);
        if(ret == true){
            return true;
        }else{
            return false;
        }
    }

    // 是否是物理键盘
    @JavascriptInterface
    private boolean judgePhysicalKeyBoard(){
        // The answer depends only on whether the package manager lists the named system feature.
        Logger2.debug(getClass(),"judgePhysicalKeyBoard1");
        PackageManager pm = androidContext.getPackageManager();
        Logger2.debug(getClass(),"judgePhysicalKeyBoard2");
        if(pm.hasSystemFeature("com.pos.service.keypad")){
            Logger2.debug(getClass(),"judgePhysicalKeyBoard--physical");
            return true;
        }else{
            Logger2.debug(getClass(),"judgePhysicalKeyBoard--virtual");
            return false;
        }
    }

    // 每条记录占54个字符：前缀为97/98/99，偏移4起32位密钥数据，偏移38起16位校验值
    @JavascriptInterface
    private boolean loadKey(String dataStr) throws Exception {
        // The buffer is read as consecutive 54-character records; each record's first two
        // characters choose loadKey97, loadKey98 or loadKey99, all called with first argument 1
        // and length 0x10 (16 bytes).
        validateW9110();
        int iRet = 0;
        // A buffer shorter than 55 characters is refused, so one full record plus at least one
        // more character is needed.
        if (dataStr.length() < 55) return false;
        Logger2.debug(getClass(), "需要载入的密钥数据为 :" + dataStr);
        // strbuf is re-cut from dataStr after each step so it always starts at the current record;
        // the prefix tests read strbuf while the substrings read dataStr at offset i.
        String strData = null, strChk = null, strbuf = dataStr;
        int i = 0;
        while (i < dataStr.length()) {
            // Characters 4 to 35 of a record give 32 hex digits (16 key bytes) and characters 38
            // to 53 give 16 hex digits (8 check bytes); characters 2, 3, 36 and 37 are not read.
            strData = dataStr.substring(i + 4, i + 4 + 16 * 2);
            strChk = dataStr.substring(i + 38, i + 38 + 8 * 2);
            byte[] bufDataIn = HexUtil.decode(strData, strData.length());
            byte[] bufChkIn = HexUtil.decode(strChk, strChk.length());
            Logger2.debug(getClass(), "strData :" + strData);
            Logger2.debug(getClass(), "strChk :" + strChk);
            // A record whose prefix is none of the three loads nothing and keeps iRet from the
            // previous record, so it does not stop the loop by itself.
            if (strbuf.startsWith("97")) {
                Logger2.debug(getClass(), " 准备载入97密钥");
                iRet = keyEngine.loadKey97(1, bufDataIn, 0x10, bufChkIn);
                Logger2.debug(getClass(), " iRet97>>>>>>>>>" + iRet);
            }
            if (strbuf.startsWith("98")) {
                Logger2.debug(getClass(), " 准备载入98密钥");
                iRet = keyEngine.loadKey98(1, bufDataIn, 0x10, bufChkIn);
                Logger2.debug(getClass(), "iRet98>>>>>>>>>" + iRet);
            }
            if (strbuf.startsWith("99")) {
                Logger2.debug(getClass(), " 准备载入99密钥");
                iRet = keyEngine.loadKey99(1, bufDataIn, 0x10, bufChkIn);
                Logger2.debug(getClass(), "iRet99>>>>>>>>>" + iRet);
            }
            // Stops at the first non-zero result; records loaded before it stay loaded.
            if (iRet != 0) {
                return false;
            }
            strbuf = dataStr.substring(i + 54, dataStr.length());
            // For two records (108 characters) the loop runs with i = 0 and i = 54 and ends when i
            // reaches 108.
            i += 54;
        }
        return true;
    }
     
    /**
     * Area-0 path of loadProtectKeyByArea: loads from source 0/0 into type 2 slot 64 with no check
     * value. LoadKeyI returns the raw engine code, and only 0 counts as success; a null key
     * returns false instead of throwing.
     */
    @JavascriptInterface
    private boolean loadProtectKeyNew2(String keyInfo) throws Exception {
    	Logger2.debug(getClass(),"loadProtectKeyNew");
    	if(keyInfo == null){
    		return false;
    	}
    	byte[] keyInBuf = HexUtil.decode(keyInfo, keyInfo.length());
        int ret = LoadKeyI(0x00, 0x00, 2, 64, keyInBuf.length, keyInBuf, 0x00, null);
        Logger2.info(getClass(),"loadProtectKeyNewTMK [ret] = "+ ret);
        
        return ret == 0;
    }

    
    
    /**
     * The three numeric parameters reach loadWorkKey in the order srckeyType, srckeyid, keytype.
     * With a check value the mode is 1 and the engine gets 0x04 plus its first four bytes; without
     * one the mode is 0 and null is passed.
     */
    @JavascriptInterface
    private boolean loadWorkKeyBytes(int keytype, int srckeyType, int srckeyid,
    		byte[] randomKey, byte[] aucCheckBufin) throws Exception {
    	
    	int[] iRet = new int[1];
    	Logger2.debug(getClass(), "loadWorkKeyBytes tmkid = " + keytype+ " keytype = "+
    			srckeyType + " keyid = " + srckeyid);
    	validateW9110();
        if (randomKey == null){
            throw new Exception(LocalizedMessages.getInstance().select("keyValue不能为null", "KeyValue cannot be null"));
        }
        byte[] checkBufIn = new byte[5];
        if(aucCheckBufin != null){
            checkBufIn[0] = 0x04;
            System.arraycopy(aucCheckBufin, 0, checkBufIn, 1, 4);
            Logger2.debug(getClass(),"loadWorkKeyBytes[bufIn]:"+HexUtil.encode(randomKey, randomKey.length));
            Logger2.debug(getClass(),"loadWorkKeyBytes[bufchk]:"+HexUtil.encode(checkBufIn, checkBufIn.length));
            iRet[0] = keyEngine.loadWorkKey(srckeyType,srckeyid,keytype,randomKey,0x01, checkBufIn);
        }else{
            Logger2.debug(getClass(),"loadWorkKeyBytes[bufIn]:"+HexUtil.encode(randomKey, randomKey.length));
            iRet[0] = keyEngine.loadWorkKey(srckeyType,srckeyid,keytype,randomKey,0x00, aucCheckBufin);
        }
        
        Logger2.debug(getClass(),"loadWorkKeyBytes[iRet]:"+iRet[0]);
        return (iRet[0] == 0);
    }

    /**
     * Hex input for the mode-3 MAC; an odd length gets a trailing '0' before decoding, as in
     * calculateUniqueMac.
     */
    @JavascriptInterface
    private byte[] mac(String tw_str) throws Exception {
        if(tw_str.length() % 2 != 0){
            Logger2.debug(getClass(),"传入计算mac的数据长度为 "+tw_str.length()+"非整数，需要补齐");
            tw_str += '0';
        }
        Logger2.debug(getClass(),"传入计算mac的数据为 "+tw_str);
        byte[] mac_in = HexUtil.decode(tw_str, tw_str.length());

        return mac(mac_in);
    }
    
    /**
     * Same as the one-argument form but forwards a slot index, so the cipher steps use
     * encryptDataByindex(index, …) instead of encryptData(3, …).
     */
    @JavascriptInterface
    private byte[] mac(String tw_str,int index) throws Exception {
        if(tw_str.length() % 2 != 0){
            Logger2.debug(getClass(),"传入计算mac的数据长度为 "+tw_str.length()+"非整数，需要补齐");
            tw_str += '0';
        }
        byte[] mac_in = HexUtil.decode(tw_str, tw_str.length());

        return mac(mac_in,index);
    }
    
    /**
     * Software MAC over 8-byte blocks for calcMAC mode 3: the blocks are XORed together, the
     * result is hex-encoded, and its two halves are chained through encryptData(3, …), which
     * encrypts on engine index 11.
     */
    @JavascriptInterface
    private byte[] mac(byte[] mac_in) throws Exception {
        byte[] ret;
        byte[] xorBlock = null,TM2,TM3,TM4;
        String strTM4;
        // Rounds the length up to a multiple of 8: 10 bytes gives 16, so two blocks, the second
        // holding 2 data bytes and 6 zeros.
        int macdestlen= (mac_in.length + 7)/8*8;
        byte[] mac_in_tmp;
        int mac_index = 0,mac_in_len = 0;
        while(mac_index < macdestlen/8){
        	mac_in_tmp = new byte[8];
        	
            // Only the last block is a partial copy; each earlier block advances mac_in_len by 8.
            if(mac_index ==(macdestlen/8 - 1)){//最后一块数据
            	System.arraycopy(mac_in, mac_in_len, mac_in_tmp, 0, mac_in.length - mac_in_len);
            }else{
            	System.arraycopy(mac_in, mac_in_len, mac_in_tmp, 0, 8);
            	mac_in_len+=8;
            }
            if(mac_index !=0){
            	mac_in_tmp = ByteUtil.xor(xorBlock, mac_in_tmp);
            }
            xorBlock = mac_in_tmp;
            mac_index++;
        }
        
        System.out.println("TM2--edate:"+ByteUtil.toHexString(xorBlock));

        // xorBlock is built from 8-byte arrays; its last 8 bytes are hex-encoded into 16
        // characters whose character bytes form TM2.
        TM2 = ByteUtil.toHexString(ByteUtil.subArray(xorBlock, (xorBlock.length-8),xorBlock.length)).getBytes();
        System.out.println("TM2:"+ByteUtil.toHexString(TM2));
        // TM3 is the first 8 characters of that hex text, hex-encoded once more into 16 hex digits
        // for the first encryption.
        TM3 = ByteUtil.subArray(TM2, 0, 8);
        strTM4 = ByteUtil.toHexString(TM3);
        System.out.println("TM3:"+strTM4);
        strTM4 = encryptData(3,strTM4);
        System.out.println("TM4--das:"+strTM4);
        
        TM4 = ByteUtil.hexToBytes(strTM4);
        System.out.println("TM4:"+ByteUtil.toHexString(TM4));
        // The first cipher result is XORed with TM2 characters 8 to 16, the second half of the hex
        // text, and the hex of that is encrypted again.
        byte[] data = ByteUtil.subArray(TM2, 8, 16);
        
        strTM4 = ByteUtil.toHexString(ByteUtil.xor(TM4, data));
        strTM4 = encryptData(3,strTM4);

        System.out.println("TM5:"+strTM4);
        // Returns the first 8 characters of the final hex string as character bytes.
        ret = ByteUtil.subArray(strTM4.getBytes(), 0, 8);
        return ret;
  
    }
    
    
    /**
     * Same block chain as mac(byte[]) with both encryptions through encryptDataByindex, so the
     * caller picks the slot: calcMACByArea passes 63 and calcMACNew passes computeKeyIndex(4,
     * keyID) + 1.
     */
    @JavascriptInterface
    private byte[] mac(byte[] mac_in,int index) throws Exception {
        byte[] ret;
        byte[] xorBlock = null,TM2,TM3,TM4;
        String strTM4;
        int macdestlen= (mac_in.length + 7)/8*8;
        byte[] mac_in_tmp;
        int mac_index = 0,mac_in_len = 0;
        while(mac_index < macdestlen/8){
        	mac_in_tmp = new byte[8];
        	
            if(mac_index ==(macdestlen/8 - 1)){//最后一块数据
            	System.arraycopy(mac_in, mac_in_len, mac_in_tmp, 0, mac_in.length - mac_in_len);
            }else{
            	System.arraycopy(mac_in, mac_in_len, mac_in_tmp, 0, 8);
            	mac_in_len+=8;
            }
            if(mac_index !=0){
            	mac_in_tmp = ByteUtil.xor(xorBlock, mac_in_tmp);
            }
            xorBlock = mac_in_tmp;
            mac_index++;
        }
        
        System.out.println("TM2--edate:"+ByteUtil.toHexString(xorBlock));

        TM2 = ByteUtil.toHexString(ByteUtil.subArray(xorBlock, (xorBlock.length-8),xorBlock.length)).getBytes();
        System.out.println("TM2:"+ByteUtil.toHexString(TM2));
        TM3 = ByteUtil.subArray(TM2, 0, 8);
        strTM4 = ByteUtil.toHexString(TM3);
        System.out.println("TM3:"+strTM4);
        System.out.println("encryptDataByindex:[index] = " + index + " [data] = " + strTM4);
        strTM4 = encryptDataByindex(index,strTM4);
        System.out.println("TM4--das:"+strTM4);
        
        TM4 = ByteUtil.hexToBytes(strTM4);
        System.out.println("TM4:"+ByteUtil.toHexString(TM4));
        byte[] data = ByteUtil.subArray(TM2, 8, 16);
        
        strTM4 = ByteUtil.toHexString(ByteUtil.xor(TM4, data));
        strTM4 = encryptDataByindex(index,strTM4);

        System.out.println("TM5:"+strTM4);
        ret = ByteUtil.subArray(strTM4.getBytes(), 0, 8);
        return ret;
  
    }
    
    
   /**
    * Builds the reordered layout for pinpad mode 0. aucDataBufIn is copied whole into
    * aucDataBufOut, then for each position i (0 to 8 and 10; index 9 is skipped) the 8-byte entry
    * chosen by aucRandom[i] replaces output bytes i*8 to i*8+7. setPinpadLayout passes cachedBytes
    * from onKeyboardShow as aucRandom.
    */
   @SuppressWarnings("unused")
	@JavascriptInterface
   private  void switchFixToRandomBytes(byte[] aucDataBufOut , byte[] aucDataBufIn , byte[] aucRandom) {
       Logger2.debug(getClass(),"switchFixToRandomBytes");
       Logger2.debug(getClass(),"random>>>" + HexUtil.encode(aucRandom, aucRandom.length));

       System.arraycopy(aucDataBufIn, 0 , aucDataBufOut, 0, aucDataBufIn.length);
       Logger2.debug(getClass(),"step1>>>" + HexUtil.encode(aucDataBufOut, aucDataBufOut.length));
       for(int i = 0 ; i < aucRandom.length ; i++){
           if( i == 9 ) continue;

           int pos = 0;
           // The loop stops after position 10, so entries of aucRandom past index 10 are not read.
           if ( i > 10) break;
           Logger2.debug(getClass(),"i = " + i + " random[i] = " + aucRandom[i]);

           // aucRandom[i] - 0x30 picks the source entry: 0 selects entry 9 (bytes 72 to 79), and n
           // from 1 to 9 selects entry n-1. Example: aucRandom[0] = 0x33 copies input bytes 16 to
           // 23 to output 0 to 7; aucRandom[10] = 0x30 copies bytes 72 to 79 to output 80 to 87.
           if( (aucRandom[i]-0x30) == 0) { //0
               pos = 8*9;
           } else {
               pos =  8*(aucRandom[i] - 0x30 -1 );
           }

           Logger2.debug(getClass(),"pos = " + (8*(aucRandom[i] - 0x30 -1 )));

           System.arraycopy(aucDataBufIn, pos, aucDataBufOut, i*8, 8);
       }

   }
    
    
    /**
     * Cancels a pending PIN block request; eventListener is not unregistered here, that happens in
     * the onError and onPedPinBlockRet handlers.
     */
    @JavascriptInterface
    public void ClosePinpad() {
    	securityManager.PedCancelPinBlock();
    }


    /**
     * Each Gm* wrapper follows one pattern: res starts at -1, an exception from the call is logged
     * and leaves -1, and any non-zero result returns null. The output array is filled by the
     * security manager and returned only when the call returns 0.
     */
    @JavascriptInterface
    public PosByteArray GM_RAW(final byte[] sSendBuf) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmTransmitData(sSendBuf,  posByteArray);
        } catch (Exception e) {
            Logger2.info(getClass(), "GM_RAW接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    /**
     * Passes keyData and derInput to GmSM2Decrypt; null on exception or non-zero result.
     */
    @JavascriptInterface
    public PosByteArray GM_SM2_Decrypt(final byte[] keyData, final byte[] derInput) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res =  securityManager.GmSM2Decrypt(keyData, derInput, posByteArray);
        } catch (Exception e) {
            Logger2.info(getClass(), "GM_SM2_Decrypt接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    /**
     * Passes signer id, public key and message to GmSM2Digest; null on exception or non-zero
     * result.
     */
    @JavascriptInterface
    public PosByteArray GM_SM2_Digest(final byte[] sSignerId, final byte[] sPublicKey, final byte[] sMessage) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmSM2Digest(sSignerId,  sPublicKey, sMessage,  posByteArray);
        } catch (Exception e) {
            Logger2.info(getClass(), "GM_SM2_Digest接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    /**
     * Passes the public key and input to GmSM2Encrypt; null on exception or non-zero result.
     */
    @JavascriptInterface
    public PosByteArray GM_SM2_Encrypt(final byte[] sPublicKey, final byte[] encryInput) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmSM2Encrypt(sPublicKey,  encryInput,  posByteArray);
        } catch (Exception e) {
            Logger2.info(getClass(), "GM_SM2_Encrypt接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    /**
     * Passes message and key to GmSM2Sign; null on exception or non-zero result.
     */
    @JavascriptInterface
    public PosByteArray GM_SM2_Sign(final byte[] sMessage, final byte[] sPublicKey) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmSM2Sign(sMessage,  sPublicKey, posByteArray);
        } catch (Exception e) {
            Logger2.info(getClass(), "GM_SM2_Sign接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    /**
     * Returns true only for result 0; an exception or a non-zero code both give false.
     */
    @JavascriptInterface
    public boolean GM_SM2_Verify(final byte[] sData, final byte[] sSignature, final byte[] sPublicKey) {
        int res = -1;
        try {
            res = securityManager.GmSM2Verify(sData, sSignature, sPublicKey);
        } catch (Exception e) {
            Logger2.info(getClass(), "GM_SM2_Verify接口不支持或不存在，请确认设备是否有国密芯片");
        }
        return res == 0;
    }

    /**
     * Passes the data to GmSM3Digest; null on exception or non-zero result.
     */
    @JavascriptInterface
    public PosByteArray GM_SM3_Digest(final byte[] sData) {
        PosByteArray posByteArray = new PosByteArray();
        int res = -1;
        try {
            res = securityManager.GmSM3Digest(sData,  posByteArray);
        } catch (Exception e) {
            Logger2.info(getClass(), "GM_SM3_Digest接口不支持或不存在，请确认设备是否有国密芯片");
        }
        if (res != 0) {
            return null;
        } else {
            return posByteArray;
        }
    }

    /**
     * Main key-load gateway for the area loaders: both key types must be in validKeyTypes, then
     * the engine loads bufIn from the source type and slot into the destination type and slot. The
     * fifth engine argument is 0 here and 0x20 in LoadKeySM4, the only difference between the two.
     */
    @JavascriptInterface
    public boolean LoadKey( int srcKeyType,  int srcKeyIdx,  int dstKeyType,  int dstKeyIdx,  int dstKeyLen,  byte[] bufIn,  int mode,  byte[] aucCheckBufIn) throws Exception {
        // When aucCheckBufIn is given, check becomes 0x04 plus its first four bytes, so it must
        // hold at least four; when it is null, check keeps its default contents and is still
        // passed.
        byte[] check = new byte[5];
        Logger2.debug(this.getClass(), "LoadKey:");
        // bufIn must not be null: it is hex-encoded for this log before any validation runs.
        Logger2.debug(this.getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcKeyIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstKeyIdx + " dstKeyLen:" + dstKeyLen + " bufIn:" + HexUtil.encode(bufIn, bufIn.length));
        Logger2.debug(getClass(), "mode:"+mode);

        validateInclude(srcKeyType, "srcKeyType", validKeyTypes);
        validateInclude(dstKeyType, "dstKeyType", validKeyTypes);
        
        if (aucCheckBufIn != null) {
            Logger2.debug(this.getClass(), "aucCheckBufIn:" + HexUtil.encode(aucCheckBufIn, aucCheckBufIn.length));
            check[0] = 0x04;
            System.arraycopy(aucCheckBufIn, 0, check, 1, 4);
        }

        int ret = keyEngine.loadKey(srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx, 0, dstKeyLen, bufIn, mode, check);
        if (ret == 0) {
            Logger2.debug(this.getClass(), "LoadKey:true");
            return true;
        } else {
            Logger2.debug(this.getClass(), "LoadKey:false " + ret);
            return false;
        }
    }
    
    /**
     * Same steps as LoadKey but returns the engine's code, so loadProtectKeyNew can react to the
     * code 65223 and loadProtectKeyNew2 can test for 0.
     */
    @JavascriptInterface
    public int LoadKeyI( int srcKeyType,  int srcKeyIdx,  int dstKeyType,  int dstKeyIdx,  int dstKeyLen,  byte[] bufIn,  int mode,  byte[] aucCheckBufIn) throws Exception {
        byte[] check = new byte[5];
        Logger2.debug(this.getClass(), "LoadKey:");
        Logger2.debug(this.getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcKeyIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstKeyIdx + " dstKeyLen:" + dstKeyLen + " bufIn:" + HexUtil.encode(bufIn, bufIn.length));
        Logger2.debug(getClass(), "mode:"+mode);

        validateInclude(srcKeyType, "srcKeyType", validKeyTypes);
        validateInclude(dstKeyType, "dstKeyType", validKeyTypes);
        
        if (aucCheckBufIn != null) {
            Logger2.debug(this.getClass(), "aucCheckBufIn:" + HexUtil.encode(aucCheckBufIn, aucCheckBufIn.length));
            check[0] = 0x04;
            System.arraycopy(aucCheckBufIn, 0, check, 1, 4);
        }

        return keyEngine.loadKey(srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx, 0, dstKeyLen, bufIn, mode, check);
    }

    /**
     * Identical to LoadKey except for 0x20 as the fifth engine argument; the SM4 area loaders and
     * loadProtectKeySM4New go through it.
     */
    @JavascriptInterface
    public boolean LoadKeySM4( int srcKeyType,  int srcKeyIdx,  int dstKeyType,  int dstKeyIdx,  int dstKeyLen,  byte[] bufIn,  int mode,  byte[] aucCheckBufIn) throws Exception{
        byte[] check = new byte[5];
        Logger2.debug(this.getClass(), "LoadKey:");
        Logger2.debug(this.getClass(), "srcKeyType:" + srcKeyType + " srcKeyIdx:" + srcKeyIdx + " dstKeyType:" + dstKeyType + " dstKeyIdx:" + dstKeyIdx + " dstKeyLen:" + dstKeyLen + " bufIn:" + HexUtil.encode(bufIn, bufIn.length));
        Logger2.debug(getClass(), "mode:"+mode);

        validateInclude(srcKeyType, "srcKeyType", validKeyTypes);
        validateInclude(dstKeyType, "dstKeyType", validKeyTypes);
        
        if (aucCheckBufIn != null) {
            Logger2.debug(this.getClass(), "aucCheckBufIn:" + HexUtil.encode(aucCheckBufIn, aucCheckBufIn.length));
            check[0] = 0x04;
            System.arraycopy(aucCheckBufIn, 0, check, 1, 4);
        }

        int ret = keyEngine.loadKey(srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx, 0x20, dstKeyLen, bufIn, mode, check);
        if (ret == 0) {
            Logger2.debug(this.getClass(), "LoadKey:true");
            return true;
        } else {
            Logger2.debug(this.getClass(), "LoadKey:false " + ret);
            return false;
        }
    }

    /**
     * Gate used by the ByArea crypto, MAC and PIN methods. A key with no owner list, or an empty
     * one, is open to any caller; otherwise the calling app's package name must be in the list.
     * addKeyOwner, which the ByArea work-key loaders call with the loading app's package, fills
     * the list.
     */
    @JavascriptInterface
    public boolean OwnerPermission( int area,  int mkId,  int keyType) throws Exception  {
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkId, "mkid", 1);
        validateMaxNumber(mkId, "mkid", 1000);
        validateInclude(keyType, "keyType", validKeyTypes);

        // Looked up under the same store id as the key record; area 1, mkid 3, type 4 gives id 3.
        List<Object> owner = KeyOwnerStore.getOwners(resolveKeyId(area, keyType, mkId), keyType);
        if ((owner == null) || (owner.size() <= 0) || (owner.contains(AppContext.getInstance().appInfo.packageName)))
            return true;

        Logger2.info(this.getClass(), "[area] " + area + " [mkid] " + mkId + " [keyType] " + keyType + "密钥owner设置，不包含" + AppContext.getInstance().appInfo.packageName);
        return false;
    }

    /**
     * Sends the clickAction broadcast; the listener callbacks call it before reporting a key press
     * or a final result.
     */
    @JavascriptInterface
    public void PinBeepStart(){
        Intent intent = new Intent(this.clickAction);
        this.androidContext.sendBroadcast(intent);
    }

    @JavascriptInterface
    public boolean UpdateMainKeyByArea(int area, int mkid, String key) throws Exception {
        // Replaces an area TMK using the stored plain record: the new value and that record go to
        // KeyCrypto.decrypt, and its result is loaded and saved by loadMainKeyByArea. With no
        // stored record, the first load has to go through loadMainKeyByArea.
        Logger2.log(getClass(), "UpdateMainKeyByArea");
        validateNull(key, "key");
        String host = KeyOwnerStore.readKey(resolveKeyId(area, 2, mkid), 2);
        if (host == null) {
            throw new Exception(LocalizedMessages.getInstance().select("主密钥未载入,无法update,第一次写入明文请使用loadMainKeyByArea接口", "The main key is unloaded, unable to update, and the first time it is written in clear, please use the loadMainKeyByArea interface"));
        } else {
            Logger2.log(getClass(), key + "");
            // Records written by loadMainKeyWithKcvByArea carry the "havetlk" tag and are refused
            // here.
            if (host.startsWith("havetlk")) {
                throw new Exception(LocalizedMessages.getInstance().select("", "This interface cannot support TMK updates with top-level TLK"));
            }
            String newKey = KeyCrypto.decrypt(key, host, 1);
            return this.loadMainKeyByArea(area, mkid, newKey);
        }
    }

    @JavascriptInterface
    public boolean UpdateMainKeySM4ByArea(int area, int mkid, String key) throws Exception {
        // SM4 counterpart: the new key must be exactly 32 hex characters; Sm4Cipher.decrypt takes
        // the decoded new value and the decoded stored record, and the hex of its output goes to
        // loadMainKeySM4ByArea.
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
        // Adds a package name to a key's owner list and writes the list back; a name already
        // present is not added twice, and a missing list starts a new one. The result is whatever
        // writeOwners reports.
        validateNull(ownerPackName, "ownerPackName");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(mkid, "mkid", 1);
        validateMaxNumber(mkid, "mkid", 1000);
        validateInclude(keyType, "keyType", validKeyTypes);
        List<Object> owners = KeyOwnerStore.readOwners(resolveKeyId(area, keyType, mkid), keyType);
        if (owners != null) {
            if (!owners.contains(ownerPackName)) {
                owners.add(ownerPackName);
            }
        } else {
            owners = new ArrayList<>();
            owners.add(ownerPackName);
        }
        // resolveKeyId is called again with the same arguments, so the write goes to the same id
        // as the read.
        return KeyOwnerStore.writeOwners(resolveKeyId(area, keyType, mkid), keyType, owners);
    }

    @JavascriptInterface
    public String calcMAC(String data, int mode) throws Exception {
        // Modes 0 to 3 are accepted. Mode 3 runs the software chain in mac(String) on engine index
        // 11; modes 0 to 2 pass the data to the engine's calculateMac on slot 2 and return the
        // first 8 of its 16 output bytes as hex.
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
            // The engine path does not hex-decode the string: its character bytes are BCD-packed
            // with BcdCodec.pack (flag false) before calculateMac.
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
        // Same as the two-argument form with keyID as the slot on both paths; in mode 3 any
        // exception is printed and null is returned instead of being thrown.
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
        // Byte-array form: mode 3 uses mac(byte[]); modes 0 to 2 pass the bytes unchanged to
        // calculateMac on slot 2, with no BCD packing.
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
        // Area 0 goes to calcMACNew with mkid as the key id. Otherwise the caller must own the
        // type-4 key, loadTakOfArea puts the key into slots 63 and 62, mode 3 runs mac(data, 63),
        // and modes 0 to 2 call calculateMac on slot 62.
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
        // Per-mkid MAC: modes 0 to 2 use slot computeKeyIndex(4, keyID), the index
        // loadMacKeyBytesNew loads, while mode 3 uses that slot plus 1. Example: keyID 2 gives
        // slot 7 for modes 0 to 2 and slot 8 for mode 3.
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
        // SM4 area MAC: ownership of the type-4 key is required and loadTakSm4OfArea loads the
        // key; mode 3 uses the 16-byte-block calculateUniqueMac on slot 63, modes 0 to 2 use
        // calculateMac on slot 62.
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
                byte[] mac = this.calculateUniqueMac(data, 63);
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
        // Fixed-index decryption by key type: 2 uses engine index 6, 3 uses 11, 4 uses 9 and 5
        // uses 12; type 1 is refused and any other type throws. Output has the input's length and
        // is returned as hex.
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
        // Area 0 goes to decryptDataNew. Otherwise, after the owner check for keyType itself, type
        // 3 reloads the area TAK and type 2 the area TEK, both decrypting on slot 63; a failed
        // reload returns null, and type 1 or any other type throws.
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
        // Decrypts on whatever slot the caller names, with no key-type check.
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
        // Per-mkid decryption: type 3 uses computeKeyIndex(4, keyID) + 1 and type 2 uses
        // computeKeyIndex(6, keyID) + 1. Example: keyID 1 decrypts on slot 2 for type 3 and slot 6
        // for type 2.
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

    @JavascriptInterface
    public String decryptDataSM4(int keyIndex,String data) throws Exception {
        // Decrypts on the slot given, with the same engine call as decryptDataByindex, and returns
        // hex through HexUtil.toHexString.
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
        // SM4 area decryption: type 3 reloads the key with loadTakSm4OfArea and type 2 through
        // loadTmk, both decrypting on slot 63. A failed reload throws, and there is no area-0
        // branch.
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
        // Removes the package name from the list returned by getOwners; once validation passes it
        // returns true whether or not a list existed or held the name.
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
        // Fixed-index encryption mirroring decryptData, plus type 1: 1 uses index 10, 2 uses 6, 3
        // uses 11, 4 uses 9, 5 uses 12. mac(byte[]) encrypts through type 3, and
        // loadMainKeyWithKcv tests a key placed at index 12 through type 5.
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
        // Area 0 goes to encryptDataNew. After the owner check, type 1 reloads the area TPK, 3 the
        // TAK and 2 the TEK, each then encrypting on slot 63; a failed reload returns null.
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
        // Encrypts on any slot without validateW9110; mac(byte[], int) and calculateUniqueMac use
        // it for their cipher steps. A null input throws with an empty message.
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
        // Per-mkid encryption on the +1 slots: type 1 uses computeKeyIndex(3, mkid) + 1, type 3
        // computeKeyIndex(4, mkid) + 1 and type 2 computeKeyIndex(6, mkid) + 1. Example: mkid 3
        // gives slots 16, 14 and 18.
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
                keyEngine.crypt(computeKeyIndex(KEY_TYPE_TAK, mkid)+1, inData.length, inData, outData, 1);
                break;
            case 2:
                keyEngine.crypt(computeKeyIndex(KEY_TYPE_TEK, mkid)+1, inData.length, inData, outData, 1);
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
        // Encrypts on the given slot like encryptDataByindex, with validateW9110 and validateNull
        // first.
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
        // SM4 area encryption: after the owner check, type 1 loads the key with loadTpkSm4OfArea,
        // 3 with loadTakSm4OfArea and 2 through loadTmk, all encrypting on slot 63; a failed load
        // throws.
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
        // Formats a track string and encrypts it on engine index 6: '=' becomes 'D', a length
        // prefix is added, zeros pad the text to a multiple of 16 characters, and the result is
        // hex-decoded before encryption.
        validateW9110();
        if (null == trackValue) {
            throw new Exception(LocalizedMessages.getInstance().localize("","Data cannot be null"));
        }

        Logger2.debug(getClass(), "TrackValue length = " + trackValue.length());
        // This local SessionReset shadows the keyEngine field, so the encryption runs on a new
        // instance on which this class has not called init(10).
        SessionReset keyEngine = new SessionReset();
        String srcData = trackValue.replace('=', 'D');//等号替换为D
        Logger2.debug(getClass(), "等号替换为D以后的数据srcData length:" + srcData.length());
        int len = srcData.length();
        // Up to 50 characters the prefix is the plain decimal length, so 37 gives "37"; longer
        // tracks get the length padded to four characters by ByteUtil.padLeft.
        if(len > 50){
            String lenPrefix = ByteUtil.padLeft(len + "", 4);
            srcData = lenPrefix + srcData;
        }else {
            srcData = len + srcData;
        }
        Logger2.debug(getClass(), "len:" +len);
        Logger2.debug(getClass(), "加长度以后的数据srcData length:" + srcData.length());
        // Example: a 37-character track becomes 39 characters with its prefix; 39 % 16 = 7, so 9
        // zeros are added for 48 characters, which decode to 24 bytes.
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
        return HexUtil.toHexString(outData, 0, outData.length);
    }

    /**
     * encrypt data from mag
     *
     * @param trackValue expected encrypt data
     */
    @JavascriptInterface
    public String encryptMagTrack(String trackValue,int keyIndex) throws Exception {
        // Same formatting as the one-argument form, encrypting on the slot the caller gives.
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
        return HexUtil.toHexString(outData, 0, outData.length);
    }
    /**
     * encrypt data from mag
     *
     * @param trackValue expected encrypt data
     */
    @JavascriptInterface
    public String encryptMagTrackByArea(int area, int mkid, String trackValue) throws Exception {
        // Area 0 goes to encryptMagTrackNew with mkid. Otherwise the caller must own the type-6
        // key, loadTekOfArea puts it into slots 63 and 62, and the formatted track is encrypted on
        // slot 63 by a local SessionReset.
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
        return HexUtil.toHexString(outData, 0, outData.length);
    }

	@JavascriptInterface
	public String encryptMagTrackNew(int type, String srcData) throws Exception {
		// Per-mkid track encryption: the same '=' replacement, length prefix and zero padding as
		// encryptMagTrack, then alg.encrypt on computeKeyIndex(6, type), the slot
		// loadTDKeyBytesNew loads. Example: type 2 encrypts on slot 11.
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
		alg.encrypt(this.computeKeyIndex(KEY_TYPE_TEK, type), dlen, track, retData, 1);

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
		// SM4 area track encryption: the caller must own the type-6 key and loadTmk loads it into
		// slot 63. The track gets no length prefix; a single 16-byte block is cut from it and
		// encrypted.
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
		// An odd length gets one '0' so the hex decodes to whole bytes; len then counts the padded
		// characters.
		if ((len % 2) != 0) {
			srcData = srcData + "0";
			len += 1;
		}

		Logger2.debug(getClass(), "len:" + len);

		byte[] track = HexUtil.hexToBytes(srcData, srcData.length());

		Logger2.debug(getClass(), "" + track.length);

		byte[] block = new byte[16];
		// The block starts as sixteen 0xFF bytes, so any byte not copied from the track keeps that
		// value.
		HexUtil.fill(block, (byte)0xFF, 16);
		// With 17 or more bytes, the 16 bytes just before the last one are used, so 20 bytes gives
		// bytes 3 to 18; shorter tracks copy all but their last byte to the front of the block.
		if (track.length >= 17) {
			System.arraycopy(track, track.length - 17, block, 0, 16);
		} else {
			System.arraycopy(track, 0, block, 0, track.length - 1);
		}

		int dlen = 16;
		byte[] destData = new byte[dlen];

		// The length passed is len, the padded character count, while block and destData are 16
		// bytes each.
		alg.encrypt(63, len, block, destData, 1);

		Logger2.debug(getClass(), "enCodeTrack " + HexUtil.bytesToHex(destData, 0, dlen));

		return HexUtil.bytesToHex(destData, 0, dlen);
	}



	@JavascriptInterface
	public boolean format() throws Exception {
		// Resets the key engine and calls KeyOwnerStore.clear(); errors from clearing are ignored,
		// so the result reflects only reset(). loadProtectKeyNew calls this when loading returns
		// 65223.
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
		// The whole returned buffer is logged, but only its first size bytes are hex-encoded, so
		// size 8 returns 16 hex digits.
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
		// Starts an offline PIN entry; the outcome arrives later through eventListener, so this
		// method only logs the start code. keyLoaded and initialized are reset so the next
		// onKeyboardShow and onPedPinBlockRet treat this entry as new.
		this.securityManager.registerListener(this.eventListener);
		this.keyLoaded = false;
		this.initialized = false;
		String strKey = "";
		// dispTips bytes are joined as signed decimal numbers separated by commas, so {4, 6, 12}
		// becomes "4,6,12"; this string is passed to the security manager.
		for (int i = 0; i < dispTips.length; i++) {
			strKey += dispTips[i];
			if (i < dispTips.length - 1) {
				strKey += ',';
			}
		}
		Logger2.debug(getClass(), "" + strKey);
		Logger2.debug(getClass(), "");
		Logger2.debug(getClass(), "timeout " + timeout);
		// Negative means 5 minutes (300000); values up to 1000 are taken as seconds and multiplied
		// by 1000 (30 gives 30000); larger values are kept as milliseconds (5000 stays 5000); 0
		// stays 0.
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
		// Starts an online PIN entry with PIN key slot 1 and a fixed 60000 timeout; the block
		// arrives in onPedPinBlockRet. Only this overload also calls ByteUtil.reset() and clears
		// keyboardLength, so setPinpadLayout falls back to the device type until the next
		// onKeyboardShow.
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

		// A null PAN becomes 16 zeros; a PAN of 13 or more digits keeps the 12 digits before its
		// last one, so "1234567890123456" gives "456789012345".
		if (pinKeyDisp == null) {
			pinKeyDisp = "0000000000000000";
		} else if (pinKeyDisp.length() < 13) {
			// Both format strings are empty, so pad is an empty string.
			String pad = String.format(String.format("", 16 - pinKeyDisp.length()), 0);
			pinKeyDisp = pad + pinKeyDisp;
		}
		pinKeyDisp = pinKeyDisp.substring(pinKeyDisp.length() - 13, pinKeyDisp.length() - 1);
		byte[] block = new byte[24];
		// The 12 digits are left-padded with zeros to 16 ("0000456789012345"), and their character
		// bytes fill block bytes 0 to 15.
		int n = 16 - pinKeyDisp.length();
		for (int k = 0; k < n; k++)
			pinKeyDisp = "0" + pinKeyDisp;
		System.arraycopy(pinKeyDisp.getBytes(), 0, block, 0, 16);
		
		byte[] mask = new byte[8];
		// Block bytes 16 to 23 are copied from a new 8-byte array, so they are zero.
		System.arraycopy(mask, 0, block, 16, mask.length);

		// The return code is only logged; the PIN block or an error reaches the caller through
		// eventListener and pinListener.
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
		// Same as the two-argument form but the caller chooses the PIN key slot, and
		// keyboardLength and ByteUtil state are left as they are.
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
			// Area 0 uses the per-mkid slots through inputOnlinePinNew.
			inputOnlinePinNew(mkid, pinKeyDisp, dispTips);
			return;
		}

		// Otherwise the caller must own the type-3 key and loadTpkOfArea must place it in slot 62
		// before the PAN block is built as in inputOnlinePin.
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

		// 62 is where loadTpkOfArea loads the type-3 key (destination type 3, slot 62).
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
		// Per-mkid online PIN: the key slot is computeKeyIndex(3, mkid), the slot
		// loadPinKeyBytesNew loads, so mkid 2 uses slot 9. The PAN block is built as in
		// inputOnlinePin.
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

		// An mkid outside 1..10 makes computeKeyIndex return -1, which is then passed as the slot.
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
		// SM4 area online PIN: same owner check and slot 62 as inputOnlinePinByArea, with
		// loadTpkSm4OfArea loading the key; there is no area-0 branch.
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
		// Plain MAC key load: the hex must have even length, and it is decoded and passed with its
		// optional check value to loadMacKeyBytes.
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
		// Area 0 goes to loadMacKeyNew. Otherwise the TMK is reloaded, the key is loaded under it
		// into type 4 slot 62 (mode 1 with a check value, mode 0 without), the caller's package
		// becomes an owner, and the hex is saved under resolveKeyId(area, 4, mkid) for
		// loadTakOfArea.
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
				// The check bytes go to LoadKey raw; LoadKey adds the 0x04 prefix and keeps their
				// first four bytes.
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

		// Ownership is registered before the save, so a failed save still leaves the owner entry
		// in place.
		this.addKeyOwner(type, keyIndex, 4, AppContext.getInstance().appInfo.packageName);
		return KeyOwnerStore.saveKey(this.resolveKeyId(type, 4, keyIndex), 4, pszKeyValue);
	}

    @JavascriptInterface
    public boolean loadMacKeyBytes(byte[] keyValue, byte[] keyValueChk) throws Exception {
        // Loads MAC key bytes through the engine's loadMacKey with first argument 1; with a check
        // value the engine gets 0x04 plus its first four bytes, otherwise null.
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
            iRet = keyEngine.loadMacKey(1, keyValue, keyValue.length, bufchk);
        } else {
            Logger2.log(getClass(),
                    "loadWorkKey[bufIn]:"
                            + HexUtil.toHexString(keyValue, keyValue.length));
            iRet = keyEngine.loadMacKey(1, keyValue, keyValue.length, null);
        }
        Logger2.log(getClass(), "loadWorkKey[iRet]:" + iRet);
        if (iRet == 0)
            return true;
        else
            return false;
    }

    /**
     * Per-mkid MAC key load: keyIdex and computeKeyIndex(4, keyIdex) both go to
     * loadWorkKeyByIndex, so keyIdex 3 targets slot 13, the slot calcMACNew uses for modes 0 to 2
     * with keyID 3.
     */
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
            iRet = keyEngine.loadWorkKeyByIndex(keyIdex, computeKeyIndex(KEY_TYPE_TAK, keyIdex), keyValue, keyValue.length, bufchk);
        } else {
            Logger2.log(getClass(),
                    "loadWorkKey[bufIn]:"
                            + HexUtil.toHexString(keyValue, keyValue.length));
            iRet = keyEngine.loadWorkKeyByIndex(keyIdex, computeKeyIndex(KEY_TYPE_TAK, keyIdex), keyValue, keyValue.length, null);
        }
        Logger2.log(getClass(), "loadWorkKey[iRet]:" + iRet);
        if (iRet == 0)
            return true;
        else
            return false;
    }

    /**
     * SM4 form of loadMacKeyBytesNew through loadWorkKeySm4, with the same slot rule and check
     * format.
     */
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
            iRet = keyEngine.loadWorkKeySm4(keyIdex, computeKeyIndex(KEY_TYPE_TAK, keyIdex), keyValue, keyValue.length, bufchk);
        } else {
            Logger2.log(getClass(),
                    "loadWorkKey[bufIn]:"
                            + HexUtil.toHexString(keyValue, keyValue.length));
            iRet = keyEngine.loadWorkKeySm4(keyIdex, computeKeyIndex(KEY_TYPE_TAK, keyIdex), keyValue, keyValue.length, null);
        }
        Logger2.log(getClass(), "loadWorkKey[iRet]:" + iRet);
        if (iRet == 0)
            return true;
        else
            return false;
    }




    /**
     * String form of loadMacKeyBytesNew: even-length hex is decoded with HexUtil.toBytes, and the
     * optional check value is decoded the same way.
     */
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

    /**
     * Passes decoded key bytes to loadPlainMacKey. The success test here is a result above 0, so a
     * result of 0 returns false.
     */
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
        int iSet = keyEngine.loadPlainMacKey(buf, buf.length);
        if (iSet > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * SM4 version of loadMacKeyByArea: loadTmkSm4OfArea reloads the TMK, LoadKeySM4 loads the key
     * into type 4 slot 62, the caller becomes an owner and KeyOwnerStore.save stores the hex.
     * There is no area-0 branch.
     */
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

            addKeyOwner(area, index, 4, AppContext.getInstance().appInfo.packageName);
            return KeyOwnerStore.save(resolveKeyId(area, 4, index), 4, keyValue);

        }else{
            return false;
        }
    }

    
    
    /**
     * String form of loadMacKeyBytesSM4New, with the same even-length check.
     */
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

    /**
     * Loads a master key into slot keyIdex through the engine's loadMainKey with no check value,
     * then reports 0 or 2 through SysSetWriteKeyResult, ignoring errors from that report.
     */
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
        int rst = keyEngine.loadMainKey(buf, keyIdex, buf.length, null); // 主密钥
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

    /**
     * Same as the indexed form with slot 1; loadMainKeyWithKcv calls it once a key has passed its
     * check.
     */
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
        int rst = keyEngine.loadMainKey(buf, 1, buf.length, null); // 主密钥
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
        // Area 0 goes to loadMainKeyNew. Otherwise the key is loaded from source 0/0 into type 2
        // slot 62 and, on success, saved untagged under resolveKeyId(area, 2, tmkid), the shape
        // loadTmkOfArea reloads directly. A failed load returns false without calling
        // SysSetWriteKeyResult.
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

    /**
     * Per-index master key load; same steps as loadMainKey(int, String), with the engine code
     * added to the failure log.
     */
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
        int rst = keyEngine.loadMainKey(buf, keyIdex, buf.length, null); // 主密钥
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

    /**
     * SM4 version of loadMainKeyByArea: the key must be 32 hex characters, is loaded with
     * LoadKeySM4 into type 2 slot 62 and saved untagged; there is no area-0 branch.
     */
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

    /**
     * SM4 form of loadMainKeyNew through the engine's loadMainKeySm4.
     */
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
         int rst2 = keyEngine.loadMainKeySm4(buf, keyIdex, buf.length, null); // 主密钥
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



    /**
     * Checks a master key before loading it. The key is first decrypted with decryptData(4, …) on
     * engine index 9. With a kcv, the result is written as a plain key to index 12, a zero block
     * is encrypted there through encryptData(5, …), and the key is loaded only if that cipher text
     * starts with kcv. Without a kcv it is loaded directly.
     */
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
            keyEngine.loadPlainKey(12, buf, buf.length);
            Logger2.log(getClass(), "将主密钥明文写入tmp密钥");
            String kcvCompute = encryptData(5,"0000000000000000");
            Logger2.log(getClass(), "tmp密钥计算kcv为 = " + kcvCompute);
            // Example: kcv "1A2B3C4D" matches when the 16 hex digits returned begin with those 8
            // characters.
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
        // Area 0 goes to loadMasterKey. Otherwise loadTlkOfArea puts the TLK in slot 61, the key
        // is loaded from 2/61 into 2/62 (mode 1 with kcv, mode 0 without), and the record is saved
        // as "havetlk&key&kcv" or "havetlk&key" for loadTmkOfArea to split later.
        Logger2.log(getClass(), "loadMainKeyWithKcvByArea");

        if (area == 0) {
            return loadMasterKey(tmkid, key, kcv);
        }
        validateNull(key, "key");
        validateMinNumber(area, "area", 1);
        validateMaxNumber(area, "area", 60);
        validateMinNumber(tmkid, "tmkid", 1);
        validateMaxNumber(tmkid, "tmkid", 1000);

        // The result is not checked; the LoadKey call below decides the outcome.
        loadTlkOfArea(area);

        byte[] buf = new byte[(key.length() / 2) + (key.length() % 2)];
        byte[] bufchk = null;

        // LoadKey receives bufchk, the raw kcv bytes, and builds the 0x04-prefixed check value
        // itself.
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

    /**
     * Builds new engine and security-manager handles and sets mkId_Limit to 10, the same value as
     * the field initializer. Unlike the Context constructor, it skips keyEngine.init(10), the
     * saved pinpad mode and KeyOwnerStore.createEncFile, and assigns no Context.
     */
    public PinpadKeyService() {
        this.keyEngine = new SessionReset();
        this.securityManager = PosSecurityManager.getDefault();
        this.mkId_Limit = 64 / 6;
    }
    /**
     * Per-index master key load with an optional check value: the index range is 0..mkId_Limit,
     * the kcv becomes 0x04 plus its first four bytes, and the outcome is reported through
     * SysSetWriteKeyResult.
     */
    @JavascriptInterface
    public boolean loadMainKeyWithKcvNew(int mkIndex, String key, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadMainKeyNew");
        validateW9110();

        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("key不可为null", "Key cannot be null"));
        }

        if (mkIndex < 0 || mkIndex > mkId_Limit) {
            throw new Exception(LocalizedMessages.getInstance().localize("主密钥索引超限[1-" + mkId_Limit + "]:" + mkIndex,
                    "Master key index overlimit [1-" + mkId_Limit + "]:" + mkIndex));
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

    /**
     * SM4 version of loadMainKeyWithKcvByArea for a 32-character key: loadTlkSm4OfArea reloads the
     * TLK, LoadKeySM4 gets the raw kcv bytes, and the tagged record is written with saveKeyValue.
     */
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

    /**
     * SM4 form of loadMainKeyWithKcvNew through loadMainKeySm4, with the same index range and
     * check format.
     */
    @JavascriptInterface
    public boolean loadMainKeyWithKcvSM4New(int mkIndex, String key, String kcv) throws Exception {
        Logger2.debug(getClass(), "loadMainKeyNew");
        validateW9110();
        if (key == null) {
            throw new Exception(LocalizedMessages.getInstance().localize("key不可为null", "Key cannot be null"));
        }

        if (mkIndex < 0 || mkIndex > mkId_Limit) {
            throw new Exception(LocalizedMessages.getInstance().localize("主密钥索引超限[1-" + mkId_Limit + "]:" + mkIndex,
                    "Master key index overlimit [1-" + mkId_Limit + "]:" + mkIndex));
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

    /**
     * Plain PIN key load: even-length hex is decoded and passed with the optional check value to
     * loadPinKeyBytes.
     */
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
        // Area 0 goes to loadPinKeyNew. Otherwise the TMK is reloaded, the key is loaded into type
        // 3 slot 62, the caller becomes an owner and the hex is saved under resolveKeyId(area, 3,
        // mkid), where loadTpkOfArea reads it.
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

                addKeyOwner(areaCode, mkIndex, 3, AppContext.getInstance().appInfo.packageName);
                int realIndex = resolveKeyId(areaCode, 3, mkIndex);
                return KeyOwnerStore.saveKeyValue(realIndex, 3, keyValue);
            } else {
                return false;
            }
        }
    }

    /**
     * Loads PIN key bytes through the engine's loadWorkKey with first argument 1; the check value
     * becomes 0x04 plus four bytes when given, null otherwise.
     */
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

    /**
     * Per-mkid PIN key load into computeKeyIndex(3, mkIndex); mkIndex 1 loads slot 3, the slot
     * inputOnlinePinNew uses for mkid 1.
     */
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

    /**
     * SM4 form of loadPinKeyBytesNew through loadWorkKeySm4, with the same slot rule.
     */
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

    /**
     * String form of loadPinKeyBytesNew with the even-length check.
     */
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

    /**
     * SM4 version of loadPinKeyByArea: loadTmkSm4OfArea, then LoadKeySM4 into type 3 slot 62,
     * owner registration and saveKeyValue; there is no area-0 branch.
     */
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

            addKeyOwner(areaCode, mkIndex, 3, AppContext.getInstance().appInfo.packageName);
            int realIndex = resolveKeyId(areaCode, 3, mkIndex);
            return KeyOwnerStore.saveKeyValue(realIndex, 3, keyValue);
        } else {
            return false;
        }
    }

    /**
     * String form of loadPinKeyBytesSM4New with the even-length check.
     */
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

    /**
     * Hands the decoded key to the engine's loadProtectKey; true only when it returns 0.
     */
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

    /**
     * Area 0 goes to loadProtectKeyNew2 (type 2 slot 64); other areas go to loadTlk, which writes
     * slot 61 and saves the area record that loadTlkOfArea reloads.
     */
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

    /**
     * Refuses to run while the store holds a value at (1, 16); otherwise loads the key from 0/0
     * into type 1 slot 1 with no check value.
     */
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

        // Engine code 65223 triggers format(), which resets the engine and clears the store, and
        // then this method is entered again with the same value, going through the store check
        // once more.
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

    /**
     * SM4 TLK load for an area: the key must be 32 characters; loadTlkSm4 writes slot 61 and saves
     * the hex as the area's type-1 record.
     */
    @JavascriptInterface
    public boolean loadProtectKeySM4ByArea(int areaCode, String keyValue) throws Exception {
        Logger2.debug(getClass(), "loadProtectKeyByArea");
        validateNull(keyValue, "keyValue");

        validateMinNumber(areaCode, "area", 1);
        validateMaxNumber(areaCode, "area", 60);
        validateEqual(keyValue.length(), "keyValue长度", 32);

        return loadTlkSm4(areaCode, keyValue);
    }

    /**
     * SM4 form of loadProtectKeyNew without the store check or the format retry; loads into type 1
     * slot 1 with no check value.
     */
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

    /**
     * Writes plain key bytes to slot mkIndex through loadPlainSm4Key; true only when it returns 0.
     */
    @JavascriptInterface
    public boolean loadSM4KeyWithoutEncrypt(int mkIndex, byte[] keyValue) throws Exception {
        Logger2.debug(getClass(), "loadSM4KeyWithoutEncrypt");
        validateW9110();
        validateNull(keyValue, "keyValue");

        int ret = this.keyEngine.loadPlainSm4Key(mkIndex, keyValue, keyValue.length);
        Logger2.debug(getClass(), "loadSM4KeyWithoutEncrypt[iRet]:" + ret);

        return ret == 0;
    }

	/**
	 * Hex form of loadTDKeyBytes with the even-length check.
	 */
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
		// Area 0 goes to loadTDKeyNew. Otherwise the TMK is reloaded, the key goes to type 6 slot
		// 62, the caller becomes an owner and the hex is saved under resolveKeyId(area, 6, mkid),
		// the id loadTekOfArea and loadTmk read.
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
			addKeyOwner(area, mkid, 6, AppContext.getInstance().appInfo.packageName);
			int keyId = resolveKeyId(area, 6, mkid);
			return KeyOwnerStore.save(keyId, 6, keyValue);
		}
		return false;
	}

	/**
	 * Loads through the engine's loadTdk with UseType 1; the check value is formatted as 0x04 plus
	 * four bytes when given.
	 */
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

	/**
	 * Per-mkid type-6 load into computeKeyIndex(6, keyIdx); keyIdx 3 loads slot 17, the slot
	 * encryptMagTrackNew uses for the same value.
	 */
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

		int keyId = computeKeyIndex(KEY_TYPE_TEK, keyIdx);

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

	/**
	 * SM4 form of loadTDKeyBytesNew through loadTdkSm4ByIndex, with the same slot rule.
	 */
	@JavascriptInterface
	public boolean loadTDKeyBytesSM4New(int keyIdx, byte[] keyValue, byte[] kcv) throws Exception {
		Logger2.debug(getClass(), "loadTDKeyBytes");
		validateW9110();
		validateNull(keyValue, "keyValue");
		int iRet = 0;
		byte[] bufchk = new byte[5];

		int keyId = computeKeyIndex(KEY_TYPE_TEK, keyIdx);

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

	/**
	 * Hex form of loadTDKeyBytesNew with the even-length check.
	 */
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

	/**
	 * SM4 version of loadTDKeyByArea: loadTmkSm4OfArea, then LoadKeySM4 into type 6 slot 62, owner
	 * registration and save; there is no area-0 branch.
	 */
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
			addKeyOwner(area, mkid, 6, AppContext.getInstance().appInfo.packageName);
			int keyId = resolveKeyId(area, 6, mkid);
			return KeyOwnerStore.save(keyId, 6, keyValue);
		}
		return false;
	}

	/**
	 * Hex form of loadTDKeyBytesSM4New with the even-length check.
	 */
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

	/**
	 * Writes plain bytes to engine index 6 with loadPlainKey, the index encryptData and
	 * decryptData pass for key type 2.
	 */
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

	/**
	 * Forwards to loadWorkKeyBytes position by position, so area becomes keytype, mkid becomes
	 * srckeyType and keyid becomes srckeyid. An odd-length value returns false instead of
	 * throwing.
	 */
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

	/**
	 * Runs the 97/98/99 record loader; its boolean is not passed on, so this returns true unless
	 * loadKey throws.
	 */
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

	/**
	 * Replaces any earlier listener; null throws. It must be called before a PIN entry, since the
	 * callbacks report to it.
	 */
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
		// The accepted size depends on keyboardLength from the last onKeyboardShow: 12 requires 96
		// bytes, 13 accepts 96 or 104, and 0 or any other value uses the device type (compact: 96
		// only; otherwise 96 or 104).
		byte[] sysDefault = null;
		if (keyboardLength == 0) {
			if (PinpadHelper.isCompactLayout(deviceManager.deviceType)) {
				sysDefault = new byte[96];
				if (keyboardLocation.length != sysDefault.length) {
					throw new Exception(LocalizedMessages.getInstance().select("setPinpadLayout下送键值长度错误",
							"SetPinpadLayout error of key-value length"));
				}
			} else {
				// A 96-byte layout copied into the 104-byte buffer leaves its last 8 bytes zero;
				// 96 and 104 bytes are 12 and 13 entries of 8 bytes, the entry size
				// switchFixToRandomBytes works in.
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
		// Mode 0 reorders the layout by cachedBytes before sending it, so onKeyboardShow must
		// already have run in mode 0 for this entry; mode 1 sends the layout unchanged.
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

	/**
	 * Only 0 and 1 are accepted; the value is also saved in AppContext, so a service built later
	 * with a Context starts in the same mode.
	 */
	@JavascriptInterface
	public void setPinpadMode(int mode) throws Exception {
		if (mode == 0 || mode == 1) {
			AppContext.getInstance().setPinpadMode(mode);
			pinpadMode = mode;
		} else {
			throw new Exception(LocalizedMessages.getInstance().select("pinpad模式出错", "The pinpad mode went wrong"));
		}
	}

	/**
	 * Receives PIN pad events from the security manager and forwards them to pinListener, reading
	 * and updating the outer class's flags and buffers. The terminal events (onError with action
	 * 131 and onPedPinBlockRet) unregister this listener and call PinpadHelper.finishPinInput
	 * before reporting.
	 */
	private class PinEventListener implements PosSecurityManager.EventListener {
		@Override
		public void onError(PosSecurityManager posSecurityManager, int nAction, int nErrorCode) {
			Logger2.debug(getClass(), "onError:" + nAction + " " + nErrorCode);
			// Only action 131 is handled: code 65231 gives onConfirm(null, true), 64524 gives
			// onPinAbort, and any other code goes to onError; other actions are only logged.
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
			// Self-check, sensor, info and key-management events are only logged.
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
			// Key codes outside 0 to 36 are dropped without a beep or a callback.
			if (nKey < 0 || nKey > 36) {
				return;
			}
			try {
				PinBeepStart();
				// The second argument to onInput is 0 here.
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
				// Only the first show per entry is handled; keyboardLength, and in mode 0
				// cachedBytes, are taken from it for setPinpadLayout.
				keyLoaded = true;
				try {
					keyboardLength = keyboardLayout.length;
					if (pinpadMode == 0) {
                        // In mode 0 cachedBytes keeps the reported layout, while the listener gets
                        // a copy in which bytes 0 to 8 are set to 49 to 57 and byte 10 to 48;
                        // these are the positions switchFixToRandomBytes reads from cachedBytes.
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
			// When initialized is false, as each input method leaves it, pstPin[0] is the block
			// length and the block follows; it is stored in deviceManager.tagData[52],
			// EmvSetOnlinePinResult(0) is called, and the listener gets the block as hex text.
			if (!initialized) {
				// Example: a buffer starting with 08 and then 8 bytes gives blockLen 8 and a
				// 16-character hex string whose character bytes go to onConfirm.
				byte blockLen = pstPin[0];
				byte[] pinBlock = new byte[blockLen];
				System.arraycopy(pstPin, 1, pinBlock, 0, blockLen);
				EmvContext.emvHandler.EmvSetOnlinePinResult(0);
				deviceManager.tagData[52].present = true;
				deviceManager.tagData[52].data = new byte[blockLen];
				System.arraycopy(pinBlock, 0, deviceManager.tagData[52].data, 0, blockLen);
				deviceManager.tagData[52].length = blockLen;

				String pinString = HexUtil.bytesToHexAt(deviceManager.tagData[52].data, 0, blockLen);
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
				// When initialized is true the raw callback buffer is forwarded unchanged.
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
