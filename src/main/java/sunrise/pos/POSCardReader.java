/*
 * Bridges an identity-card reading flow and SIM or bank card operations onto the card hardware of
 * whichever POS terminal the app runs on. The constructor loads the shared reader config, picks a
 * terminal-specific IPOSCardReader from Build.MODEL and builds the ID-card and SIM helpers around
 * this object. Identity reads are asynchronous: readCardWithIntent starts the read, then
 * readIDSuccess or handlerError posts a result to the Handler and wakes readCardSync through the
 * mKey monitor. SIM and bank operations each power the card on, run one SerialNumberGen call and
 * power it off again. Results are plain string or int codes, with "-2" for a card that would not
 * power on.
 */
package sunrise.pos;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Handler;

import com.renletro.util.HexUtil;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idcard2.CardReader;
import com.renletro.idcard2.CardReaderDelegate;
import com.renletro.idcard2.NfcIdCardReader;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.nfc.Reader;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.log.Logger2;
import com.renletro.reader.ReaderConfig;
import com.renletro.reader.BtConnectionManager;
import com.renletro.reader.ReaderUtil;
import com.renletro.reader.Server;
import com.renletro.reader.pos.BaifuPosReader;
import com.renletro.reader.pos.ESAPOSReader;
import com.renletro.reader.pos.HuazhirongPosReader;
import com.renletro.reader.pos.IPOSCardReader;
import com.renletro.reader.pos.JBPosNFC;
import com.renletro.reader.pos.YifengPosReader;

import java.util.Map;

import sunrise.api.CommonUtil;

/**
 * Implements both the delegate side, which receives read results and errors, and the CardReader
 * side, which powers the card and carries APDUs. This lets one object be handed to NfcIdCardReader
 * and SerialNumberGen.
 */
public class POSCardReader implements CardReaderDelegate, CardReader {

    /**
     * Last identity-card result. readIDSuccess writes it, and readCardSync clears it before a read
     * and returns it afterwards.
     */
    protected IdentityCardZ info;
    /**
     * Set to true only when whichPos matched a terminal and initialized its reader. When it is
     * false, iposCardReader is null, and every hardware call in this class goes through that
     * field.
     */
    public boolean isEnable = false;
    ReaderConfig mManagerInfo;
    private String TAG = "POSCardReader";
    private Handler _handle;
    /**
     * Monitor that readCardSync waits on and that readIDSuccess and handlerError notify.
     */
    private Object mKey = new Object();
    private Reader nfcReader;
    private NfcIdCardReader nfcIDCardReader;
    private SerialNumberGen simCardReader;
    private IPOSCardReader iposCardReader;
    private Map<Integer, String> errorMap;
    /**
     * Code of the last reported error. readCardSync resets it to 0 so an earlier read cannot leak
     * into a new result.
     */
    private int mErrorCode;
    private static final String BASEWINP2000 = "";
    private static final String NEW9210 = "NEW9210";
    private static final String NEW9220 = "NEW9220";
    private static final String PAXA920 = "";
    private static final String BASEWINP2000L = "";


    private static final String E5_FNT = "";
    private static final String YF_F133 = "";

    private Context _context;

    /**
     * The Handler receives every result and error message, so it must belong to a thread with a
     * running Looper.
     */
    public POSCardReader(Handler handle, Context context) {
        _handle = handle;
        _context = context;
        // The manager is initialized before getInstance is used. A missing config falls back to a
        // default ReaderConfig, so later getters and setters on mManagerInfo have an object to act
        // on.
        BtConnectionManager.initialize(context);
        mManagerInfo =  BtConnectionManager.getInstance().getConfig();

        if(mManagerInfo==null)
            mManagerInfo = new ReaderConfig();
        initReader();
    }


    private void initErrorMap() {
        errorMap = ReaderUtil.buildErrorMessages();
    }

    /**
     * Order matters: the terminal reader is chosen before the helpers are built. The helpers
     * receive this object, whose hardware methods act on iposCardReader.
     */
    private void initReader() {
        this.nfcReader = new Reader();
        initErrorMap();
        whichPos();
        nfcIDCardReader = new NfcIdCardReader(this);
        simCardReader = new SerialNumberGen(this);
    }

    /**
     * Sends three hex commands in turn through the terminal reader; the last command has b
     * appended. An empty hex response ends the loop early and yields "". Otherwise the hex of the
     * third response is returned.
     */
    private String readIDDN(String b) {
        String[] strComPreff = { "", "", "" + b };
        byte[] byDN = null;
        String strDn = "";
        for (int i = 0; i < 3; i++) {
            byDN = iposCardReader.transceive(HexUtil.hexToBytes(strComPreff[i]));
            strDn = HexUtil.bytesToHex(byDN, 0, 0, byDN.length);
            if (strDn == null || strDn.equals("")) {
                strDn = "";
                break;
            }
        }
        strDn = strDn.replace("", "");
        return strDn;
    }

    /**
     * The first matching test wins. One branch asks the reader class itself whether the device is
     * its terminal instead of comparing the model. An unmatched model returns early, so init is
     * skipped and isEnable stays false.
     */
    private void whichPos() {
        if (Build.MODEL.equalsIgnoreCase("") || Build.MODEL.equalsIgnoreCase("")) {
            this.iposCardReader = new JBPosNFC();
        } else if (BaifuPosReader.isBaifuPos()) {
            this.iposCardReader = new BaifuPosReader();
        } else if (Build.MODEL.equalsIgnoreCase("")) {
            this.iposCardReader = new YifengPosReader(_context);
        } else if (Build.MODEL.equalsIgnoreCase(NEW9220) || Build.MODEL.equalsIgnoreCase(NEW9210)) {
            this.iposCardReader = new HuazhirongPosReader(_context);
        } else if (Build.MODEL.startsWith("")) {
            this.iposCardReader = new ESAPOSReader();
        } else {
            return;
        }
        // init runs exactly once, right after the reader is created, and before isEnable marks the
        // reader usable.
        this.iposCardReader.init();
        this.isEnable = true;
    }



    /**
     * Returns the SerialNumberGen result, -2 when power-on fails, or 0 when an exception is
     * thrown. This method leaves powering off to its caller.
     */
    private int writeIMSItoUnicom(String imsi) {
        int result = 0;
        try {
            if (cardPowerOn() == false) {
                result = Integer.parseInt("-2");
            } else {
                result = simCardReader.writeImsi(imsi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * authId, openId and readInfo all pass the terminal reader to the NFC Reader and turn any
     * exception into null.
     */
    @Override
    public byte[] authId(byte[] data) {
        byte[] result;
        try {
            result = this.nfcReader.authId(this.iposCardReader, data);
            if (result == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @Override
    public void cardPowerOff() {
        this.iposCardReader.icCardPowerOff();
    }

    @Override
    public boolean cardPowerOn() {
        boolean ret = false;
        ret = this.iposCardReader.icCardPowerOn();
        return ret;
    }

    public void closeReader() {
        this.iposCardReader.stopFindIDCard();
    }

    /**
     * Enabling points the connection manager at a fixed decode endpoint on port 6100. Disabling
     * clears the endpoint to a null host and port 0.
     */
    public void enableAutoServer(boolean enable) {
        if (!enable) {
            BtConnectionManager.getInstance().setEndpoint(null, 0);
        } else {
            BtConnectionManager.getInstance().setEndpoint("decode.reader.example", 6100);
        }
    }

    public String getAPIVersion() {
        return mManagerInfo.getProtocolVersion();
    }

    public String getDeviceId() {
        return ReaderUtil.getDeviceId2(this._context);
    }

    public int getFailCode() {
        return this.nfcReader.getFailCode();
    }

    @Override
    public ReaderConfig getManagerInfo() {
        return mManagerInfo;
    }

    public String getMsgIDInfo() {
        return this.nfcIDCardReader.getRawText();
    }

    public String getSoftVersion() {
        return mManagerInfo.getSdkVersion();
    }

    @Override
    public Context getmContext() {
        return _context;
    }

    /**
     * Posts the error with what, arg1 and arg2 all set to errorCode and the mapped text as obj.
     * The text is null for unknown codes. The try block means a posting failure still reaches the
     * notify below, so readCardSync is not left waiting.
     */
    @Override
    public void handlerError(int errorCode) {
        try {
            this.mErrorCode = errorCode;
            String message = errorMap.get(errorCode);
            if (message == null) {
                message = errorMap.get(Integer.valueOf(errorCode));
            }

            this._handle.obtainMessage(errorCode, errorCode, errorCode, message).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (mKey) {
            mKey.notify();
        }

    }

    /**
     * Forwards a message to the Handler with what, arg1 and arg2 all set to the same value.
     */
    public void handlerMessage(int what, Object obj) {
        this._handle.obtainMessage(what, what, what, obj).sendToTarget();
    }

    public void isAutoDServer(boolean autoServer) {
        mManagerInfo.setAutoClose(autoServer);
    }

    @Override
    public byte[] openId() {
        byte[] result;
        try {
            result = this.nfcReader.openId(this.iposCardReader);
            if (result == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Starts card detection on the terminal reader, which reports through the given NFC
     * ReaderCallback.
     */
    public boolean openReader(NfcAdapter.ReaderCallback callback) {
        return iposCardReader.findIDCard(callback);
    }

    /**
     * A power-on failure returns ICCardInfo.RES_CARD_FAILED rather than the "-2" used by the other
     * mobile-card reads.
     */
    public String readBankCardNum() {
        String result = "-2";
        if (cardPowerOn() == false) {
            return ICCardInfo.RES_CARD_FAILED;
        }
        SerialNumberGen sng = new SerialNumberGen(this);
        result = sng.readBankCardNum();
        cardPowerOff();
        return result;
    }

    public String readCardIMSI() {
        String result = "-1";
        try {
            if (cardPowerOn() == false) {
                result = "-2";
            } else {
                result = new SerialNumberGen(this).readImsi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cardPowerOff();
        }

        return result;
    }

    /**
     * The finally block powers the card off after success, failure or exception.
     */
    public ICCardInfo readCardInfo() {
        ICCardInfo result = new ICCardInfo();
        String cardType = "";
        String iccid = "";
        try {
            if (cardPowerOn() == false) {
                result.retCode = "-2";
            } else {
                cardType = simCardReader.readCardType();
                iccid = simCardReader.readIccid();
                // CARDTYPE is "1" when readCardType returns "-1" and "0" for any other answer. For
                // example, "-1" gives "1". An ICCID of "-1" means failure and leaves ICCID empty.
                result.CARDTYPE = "-1".equalsIgnoreCase(cardType) ? "1" : "0";
                if ("-1".equalsIgnoreCase(iccid)) {
                    result.retCode = ICCardInfo.RES_CARD_FAILED;
                    result.ICCID = "";
                } else {
                    result.retCode = ICCardInfo.RES_CARD_SUCCESS;
                    result.ICCID = iccid;
                }
            }
        } catch (Exception e) {
            Logger2.error(TAG, "readCardInfo err", e);
            result.retCode = ICCardInfo.RES_CARD_FAILED;
        } finally {
            cardPowerOff();
        }
        return result;
    }

    public String readCardMSGNumber() {
        String result = "-1";
        try {
            if (cardPowerOn() == false) {
                result = "-2";
            } else {
                result = new SerialNumberGen(this).readMsgNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cardPowerOff();
        }

        return result;
    }

    /**
     * Blocks the caller for up to 30 * 1000 = 30000 ms, so it must not run on the Handler's own
     * thread. If nothing arrives, info is null and a fresh IdentityCardZ carries mErrorCode, which
     * stays 0 on a plain timeout. A result without an avatar gets -8 unless an error code was
     * already recorded.
     */
    public IdentityCardZ readCardSync() {
        info = null;
        mErrorCode = 0;
        readCardWithIntent();
        synchronized (mKey) {
            try {
                mKey.wait(30 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        IdentityCardZ result;
        if (info == null || info.avatar == null) {

            if (info == null) {
                info = new IdentityCardZ();
            } else {
                if (mErrorCode == 0) {
                    mErrorCode = -8;
                }
            }
            info.resCode = mErrorCode;
        }
        result = info;
        return result;
    }

    /**
     * Fills the shared config before starting the read: mode 0, the device id as serial number and
     * Build.MODEL as session id.
     */
    public void readCardWithIntent() {
        CommonUtil.getInstance().setFileLog(false);
        mManagerInfo.setMode(0);
        String deviceId = getDeviceId();
        mManagerInfo.setSerialNumber(deviceId);
        mManagerInfo.setSessionId(Build.MODEL);
        if (!Build.MODEL.startsWith(""))
            mManagerInfo.setCardType(ReaderUtil.INSTANCE.getDeviceSerial(this._context));
        nfcIDCardReader.startReadIdCard();
    }

    /**
     * The JSON flag stays set for later reads, because nothing here clears it. readIDSuccess then
     * posts the raw text instead of the card object.
     */
    public void readIDCardByJson() {
        CommonUtil.getInstance().setReturnJSON(true);
        readCardWithIntent();
    }

    /**
     * The DN is read and info is stored before the Handler message and the notify. That order
     * ensures a woken readCardSync sees the completed card.
     */
    @Override
    public void readIDSuccess(IdentityCardZ cardInfo) {
        cardInfo.dn = readIDDN("20");
        info = cardInfo;
        if (CommonUtil.getInstance().isReturnJSON()) {
            this._handle.obtainMessage(0, 0, 0, getMsgIDInfo()).sendToTarget();
        } else {
            this._handle.obtainMessage(0, 0, 0, info).sendToTarget();
        }
        synchronized (mKey) {
            mKey.notify();
        }

    }

    @Override
    public byte[] readInfo(byte[] data) {
        byte[] result;
        try {
            result = this.nfcReader.readInfo(this.iposCardReader, data);
            if (result == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }



    /**
     * Tries three read strategies in turn and stops at the first result other than "-1".
     */
    public String readMobileCardAllInfo() {
        String result = "-2";
        if (cardPowerOn() == false) {
            return result;
        }
        SerialNumberGen sng = new SerialNumberGen(this);
        result = sng.readAllInfo();
        if (result.equals("-1")) {
            result = sng.readAllInfoAlternate();
        }
        if (result.equals("-1")) {
            result = sng.readAllInfoFallback();
        }
        cardPowerOff();
        return result;
    }

    public String readMobileCardInfo() {
        String result = "-2";
        if (cardPowerOn() == false) {
            return result;
        }
        SerialNumberGen sng = new SerialNumberGen(this);
        result = sng.readMobileInfo();

        cardPowerOff();
        return result;
    }

    public String readMobileICCardSN() {
        String result = "-2";
        if (cardPowerOn() == false) {
            return result;
        }
        SerialNumberGen sng = new SerialNumberGen(this);
        result = sng.readCardSn();

        cardPowerOff();
        return result;
    }

    /**
     * Copies the ICCID bytes into buffer and returns 1 or 0 to match CARDTYPE. Any other outcome
     * returns -1. A buffer shorter than the ICCID makes arraycopy throw, which is caught and gives
     * -1.
     */
    public int readSimICCID(final byte[] buffer) {
        byte[] bytes;
        try {
            ICCardInfo iccid = readCardInfo();
            // Compares the return code with the literal "0" rather than a named constant.
            if (iccid.retCode.equals("0")) {
                if (iccid.CARDTYPE.equals("1")) {
                    bytes = iccid.ICCID.getBytes();
                    System.arraycopy(bytes, 0, buffer, 0, bytes.length);
                    return 1;
                } else if (iccid.CARDTYPE.equals("0")) {
                    bytes = iccid.ICCID.getBytes();
                    System.arraycopy(bytes, 0, buffer, 0, bytes.length);
                    return 0;
                }

            }


        } catch (Exception e) {
            Logger2.error(TAG, "readSimICCID err", e);
        }


        return -1;
    }

    /**
     * The version field becomes the SHA-1 of model, signature and secret key concatenated in that
     * order.
     */
    public void setAppSecretKey(String appSecretKey) {
        mManagerInfo.setVersion(ReaderUtil.sha1(mManagerInfo.getModel() + mManagerInfo.getSignature() + appSecretKey));
    }

    public void setDecodeServerListener(IDecodeIDServerListener listener) {
        this.nfcIDCardReader.setListener(listener);
    }

    /**
     * Replaces the server list with a single entry.
     */
    public void setTheServer(String host, int port) {
        mManagerInfo.clearBackupServers();
        mManagerInfo.addBackupServer(new Server().setHost(host).setPort(port));
    }

    /**
     * Clears the server list, then adds the primary server followed by the backup server.
     */
    public void setTheServer(String host, int port, String backupHost, int backupPort) {
        mManagerInfo.clearBackupServers();
        mManagerInfo.addBackupServer(new Server().setHost(host).setPort(port));
        mManagerInfo.addBackupServer(new Server().setHost(backupHost).setPort(backupPort));
    }

    /**
     * Spaces are removed before decoding, so "00 A4 04 00" is sent as "00A40400". The response
     * comes back as hex, or "" when the terminal returns null.
     */
    public String transmitAPDUtoString(String command) {
        Logger2.debug("transmitAPDU", "" + command);
        byte[] result = transmitCard(HexUtil.hexToBytes(command.replaceAll(" ", "")));
        if (result != null) {
            Logger2.debug("transmitAPDU", "result:" + HexUtil.bytesToHex(result, 0, 0, result.length));
            return HexUtil.bytesToHex(result, 0, 0, result.length);
        } else {
            Logger2.warn("transmitAPDU", "result:" + "null");
        }
        return "";
    }




    /**
     * Passes the APDU straight to the terminal reader without powering the card on. Callers must
     * call cardPowerOn first.
     */
    @Override
    public byte[] transmitCard(byte[] apdu) {
        return iposCardReader.icCardTransmitApdu(apdu);
    }

    /**
     * The finally block powers the card off even when power-on failed. Results are the
     * SerialNumberGen code, -2 when power-on fails, or 0 on exception.
     */
    public int writeMSGNumber(String msgNumber, byte flag) {
        int result = 0;
        try {
            if (cardPowerOn() == false) {
                result = Integer.parseInt("-2");
            } else {
                result = simCardReader.writeMsgNumber(msgNumber, flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cardPowerOff();
        }

        return result;

    }

    public String writeMobileCard(String data) {
        String result = "-2";
        if (cardPowerOn() == false) {
            return result;
        }
        SerialNumberGen sng = new SerialNumberGen(this);
        result = sng.writeMobileCard(data);
        cardPowerOff();
        return result;
    }

    public String writeMobileCardSicuan(String data) {
        String result = "-2";
        if (cardPowerOn() == false) {
            return result;
        }
        SerialNumberGen sng = new SerialNumberGen(this);
        result = sng.writeMobileCard(data);
        cardPowerOff();
        return result;
    }

    /**
     * A power-on failure returns "-2" and an exception returns "-3". A result of "0" passes
     * through unchanged, and any other result is cut down to the second element of a split.
     */
    public String writeScaleCard(String part1, String part2, String part3, String part4) {
        String result = "";
        try {
            if (cardPowerOn() == false) {
                result = "-2";
            } else {
                result = simCardReader.writeScaleCard(part1, part2, part3, part4);
                Logger2.info(TAG, "" + result);
                if ("0".equals(result)) {
                    result = "0";
                } else {
                    result = result.split("")[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "-3";
        } finally {
            cardPowerOff();
        }

        return result;
    }

    /**
     * Both steps must return exactly 1. The IMSI step leaves the card powered, and the
     * message-number step powers it on again and off in its finally block. A failed IMSI write
     * skips the second step.
     */
    public boolean writeSimCard(String imsi, String smsNo) {
        Logger2.info("" + imsi + ",smsNo:" + smsNo);
        int r = writeIMSItoUnicom(imsi);
        if (r != 1) {
            return false;
        }
        int r2 = writeMSGNumber(smsNo, (byte) 0);
        if (r2 != 1) {
            return false;
        }

        return true;
    }

}
