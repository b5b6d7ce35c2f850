/*
 * Implements CardReader on a Newland POS by driving slot IC1 of the device's IC card module as a
 * CPU card, and builds SIM, bank card and scale-card operations on it through SerialNumberGen.
 * connectDevice has to succeed first: it checks the manufacturer, initialises and connects the
 * static DeviceManager, stores the device serial number in BtConnectionManager's config and
 * fetches the IC card module used by cardPowerOn, transmitCard and cardPowerOff. Card operations
 * power the card on, let a SerialNumberGen built on this object send APDUs through transmitCard,
 * and then power it off, except writeIMSItoUnicom. Most failures come back as string or int codes
 * such as "-2", "-1", "-3" or 0 rather than exceptions.
 */
package sunrise.newlandpos;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.newland.me.ConnUtils;
import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtypex.nseries.NSConnV100ConnParams;
import com.renletro.idcard2.CardReader;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.reader.BtConnectionManager;
import com.renletro.log.Logger2;

import java.util.concurrent.TimeUnit;

import sunrise.wangpos.IRegisterICCardLister;

public class NewLandPosCardReader implements CardReader {
    /**
     * Driver class name handed to deviceManager.init in connectDevice.
     */
    private static final String K21_DRIVER_NAME = "com.newland.me.K21Driver";
    /**
     * Compared with the upper-cased Build.MANUFACTURER, so "Newland" and "newland" both match.
     */
    private static final String DEVICENAME = "NEWLAND";
    private static final String TAG = NewLandPosCardReader.class.getSimpleName();
    /**
     * Static, so every instance shares the manager set by the latest connectDevice;
     * disconnectDevice closes that shared connection.
     */
    private static DeviceManager deviceManager;
    private IRegisterICCardLister iRegisterICCardLister;
    /**
     * Null until connectDevice succeeds; before that cardPowerOn, cardPowerOff and transmitCard
     * fail inside their catch blocks, so power-on reports false.
     */
    private ICCardModule iCCardModule;

    public void iRegisterICCardListerReady() {
        // setRegisterICCardLister must have been called first, since the listener is used without
        // a null check.
        iRegisterICCardLister.ready();
    }



    public void setRegisterICCardLister(IRegisterICCardLister iRegisterICCardLister) {
        this.iRegisterICCardLister = iRegisterICCardLister;
    }


    public void disconnectDevice() {
        try {
            // Exceptions from the disconnect, including one thrown when the manager was never set,
            // are only printed.
            deviceManager.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The power check's failure gives RES_CARD_FAILED; there is no try block, so exceptions from
     * SerialNumberGen reach the caller.
     */
    public String readBankCardNum() {
        // 获取BankCard卡信息
        if (!this.cardPowerOn()) {
            return ICCardInfo.RES_CARD_FAILED;
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);

        // 获取BankCard号
        String ret = bankCardImpl.readBankCardNumber();
        this.cardPowerOff();
        return ret;
    }

    /**
     * 手机卡写IMSI
     *
     * @param cardImsi
     * @return
     */
    public boolean writeSimCard(String cardImsi, String msgNo) {
        //读取卡信息，区分2G/3G卡;
        //0:sim卡 1：USIM卡
        Logger2.print("写入IMSI:" + cardImsi + ",smsNo:" + msgNo);
        // writeIMSItoUnicom leaves the card powered, and writeMSGNumber then powers it on again
        // and off in its finally block.
        int ret = writeIMSItoUnicom(cardImsi);
        if (ret != 1)
            return false;

        ret = writeMSGNumber(msgNo, (byte) 00);
        return ret == 1;
    }

    /**
     * 联通卡写IMSI
     *
     * @param imsi
     */
    private int writeIMSItoUnicom(String imsi) {
        try {
            // 获取SIM卡信息
            if (!this.cardPowerOn()) {
                // Parsing "-2" yields the int -2, matching the string code used by the other
                // methods.
                return Integer.parseInt("-2");
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);

            // 写IMSI信息
            return bankCardImpl.writeImsi(imsi);
        } catch (Exception e) {
            Logger2.error(TAG, "writeIMSItoUnicom e", e);
            return 0;
        }
    }

    /**
     * 读取ICCID
     *
     * @param iccID
     * @return
     */
    public int readSimICCID(byte[] iccID) {
        try {
            // 获取SIM卡信息
            ICCardInfo iccardinfo = this.readCardInfo();
            if (iccardinfo.retCode.equals("0")) {
                if (iccardinfo.CARDTYPE.equals("1")) { //Chinese USIM 卡，用于3G手机;
                    byte[] iccidBuff = iccardinfo.ICCID.getBytes();
                    System.arraycopy(iccidBuff, 0, iccID, 0, iccidBuff.length);
                    return 1;
                } else if (iccardinfo.CARDTYPE.equals("0")) { //SIM 卡，用于2G手机
                    byte[] iccidBuff = iccardinfo.ICCID.getBytes();
                    System.arraycopy(iccidBuff, 0, iccID, 0, iccidBuff.length);
                    return 0;
                }
            }
            return -1;
        } catch (Exception e) {
            Logger2.error(TAG, "readSimICCID e", e);
            return -1;
        }
    }


    /**
     * 写短信中心号码
     *
     * @param number
     * @param nParamType
     * @return
     */
    public int writeMSGNumber(String number, byte nParamType) {
        try {
            // 获取SIM卡信息
            if (!this.cardPowerOn()) {
                return Integer.parseInt("-2");
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            return bankCardImpl.writeMsgNumber(number, nParamType);
        } catch (Exception e) {
            Logger2.error(TAG, "writeMSGNumber e", e);
            return 0;
        } finally {
            // Runs after every path, including the early "-2" return, so a power-off is sent even
            // when power-on failed.
            this.cardPowerOff();
        }

    }

    /**
     * 获取短信中心号码
     *
     * @return
     */
    public String readCardMSGNumber() {
        try {
            // 获取SIM卡信息
            if (!this.cardPowerOn()) {
                return "-2";
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            return bankCardImpl.readMsgNumber();
        } catch (Exception e) {
            Logger2.error(TAG, "readCardMSGNumber e", e);
            return "-1";
        } finally {
            // Same finally rule as writeMSGNumber: the card is powered off on success, failure and
            // exception.
            this.cardPowerOff();
        }

    }

    /**
     * 获取IMSI
     *
     * @return
     */
    public String readCardIMSI() {
        try {
            // 获取SIM卡信息
            if (!this.cardPowerOn()) {
                return "-2";
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            return bankCardImpl.readImsi();
        } catch (Exception e) {
            Logger2.error(TAG, "readCardIMSI e", e);
            return "-1";
        } finally {
            this.cardPowerOff();
        }

    }

    /**
     * 手机卡上电
     *
     * @return
     */
    @Override
    public boolean cardPowerOn() {
        try {
            // Success means a non-empty answer-to-reset; a null or zero-length ATR counts as
            // failure, as does any exception.
            byte[] atr = iCCardModule.powerOn(ICCardSlot.IC1, ICCardType.CPUCARD);
            if (atr != null && atr.length > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "cardPowerOn e", e);
            return false;
        }
    }

    /**
     * 手机卡下电
     */
    @Override
    public void cardPowerOff() {
        try {
            iCCardModule.powerOff(ICCardSlot.IC1, ICCardType.CPUCARD);
        } catch (Exception e) {
            Logger2.error(TAG, "cardPowerOff e", e);
        }
    }


    /**
     * 传送APDU到IC卡
     *
     * @param binary
     * @return
     */
    @Override
    public byte[] transmitCard(byte[] binary) {
        try {
            try {
                // Waits up to 30 seconds for the card; the inner catch logs exceptions, the outer
                // one swallows errors silently, and both cases end in null.
                return iCCardModule.call(ICCardSlot.IC1, ICCardType.CPUCARD, binary, 30, TimeUnit.SECONDS);
            } catch (Exception e) {
                Logger2.error(TAG, "transmitCard e", e);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * 获取IC信息
     *
     * @return
     */
    public ICCardInfo readCardInfo() {
        ICCardInfo info = new ICCardInfo();
        try {
            // 获取SIM卡信息
            if (!this.cardPowerOn()) {
                info.retCode = "-2";
                return info;
            }

            // The card stays powered for both queries below and is powered off by the finally
            // block, after the return value is fixed.
            SerialNumberGen bankCardImpl = new SerialNumberGen(this);

            // 获取SIM卡的ICCID/IMSI
            String imsi = bankCardImpl.queryImsi();
            String iccid = bankCardImpl.queryIccid();

            // Type "1" when the IMSI query answers "-1", otherwise "0"; success depends only on
            // the ICCID not being "-1".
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
            Logger2.error(TAG, "readCardInfo e", e);
            info.retCode = ICCardInfo.RES_CARD_FAILED;
            return info;
        } finally {
            this.cardPowerOff();
        }
    }


    /**
     * 数字秤写卡服务
     *
     * @param identity
     * @param weight
     * @param price
     * @param prize
     * @return
     */
    public String writeScaleCard(String identity, String weight, String price, String prize) {
        try {
            // 获取SIM卡信息
            if (!this.cardPowerOn()) {
                // Power failure gives "-3" here, the same code as an exception.
                return "-3";
            }

            SerialNumberGen bankCardImpl = new SerialNumberGen(this);
            // "0" passes through; otherwise the text after the first "||" is returned, so "1||msg"
            // yields "msg", and a result without "||" ends in "-3" through the catch.
            String ret = bankCardImpl.writeScaleCard(identity, weight, price, prize);

            Logger2.info("DEBUG", "" + ret);

            if ("0".equals(ret))
                return "0";
            else
                return ret.split("\\|\\|")[1];

        } catch (Exception e) {
            Logger2.error(TAG, "writeScaleCard e", e);
            return "-3";
        } finally {
            this.cardPowerOff();
        }
    }

    /**
     * 联通卡读取
     *
     * @return
     */
    public String readMobileCardInfo() {

        // 获取SIM卡信息
        if (!this.cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);
        // No try block: the card is powered off only when readMobileCardInfo returns normally.
        String ret = bankCardImpl.readMobileCardInfo();

        this.cardPowerOff();
        return ret;
    }

    /**
     * 根据用途读取手机卡信息
     * 用于读取0X5FFF中的信息
     *
     * @return 5FFF卡信息数据
     */
    public String readMobileCardAllInfo() {
        // 获取SIM卡信息
        if (!this.cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);
        // Each fallback read is attempted only when the previous one answered "-1"; the card is
        // then powered off.
        String ret = bankCardImpl.readCardAllInfo();
        if (ret.equals("-1")) {
            ret = bankCardImpl.readCardAllInfoFallback();
        }

        if (ret.equals("-1")) {
            ret = bankCardImpl.readCardAllInfoLastResort();
        }

        this.cardPowerOff();
        return ret;
    }

    /**
     * 读取移动、联通、电信手机卡Smart Card Serial Number
     */
    public String readMobileICCardSN() {
        // 获取SIM卡信息
        if (!this.cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);
        String ret = bankCardImpl.readCardSerialNumber();

        this.cardPowerOff();
        return ret;
    }

    /**
     * 写联通卡IMSI
     *
     * @param imsi
     * @return
     */
    public String writeMobileCardSicuan(String imsi) {
        // Same steps and result codes as writeMobileCard.
        if (!this.cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);
        String ret = bankCardImpl.writeMobileCard(imsi);
        this.cardPowerOff();
        return ret;
    }

    /**
     * 写联通卡IMSI
     *
     * @return
     */
    public String writeMobileCard(String imsi) {
        if (!this.cardPowerOn()) {
            return "-2";
        }

        SerialNumberGen bankCardImpl = new SerialNumberGen(this);
        String ret = bankCardImpl.writeMobileCard(imsi);
        this.cardPowerOff();
        return ret;
    }


    /**
     * 初始化newland相关参数，与NewLand CPos对接
     *
     * @param context
     */
    public boolean connectDevice(Context context) {
        try {

            // Devices from any other manufacturer return false before the Newland SDK is touched.
            String manufacturer = android.os.Build.MANUFACTURER;
            if (!manufacturer.toUpperCase().equals(DEVICENAME)) {
                return false;
            }

            // The close callback is empty, so a dropped connection is not reported; getUIHandler
            // returns null.
            DeviceEventListener deviceEventListener = new DeviceEventListener() {

                @Override
                public Handler getUIHandler() {
                    return null;
                }

                @Override
                public void onEvent(DeviceEvent event, Handler handler) {
                    onConnectionClosed((ConnectionCloseEvent) event, handler);
                }

                public void onConnectionClosed(ConnectionCloseEvent closeEvent, Handler handler) {
                }
            };
            // The order is required: init, then connect, and only then can the device report its
            // serial number and hand out modules.
            deviceManager = ConnUtils.getDeviceManager();
            //初始化DeviceManager
            deviceManager.init(context, K21_DRIVER_NAME, new NSConnV100ConnParams(), deviceEventListener);

            //连接设备
            deviceManager.connect();
            String sn = deviceManager.getDevice().getDeviceInfo().getSN();
            // Stores the terminal's serial number in the shared config, where
            // SRXGDMposReaderHelper.setAppSecretKey reads it for its hash.
            BtConnectionManager.getInstance().getConfig().setSerialNumber(sn);

            //加载所需的设备模块
            deviceManager.getDevice().setBundle(new NSConnV100ConnParams());
            // The bundle is set before the module lookup; the IC card module obtained here is what
            // every card method uses.
            iCCardModule = (ICCardModule) deviceManager.getDevice().getStandardModule(ModuleType.COMMON_ICCARDREADER);

            return true;
        } catch (Throwable e) {
            Logger2.error(TAG, "not newlandpos", e);
            return false;
        }

    }


}
