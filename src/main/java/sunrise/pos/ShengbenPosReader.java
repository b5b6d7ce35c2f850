/*
 * Runs SIM and bank card operations on a terminal whose card slot is driven by the PosCardManager
 * SDK. openReader opens the manager, registers eventListener and starts a timed card detection; a
 * detected card is reported through the registered IRegisterICCardLister. Each card operation
 * resets the card as power-on, runs one SerialNumberGen call against this object and removes the
 * card as power-off. The constructor and openReader catch Throwable, so a device without the SDK
 * only logs instead of crashing.
 */
package sunrise.pos;

import android.os.Build;
import android.os.Bundle;

import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.icardreader.model.ICCardInfo;
import com.renletro.idcard2.CardReader;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.log.Logger2;

import sunrise.wangpos.IRegisterICCardLister;

public class ShengbenPosReader implements CardReader {

    /**
     * Stays null if the SDK is absent. cardPowerOn, cardPowerOff and eventListener setup assume it
     * was obtained, while transmitCard checks for null.
     */
    private PosCardManager cardManager;
    /**
     * Must be set through setRegisterListener before a card is detected, because onCardDetected
     * calls ready() on it directly.
     */
    private IRegisterICCardLister listener;
    private String tag = this.getClass().getName();

    /**
     * Catching Throwable covers a missing SDK class or failed SDK initialization, both of which
     * are errors rather than exceptions.
     */
    public ShengbenPosReader() {
        super();
        try{
            cardManager = PosCardManager.getDefault();
        }catch (Throwable err){
            Logger2.debug(tag,"no ShengbenPosReader");
        }
    }

    /**
     * Returns the SerialNumberGen result, -2 when the reset fails, or 0 on exception. The card is
     * left powered, and writeMSGNumber later resets and removes it.
     */
    private int writeIMSI(String imsi) {
        int result = 0;
        try {
            if (cardPowerOn() == false) {
                result = Integer.parseInt("-2");
            } else {
                result = new SerialNumberGen(this).writeImsi(imsi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The finally block removes the card even when the reset failed.
     */
    public int writeMSGNumber(String msgNumber, byte flag) {
        int result = 0;
        try {
            if (cardPowerOn() == false) {
                result = Integer.parseInt("-2");
            } else {
                result = new SerialNumberGen(this).writeMsgNumber(msgNumber, flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cardPowerOff();
        }

        return result;

    }

    /**
     * Returns 1 or 0 to match CARDTYPE after copying the ICCID bytes into buffer. A failed read,
     * an unknown type, or a buffer too short for arraycopy gives -1.
     */
    public int readSimICCID(final byte[] buffer) {
        byte[] bytes;
        try {
            ICCardInfo iccid = readCardInfo();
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
            e.printStackTrace();
        }


        return -1;
    }

    /**
     * A failed reset returns "-2" without calling removeCard.
     */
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

    public void setRegisterListener(IRegisterICCardLister listener) {
        this.listener = listener;
    }

    /**
     * True only when the model matches one of two fixed names, ignoring case.
     */
    public boolean isShengbenDevice() {
        return Build.MODEL.toString().equalsIgnoreCase("") ||
                Build.MODEL.toString().equalsIgnoreCase("");
    }

    /**
     * Both writes must return 1. A failed IMSI write skips the message-number write.
     */
    public boolean writeSimCard(String imsi, String smsNo) {
        Logger2.info("" + imsi + ",smsNo:" + smsNo);
        int r = writeIMSI(imsi);
        if (r != 1) {
            return false;
        }
        int r2 = writeMSGNumber(smsNo, (byte) 0);
        if (r2 != 1) {
            return false;
        }

        return true;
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
     * Only card detection has an effect: it signals the registered listener. Errors and info
     * events are only logged.
     */
    public PosCardManager.EventListener eventListener = new PosCardManager.EventListener() {
        @Override
        public void onCardDetected(PosCardManager posCardManager, int i) {
            Logger2.debug(tag, "onCardDetected category=" + i);
            listener.ready();
        }

        @Override
        public void onError(PosCardManager posCardManager, int i, int i1) {
            Logger2.debug(tag, "onError what= " + i + ", extra= " + i1);
        }

        @Override
        public void onInfo(PosCardManager posCardManager, int i, int i1) {
            Logger2.debug(tag, "onInfo what=" + i + ", extra= " + i1);
        }
    };

    /**
     * Any earlier session is closed first, so a second call does not leave two listeners
     * registered. The inner catches log the expected errors for a device without the SDK, and the
     * outer Throwable catch covers the rest. Every failure path returns false.
     */
    public boolean openReader() {
        try{
            try {
                boolean result = false;
                cardManager = PosCardManager.getDefault();
                if (cardManager != null) {
                    closeReader();
                    // open returns 0 on success. Only then are the listener registered and
                    // detection started, with the picc card mode set to 1 and a 300 * 1000 =
                    // 300000 ms timeout.
                    if (cardManager.open(1, null) == 0) {
                        cardManager.registerListener(eventListener);
                        Bundle bundle = new Bundle();
                        bundle.putInt("picccard-mode", 1);
                        cardManager.detectCard(bundle, 300 * 1000);
                        result = true;
                    }
                }
                return result;
            }catch (ExceptionInInitializerError err){
                err.printStackTrace();
                Logger2.debug(tag,"not shengben_pos");
                return false;
            } catch (NoClassDefFoundError err){

                Logger2.debug(tag,"no shengben_pos");
                return false;
            }catch (Exception ex){
                ex.printStackTrace();
                return false;
            }
        }catch (Throwable err){

        }

        return false;
    }

    /**
     * Unregisters before closing so the listener receives no events from a closed manager.
     */
    public void closeReader() {
        if (cardManager != null) {
            cardManager.unregisterListener(eventListener);
            cardManager.close();
        }
    }

    @Override
    public void cardPowerOff() {
        Bundle outBundle = new Bundle();
        outBundle.putString("picccard-mode", "");
        cardManager.removeCard(outBundle);
    }

    /**
     * A reset result of 0 counts as powered on. Any other code is a failure.
     */
    @Override
    public boolean cardPowerOn() {
        int result = cardManager.resetCard();
        return result == 0;
    }

    /**
     * Builds a fresh SerialNumberGen for each call. CARDTYPE becomes "1" when the type read
     * returns "-1" and "0" otherwise, and an ICCID of "-1" marks the read as failed.
     */
    public ICCardInfo readCardInfo() {
        ICCardInfo result = new ICCardInfo();
        String cardType = "";
        String iccid = "";
        try {
            if (cardPowerOn() == false) {
                result.retCode = "-2";
            } else {
                SerialNumberGen sng = new SerialNumberGen(this);
                cardType = sng.readCardType();
                iccid = sng.readIccid();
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
            e.printStackTrace();
            result.retCode = ICCardInfo.RES_CARD_FAILED;
        } finally {
            cardPowerOff();
        }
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

    /**
     * A failed reset returns ICCardInfo.RES_CARD_FAILED rather than "-2".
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

    /**
     * Falls back through three read strategies while the result is "-1".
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

    /**
     * The finally block removes the card on every path. The result is "-2" for a failed reset and
     * stays "-1" if an exception is thrown.
     */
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
     * Returns null when the manager is absent. An exception returns whatever data held at that
     * point.
     */
    @Override
    public byte[] transmitCard(byte[] apdu) {
        byte[] data = null;

        try {
            try {
                if (cardManager != null) {
                    PosByteArray sendBuffer = new PosByteArray();
                    PosByteArray recvBuffer = new PosByteArray();
                    cardManager.transmitApduToCard(apdu, apdu.length, sendBuffer, recvBuffer);
                    // When the SDK fills the send buffer, the result is the send bytes followed by
                    // the receive bytes. A 2-byte send buffer and a 3-byte reply give a 5-byte
                    // array with the reply starting at index 2. Otherwise only the receive buffer
                    // is returned.
                    if (sendBuffer.buffer != null) {
                        data = new byte[sendBuffer.buffer.length + recvBuffer.buffer.length];
                        System.arraycopy(sendBuffer.buffer, 0, data, 0, sendBuffer.buffer.length);
                        System.arraycopy(recvBuffer.buffer, 0, data, sendBuffer.buffer.length, recvBuffer.buffer.length);
                    } else data = recvBuffer.buffer;
                }
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return data;
            }
        } catch (Throwable err) {

        }


        return data;

    }
}
