/*
 * Wraps an ID-card and SIM-card reader for an Android app, picking at construction either a
 * serial-port driver (on two listed device models) or an OTG driver, and sending every call to
 * whichever one exists. ID results come back through the listener callbacks idInfo, idImage and
 * idInfoText into the shared info object, and are posted to the caller's Handler with what set to
 * 0 on success or to the error code. Callers must call registerOTGCard first, because most card
 * operations check mIsReaderConnected and closedReader clears it after readCard and after the
 * query and write methods. SIM work powers the card on and hands the APDU exchanges to
 * SerialNumberGen through transmitCard.
 */
package sunrise.otg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.renletro.util.ByteUtil;
import com.renletro.codec.CardInfoParser;
import com.renletro.util.HexUtil;
import com.renletro.idcard2.CardDataParser;
import com.renletro.idcard2.CardReader;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.packet.ApduPacket;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.CardEventListener;
import com.renletro.reader.ReaderStateListener;
import com.renletro.reader.RetryPolicy;
import com.renletro.reader.ReaderConfig;
import com.renletro.reader.OtgIdReader;
import com.renletro.reader.IdCardReader;
import com.renletro.reader.serialport.SerialPortReader;
import com.renletro.reader.BtConnectionManager;
import com.renletro.reader.Server;
import com.renletro.reader.ReaderUtil;
import com.renletro.log.Logger2;
import com.renletro.reader.StringUtil2;
import com.zkteco.android.IDReader.WLTService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sunrise.DeviceInfo;
import sunrise.api.CommonUtil;

/**
 * Serves as its own card-event listener, state listener and retry policy, so the drivers it builds
 * call back into this object.
 */
public class SRotgCardReader implements CardReader, CardEventListener, ReaderStateListener, RetryPolicy, ISRotgCardReader {
    private static final String TAG = "SRotgCardReader";
    /**
     * Receives every result and error message; callers read msg.what, arg1 and arg2, which all
     * carry the same code.
     */
    private Handler mHandler;
    /**
     * Highest reader state reported by stateChanged since the last readCard. connectStatus treats
     * 0 as not ready.
     */
    private int nowState;
    /**
     * Set only by registerOTGCard and cleared by closedReader. SIM methods refuse to run while it
     * is false.
     */
    private boolean mIsReaderConnected;

    private Context mContext;
    private ReaderConfig mManagerInfo;
    /**
     * Only one of otgReader and readerDriver is created, chosen by isPad in initReader. The other
     * stays null, so every call into a driver is guarded by isPad.
     */
    private OtgIdReader otgReader;
    private IdCardReader readerDriver; // 证件识别器
    private Map<Integer, String> errorMap = null;
    /**
     * The current result, shared between the read paths and the driver callbacks. idImage and
     * idInfoText write into whatever object is here at the time.
     */
    private IdentityCardZ info;
    /**
     * Last code passed to handlerError. It is never reset, and readCardSync falls back to it when
     * a read produced no photo.
     */
    private int mErrorCode;
    private byte[] readerId = new byte[16];
    private String hardwareVersion = "";
    private String idCode = "";
    private String idName = "";
    private String server_ip;
    private int server_port;
    /**
     * True on the serial-port models; decides which driver every method uses.
     */
    private boolean isPad = false;
    /**
     * Default read timeout in milliseconds, used by the no-argument readCard.
     */
    private long mTimeOut = 30 * 1000;

    public SRotgCardReader(Handler handler, Context context) {
        this.mHandler = handler;
        this.mContext = context;
        // Reuses the configuration held by the shared connection manager when one exists, so the
        // settings changed here also apply to that shared object.
        mManagerInfo = BtConnectionManager.getInstance().getConfig();
        if (mManagerInfo == null) {
            mManagerInfo = new ReaderConfig();
        }
        // The model field holds the package name; setAppSecretKey later hashes it with the secret.
        mManagerInfo.setModel(getAppId());
        mManagerInfo.setLicenseKey(ReaderUtil.INSTANCE.getAppName(mContext));

        // initReader must run before BtConnectionManager.initialize. It builds the driver and the
        // error map that handlerError needs.
        initReader();
        BtConnectionManager.initialize(mContext);
    }


    /**
     * Records the code and posts it to the Handler with the matching text from errorMap, or null
     * text when the code has no entry. Any exception while posting is swallowed, and the warning
     * is logged in every case.
     */
    private void handlerError(int errorCode) {
        try {
            mErrorCode = errorCode;
            String errorMsg = errorMap.get(errorCode);
            mHandler.obtainMessage(errorCode, errorCode, errorCode, errorMsg).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Logger2.logWarning("读身份证失败: " + errorCode);
        }
    }

    /**
     * Posts a message whose what, arg1 and arg2 all equal arg.
     */
    private void handlerMessage(int arg, Object obj) {
        mHandler.obtainMessage(arg, arg, arg, obj).sendToTarget();
    }


    private void initErrorMap() {
        errorMap = ReaderUtil.buildErrorMessages();
    }


    /**
     * 初始化读卡器
     */
    private void initReader() {
        // Matches the device model in upper case, so the case of Build.MODEL does not matter.
        // These models read through a serial port, and every other device uses USB OTG.
        if (Build.MODEL.toUpperCase().equals("TPS580M") || Build.MODEL.toUpperCase().equals("HDX056")) {
            isPad = true;
            readerDriver = new IdCardReader(this, this, this, mManagerInfo, new SerialPortReader());
        } else {
            otgReader = new OtgIdReader(mContext, this, this, this, mManagerInfo);
        }
        initErrorMap();
    }


    /**
     * 判断是否为内置读卡器
     */
    private boolean isIntegrated() {
        // Decides from the reader serial stored by registerOTGCard. Any parse failure counts as
        // not integrated.
        try {
            String serialNumber = mManagerInfo.getSerialNumber();

            // A serial of 5 or 6 characters passes this check, but substring(3, 7) then throws and
            // the catch returns false, so in practice at least 7 characters are needed.
            if (StringUtil2.isBlank(serialNumber) || serialNumber.length() < 5) return false;

            Logger2.logDebug(serialNumber);

            // Characters 3 to 6 must form a number of at least 2019.
            String subSerialNumber = serialNumber.substring(3, 7);
            if (StringUtil2.isBlank(subSerialNumber)) return false;

            if (Integer.valueOf(subSerialNumber) < 2019) return false;

            // The fifth character from the end must be a digit of 5 or more. For example,
            // "ABC2021005A123" gives "2021" and then the character at index 9, '5', so the result
            // is true. A letter there makes Integer.valueOf throw, which also yields false.
            char[] chars = serialNumber.toCharArray();
            int serialNumberInt = Integer.valueOf(String.valueOf(chars[chars.length - 5]));
            if (serialNumberInt < 5) return false;
            return true;

        } catch (Exception e) {
            Logger2.logError("SRotgCardReader", "isIntegrated err", e);
            return false;
        }
    }


    /**
     * 读卡内部方法
     *
     * @param timeout 超时时间，单位：毫秒
     */
    private void readCard(long timeout) {
        // Turns off file logging for the read.
        CommonUtil.getInstance().setFileLog(false);
        Logger2.logDebug("readCard:" + timeout);
        new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
        info = new IdentityCardZ();
        int ret = -1;
        try {
            // Sets the reader mode before each read.
            mManagerInfo.setMode(2);

            // Resets the state so connectStatus reports not ready until the driver reports
            // progress during this read.
            nowState = 0;
            if (isPad) {
                ret = readerDriver.readWithTimeout(timeout);
            } else {
                // The direct mode works synchronously and leaves its result code in info rather
                // than returning it.
                if (isIntegrated()) { // 筛选出内置读卡器，采用直接读取模式
                    readIDByIntegrated();
                    ret = info.resCode;
                } else {
                    ret = otgReader.readIdWithTimeout(timeout);
                }
            }

            // A non-zero code from any path is posted as an error and copied into info, so
            // readCardSync can see it.
            if (ret != 0) {
                handlerError(ret);
                info.resCode = ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception is reported as -4, the same code the SIM methods use for "not
            // connected".
            ret = -4;  // 未连接设备
            info.resCode = ret;
            handlerError(ret);
        } finally {
            // The reader is always closed, which clears mIsReaderConnected, so registerOTGCard is
            // needed before the next operation.
            closedReader();
        }
    }

    /**
     * 直接读取模式
     */
    private IdentityCardZ readIDByIntegrated() {
        // Talks to the reader with raw packets: command 0x93 returns the card text and photo, and
        // command 0x95 returns the dn value. The outcome goes into info.resCode and is always
        // delivered through idInfo in the finally block.
        CommonUtil.getInstance().setFileLog(false);  // 屏蔽log
        // Reads the card text and photo in a single exchange.
        ApduPacket packet = otgReader.exchange(new ApduPacket().setCommand((byte) 0x93).setParam((byte) 0x00));
        info = new IdentityCardZ();

        try {
            if (packet != null) {
                if (packet.getData() != null) {
                    // A response is rejected if its status is non-zero or if it echoes a command
                    // other than 0x93. Each failure has its own negative code.
                    if (packet.getStatus() != 0) {
                        info.resCode = -10133;
                    } else if (packet.getCommand() != (byte) 0x93) {
                        info.resCode = -10132;
                    } else {
                        byte[] cmd = packet.getData();
                        byte[] datapack = new byte[256];
                        // 数据包
                        System.arraycopy(cmd, 14, datapack, 0, 256);
                        // Two characters at offset 248 of the text block give the document type.
                        // The three branches below fill different fields of info.
                        String chipType = IdentityCardZ.extract(datapack, 248, 2);
                        try {
                            info.originalString = ByteUtil.toText(cmd);
                        } catch (Exception e) {
                            Logger2.logError("originalString e", e);
                        }
                        if (chipType != null && chipType.equals("I")) { // 外国人永久居留证

                            Map<String, String> IDInfoMap = IdentityCardZ.extractFPRIDInfo(datapack, null);
                            info.originalBytes = datapack;
                            info.idType = "I";
                            info.chineseName = IDInfoMap.get("ID_CHINESE_NAME");// 持证人中文名字
                            info.englishName = IDInfoMap.get("ID_NAME");
                            info.authorityCode = IDInfoMap.get("ID_ASSIGN_ORG");
                            info.birth = IDInfoMap.get("ID_BIRTHDAY");
                            info.birthPrim = info.formatBirth(IDInfoMap.get("ID_BIRTHDAY"));
                            info.cardNo = IDInfoMap.get("ID_NUMBER");
                            info.nationality = IDInfoMap.get("ID_NATION_NAME");
                            info.gender = IDInfoMap.get("ID_GENDER_NAME");
                            info.issuanceDate = IDInfoMap.get("ID_VALID_FROM");
                            info.expiryDate = IDInfoMap.get("ID_VALID_TO");

                        } else if (chipType != null && chipType.equals("J")) {  // 港澳台居住证
                            Map<String, String> IDInfoMap = IdentityCardZ.extractGATIDInfo(datapack, null);

                            // This branch replaces the originalString set just above with the text
                            // produced by CardDataParser.
                            info.originalString = CardDataParser.toOriginalString(cmd);
                            info.originalBytes = datapack;
                            info.idType = "J";
                            info.CertType = "J";
                            info.name = IDInfoMap.get("ID_NAME");
                            info.address = IDInfoMap.get("ID_ADDRESS");
                            info.authority = IDInfoMap.get("ID_ASSIGN_ORG");
                            info.birth = IDInfoMap.get("ID_BIRTHDAY");
                            info.birthPrim = info.formatBirth(IDInfoMap.get("ID_BIRTHDAY"));
                            info.cardNo = IDInfoMap.get("ID_NUMBER");
                            info.PassCardNo = IDInfoMap.get("ID_ACESSNUM");
                            info.PassNu = IDInfoMap.get("ID_SIGNNUM");
                            // The validity period is joined as "from-to". periodStart and
                            // periodEnd keep the two parts separately.
                            info.period = IDInfoMap.get("ID_VALID_FROM")
                                    + "-" + IDInfoMap.get("ID_VALID_TO");
                            info.periodPrim = info.formatPeriod(IDInfoMap.get("ID_VALID_FROM"), IDInfoMap.get("ID_VALID_TO"));
                            info.gender = IDInfoMap.get("ID_GENDER_NAME");
                            info.periodStart = IDInfoMap.get("ID_VALID_FROM");
                            info.periodEnd = IDInfoMap.get("ID_VALID_TO");
                        } else {  // 二代身份证
                            // Any other type, including a null result from extract, is parsed as a
                            // standard ID card.
                            Map<String, String> IDInfoMap = CardInfoParser.parseIdCard(datapack, null);
                            info.originalBytes = datapack;
                            info.name = IDInfoMap.get("ID_NAME");
                            info.address = IDInfoMap.get("ID_ADDRESS");
                            info.authority = IDInfoMap.get("ID_ASSIGN_ORG");
                            info.birth = IDInfoMap.get("ID_BIRTHDAY");
                            info.birthPrim = info.formatBirth(IDInfoMap.get("ID_BIRTHDAY"));
                            info.cardNo = IDInfoMap.get("ID_NUMBER");
                            info.ethnicity = IDInfoMap.get("ID_NATION_NAME");
                            info.period = IDInfoMap.get("ID_VALID_FROM") + "-"
                                    + IDInfoMap.get("ID_VALID_TO");

                            info.periodPrim = info.formatPeriod(IDInfoMap.get("ID_VALID_FROM"), IDInfoMap.get("ID_VALID_TO"));
                            info.gender = IDInfoMap.get("ID_GENDER_NAME");
                            info.periodStart = IDInfoMap.get("ID_VALID_FROM");
                            info.periodEnd = IDInfoMap.get("ID_VALID_TO");
                        }

                        // 解析BMP
                        try {
                            byte[] wltdata = new byte[1024];
                            // The 1024 bytes of encoded photo start at offset 270 of the response,
                            // right after the text block, so the response must be at least 1294
                            // bytes long. A shorter one throws, and this inner catch sets -99.
                            System.arraycopy(cmd, 270, wltdata, 0, 1024);
                            byte[] bmp = new byte[38556];
                            // Decodes the photo into a fixed-size bitmap buffer, which becomes
                            // info.avatar.
                            WLTService.wlt2Bmp(wltdata, bmp);
                            info.avatar = bmp;

                            // A second exchange, with command 0x95, fetches the dn value. It is
                            // checked the same way as the first reply.
                            ApduPacket dnPack = otgReader.exchange(new ApduPacket().setCommand((byte) 0x95).setParam((byte) 0x00));

                            if (dnPack != null) {
                                if (dnPack.getData() != null) {
                                    if (dnPack.getStatus() != 0) {
                                        info.resCode = -10136;
                                    } else if (dnPack.getCommand() != (byte) 0x95) {
                                        info.resCode = -10135;
                                    } else {
                                        String str = HexUtil.toHexString(dnPack.getData(), 0, 0,
                                                dnPack.getData().length);
                                        if (!StringUtil2.isBlank(str)) {
                                            // Drops the last 4 hex characters, which is the last 2
                                            // bytes of the reply, before storing dn.
                                            str = str.substring(0, str.length() - 4);
                                            info.dn = str;
                                        }
                                    }
                                } else {
                                    info.resCode = -10134;
                                }
                            } else {
                                info.resCode = -10134;
                            }
                            info.resCode = 0;
                        } catch (Exception e) {
                            Logger2.logError(TAG, "readIDByIntegrated e", e);
                            info.resCode = -99;
                        }
                    }
                } else {
                    info.resCode = -10131;
                }
            } else {
                info.resCode = -10131;
            }
        } catch (Exception e) {
            Logger2.logError(TAG, "readIDByIntegrated e", e);
            info.resCode = -99;
        } finally {
            // Success delivers the full card data as JSON. Failure stores only {"result": code}.
            // Either way the raw text is saved for getMsgIDInfo before idInfo posts the message.
            if (info.resCode == 0) {
                String resultJson = CardDataParser.toJson(info);
                setMsgIDInfo(resultJson);
                idInfo(info);
            } else {
                JSONObject jo;
                try {
                    jo = new JSONObject().put("result", info.resCode);
                    setMsgIDInfo(jo.toString());
                } catch (JSONException e) {
                } finally {
                    idInfo(info);
                }
            }
            // Because the return sits in finally, the method returns info even when an exception
            // escapes the try.
            return info;
        }
    }

    /**
     * Stores the text in the OTG driver, from which getMsgIDInfo reads it back on non-pad devices.
     */
    private void setMsgIDInfo(String text) {
        otgReader.setRawIdText(text);
    }


    /**
     * Returns -4 when not registered, 2 when power-on fails, otherwise the result of writeImsi,
     * and 0 if an exception occurs. Unlike writeIMSI it does not close the reader, so writeSimCard
     * can send a second command on the same connection.
     */
    private int writeIMSItoUnicom(String imsi) {
        try {
            if (!mIsReaderConnected) return -4;
            // 卡上电
            if (!cardPowerOn()) return 2;
            return new SerialNumberGen(SRotgCardReader.this).writeImsi(imsi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String GetSIMATR() {
        // Registers the reader on its own, so no earlier registerOTGCard is needed. Returns the
        // no-device code if registration fails.
        if (!registerOTGCard()) return ICCardInfo.RES_CARD_NO_DERVICE;
        String atr = "";
        try {
            if (isPad) {
                // Powers the card on, hex-encodes the returned bytes as the ATR, and then resets
                // the card.
                byte[] bytes = readerDriver.powerOn();
                atr = HexUtil.toHexString(bytes, 0, 0, bytes.length);
                readerDriver.sendResetCommand();
            } else {
                byte[] bytes = otgReader.readAppData();
                atr = HexUtil.toHexString(bytes, 0, 0, bytes.length);
                otgReader.resetCard();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // "-2" means the reader raised an I/O error.
            return "-2";
        }
        return atr;
    }

    @Override
    public void cardPowerOff() {
        try {
            if (isPad) {
                readerDriver.sendResetCommand();
            } else {
                otgReader.resetCard();
            }
        } catch (IOException e) {
        }
    }

    @Override
    public boolean cardPowerOn() {
        try {
            if (isPad) {
                return readerDriver.powerOn() != null;
            } else {
                return otgReader.readAppData() != null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Releases the active driver and always clears the connected flag, even if releasing throws.
     */
    public void closedReader() {
        try {
            if (isPad) {
                readerDriver.close();
            } else {
                otgReader.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsReaderConnected = false;
    }

    /**
     * True only when the reader is registered and stateChanged has reported a state above 0 since
     * the last readCard.
     */
    public boolean connectStatus() {
        if (mIsReaderConnected) {
            if (nowState == 0) {
                return false;
            } else {
                return true;
            }
        }
        return mIsReaderConnected;
    }

    /**
     * Disabling clears the decode endpoint to null and port 0. Enabling sets the fixed endpoint on
     * port 6100.
     */
    public void enableAutoServer(boolean enable) {
        if (!enable) {
            BtConnectionManager.getInstance().setEndpoint(null, 0);
        } else {
            BtConnectionManager.getInstance().setEndpoint("decode.example", 6100);
        }
    }

    public String getAPIVersion() {
        return mManagerInfo.getProtocolVersion();
    }

    /**
     * Returns the package name as listed by the package manager, or null if the package cannot be
     * found.
     */
    public String getAppId() {
        String packageName = mContext.getPackageName();
        try {
            return mContext.getPackageManager().getApplicationInfo(packageName, 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getDeviceId() {
        return ReaderUtil.getDeviceId2(mContext);
    }

    /**
     * If reading the serial fails, readerId keeps its previous value, so the returned id can be
     * stale.
     */
    public DeviceInfo getDeviceInfo() {
        Logger2.logDebug("getDeviceInfo");
        DeviceInfo devInfo = new DeviceInfo();
        try {
            if (isPad) {
                readerId = readerDriver.readCardSerial().getBytes();
            } else {
                readerId = otgReader.readSerial().getBytes();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        devInfo.id = readerId;
        devInfo.type = 3;
        return devInfo;
    }

    /**
     * Returns the capture-mode setting from the configuration.
     */
    public String getIDSerialNumber() {
        return mManagerInfo.getCaptureMode();
    }

    /**
     * On non-pad devices this is the text stored by setMsgIDInfo or by the driver: full JSON after
     * a direct read, or {"result": code} after a failed one.
     */
    public String getMsgIDInfo() {
        if (isPad) {
            return readerDriver.getLastIdInfo();
        } else {
            return otgReader.getRawIdText();
        }
    }

    /**
     * Returns -1 on pad devices and on an I/O error. Otherwise returns the reader's voltage.
     */
    public double getPowerValue() {
        if (isPad) return -1;
        try {
            return otgReader.getVoltage();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns null when reading the reader serial fails.
     */
    public String getSN() {
        try {
            if (isPad) {
                return readerDriver.readCardSerial();
            } else {
                return otgReader.readSerial();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSoftVersion() {
        return mManagerInfo.getSdkVersion();
    }

    @Override
    public void idImage(byte[] avatar) {
        info.avatar = avatar;
    }

    @Override
    public void idInfo(IdentityCardZ info) {
        this.info = info;
        if (info.resCode == 0) {
            idCode = this.info.cardNo;
            idName = this.info.name;
            // The JSON flag is global and stays on once readIDCardByJson sets it.
            if (CommonUtil.getInstance().isReturnJSON()) {
                mHandler.obtainMessage(0, 0, 0, getMsgIDInfo()).sendToTarget();
            } else {
                mHandler.obtainMessage(0, 0, 0, this.info).sendToTarget();
            }
        } else {
            handlerError(this.info.resCode);
        }
    }

    @Override
    public void idInfoText(byte[] text) {
        info.originalBytes = text;
        info.originalString = CardDataParser.toOriginalString(text);
    }

    public void isAutoDServer(boolean enable) {
        // Passes the flag to the configuration's auto-close setting.
        mManagerInfo.setAutoClose(enable);
    }

    @Override
    public void onNetDelayChange(long delay) {
        return;
    }

    /**
     * Each query method returns the no-device code when the reader is unregistered or power-on
     * fails, and "-1" on an exception. It always closes the reader afterwards.
     */
    public String queryImsi() {
        try {
            if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;
            if (!cardPowerOn()) return ICCardInfo.RES_CARD_NO_DERVICE;
            return new SerialNumberGen(this).readImsi();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedReader();
        }
        return "-1";
    }

    public String queryPhoneNumber() {
        try {
            if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;
            if (!cardPowerOn()) return ICCardInfo.RES_CARD_NO_DERVICE;
            return new SerialNumberGen(this).readPhoneNumber();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedReader();
        }
        return "-1";
    }

    public String queryUsimNo() {
        try {
            if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;
            if (!cardPowerOn()) return ICCardInfo.RES_CARD_NO_DERVICE;
            return new SerialNumberGen(this).readIccid();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedReader();
        }
        return "-1";
    }

    @Override
    public void readCard() {
        readCard(mTimeOut);
    }

    /**
     * Takes the timeout in seconds. For example, 10 becomes 10000 ms.
     */
    public void readCard(int timeout) {
        readCard((long) (timeout * 1000));
    }

    /**
     * Reads both IMSI and ICCID in one power-on. A "-1" IMSI marks the card as type "1" and any
     * other value as type "0". A "-1" ICCID makes the read fail with an empty ICCID. The reader is
     * always closed at the end.
     */
    public ICCardInfo readCardInfo() {
        ICCardInfo info = new ICCardInfo();
        try {
            if (!mIsReaderConnected) {
                info.retCode = ICCardInfo.RES_CARD_NO_DERVICE;
                return info;
            }

            // 卡上电
            if (!cardPowerOn()) {
                info.retCode = ICCardInfo.RES_CARD_FAILED;
                return info;
            }

            SerialNumberGen serialNumberGen = new SerialNumberGen(SRotgCardReader.this);
            String imsi = serialNumberGen.readImsi();
            String iccid = serialNumberGen.readIccid();

            info.CARDTYPE = "-1".equalsIgnoreCase(imsi) ? "1" : "0";
            if ("-1".equalsIgnoreCase(iccid)) {
                info.retCode = ICCardInfo.RES_CARD_FAILED;
                info.ICCID = "";
            } else {
                info.retCode = ICCardInfo.RES_CARD_SUCCESS;
                info.ICCID = iccid;
            }

            return info;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedReader();
        }
        info.retCode = ICCardInfo.RES_CARD_FAILED;
        return info;
    }

    @Override
    public IdentityCardZ readCardSync() {
        if (isIntegrated()) { // 筛选出内置读卡器，采用直接读取模式
            return readIDByIntegrated();
        }
        readCard();
        if (info.avatar != null) {
            return info;
        }
        if (mErrorCode == 0) {
            mErrorCode = -99;
        }
        info.resCode = mErrorCode;
        return info;
    }

    /**
     * 在读卡过程中将会统一返回JSON字符串
     */
    public void readIDCardByJson() {
        CommonUtil.getInstance().setReturnJSON(true);
        if (isIntegrated()) { // 筛选出内置读卡器，采用直接读取模式
            readIDByIntegrated();
        } else {
            readCard();
        }
    }

    /**
     * Tries three readers in turn. Each one runs only while the previous one returned "-1". For
     * example, if the first two return "-1", the third result is returned whatever it is.
     */
    public String readMobileCardAllInfo() {
        if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;
        if (!cardPowerOn()) return "-2";
        SerialNumberGen gen = new SerialNumberGen(SRotgCardReader.this);
        String serialNumber = gen.readAllInfo();
        if (serialNumber.equals("-1")) {
            serialNumber = gen.readAllInfoSecondary();
        }
        if (serialNumber.equals("-1")) {
            serialNumber = gen.readAllInfoTertiary();
        }
        // Resets the card but leaves the reader registered, unlike the query methods, which close
        // it.
        cardPowerOff();
        return serialNumber;
    }

    public String readMobileCardInfo() {
        if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;
        if (!cardPowerOn()) return "-2";
        SerialNumberGen gen = new SerialNumberGen(SRotgCardReader.this);
        String serialNumber = gen.readMobileCardInfo();
        cardPowerOff();
        return serialNumber;
    }

    public String readMobileICCardSN() {
        if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;
        if (!cardPowerOn()) return "-2";
        SerialNumberGen gen = new SerialNumberGen(SRotgCardReader.this);
        String serialNumber = gen.readCardSerialNumber();
        cardPowerOff();
        return serialNumber;
    }

    @Override
    public int readSimICCID(byte[] iccid) {
        try {
            ICCardInfo cardInfo = readCardInfo();
            if (cardInfo.retCode.equals("0")) { // 正常读卡
                if (cardInfo.CARDTYPE.equals("1")) {
                    System.arraycopy(cardInfo.ICCID.getBytes(), 0, iccid, 0, cardInfo.ICCID.getBytes().length);
                    return 1;
                } else if (cardInfo.CARDTYPE.equals("0")) {
                    System.arraycopy(cardInfo.ICCID.getBytes(), 0, iccid, 0, cardInfo.ICCID.getBytes().length);
                    return 0;
                }
            } else { // 读卡异常
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public boolean registerOTGCard() {
        boolean flag = false;
        if (isPad) {
            if (readerDriver.reopen() == 0) flag = true;
        } else {
            if (otgReader.activate() == 0) flag = true;
            if (flag) {
                try {
                    String serialNumber = otgReader.getReaderName();
                    mManagerInfo.setSerialNumber(serialNumber);
                } catch (Exception e) {
                    Logger2.logWarning(TAG, "get reader sn err");
                }
            }
        }
        mIsReaderConnected = flag;
        Logger2.logDebug("OTG注册结果:" + flag);
        return mIsReaderConnected;
    }

    public void setAppSecretKey(String secret) {
        // Stores a SHA-1 of model, signature and secret concatenated in that order. The model was
        // set to the package name in the constructor.
        mManagerInfo.setVersion(ReaderUtil.sha1(mManagerInfo.getModel() + mManagerInfo.getSignature() + secret));
    }

    public void setDecodeServerListener(IDecodeIDServerListener listener) {
        // Has no effect on pad devices.
        if (!isPad) otgReader.setServerListener(listener);
    }

    public void setMaxTryCount(int count) {
        if (isPad) {
            readerDriver.catchMaxNum = count;
        } else {
            otgReader.retryLimit = count;
        }
    }

    /**
     * Clears the server list, then adds one server, so the list holds only this one.
     */
    public void setTheServer(String ip, int port) {
        mManagerInfo.clearBackupServers();
        mManagerInfo.addBackupServer(new Server().setHost(ip).setPort(port));
    }

    @Override
    public void setTheServer(String primaryIP, int primaryPort, String backupIP, int backupPort) {
        // Replaces the list with the primary server followed by the backup, in that order.
        mManagerInfo.clearBackupServers();
        mManagerInfo.addBackupServer(new Server().setHost(primaryIP).setPort(primaryPort));
        mManagerInfo.addBackupServer(new Server().setHost(backupIP).setPort(backupPort));
    }


    @Override
    public void stateChanged(int newState) {
        // Keeps only increases. For example, reports of 1, 3 and then 2 leave nowState at 3 until
        // readCard resets it.
        if (newState <= nowState) return;
        nowState = newState;
    }

    @Override
    public byte[] transmitCard(byte[] cmd) {
        try {
            if (isPad) {
                return readerDriver.transmitCard(cmd);
            }
            return otgReader.transmitCard(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean tryAgain(int count) {
        return count <= 4;
    }


    /**
     * Same codes as writeIMSItoUnicom: -4, 2, the writeImsi result, or 0 on an exception. This
     * version always closes the reader.
     */
    public int writeIMSI(String imsi15D) {
        try {
            if (!mIsReaderConnected) return -4;

            // 卡上电
            if (!cardPowerOn()) return 2;

            return new SerialNumberGen(SRotgCardReader.this).writeImsi(imsi15D);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedReader();
        }
        return 0;
    }

    /**
     * Returns -4 when unregistered, 2 when power-on fails, otherwise the result of
     * writeSmsCenterNumber, and 0 on an exception. It always closes the reader.
     */
    public int writeMSGNumber(String MSGNumber, byte K) {
        try {
            if (!mIsReaderConnected) return -4;

            // 卡上电
            if (!cardPowerOn()) return 2;
            return new SerialNumberGen(SRotgCardReader.this).writeSmsCenterNumber(MSGNumber, K);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedReader();
        }
        return 0;
    }

    /**
     * The three mobile-card writers return the no-device code when unregistered and "-2" when
     * power-on fails. Otherwise they return the writer's result and then reset the card without
     * closing the reader.
     */
    public String writeMobileCard(String phone) {
        if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;
        if (!cardPowerOn()) return "-2";
        SerialNumberGen gen = new SerialNumberGen(SRotgCardReader.this);
        String res = gen.writeMobileCard(phone);
        cardPowerOff();
        return res;
    }

    public String writeMobileCardGuizhou(String barcode) {
        if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;
        if (!cardPowerOn()) return "-2";
        SerialNumberGen gen = new SerialNumberGen(SRotgCardReader.this);
        String res = gen.writeMobileCardGuizhou(barcode);
        cardPowerOff();
        return res;
    }

    public String writeMobileCardSicuan(String barcode) {
        if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;
        if (!cardPowerOn()) return "-2";
        SerialNumberGen gen = new SerialNumberGen(SRotgCardReader.this);
        String res = gen.writeMobileCardSichuan(barcode);
        cardPowerOff();
        return res;
    }

    /**
     * A result of "0" means success. Any other result is expected in the form "x||message", and
     * the part after "||" is returned: "E||full" gives "full". A result without "||" makes the
     * index throw, which yields "-3".
     */
    public String writeScaleCard(String prepayMonths, String pins, String number, String optionalInfo) {
        try {
            if (!mIsReaderConnected) return ICCardInfo.RES_CARD_NO_DERVICE;

            if (!cardPowerOn()) return ICCardInfo.RES_CARD_FAILED;

            String result = new SerialNumberGen(SRotgCardReader.this).writeScaleCard(prepayMonths, pins, number, optionalInfo);

            Logger2.logError("DEBUG", result + "");
            if ("0".equals(result)) {
                return "0";
            }
            return result.split("\\|\\|")[1];

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closedReader();
        }
        return "-3";
    }

    @Override
    public boolean writeSimCard(String imsi15D, String MSGNumber) {
        boolean res = false;
        // 写IMSI-UNICOM
        int ret = writeIMSItoUnicom(imsi15D);
        if (ret == 1) {
            // 写短信中心号码
            ret = writeMSGNumber(MSGNumber, (byte) 0x00);
            if (ret == 1) res = true;
        }
        return res;
    }

}
