/*
 * Gives one CardReader API over two kinds of Bluetooth card readers: a BtReaderDriver for ordinary
 * readers and an SRXGDMposReaderHelper for devices picked by Bluetooth name at connect time.
 * readerType chooses which of the two each card operation uses. Identity-card reads go one of two
 * ways. If the configured serial number passes isIntegrated, two raw packets are sent and parsed
 * here; otherwise the driver's readIdentity is used. Either way the result lands in mIdentityCardZ
 * and reaches the caller as a Handler message through the CardEventListener built in initReader.
 * SIM operations power the card on, hand this object or the mpos helper to a SerialNumberGen, and
 * then check mIsReaderConnected, which only a successful registerBlueCard sets.
 */
package sunrise.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.renletro.util.ByteUtil;
import com.renletro.packet.ApduPacket;
import com.renletro.codec.CardInfoParser;
import com.renletro.util.HexUtil;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idcard2.CardDataParser;
import com.renletro.idcard2.CardReader;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.reader.BtConnectionManager;
import com.renletro.reader.BtReaderDriver;
import com.renletro.reader.CardEventListener;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.DebugLog;
import com.renletro.log.Logger2;
import com.renletro.reader.ReaderConfig;
import com.renletro.reader.ReaderStateListener;
import com.renletro.reader.ReaderUtil;
import com.renletro.reader.RetryPolicy;
import com.renletro.reader.Server;
import com.renletro.reader.StringUtil2;
import com.zkteco.android.IDReader.WLTService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sunrise.DeviceInfo;
import sunrise.api.CommonUtil;
import sunrise.mpos.SRXGDMposReaderHelper;

/**
 * readerType, mIsReaderConnected, nowState, mErrorCode and mIdentityCardZ are plain fields. The
 * read methods and the driver callbacks change them with no locking in this class.
 */
public class SRBluetoothCardReader implements CardReader {

    /**
     * Handed to the driver in initReader and also called directly by readIDByIntegrated, so both
     * identity read paths report through the same idInfo logic.
     */
    private CardEventListener iidCardInfoAdapter;

    private final String TAG = "SRBluetoothCardReader";

    /**
     * 错误信息map集合
     */
    private Map<Integer, String> errorMap = null;

    /**
     * 身份证信息
     */
    private IdentityCardZ mIdentityCardZ;

    /**
     * 阅读器错误状态
     */
    private int mErrorCode;

    /**
     * 任务执行状态
     */
    private int nowState = 0;

    /**
     * 蓝牙阅读器是否已连接
     */
    private boolean mIsReaderConnected = false;

    /**
     * 读卡超时时间(ms)
     */
    private long mTimeOut = 30 * 1000;

    /**
     * Created once in initReader. It serves every card operation when readerType is 0, and the
     * reader-info getters use it whatever the reader type.
     */
    private BtReaderDriver mReaderDriver;

    /**
     * mpos
     */
    private SRXGDMposReaderHelper mposReaderHelper;

    /**
     * Holds the last reader serial as bytes. getDeviceInfo overwrites it only when the serial call
     * succeeds; otherwise the earlier contents are returned.
     */
    private byte[] readerId = new byte[16];

    private String imei = "";

    /**
     * SDK配置信息
     */
    private ReaderConfig mManagerInfo;

    private Context context;

    /**
     * registerBlueCard resets this to 0 at the start of every registration and sets it to 1 only
     * for names matching one of the helper prefixes.
     */
    private int readerType = 0;//0:蓝牙阅读器 1:mpos设备

    /**
     * May be null. Every send checks it first, so with no Handler the results and errors are
     * dropped without any exception.
     */
    private Handler mHandler;

    /**
     * The config comes from the shared BtConnectionManager when one exists, and a fresh
     * ReaderConfig is used otherwise. Model and license key are written into it before initReader,
     * so the driver is built with these values already set.
     */
    public SRBluetoothCardReader(Handler handler, Context context) {
        this.mHandler = handler;
        // Reuses the shared manager's config when it has one, so settings made through
        // BtConnectionManager and through this class end up in the same object.
        this.mManagerInfo = BtConnectionManager.getInstance().getConfig();
        if (mManagerInfo == null)
            mManagerInfo = new ReaderConfig();

        // Must be assigned before getAppId on the next line, which reads the package name and
        // package manager from this context.
        this.context = context;
        mManagerInfo.setModel(getAppId());
        imei = ReaderUtil.getDeviceId2(context);
        mManagerInfo.setLicenseKey(ReaderUtil.INSTANCE.getAppName(context));
        // Builds the driver and listener with the config as it stands, after the model and license
        // key have been written into it.
        initReader(imei);
        BtConnectionManager.initialize(context);
    }

    /**
     * Records the code in mErrorCode for readCardSync. It then sends a message whose what, arg1
     * and arg2 all hold the code and whose obj is the mapped text, which is null for a code
     * missing from the map. Lookup or send failures are printed and swallowed, and the finally
     * block logs the code in every case.
     */
    private void handlerError(int errCode) {

        try {
            mErrorCode = errCode;

            String msg = errorMap.get(errCode);
            if (mHandler != null) {
                mHandler.obtainMessage(errCode, errCode, errCode, msg)
                        .sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DebugLog.writeLog("读身份证失败: " + errCode);
        }
    }

    /**
     * Puts the same value in what, arg1 and arg2, so receivers can switch on any of them. A
     * successful identity read is sent with 0.
     */
    private void handlerMessage(int what, Object msg) {
        if (mHandler != null) {
            mHandler.obtainMessage(what, what, what, msg).sendToTarget();
        }
    }

    /**
     * Runs last in initReader. handlerError reads this map, so it has to be filled before the
     * first read reports an error.
     */
    private void initErrorMap() {
        errorMap = ReaderUtil.buildErrorMessages();
    }

    /**
     * @param deviceId 终端序列号
     */
    private void initReader(String deviceId) {

        // idInfo replaces the current record and dispatches it. idInfoText and idImage instead
        // write into whatever mIdentityCardZ already holds, so they depend on a record existing
        // when they are called.
        iidCardInfoAdapter = new CardEventListener() {

            @Override
            public void idInfo(IdentityCardZ idCardInfo) {
                try {
                    mIdentityCardZ = idCardInfo;
                    if (mIdentityCardZ.resCode == 0) {
                        // With JSON output on, the message object is the driver's stored raw text
                        // (see setMsgIDInfo). Otherwise it is the record itself.
                        handlerMessage(0,CommonUtil.getInstance().isReturnJSON()?getMsgIDInfo():mIdentityCardZ);
                    } else {
                        handlerError(mIdentityCardZ.resCode);
                    }
                } catch (Exception e) {
                    Logger2.logError(TAG, "initReader err", e);
                    // Any failure while dispatching, including a null record reaching the resCode
                    // check, is reported as -99 through handlerError.
                    handlerError(-99);//未知异常
                }
            }

            @Override
            public void idInfoText(byte[] infoText) {
                if (infoText != null) {
                    mIdentityCardZ.originalBytes = infoText;
                    // Keeps both the bytes and the parsed text. The null branch clears the bytes
                    // and stores an empty string, so no stale text from an earlier card remains.
                    mIdentityCardZ.originalString = CardDataParser.toText(infoText);
                } else {
                    mIdentityCardZ.originalBytes = null;
                    mIdentityCardZ.originalString = "";
                }
            }

            @Override
            public void idImage(byte[] idImage) {
                if (idImage != null) {
                    mIdentityCardZ.avatar = idImage;

                } else {
                    mIdentityCardZ.avatar = null;
                }
            }

            // Network delay changes are ignored.
            @Override
            public void onNetDelayChange(long delay) {

            }
        };

        mReaderDriver = new BtReaderDriver(this.context, deviceId,
                iidCardInfoAdapter, new ReaderStateListener() {

            @Override
            public void stateChanged(int state) {
                // Keeps nowState monotonic by dropping lower or equal states. After states 1, 3, 2
                // it stays at 3 until readCard resets it to 0, and connectStatus reads it.
                if (state <= nowState) {
                    return;
                }

                nowState = state;
            }
        }, new RetryPolicy() {

            @Override
            public boolean tryAgain(int tryCount) {
                // Allows a retry while tryCount is at most 15 and refuses from 16 on.
                return tryCount > 15 ? false : true;
            }
        }, mManagerInfo);

        initErrorMap();
    }

    //判断是否集成
    private boolean isIntegrated() {
        // Picks the read path from the configured serial number alone. Characters 3 to 6 must
        // parse to at least 2019, and the digit five places from the end must be at least 5.
        // Example: "SRB2021A56789" holds "2021" at 3..6 and '5' at index 8 (length 13 minus 5), so
        // it returns true. "SRB2018A56789" fails the first test.
        try {
            String sn = mManagerInfo.getSerialNumber();
            if (StringUtil2.isEmpty(sn)) {
                return false;
            }
            if (sn.length() < 5) {
                return false;
            }
            Logger2.logInfo(sn);
            // A serial of 5 or 6 characters passes the length check but makes substring throw; the
            // catch turns that into false.
            String integrated = sn.substring(3, 7);
            if (StringUtil2.isEmpty(integrated)) {
                return false;
            }
            if (Integer.valueOf(integrated) < 2019) {
                return false;
            }
            // A non-digit at that position throws NumberFormatException, which is also caught and
            // reported as false.
            int first = Integer.valueOf(String.valueOf(sn.toCharArray()[sn.length() - 5]));
            if (first < 5) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.logError(TAG, "isIntegrated err ", e);
        }
        return false;
    }

    /**
     * Reads an identity card with raw packets instead of readIdentity. Packet type -109 returns
     * the text block and the encoded photo; packet type -107 returns extra bytes kept as dn. Each
     * exit stores JSON through setMsgIDInfo and calls the listener's idInfo, so the caller gets a
     * Handler message as well as the returned record, which also becomes mIdentityCardZ.
     */
    private IdentityCardZ readIDByIntegrated() {
        CommonUtil.getInstance().setFileLog(false);
        ApduPacket pkt = new ApduPacket().setType((byte) -109).setSubType((byte) 0x00);
        pkt = mReaderDriver.transmit(pkt);
        // A fresh record replaces any earlier one before parsing, so the early returns below hand
        // back an object holding only resCode.
        mIdentityCardZ = new IdentityCardZ();
        if (pkt != null) {
            try {
                if (pkt.getData() != null) {
                    // Status is checked before type. Each early return still passes through the
                    // finally block, which stores the error JSON and notifies the listener.
                    if (pkt.getStatus() != 0) {//读卡异常
                        mIdentityCardZ.resCode = -10133;
                        return mIdentityCardZ;
                    }
                    if (pkt.getType() != -109) {
                        mIdentityCardZ.resCode = -10132;
                        return mIdentityCardZ;
                    }

                    byte[] data = pkt.getData();
                    // The 256-byte text block starts at offset 14 of the response. A response
                    // shorter than 270 bytes makes arraycopy throw, and the catch sets -99.
                    byte[] originalBytes = new byte[256];
                    System.arraycopy(data, 14, originalBytes, 0, 256);

                    //读取证件类型
                    String idType = IdentityCardZ.extract(originalBytes, 248, 2);

                    try {
                        // Runs before the type branch, so every card type gets text. The "J"
                        // branch then replaces it with CardDataParser.toText.
                        mIdentityCardZ.originalString = ByteUtil.toText(data);
                    } catch (Exception e) {
                        Logger2.logError("originalString e", e);
                    }

                    // Type "I" fills the Chinese and English names and the nationality. "J" fills
                    // the pass numbers and the period fields. Any other value, null included, goes
                    // to the default parser.
                    if (idType != null && idType.equals("I")) {//外国人身份证
                        Map<String, String> FPRIDInfo = IdentityCardZ.extractFPRIDInfo(originalBytes, null);
                        mIdentityCardZ.originalBytes = originalBytes;
                        mIdentityCardZ.idType = "I";
                        mIdentityCardZ.chineseName = FPRIDInfo.get("ID_CHINESE_NAME");
                        mIdentityCardZ.englishName = FPRIDInfo.get("ID_NAME");
                        mIdentityCardZ.authorityCode = FPRIDInfo.get("ID_ASSIGN_ORG");
                        mIdentityCardZ.birth = FPRIDInfo.get("ID_BIRTHDAY");
                        mIdentityCardZ.birthPrim = mIdentityCardZ.formatBirth(FPRIDInfo.get("ID_BIRTHDAY"));
                        mIdentityCardZ.cardNo = FPRIDInfo.get("ID_NUMBER");
                        mIdentityCardZ.nationality = FPRIDInfo.get("ID_NATION_NAME");
                        mIdentityCardZ.gender = FPRIDInfo.get("ID_GENDER_NAME");
                        mIdentityCardZ.issuanceDate = FPRIDInfo.get("ID_VALID_FROM");
                        mIdentityCardZ.expiryDate = FPRIDInfo.get("ID_VALID_TO");

                    } else if (idType != null && idType.equals("J")) {//港澳台居住证
                        Map<String, String> GATIDInfo = IdentityCardZ.extractGATIDInfo(originalBytes, null);
                        mIdentityCardZ.originalString = CardDataParser.toText(data);
                        mIdentityCardZ.originalBytes = originalBytes;
                        mIdentityCardZ.idType = "J";
                        mIdentityCardZ.CertType = "J";
                        mIdentityCardZ.name = GATIDInfo.get("ID_NAME");
                        mIdentityCardZ.address = GATIDInfo.get("ID_ADDRESS");
                        mIdentityCardZ.authority = GATIDInfo.get("ID_ASSIGN_ORG");
                        mIdentityCardZ.birth = GATIDInfo.get("ID_BIRTHDAY");
                        mIdentityCardZ.birthPrim = mIdentityCardZ.formatBirth(GATIDInfo.get("ID_BIRTHDAY"));
                        mIdentityCardZ.cardNo = GATIDInfo.get("ID_NUMBER");
                        mIdentityCardZ.PassCardNo = GATIDInfo.get("ID_ACESSNUM");
                        mIdentityCardZ.PassNu = GATIDInfo.get("ID_SIGNNUM");
                        // The period text is the start and end joined by a hyphen, so "A" and "B"
                        // give "A-B". periodPrim holds the version from formatPeriod.
                        mIdentityCardZ.period = GATIDInfo.get("ID_VALID_FROM") + "-" + GATIDInfo.get("ID_VALID_TO");
                        mIdentityCardZ.periodPrim = mIdentityCardZ.formatPeriod(GATIDInfo.get("ID_VALID_FROM"), GATIDInfo.get("ID_VALID_TO"));
                        mIdentityCardZ.gender = GATIDInfo.get("ID_GENDER_NAME");
                        mIdentityCardZ.periodStart = GATIDInfo.get("ID_VALID_FROM");
                        mIdentityCardZ.periodEnd = GATIDInfo.get("ID_VALID_TO");

                    } else {
                        Map<String, String> cardinfo = CardInfoParser.parseInfo(originalBytes, null);
                        mIdentityCardZ.originalBytes = originalBytes;
                        mIdentityCardZ.name = cardinfo.get("ID_NAME");
                        mIdentityCardZ.address = cardinfo.get("ID_ADDRESS");
                        mIdentityCardZ.authority = cardinfo.get("ID_ASSIGN_ORG");
                        mIdentityCardZ.birth = cardinfo.get("ID_BIRTHDAY");
                        mIdentityCardZ.birthPrim = mIdentityCardZ.formatBirth(cardinfo.get("ID_BIRTHDAY"));
                        mIdentityCardZ.cardNo = cardinfo.get("ID_NUMBER");
                        mIdentityCardZ.ethnicity = cardinfo.get("ID_NATION_NAME");
                        // Same "start-end" form as the "J" branch. periodStart and periodEnd keep
                        // the two parts separately.
                        mIdentityCardZ.period = cardinfo.get("ID_VALID_FROM") + "-" + cardinfo.get("ID_VALID_TO");
                        mIdentityCardZ.periodPrim = mIdentityCardZ.formatPeriod(cardinfo.get("ID_VALID_FROM"), cardinfo.get("ID_VALID_TO"));
                        mIdentityCardZ.gender = cardinfo.get("ID_GENDER_NAME");
                        mIdentityCardZ.periodStart = cardinfo.get("ID_VALID_FROM");
                        mIdentityCardZ.periodEnd = cardinfo.get("ID_VALID_TO");
                    }
                } else {
                    mIdentityCardZ.resCode = -10131;//dat异常
                    return mIdentityCardZ;
                }

                // The encoded photo follows the text block directly: 14 + 256 = 270, and 1024
                // bytes are taken from there. The response must therefore be at least 1294 bytes
                // long, or the copy throws into the -99 catch.
                byte[] avatar_wlt = new byte[1024];
                System.arraycopy(pkt.getData(), 270, avatar_wlt, 0, 1024);
                byte[] mIdPhotoBuff = new byte[38556];
                // WLTService decodes the photo into the 38556-byte buffer, and that buffer becomes
                // the avatar unchanged.
                WLTService.wlt2Bmp(avatar_wlt, mIdPhotoBuff);
                mIdentityCardZ.avatar = mIdPhotoBuff;

                ApduPacket pkt2 = new ApduPacket().setType((byte) -107).setSubType((byte) 0x00);
                pkt2 = mReaderDriver.transmit(pkt2);
                if (pkt2 != null && pkt2.getData() != null) {
                    if (pkt2.getStatus() != 0) {//读照片异常
                        mIdentityCardZ.resCode = -10136;
                    } else {
                        if (pkt2.getType() != -107) {
                            mIdentityCardZ.resCode = -10135;
                        } else {
                            // dn is the hex text of the second response without its last four
                            // characters. A hex string "1234ABCD" gives "1234". Empty text leaves
                            // dn unset.
                            final String homePage = HexUtil.toHexString(pkt2.getData(), 0, 0, pkt2.getData().length);
                            if (!StringUtil2.isEmpty(homePage))//判断是否有内容
                            {
                                String dn = homePage;
                                dn = dn.substring(0, dn.length() - 4);
                                mIdentityCardZ.dn = dn;
                            }
                        }
                    }
                } else {
                    mIdentityCardZ.resCode = -10134;//photo异常
                }
                mIdentityCardZ.resCode = 0;
            } catch (Exception e) { //数据解析失败
                Logger2.logError(TAG, "readIDByIntegrated e", e);
                mIdentityCardZ.resCode = -99;//未知异常
            } finally {
                // A zero result stores the whole record as JSON. Any other result stores only the
                // code, for example {"result":-99}.
                if (mIdentityCardZ.resCode == 0) {
                    setMsgIDInfo(CardDataParser.toJson(mIdentityCardZ));
                } else {
                    try {
                        setMsgIDInfo(new JSONObject().put("result", mIdentityCardZ.resCode).toString());
                    } catch (JSONException e) {
                    }
                }
                if (iidCardInfoAdapter != null)
                    iidCardInfoAdapter.idInfo(mIdentityCardZ);
            }
        } else {
            // resCode has just been set to a nonzero value, so the error JSON is stored and the
            // listener reports the failure before the record is returned.
            mIdentityCardZ.resCode = -10131;//dat异常
            if (mIdentityCardZ.resCode == 0) {
                setMsgIDInfo(CardDataParser.toJson(mIdentityCardZ));
            } else {
                try {
                    setMsgIDInfo(new JSONObject().put("result", mIdentityCardZ.resCode).toString());
                } catch (JSONException e) {
                }
            }
            if (iidCardInfoAdapter != null)
                iidCardInfoAdapter.idInfo(mIdentityCardZ);
        }
        return mIdentityCardZ;
    }


    /**
     * The driver keeps this text. getMsgIDInfo reads it back, and the listener sends it as the
     * message object when JSON output is on.
     */
    private void setMsgIDInfo(String msg) {
        mReaderDriver.setRawText(msg);
    }

    /**
     * Powers the card on only to read its answer-to-reset, returns it as hex and powers off again.
     * A disconnected reader returns the no-device constant, and an IOException returns "-2".
     */
    public String GetSIMATR() {

        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }

        try {
            byte[] atr = mReaderDriver.powerOnCard();
            String scATR = HexUtil.toHexString(atr, 0, 0, atr.length);
            mReaderDriver.powerOffCard();
            return scATR;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "-2";
    }

    /**
     * Routes by readerType. Errors are printed and swallowed, so a call after any operation never
     * throws.
     */
    @Override
    public void cardPowerOff() {
        try {
            if (readerType == 1) {
                mposReaderHelper.cardPowerOff();
            } else mReaderDriver.powerOffCard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A driver reader counts as powered only when it returns an ATR. The helper's result is passed
     * through as is, and any exception gives false.
     */
    @Override
    public boolean cardPowerOn() {
        try {
            if (readerType == 1) {
                return mposReaderHelper.cardPowerOn();
            } else {
                byte[] atr = mReaderDriver.powerOnCard();
                if (atr != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭阅读器
     */
    public void closedReader() {
        Logger2.logInfo("关闭阅读器");
        try {
            // An mpos device is not closed here, but the connected flag is cleared for both kinds,
            // so the SIM methods refuse to run afterwards.
            if (readerType != 1) {
                mReaderDriver.closeReader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsReaderConnected = false;
    }

    /**
     * 获取蓝牙连接状态
     */
    public boolean connectStatus() {
        // Reports connected only if the link flag is set and the driver has reported a state above
        // 0 since the last readCard reset. If either condition fails the result is false.
        boolean status = mIsReaderConnected;
        if (status) {
            if (nowState == 0)
                status = false;
        }
        return status;
    }

    public void enableAutoServer(boolean enable) {
        if (!enable) {
            // Passing false clears the shared manager's endpoint; passing true sets a fixed host
            // and port on it. The server list in ReaderConfig is not touched.
            BtConnectionManager.getInstance().setEndpoint(null, 0);
        } else {
            BtConnectionManager.getInstance().setEndpoint("id.decode-server.example", 6100);
        }
    }


    /**
     * 获取通讯API版本号
     */
    public String getAPIVersion() {
        return mManagerInfo.getProtocolVersion();
    }

    /**
     * 获取应用id
     */
    public String getAppId() {
        // Looks up the ApplicationInfo for the context's own package and returns its package name.
        // If the lookup fails, it returns an empty string.
        String packageName = context.getPackageName();
        String appId = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            appId = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appId;
    }

    /**
     * 获取阅读器标识
     */
    public String getDeviceId() {
        return ReaderUtil.getDeviceId2(context);
    }

    public DeviceInfo getDeviceInfo() {

        // Type 1 and the id bytes are always filled in. hardwareVersion is set only if both driver
        // calls succeed, though readerId is already updated if only the firmware call throws.
        DeviceInfo deviceInfo = new DeviceInfo();
        try {

            String name = mReaderDriver.getReaderSerial();
            readerId = name.getBytes();
            String hard = mReaderDriver.getFirmwareVersion();
            deviceInfo.hardwareVersion = hard;

        } catch (Exception e) {
            e.printStackTrace();
        }

        deviceInfo.id = readerId;
        deviceInfo.type = 1;

        return deviceInfo;

    }

    /**
     * 获取阅读器硬件版本
     */
    public String getHardwareVersion() {

        // Any exception gives an empty string instead of propagating to the caller.
        try {
            return mReaderDriver.getFirmwareVersion();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取阅读器序列号
     */
    public String getIDSerialNumber() {
        // Returns the config's capture-mode value.
        return mManagerInfo.getCaptureMode();
    }

    public String getMsgIDInfo() {
        // Returns the text last stored in the driver, for example the record JSON or the error
        // JSON written by setMsgIDInfo.
        return mReaderDriver.getRawText();
    }

    /**
     * 获取阅读器电量
     */
    public double getPowerValue() {
        // -1 means the driver threw an IOException.
        try {
            return mReaderDriver.getBatteryLevel();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取设备信息
     *
     * @return sn 设备名称<br/>
     * factoryName 制造商 Sunrise<br/>
     * type 类型<br/>
     * verCode 版本号<br/>
     * creatTime 出厂日期
     */
    public Map<String, String> getReaderInfo() {

        // Every key starts as an empty string, so callers always see all five keys, even when the
        // reader name is empty or parsing throws.
        Map<String, String> info = new HashMap<String, String>();
        try {
            try {
                info.put("sn", "");
                info.put("factoryName", "");
                info.put("type", "");
                info.put("verCode", "");
                info.put("creatTime", "");

                String name = mReaderDriver.getReaderName();
                String hard = mReaderDriver.getFirmwareVersion();
                if (name == null || name.equals("")) {
                    return info;
                }

                // Fields come from fixed positions in the reader name. Index 2 is the type.
                // Characters 3..6 followed by the hex digit at index 7, written in decimal, form
                // creatTime. Example: "AB71234F9" gives type "7" and creatTime "1234" + 15 =
                // "123415".
                String type = name.substring(2, 3);

                // A name shorter than 8 characters, or a non-hex character at index 7, throws and
                // leaves the empty defaults in the map.
                String creatTime = name.substring(3, 7)
                        + Integer.parseInt(name.substring(7, 8), 16);

                info.put("sn", name);
                info.put("factoryName", "Sunrise");
                info.put("type", type);
                info.put("verCode", hard);
                info.put("creatTime", creatTime);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Runs even after the early return and after a caught exception. The config's extra
            // fields are therefore overwritten with whatever the map holds, empty strings
            // included.
            mManagerInfo.setExtraKey(info.get("factoryName"));
            mManagerInfo.setExtraValue(info.get("type"));
            mManagerInfo.setExtraId(info.get("creatTime"));
            mManagerInfo.setExtraLabel(info.get("verCode"));
        }

        return info;
    }

    /**
     * 获取阅读器编号
     */
    public String getSN() {
        // Both catches print the error and fall through to an empty string.
        try {
            return mReaderDriver.getReaderName();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 获取阅读器软件版本
     */
    public String getSoftVersion() {
        return mManagerInfo.getSdkVersion();
    }

    /**
     * 是否自动连接服务器
     */
    public void isAutoDServer(boolean autoServer) {
        // The flag is stored as the config's auto-close setting.
        mManagerInfo.setAutoClose(autoServer);
    }

    /**
     * 读取IMSI号
     */
    public String queryImsi() {
        // A disconnected reader or a failed power-on returns the library's status constants. An
        // exception returns "-1".
        try {
            if (!mIsReaderConnected) {
                return ICCardInfo.RES_CARD_NO_DERVICE;
            }

            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            // The mpos helper or this object is handed to SerialNumberGen, which reaches the card
            // through the object it was given.
            SerialNumberGen serialNumberGen = null;
            if (readerType == 1) {
                serialNumberGen = new SerialNumberGen(mposReaderHelper);
            } else serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.readImsi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /**
     * 查询本机号码
     */
    public String queryPhoneNumber() {
        // Same checks as queryImsi, but an exception is logged and returns "-4".
        try {
            if (!mIsReaderConnected) {
                return ICCardInfo.RES_CARD_NO_DERVICE;
            }

            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen serialNumberGen = null;
            if (readerType == 1) {
                serialNumberGen = new SerialNumberGen(mposReaderHelper);
            } else serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.readPhoneNumber();
        } catch (Exception e) {
            Logger2.logError(TAG, "queryPhoneNumber err", e);
        }
        return "-4";
    }

    /**
     * 查询USIM卡号
     */
    public String queryUsimNo() {
        // Same steps as queryImsi, reading the USIM number instead. An exception returns "-1".
        try {
            if (!mIsReaderConnected) {
                return ICCardInfo.RES_CARD_NO_DERVICE;
            }

            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen serialNumberGen = null;
            if (readerType == 1) {
                serialNumberGen = new SerialNumberGen(mposReaderHelper);
            } else serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.readUsimNo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /**
     * A failed power-on returns "-2" here, unlike the query methods, which return the failure
     * constant.
     */
    public String read2F99() {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.readFile2F99();

        // Powers off after the read, so the next operation starts with its own power-on.
        cardPowerOff();
        return result;
    }

    /**
     * Same connect, power-on, read and power-off sequence as read2F99, using the bank card number
     * read.
     */
    public String readBankCardNum() {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.readBankCardNum();

        cardPowerOff();
        return result;
    }

    /**
     * mTimeOut is in milliseconds, 30000 by default.
     */
    public void readCard() {
        readCard(mTimeOut);
    }

    /**
     * Takes seconds: 20 becomes 20000 ms before reaching the private overload.
     */
    public void readCard(int timeOut) {
        readCard((long) (timeOut * 1000));
    }

    /**
     * Takes milliseconds. The mpos helper wants whole seconds, so integer division turns 30000
     * into 30 and 1500 into 1.
     */
    private void readCard(long timeOut) {
        CommonUtil.getInstance().setFileLog(false);
        try {

            if (readerType == 1) {
                mposReaderHelper.readCard((int) (timeOut / 1000));
            } else {
                //读取身份证信息
                mManagerInfo.setMode(3);
                // Resetting lets connectStatus and the state listener start over for this read.
                // The new record is the one the listener callbacks fill.
                nowState = 0;//重置状态
                mIdentityCardZ = new IdentityCardZ();

                int code = 0;
                // The integrated path reports through the listener itself and leaves its code in
                // mIdentityCardZ. The driver path returns its code directly.
                if (isIntegrated()) {
                    readIDByIntegrated();
                    code = mIdentityCardZ.resCode;
                } else {
                    code = mReaderDriver.readIdentity(timeOut);
                }
                // A nonzero code is sent to the Handler and also written into the record.
                if (code != 0) {
                    handlerError(code);
                    mIdentityCardZ.resCode = code;
                }
            }
        } catch (Exception e) {
            // Any exception is reported as -99, both in the Handler message and in the record's
            // resCode.
            Logger2.logError(TAG, "read id err", e);
            handlerError(-99);//未知异常
            mIdentityCardZ.resCode = -99;
        }
    }

    /**
     * Reads the IMSI, then the ICCID, through SerialNumberGen and packs them into an ICCardInfo.
     * Not connected, a failed power-on or an exception all give a failure constant in retCode.
     */
    public ICCardInfo readCardInfo() {
        ICCardInfo iccardInfo = new ICCardInfo();
        try {
            if (!mIsReaderConnected) {
                iccardInfo.retCode = ICCardInfo.RES_CARD_NO_DERVICE;
                return iccardInfo;
            }

            if (!cardPowerOn()) {
                iccardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
                return iccardInfo;
            }

            SerialNumberGen serialNumberGen = null;
            if (readerType == 1) {
                serialNumberGen = new SerialNumberGen(mposReaderHelper);
            } else serialNumberGen = new SerialNumberGen(this);
            String imsi = serialNumberGen.readImsi();
            String iccid = serialNumberGen.readUsimNo();

            // CARDTYPE is "1" when the IMSI read returned "-1", and "0" for any other IMSI result.
            iccardInfo.CARDTYPE = "-1".equalsIgnoreCase(imsi) ? "1" : "0";

            // An ICCID of "-1" gives the failure constant and an empty ICCID. Any other value
            // counts as success and is stored.
            if ("-1".equalsIgnoreCase(iccid)) {
                iccardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
                iccardInfo.ICCID = "";

            } else {
                iccardInfo.retCode = ICCardInfo.RES_CARD_SUCCESS;
                iccardInfo.ICCID = iccid;
            }
            return iccardInfo;

        } catch (Exception e) {
            e.printStackTrace();
        }

        iccardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
        return iccardInfo;
    }

    /**
     * The mpos and integrated paths return their own records. The driver path calls readCard and
     * treats a non-null avatar as success.
     */
    public IdentityCardZ readCardSync() {
        if (readerType == 1) {
            return mposReaderHelper.readCardSync();
        } else if (isIntegrated()) {
            return readIDByIntegrated();
        }
        readCard();
        if (mIdentityCardZ.avatar != null) {
            return mIdentityCardZ;
        }
        // A missing photo with no recorded error still counts as a failure and becomes -99.
        // mErrorCode holds the last code passed to handlerError.
        if (mErrorCode == 0) {
            mErrorCode = -99;
        }
        mIdentityCardZ.resCode = mErrorCode;
        return mIdentityCardZ;
    }

    /**
     * 读取SIM的ICCID
     */
    public String readICCID() {
        // Reads the ICCID with the same connect, power-on and power-off steps as read2F99.
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.readICCID();

        cardPowerOff();
        return result;
    }

    public void readIDCardByJson() {
        // Turns JSON output on for this and every later read, since the flag lives in the
        // CommonUtil instance and nothing here turns it off.
        CommonUtil.getInstance().setReturnJSON(true);
        if (readerType == 1) {
            mposReaderHelper.readIDCardByJson();
        } else if (isIntegrated()) {
            readIDByIntegrated();
        } else {
            readCard();
        }
    }

    /**
     * Calls SerialNumberGen.readIMSI, a different method from the readImsi used by queryImsi and
     * readCardInfo, and powers off afterwards.
     */
    public String readIMSI() {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.readIMSI();

        cardPowerOff();
        return result;
    }


    /**
     * Tries three reads in order and moves on only while the result is exactly "-1". The first
     * other result, success or not, is returned.
     */
    public String readMobileCardAllInfo() {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.readCardInfoPrimary();
        if (result.equals("-1")) {
            result = serialNumberGen.readCardInfoSecondary();
        }
        if (result.equals("-1")) {
            result = serialNumberGen.readCardInfoTertiary();
        }
        cardPowerOff();
        return result;
    }

    /**
     * Same sequence, returning SerialNumberGen.readMobileCardInfo's string unchanged.
     */
    public String readMobileCardInfo() {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.readMobileCardInfo();

        cardPowerOff();
        return result;
    }

    /**
     * Same sequence, returning the card serial read by SerialNumberGen.
     */
    public String readMobileICCardSN() {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.readMobileICCardSN();

        cardPowerOff();
        return result;
    }

    /**
     * Returns 1 for CARDTYPE "1", 0 for "0", and -1 when retCode is not the literal "0" or
     * anything throws. The ICCID bytes are copied into dst, which must be long enough, or the copy
     * throws and -1 is returned.
     */
    public int readSimICCID(byte[] dst) {
        try {
            if (readerType == 1) {
                return mposReaderHelper.readSimICCID(dst);
            } else {
                ICCardInfo cardinfo = readCardInfo();
                if (cardinfo.retCode.equals("0")) {
                    if (cardinfo.CARDTYPE.equals("1")) {
                        byte[] source = cardinfo.ICCID.getBytes();
                        System.arraycopy(source, 0, dst, 0, source.length);
                        return 1;
                    } else if (cardinfo.CARDTYPE.equals("0")) {
                        byte[] source = cardinfo.ICCID.getBytes();
                        System.arraycopy(source, 0, dst, 0, source.length);
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Joins the IMSI and message number with "&", for example "A&B". Each part is whatever
     * SerialNumberGen returned, error strings included.
     */
    public String readSimIMSIAndMSGNumber() {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String imsi = serialNumberGen.readIMSI();
        String number = serialNumberGen.readMsgNumber();
        cardPowerOff();
        return imsi + "&" + number;
    }

    /**
     * 注册连接阅读器
     *
     * @param macAddress 阅读器address
     */
    public boolean registerBlueCard(String macAddress) {
        // An empty address fails at once. Otherwise readerType is reset, so an earlier mpos
        // registration does not carry over.
        if (StringUtil2.isEmpty(macAddress))
            return false;

        readerType = 0;
        int result = -1;
        // If no adapter is available, result stays -1, which returns false and marks the reader
        // disconnected.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            BluetoothDevice bleDevice = bluetoothAdapter.getRemoteDevice(macAddress);
            if (bleDevice != null) {
                String bluetoothName = bleDevice.getName();
                // Devices whose Bluetooth name starts with one of the three listed prefixes go to
                // the mpos helper, which is created on first use and then reused. All others,
                // including devices with no name, go to the driver.
                if (bluetoothName != null && (bluetoothName.startsWith("XGD") || bluetoothName.startsWith("DQ") || bluetoothName.startsWith("M2"))) {
                    if (mposReaderHelper == null) {
                        mposReaderHelper = new SRXGDMposReaderHelper(mHandler, context);
                    }
                    readerType = 1;
                    result = mposReaderHelper.connectReader(macAddress);
                } else {
                    result = mReaderDriver.openReader(macAddress);
                }
            }
        }

        // Only a result of 0 counts as connected.
        if (result != 0) {
            mIsReaderConnected = false;
        } else {
            mIsReaderConnected = true;
        }

        Logger2.logInfo("连接阅读器结果:" + result);

        return result == 0 ? true : false;
    }

    /**
     * 设置APP密钥
     */
    public void setAppSecretKey(String key) {
        // The config's version field gets the SHA-1 of model, signature and key, joined in that
        // order. The constructor set model to the app id.
        mManagerInfo.setVersion(ReaderUtil.sha1(mManagerInfo.getModel()
                + mManagerInfo.getSignature() + key));
    }

    public void setCustSequence(String custSequence) {
        // Stores the sequence as the config's device model.
        mManagerInfo.setDeviceModel(custSequence);
    }

    public void setDecodeServerListener(IDecodeIDServerListener decodeIDServerListener) {
        // Forwards the listener to the driver.
        mReaderDriver.setListener(decodeIDServerListener);
    }

    public void setMaxTryCount(int maxTryCount) {
        // Writes the driver's failLimit directly. The RetryPolicy from initReader keeps its own
        // fixed cut-off at 15.
        mReaderDriver.failLimit = maxTryCount;
    }


    /**
     * 连接信息
     *
     * @param hostName 域名
     * @param port     端口
     */
    public void setTheServer(String hostName, int port) {
        // clearBackupServers runs before the host and port are added as one Server.
        mManagerInfo.clearBackupServers();
        mManagerInfo.addServer(new Server().setHost(hostName).setPort(port));
    }

    /**
     * 连接信息
     *
     * @param hostName 域名
     * @param port     端口
     */
    public void setTheServer(String hostName, int port, String backUpHostName, int backPort) {
        // The primary server is added before the backup.
        mManagerInfo.clearBackupServers();
        mManagerInfo.addServer(new Server().setHost(hostName).setPort(port));

        mManagerInfo.addServer(new Server().setHost(backUpHostName).setPort(backPort));
    }

    /**
     * 设置读卡超时时间(ms)
     */
    public void setTimeOut(long timeOut) {
        // In milliseconds. Only the no-argument readCard uses this value.
        mTimeOut = timeOut;
    }


    /**
     * Logs the command as hex, then sends it through the helper or the driver according to
     * readerType. An IOException gives null, so callers must check for null.
     */
    @Override
    public byte[] transmitCard(byte[] byteCmd) {
        try {
            Logger2.logDebug("apdu:" + HexUtil.toHexString(byteCmd, 0, 0, byteCmd.length));
            if (readerType == 1) {
                return mposReaderHelper.transmitCard(byteCmd);
            } else {
                return mReaderDriver.transmitCard(byteCmd);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 注销(断开)阅读器的连接
     */
    public void unRegisterBlueCard() {
        // The flag is cleared before disconnecting, so a second call does nothing even if the
        // first disconnect threw.
        try {
            if (mIsReaderConnected) {
                mIsReaderConnected = false;
                if (readerType == 1) {
                    mposReaderHelper.disconnectReader();
                } else mReaderDriver.closeReader();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status constants are parsed to int for the early returns. An exception, including a
     * constant that is not numeric, gives 0.
     */
    public int writeIMSI(String imsi) {
        try {
            if (!mIsReaderConnected) {
                return Integer.parseInt(ICCardInfo.RES_CARD_NO_DERVICE);
            }

            if (!cardPowerOn()) {
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }

            SerialNumberGen serialNumberGen = null;
            if (readerType == 1) {
                serialNumberGen = new SerialNumberGen(mposReaderHelper);
            } else serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.writeImsi(imsi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same steps as writeIMSI, but it logs why it stopped. writeSimCard uses it for driver
     * readers.
     */
    private int writeIMSItoUnicom(String imsi) {
        try {
            if (!mIsReaderConnected) {
                Logger2.logWarn(TAG, "未连接写卡器");
                return Integer.parseInt(ICCardInfo.RES_CARD_NO_DERVICE);
            }

            if (!cardPowerOn()) {
                Logger2.logWarn(TAG, "上电失败");
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }

            SerialNumberGen serialNumberGen = null;
            if (readerType == 1) {
                serialNumberGen = new SerialNumberGen(mposReaderHelper);
            } else serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.writeImsi(imsi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * NumberType goes straight to writeMsgNumber. writeSimCard passes 0x00.
     */
    public int writeMSGNumber(String msgNumber, byte NumberType) {
        try {
            if (!mIsReaderConnected) {
                Logger2.logWarn(TAG, "未连接写卡器");
                return Integer.parseInt(ICCardInfo.RES_CARD_NO_DERVICE);
            }

            if (!cardPowerOn()) {
                Logger2.logWarn(TAG, "上电失败");
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }

            SerialNumberGen serialNumberGen = null;
            if (readerType == 1) {
                serialNumberGen = new SerialNumberGen(mposReaderHelper);
            } else serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.writeMsgNumber(msgNumber, NumberType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Same connect, power-on, write and power-off sequence as the read methods, returning
     * SerialNumberGen's result string.
     */
    public String writeMobileCard(String data) {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.writeMobileCard(data);

        cardPowerOff();
        return result;
    }

    /**
     * Same sequence, using SerialNumberGen.writeGuizhouCard.
     */
    public String writeMobileCardGuizhou(String data) {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.writeGuizhouCard(data);

        cardPowerOff();
        return result;
    }

    /**
     * Same sequence, using SerialNumberGen.writeSicuanCard.
     */
    public String writeMobileCardSicuan(String data) {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.writeSicuanCard(data);

        cardPowerOff();
        return result;
    }

    /**
     * A result other than "0" is split on "||" and its second field returned, so "5||text" gives
     * "text". A result with no "||" makes the index throw, which returns "-3".
     */
    public String writeScaleCard(String tcNo, String tcOfPos, String cardEffectiveDate, String cardExpiryDate) {
        try {
            if (!mIsReaderConnected) {
                return ICCardInfo.RES_CARD_NO_DERVICE;
            }

            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }
            SerialNumberGen serialNumberGen = null;
            if (readerType == 1) {
                serialNumberGen = new SerialNumberGen(mposReaderHelper);
            } else serialNumberGen = new SerialNumberGen(this);
            String result = serialNumberGen.writeScaleCardData(tcNo, tcOfPos, cardEffectiveDate, cardExpiryDate);
            Logger2.logInfo(TAG, result + "");
            if ("0".equals(result)) {
                return "0";
            } else {
                return result.split("\\|\\|")[1];
            }
        } catch (Exception e) {
            Logger2.logError(TAG, "writeScaleCard err", e);
            return "-3";//未知异常
        }
    }

    /**
     * On driver readers the IMSI is written first, and the message number only if that write
     * returned 1. Any other value stops with false.
     */
    public boolean writeSimCard(String imsi, String smsNo) {
        Logger2.logInfo("写入IMSI:" + imsi + ",smsNo:" + smsNo);
        if (readerType == 1) {
            return mposReaderHelper.writeSimCard(imsi, smsNo);
        } else if (writeIMSItoUnicom(imsi) != 1) {
            return false;
        } else if (writeMSGNumber(smsNo, (byte) 0x00) != 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same connect, power-on, write and power-off sequence, using SerialNumberGen.writeTcCard.
     */
    public String writeTCCard(String scData) {
        if (!mIsReaderConnected) {
            Logger2.logWarn(TAG, "未连接写卡器");
            return ICCardInfo.RES_CARD_NO_DERVICE;
        }
        if (!cardPowerOn()) {
            return "-2";
        }
        SerialNumberGen serialNumberGen = null;
        if (readerType == 1) {
            serialNumberGen = new SerialNumberGen(mposReaderHelper);
        } else serialNumberGen = new SerialNumberGen(this);
        String result = serialNumberGen.writeTcCard(scData);

        cardPowerOff();
        return result;
    }
}
