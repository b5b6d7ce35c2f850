/*
 * Adapts a Bluetooth POS card reader to the CardReader interface. registerBluePos opens the driver
 * by MAC address and sets mIsReaderConnected, and closedReader clears it. Each method builds a
 * SerialNumberGen on this object, which sends its card commands back through transmitCard as hex
 * strings. The methods that check the connection flag, except writeIMSItoUnicom, close the reader
 * in a finally block, so each one needs a new registerBluePos first. The bank and mobile card
 * methods skip that check and only power the card off. Failures come back as code strings or ints,
 * not exceptions.
 */
package sunrise.bluetooth;

import android.content.Context;
import android.util.Log;

import com.renletro.idcard2.CardReader;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.util.HexUtil;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.reader.BtPosReaderDriver;
import com.renletro.log.Logger2;

public class SRBtPosReader implements CardReader {

    private BtPosReaderDriver btPosReaderDriver;

    /**
     * True only between a successful registerBluePos and the next closedReader; the query and
     * write methods read it before powering the card.
     */
    private boolean mIsReaderConnected = false;

    private String TAG = this.getClass().getName();

    public SRBtPosReader(Context context) {
        btPosReaderDriver = new BtPosReaderDriver(context);
    }

    /**
     * Unlike writeIMSI, this has no finally that closes the reader, so the connection is still
     * open for the writeMSGNumber call that writeSimCard makes right after it.
     */
    private int writeIMSItoUnicom(String imsi) {
        try {
            if (!mIsReaderConnected) {

                Log.e(TAG, "未连接写卡器");
                return Integer.parseInt(ICCardInfo.RES_CARD_NO_DERVICE);
            }

            if (!cardPowerOn()) {
                Log.e(TAG, "上电失败");
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }

            // SerialNumberGen gets this reader and drives the card through transmitCard.
            SerialNumberGen serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.writeImsi(imsi);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; writeSimCard treats 0 as failure because it expects 1.
        return 0;
    }

    @Override
    public void cardPowerOff() {
        btPosReaderDriver.powerOff();
    }

    @Override
    public boolean cardPowerOn() {
        return btPosReaderDriver.powerOn();
    }

    /**
     * The flag is cleared even when the driver's close throws, so a later query reports no device
     * instead of using a half-closed link.
     */
    public void closedReader() {
        Logger2.info("关闭阅读器");
        try {
            btPosReaderDriver.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mIsReaderConnected = false;
    }

    public String queryImsi() {
        try {
            if (!mIsReaderConnected) {
                return ICCardInfo.RES_CARD_NO_DERVICE;
            }

            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.queryImsi();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally runs after the return value is computed, so the reader is closed on
            // every path, including the no-device and power-on failure returns.
            this.closedReader();
        }

        // Reached only when an exception was caught above.
        return "-1";
    }

    public String queryPhoneNumber() {
        try {
            if (!mIsReaderConnected) {
                return ICCardInfo.RES_CARD_NO_DERVICE;
            }

            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.queryPhoneNumber();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closedReader();
        }

        return "-1";
    }

    public String queryUsimNo() {
        try {
            if (!mIsReaderConnected) {
                return ICCardInfo.RES_CARD_NO_DERVICE;
            }

            if (!cardPowerOn()) {
                return ICCardInfo.RES_CARD_FAILED;
            }

            SerialNumberGen serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.queryIccid();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closedReader();
        }

        return "-1";
    }

    public String readBankCardNum() {

        if (!cardPowerOn())
            return ICCardInfo.RES_CARD_FAILED;

        SerialNumberGen serialNumberGen = new SerialNumberGen(this);

        String bankCardNum = serialNumberGen.readBankCardNum();

        this.cardPowerOff();
        return bankCardNum;

    }

    public ICCardInfo readCardInfo() {
        ICCardInfo icCardInfo = new ICCardInfo();
        try {
            if (!mIsReaderConnected) {
                icCardInfo.retCode = ICCardInfo.RES_CARD_NO_DERVICE;
                return icCardInfo;
            }

            if (!cardPowerOn()) {
                icCardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
                return icCardInfo;
            }

            SerialNumberGen serialNumberGen = new SerialNumberGen(this);

            String imsi = serialNumberGen.queryImsi();
            String sn = serialNumberGen.queryIccid();
            // The card type depends only on the IMSI query: "-1" gives CARDTYPE "1", and any other
            // value gives "0".
            icCardInfo.CARDTYPE = "-1".equalsIgnoreCase(imsi) ? "1" : "0";
            // The return code depends only on the ICCID query, so a card with no readable IMSI but
            // a valid ICCID still succeeds with CARDTYPE "1".
            if ("-1".equalsIgnoreCase(sn)) {
                icCardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
                icCardInfo.ICCID = "";
            } else {
                icCardInfo.retCode = ICCardInfo.RES_CARD_SUCCESS;
                icCardInfo.ICCID = sn;
            }
            return icCardInfo;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closedReader();
        }

        // Reached only after an exception; the finally block has already closed the reader.
        icCardInfo.retCode = ICCardInfo.RES_CARD_FAILED;
        return icCardInfo;

    }

    public String readMobileCardAllInfo() {

        // These mobile-card methods return "-2" when power-on fails, unlike the query methods,
        // which return RES_CARD_FAILED.
        if (!cardPowerOn())
            return "-2";

        SerialNumberGen serialNumberGen = new SerialNumberGen(this);

        // Three IMSI reads are tried in order, and each later one runs only if the one before
        // returned "-1". If all three fail, "-1" is returned.
        String serialNumber = serialNumberGen.readMobileImsi();

        if (serialNumber.equals("-1"))
            serialNumber = serialNumberGen.readMobileImsiAlt();

        if (serialNumber.equals("-1"))
            serialNumber = serialNumberGen.readMobileImsiFallback();

        this.cardPowerOff();
        return serialNumber;

    }

    public String readMobileCardInfo() {

        if (!cardPowerOn())
            return "-2";

        SerialNumberGen serialNumberGen = new SerialNumberGen(this);

        String usimNumber = serialNumberGen.readMobileCardInfo();

        this.cardPowerOff();
        return usimNumber;

    }

    public String readMobileICCardSN() {

        if (!cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen serialNumberGen = new SerialNumberGen(this);

        String ICCSN = serialNumberGen.readMobileIccSn();

        this.cardPowerOff();
        return ICCSN;

    }

    /**
     * Copies the ICCID bytes into the caller's array and returns 1 for CARDTYPE "1" and 0 for
     * CARDTYPE "0". Any other outcome gives -1, including an array shorter than the ICCID, which
     * makes arraycopy throw. readCardInfo closes the reader, so a reconnect is needed afterwards.
     */
    public int readSimICCID(byte[] iccid) {
        try {
            ICCardInfo icCardInfo = readCardInfo();
            if (icCardInfo.retCode.equals("0")) {
                if (icCardInfo.CARDTYPE.equals("1")) {
                    byte[] tmp = icCardInfo.ICCID.getBytes();
                    System.arraycopy(tmp, 0, iccid, 0,
                            tmp.length);
                    return 1;
                } else if (icCardInfo.CARDTYPE.equals("0")) {
                    byte[] tmp = icCardInfo.ICCID.getBytes();
                    System.arraycopy(tmp, 0, iccid, 0,
                            tmp.length);
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public boolean registerBluePos(String deviceMac) {
        // A failed open stores false, so the guarded methods then return the no-device code.
        this.mIsReaderConnected = btPosReaderDriver.open(deviceMac);
        return this.mIsReaderConnected;
    }

    @Override
    public byte[] transmitCard(byte[] cmdHex) {
        // Hex-encodes the command, sends it through the driver's exchange and decodes the hex
        // reply into bytes. This is the only path SerialNumberGen uses to reach the card.
        byte commandApdu[] = cmdHex;

        String commandApduString = HexUtil.bytesToHex(commandApdu, 0, 0, commandApdu.length);

        String commandBytesString = btPosReaderDriver.exchange(commandApduString);

        Logger2.debug(TAG, commandApduString + "\n" + commandBytesString);

        byte responseApdu[] = HexUtil.hexToBytes(commandBytesString);

        return responseApdu;
    }

    public int writeIMSI(String imsi) {
        try {

            if (!mIsReaderConnected) {
                return Integer.parseInt(ICCardInfo.RES_CARD_NO_DERVICE);
            }

            if (!cardPowerOn()) {
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }

            SerialNumberGen serialNumberGen = new SerialNumberGen(this);
            return serialNumberGen.writeImsi(imsi);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closedReader();
        }

        return 0;
    }

    public int writeMSGNumber(String msgNumber, byte flag) {
        try {
            if (!mIsReaderConnected) {
                Log.e(TAG, "未连接写卡器");
                return Integer.parseInt(ICCardInfo.RES_CARD_NO_DERVICE);
            }

            if (!cardPowerOn()) {
                Log.e(TAG, "上电失败");
                return Integer.parseInt(ICCardInfo.RES_CARD_FAILED);
            }

            SerialNumberGen serialNumberGen = new SerialNumberGen(this);

            return serialNumberGen.writeMsgNumber(msgNumber, flag);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closedReader();
        }

        return 0;
    }

    public String writeMobileCard(String msg) {

        if (!cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen serialNumberGen = new SerialNumberGen(this);

        String res = serialNumberGen.writeMobileCard(msg);

        this.cardPowerOff();
        return res;

    }

    public String writeMobileCardSicuan(String msg) {

        if (!cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen serialNumberGen = new SerialNumberGen(this);

        String res = serialNumberGen.writeMobileCardSicuan(msg);

        this.cardPowerOff();
        return res;

    }

    /**
     * Every failure returns "-3". A writeScale result of "0" is passed through, and any other
     * result is split on "||" with its second field returned; for example, "E||12" gives "12". A
     * result with no "||" throws on index 1, which is caught, so it also gives "-3".
     */
    public String writeScaleCard(String key, String id, String state, String time) {
        try {

            if (!mIsReaderConnected) {
                return "-3";
            }

            if (!cardPowerOn()) {
                return "-3";
            }

            SerialNumberGen serialNumberGen = new SerialNumberGen(this);
            String authAndWrite = serialNumberGen.writeScale(key, id, state, time);

            Logger2.info(TAG, "" + authAndWrite);
            if ("0".equals(authAndWrite))
                return "0";
            else
                return authAndWrite.split("\\|\\|")[1];

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closedReader();
        }

        return "-3";
    }

    /**
     * Writes the IMSI first, then the SMS number with flag 0, and returns true only if both calls
     * return 1. writeMSGNumber closes the reader. If the IMSI write fails, the method returns
     * early and the reader stays open.
     */
    public boolean writeSimCard(String imsi, String smsNo) {
        Logger2.info("写入IMSI:" + imsi + ",smsNo:" + smsNo);
        if (writeIMSItoUnicom(imsi) != 1) {
            return false;
        }

        return writeMSGNumber(smsNo, (byte) 0) == 1;
    }

}
