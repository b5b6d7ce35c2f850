/*
 * Drives an external card-reading device through a CardTransceiver: each operation builds an
 * ApduCommand from a command pair, data bytes and a checksum, then sends it with transmit. As the
 * CardReaderDelegate of an NfcIdCardReader, it serves openId, authId and readInfo through an
 * IDReaderTrans transport and the nfc Reader, and receives readIDSuccess or handlerError back.
 * readIdCard starts a read with beginRead and then waits on a shared lock for up to 15 seconds
 * until one of those two callbacks notifies it. Both callbacks power off slot 0x04, stop the card
 * search and post a Message to the optional Handler. Bank-card, record, key and encryption helpers
 * use the same transmit path.
 */
package com.renletro.ca;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renletro.util.Base64Util;
import com.renletro.util.ByteUtil;
import com.renletro.idcard2.CardReaderDelegate;
import com.renletro.idcard2.NfcIdCardReader;
import com.renletro.idcard2.SerialNumberGen;
import com.renletro.util.HexUtil;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.nfc.Reader;
import com.renletro.reader.ApiAuthenticator;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.log.Logger2;
import com.renletro.reader.ReaderConfig;
import com.renletro.reader.BtConnectionManager;
import com.renletro.reader.ReaderUtil;
import com.renletro.reader.xgdmpos.data.ApduCommand;
import com.renletro.reader.xgdmpos.data.CryptoUtil;
import com.renletro.reader.mpos.data.IDReaderTrans;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class IdCardReader implements CardReaderDelegate {

    /**
     * Passed to every nfcReader call; its auth flag is switched on only for the duration of
     * authId.
     */
    private IDReaderTrans transport;
    private ReaderConfig managerInfo;
    private Context context;
    private Handler handler;
    /**
     * Created with this object as its delegate, so it calls back into openId, authId, readInfo,
     * readIDSuccess and handlerError while a read runs.
     */
    private NfcIdCardReader readController;
    private Reader nfcReader;
    /**
     * Cleared at the start of readIdCard and set by readIDSuccess before the waiting thread is
     * notified.
     */
    protected IdentityCardZ identityCard;

    private CompletionListener listener;
    /**
     * Only ever raised, through updateProgress; beginRead resets it to 0, then it reaches 10 when
     * the read starts and 100 on success.
     */
    private int progress;
    private CardTransceiver transceiver;
    /**
     * Filled once by ReaderUtil.buildErrorMessages and looked up by error code in handlerError to
     * build the Message text.
     */
    private Map<Integer, String> errorMessages;
    /**
     * Monitor that readIdCard waits on; readIDSuccess and handlerError notify it to end the wait
     * early.
     */
    private Object lock = new Object();
    /**
     * Stays 0 unless handlerError stores a code; readIdCard copies it into the returned card's
     * resCode.
     */
    private int resultCode;
    /**
     * When true, readIDSuccess posts the controller's raw text to the handler instead of the
     * IdentityCardZ.
     */
    private boolean bankCardMode = false;

    public IdCardReader() {
        initComponents();
    }

    /**
     * A null handler or context leaves the field null. managerInfo must be assigned before
     * initComponents because the CardTransceiver is built from it.
     */
    public IdCardReader(Handler handler, Context context, ReaderConfig managerInfo) {
        if (handler != null) {
            this.handler = handler;
        }
        if (context != null) {
            this.context = context;
        }
        this.managerInfo = managerInfo;
        initComponents();
    }

    /**
     * Sends six data bytes: the slot first, 0x01 last, and zeros in between. Success requires a
     * non-null reply whose first data byte is 0. Any exception is logged and gives false.
     */
    private boolean cardPowerOn(byte slot) {
        try {
            ApduCommand apdu = new ApduCommand();
            apdu.setCommand((byte) 0xE1, (byte) 0x03);
            byte data[] = new byte[6];
            data[0] = slot;
            data[1] = 0;
            data[5] = 0x01;
            apdu.setData(data);
            apdu.setChecksum(apdu.calcChecksum());
            apdu = transmit(apdu);
            if (apdu != null && apdu.getData()[0] == 0) {
                Logger2.info("", "cardPowerOn success");
                return true;
            } else {
                Logger2.warn("", "cardPowerOn fail");
            }
        } catch (Exception e) {
            Logger2.error("", "cardPowerOn err", e);
        }
        return false;
    }

    /**
     * Upper-cases the hex text, converts it to bytes and sends it through sendApdu to slot 0x06.
     * The reply comes back as hex. Both an exception and a null reply give null.
     */
    private String transmitHex(String snd) {
        snd = snd.toUpperCase();
        Logger2.debug(snd + "");
        byte info[] = HexUtil.hexToBytes(snd);
        byte data[] = null;
        try {
            data = sendApdu(info);
        } catch (Exception e1) {
            e1.printStackTrace();
            return null;
        }
        if (data == null) {
            return null;
        }
        String res = HexUtil.bytesToHex(data, 0, 0, data.length);
        Logger2.info("result:" + res);
        return res;
    }

    /**
     * Sends the slot as the only data byte. The reply is ignored, and a failure is only logged.
     */
    private void cardPowerOff(byte slot) {
        ApduCommand apdu = new ApduCommand();
        apdu.setCommand((byte) 0xE1, (byte) 0x04);
        apdu.setData(slot);
        apdu.setChecksum(apdu.calcChecksum());
        try {
            apdu = transmit(apdu);
        } catch (Exception e) {
            Logger2.warn("", "cardPowerOff err");
        }
    }

    /**
     * Keeps progress from going backwards: with progress at 10, a call with 5 leaves it at 10.
     */
    private void updateProgress(int newProgress) {
        if (newProgress > progress) {
            progress = newProgress;
        }
    }

    /**
     * The filter byte leads five data bytes. The reply data is returned as a copy, or null when
     * the reply is null or the send throws.
     */
    private byte[] startSearchCard(byte cardFilter) {
        byte[] hci = null;
        try {
            ApduCommand apdu = new ApduCommand();
            apdu.setCommand((byte) 0xD1, (byte) 0xD1);
            apdu.setData(cardFilter, (byte) 0x00, (byte) 0x0E, (byte) 0x00, (byte) 0x06);
            apdu.setChecksum(apdu.calcChecksum());
            apdu = transmit(apdu);
            if (apdu != null) {
                int len = apdu.getData().length;
                hci = new byte[len];
                System.arraycopy(apdu.getData(), 0, hci, 0, len);
            }
        } catch (Exception e) {
            Logger2.error("", "startSearchCard err", e);
        }
        return hci;
    }

    /**
     * The transceiver is created first because it takes managerInfo; the controller and transport
     * both receive this object as their delegate.
     */
    private void initComponents() {
        this.transceiver = new CardTransceiver(managerInfo);
        this.readController = new NfcIdCardReader(this);
        this.nfcReader = new Reader();
        this.transport = new IDReaderTrans(this);
        this.loadErrorMessages();
    }

    /**
     * 获取当前卡片收发的状态
     *
     * @return 卡片收发的状态
     */
    private int getStatus() {
        return transceiver.getState();
    }

    private void loadErrorMessages() {
        this.errorMessages = ReaderUtil.buildErrorMessages();
    }

    /**
     * Sends four hex commands in order through transmitHex. Each reply must end in the status
     * "9000", otherwise the loop stops and the method returns an empty string.
     */
    private String readBankCardNum() {
        Logger2.debug("readBankCardNum");
        String reads[] = {"", "", "",
                ""};
        String ret = "";
        for (int i = 0; i < 4; i++) {
            ret = transmitHex(reads[i]);
            if (ret != null && !ret.equals("")) {
                if (ret.substring(ret.length() - 4, ret.length()).equals("9000")) {
                    // The second reply supplies a hex fragment that is appended to the third
                    // command before that command is sent.
                    if (i == 1) {
                        // The card number length is taken from byte 5 of the response
                        String cardnum = ret.substring(10, 10 + ByteUtil.bytesToInt(true, 0, 1, new byte[]{HexUtil.hexToBytes(ret)[5]}) * 2 + 2);
                        // The fragment starts at hex character 10 and its length comes from byte
                        // 5. If byte 5 is 0x08, the substring covers characters 10 to 10+8*2+2=28,
                        // which is 18 hex characters.
                        reads[i + 1] += cardnum;
                    }
                } else {
                    ret = "";
                    break;
                }
            } else {
                ret = "";
                break;
            }
        }
        // Only a final reply longer than 20 characters is parsed. Its trailing four status
        // characters are dropped, the first record is taken, and that record's third field is
        // parsed as track data.
        if (ret.length() > 20) {
            String[] record = SerialNumberGen.parseRecords(ret.substring(0, ret.length() - 4)).get(0);
            Map trackdata = SerialNumberGen.parseTrackData(record[2]);
            ret = ((String) trackdata.get("") + "=" + (String) trackdata.get("")).replace("", "");
        }
        return ret;
    }

    /**
     * Returns the transceiver's connect result code unchanged.
     */
    public int selectDevice(String address) {
        return this.transceiver.connect(address);
    }

    /**
     * Every device command goes through here, and the reply frame replaces the sent one in each
     * caller.
     */
    public ApduCommand transmit(ApduCommand apdu) {
        return this.transceiver.transmit(apdu);
    }

    public void disconnect() {
        this.transceiver.disconnect();
    }

    /**
     * Queries the transceiver state and notifies the completion listener, if any.
     */
    public void finish() {
        getStatus();
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Sets the listener passed on to the ID card read controller.
     *
     * @param listener the decode server listener
     */
    public void setReadListener(IDecodeIDServerListener listener) {
        this.readController.setListener(listener);
    }

    /**
     * Read by readIDSuccess to choose what object to post to the handler.
     */
    public void setBankCardMode(boolean mode) {
        this.bankCardMode = mode;
    }

    /**
     * 向卡片中写入数据 (512 bytes to the given block)
     */
    public boolean writeRecordData(byte[] data, int sectorIdx) {

        // Layout: byte 0 is 0x01, byte 1 is sectorIdx cut to a byte (300 becomes 44), bytes 2 to
        // 16 are zero, bytes 17 and 18 hold the length 512, and the data starts at byte 19.
        boolean result = false;
        try {
            ApduCommand apdu = new ApduCommand();
            apdu.setCommand((byte) 0xC1, (byte) -44);
            final byte[] authKey = new byte[1 + 16 + 2 + 512];
            byte len[] = HexUtil.intToBytes(512, 2);

            authKey[0] = (byte) 0x01;
            // 块地址
            authKey[1] = (byte) sectorIdx;
            // 长度
            System.arraycopy(len, 0, authKey, 17, 2);
            // 数据
            System.arraycopy(data, 0, authKey, 1 + 16 + 2, data.length);

            apdu.setData(authKey);
            apdu.setChecksum(apdu.calcChecksum());
            apdu = transmit(apdu);
            if (apdu.getData() != null
                    && apdu.getData()[0] == 0x00) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.error("", "writeRecordData err", e);
        }

        return result;
    }

    public boolean updateWorkKey(byte[] keyData, byte[] pinKeyPin) {

        boolean result = false;

        // Null or empty keyData returns false without sending anything.
        if (keyData != null && keyData.length >= 1) {

            try {
                ApduCommand apdu = new ApduCommand();
                apdu.setCommand((byte) 0xF1, (byte) 0xD7);
                // Size is keyData plus pinKeyPin plus 6: five header bytes, the key, the 0x04
                // marker and the pin. Every byte is written.
                final byte[] authKey = new byte[1 + 1 + 2 + (pinKeyPin.length + 1)
                        + keyData.length + 1];

                authKey[0] = 0x03;
                authKey[1] = 0x01;
                authKey[2] = 0x02;

                authKey[3] = 0x00;
                // The decimal length string is read as hex, so a 16-byte key gives the byte 0x16
                // (22) and an 8-byte key gives 0x08.
                authKey[4] = HexUtil.hexToBytes("" + keyData.length)[0];

                System.arraycopy(keyData, 0, authKey, 5, keyData.length);

                authKey[keyData.length + 5] = 0x04;

                System.arraycopy(pinKeyPin, 0, authKey,
                        keyData.length + 5 + 1, pinKeyPin.length);

                apdu.setData(authKey);
                apdu.setChecksum(apdu.calcChecksum());
                apdu = transmit(apdu);
                if (apdu.getData() != null
                        && apdu.getData()[0] == 0x00) {
                    result = true;
                }
            } catch (Exception e) {
                Logger2.error("", "updateWorkKey err", e);
            }
        }

        return result;
    }

    /**
     * The len argument is written into the block-address byte after 0x02, and 15 zero bytes
     * follow.
     */
    public byte[] readRecordData(int len) {

        byte data[] = new byte[512];
        try {
            ApduCommand apdu = new ApduCommand();
            apdu.setCommand((byte) 0xC1, (byte) 0xD3);
            final byte[] authKey = new byte[1 + 16];
            authKey[0] = 0x02;
            // 块地址
            authKey[1] = (byte) len;
            apdu.setData(authKey);
            apdu.setChecksum(apdu.calcChecksum());
            apdu = transmit(apdu);
            if (apdu != null) {
                // Copies 512 bytes starting at reply offset 4. A shorter reply throws and gives
                // null, while a null reply returns the all-zero buffer.
                System.arraycopy(apdu.getData(), 4, data, 0, data.length);
            }
            return data;
        } catch (Exception e) {
            Logger2.error("", "readRecordData err", e);
            return null;
        }
    }

    /**
     * Uses slot 0x00.
     */
    public byte[] cardTransmit(byte[] data) {
        return cardTransmit(data, (byte) 0x00);
    }

    /**
     * Sends an APDU to the card in the given slot.
     */
    public byte[] cardTransmit(byte[] data, byte cardslot) {
        ApduCommand apdu = new ApduCommand();
        apdu.setCommand((byte) 0xE1, (byte) 0x05);
        // Frame: slot byte, two-byte payload length, then the payload.
        byte cad[] = new byte[data.length + 3];

        cad[0] = cardslot;
        System.arraycopy(HexUtil.intToBytes(data.length, 2), 0, cad, 1, 2);
        System.arraycopy(data, 0, cad, 3, data.length);
        apdu.setData(cad);
        apdu.setChecksum(apdu.calcChecksum());
        try {
            // Captured before transmit replaces apdu, so the failure log can show both the sent
            // and the received frame.
            String sended = HexUtil.bytesToHex(apdu.getBytes(), 0, 0, apdu.getBytes().length);
            apdu = transmit(apdu);
            if (apdu.getData()[0] == 0) {
                Logger2.info("", "CardTransmit success");
                // Drops the status byte and the two bytes after it. A 10-byte reply yields a
                // 7-byte result.
                int reclen = apdu.getData().length - 1 - 2;
                byte rcvr[] = new byte[reclen];
                System.arraycopy(apdu.getData(), 3, rcvr, 0, reclen);
                return rcvr;
            } else {
                Logger2.warn("", apdu != null && apdu.getBytes() != null ? "CardTransmit fail send: " + sended
                        + "\n recive: " + HexUtil.bytesToHex(apdu.getBytes(), 0, 0, apdu.getBytes().length) : "CardTransmit fail send: " + sended + "\n recive: null");
            }
        } catch (Exception e) {
            Logger2.error("", "cardTransmit err", e);
        }
        return null;
    }

    /**
     * The transport is marked as authenticating only around the nfcReader.authId call.
     */
    @Override
    public byte[] authId(byte[] rn) {
        byte[] result = null;

        transport.setAuth(true);
        result = nfcReader.authId(transport, rn);
        transport.setAuth(false);
        return result;
    }

    /**
     * Sets session id, mode and device serial on the shared config. The device then encrypts the
     * serial number plus the formatted time. The Base64 text and a signature of the same time
     * string are stored under mpos_cypher.
     */
    public void beginRead() {
        progress = 0;
        managerInfo.setSessionId("MPOS");
        managerInfo.setMode(1);

        managerInfo.setCardType(ReaderUtil.INSTANCE.getDeviceSerial(context));

        JSONObject jo = new JSONObject();

        // One Date feeds both the encrypted text and the signature, so both carry the same time.
        Date dt = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("");
        byte[] plainData = (BtConnectionManager.getInstance().getConfig().getSerialNumber() + sf.format(dt))
                .getBytes();
        try {
            byte[] mposCypher = generateEncryptData(plainData);
            if (null == mposCypher) {
                Logger2.warn("", "mposCypher null");
                // When encryption fails or throws, error -10130 is reported through handlerError
                // and the read controller is never started.
                handlerError(-10130);
                return;
            }
            jo.put("mpos_cypher",
                    Base64Util.encodeToString(mposCypher, 2)
                            + ApiAuthenticator.sign(sf.format(dt)));

        } catch (Exception e) {
            Logger2.error("", e);
            handlerError(-10130);
            return;
        }
        managerInfo.setConfig(jo);
        updateProgress(10);
        readController.startReadIdCard();
    }

    /**
     * Same framing as cardTransmit, sent to slot 0x06.
     */
    public byte[] sendApdu(byte[] data) {
        return cardTransmit(data, (byte) 0x06);
    }

    /**
     * Blocks the calling thread for at most 15000 ms, until readIDSuccess or handlerError notifies
     * the lock.
     */
    public IdentityCardZ readIdCard() {
        identityCard = null;
        resultCode = 0;
        beginRead();
        synchronized (lock) {
            try {
                lock.wait(15000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A card with an avatar is returned as-is. With no card, a new empty one carries
        // resultCode, which is 0 after a plain timeout. A card without an avatar gets -8 unless an
        // error code was already set.
        if (identityCard != null && identityCard.avatar != null) {
            return identityCard;
        }
        if (identityCard == null) {
            identityCard = new IdentityCardZ();
        } else if (resultCode == 0) {
            resultCode = -8;
        }
        identityCard.resCode = resultCode;
        return identityCard;
    }

    public byte[] rfCardTransmit(byte[] data) {
        ApduCommand apdu = new ApduCommand();
        apdu.setCommand((byte) 0xE1, (byte) 0x05);
        // The frame is ten bytes longer than the payload: slot 0x06, two length bytes, the
        // payload, two more bytes and five bytes copied in.
        byte cad[] = new byte[data.length + 3 + 2 + 5];
        cad[0] = 0x06;
        System.arraycopy(HexUtil.intToBytes(data.length, 2), 0, cad, 1, 2);
        System.arraycopy(data, 0, cad, 3, data.length);
        cad[data.length + 3] = 0x00;
        cad[data.length + 3 + 1] = 0x05;
        System.arraycopy(HexUtil.hexToBytes(""), 0, cad,
                data.length + 3 + 2, 5);
        apdu.setData(cad);
        apdu.setChecksum(apdu.calcChecksum());
        try {
            String sended = HexUtil.bytesToHex(apdu.getBytes(), 0, 0, apdu.getBytes().length);
            apdu = transmit(apdu);
            if (apdu.getData()[0] == 0) {
                Logger2.info("", "CardTransmit success");
                // Only the leading status byte is stripped here, unlike cardTransmit, which strips
                // three.
                int reclen = apdu.getData().length - 1;
                byte rcvr[] = new byte[reclen];
                System.arraycopy(apdu.getData(), 1, rcvr, 0, reclen);
                Logger2.debug("", HexUtil.bytesToHex(rcvr, 0, 0, reclen));
                return rcvr;
            } else {
                Logger2.warn("", apdu != null && apdu.getBytes() != null ? "CardTransmit fail send: " + sended
                        + "\n recive: " + HexUtil.bytesToHex(apdu.getBytes(), 0, 0, apdu.getBytes().length) : "CardTransmit fail send: " + sended + "\n recive: null");
            }
        } catch (Exception e) {
            Logger2.error("", "rfCardTransmitAuthid err", e);
        }
        return null;
    }

    /**
     * Powers on slot 0x00 and reports whether the device answered with status 0.
     */
    public boolean isCardPowerOn() {
        return cardPowerOn((byte) 0x00);
    }

    public boolean verifyData(byte[] data) {
        boolean status = false;
        // Input shorter than 16 bytes, or null, returns false without sending.
        if (null != data && data.length >= 16) {
            try {
                byte[] authKey = CryptoUtil.encrypt(
                        HexUtil.hexToBytes(""), data, 0, data.length);

                ApduCommand apdu = new ApduCommand();
                apdu.setCommand((byte) 0xF1, (byte) 0xF1);

                // Leaves room for at most 16 encrypted bytes after 0x03, 0x01 and the two-byte
                // length. A longer result throws, which is caught and gives false.
                byte[] actData = new byte[20];
                actData[0] = 0x03;
                actData[1] = 0x01;
                System.arraycopy(HexUtil.intToBytes(authKey.length, 2), 0,
                        actData, 2, 2);
                System.arraycopy(authKey, 0, actData, 4, authKey.length);

                apdu.setData(actData);
                apdu.setChecksum(apdu.calcChecksum());
                apdu = transmit(apdu);
                if (apdu.getData() != null
                        && apdu.getData()[0] == 0x00) {
                    status = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    public void powerOff() {
        cardPowerOff((byte) 0x00);
    }

    public byte[] generateEncryptData(byte[] data) {

        byte result[] = null;
        try {

            // The original length is kept in a four-byte header and placed in front of the device
            // reply.
            byte[] resultValueHead = ByteUtil.intToBytes(data.length, true);

            // Pad the data with zeros to a multiple of 16 bytes
            if (data.length % 16 != 0) {
                // Pads to the next multiple of 16: 23 bytes become 23-7+16=32. A length that is
                // already a multiple, such as 32, is left unchanged.
                byte[] newDta = new byte[data.length - data.length % 16 + 16];
                Arrays.fill(newDta, (byte) 0x00);
                System.arraycopy(data, 0, newDta, 0, data.length);
                data = newDta;
            }

            ApduCommand apdu = new ApduCommand();
            apdu.setCommand((byte) 0xF1, (byte) -44);

            // Four leading bytes, 16 zero bytes, a two-byte length, then the padded data. The
            // first byte is 0x00 here and 0x01 in generateDecryptData.
            final byte[] cad = new byte[1 + 1 + 1 + 1 + 16 + 2 + data.length];

            cad[0] = 0x00;
            cad[1] = 0x00;
            cad[2] = 0x02;
            cad[3] = 0x03;

            byte len[] = HexUtil.intToBytes(data.length, 2);

            // 长度
            System.arraycopy(len, 0, cad, 1 + 1 + 1 + 1 + 16, 2);

            // 数据
            System.arraycopy(data, 0, cad, 1 + 1 + 1 + 1 + 16 + 2,
                    data.length);

            apdu.setData(cad);
            apdu.setChecksum(apdu.calcChecksum());
            apdu = transmit(apdu);

            // Result is the four-byte length header followed by the reply data after its first
            // three bytes. A 19-byte reply gives 20 bytes.
            if (null != apdu && null != apdu.getData()) {
                result = new byte[4
                        + apdu.getData().length - 3];
                System.arraycopy(resultValueHead, 0, result, 0,
                        4);
                System.arraycopy(apdu.getData(), 3, result, 4,
                        apdu.getData().length - 3);
            }

        } catch (Exception e) {
            Logger2.error("", "generateEncryptData err", e);
        }
        return result;
    }

    public boolean cardPowerOnAlt() {
        return cardPowerOn((byte) 0x04);
    }

    /**
     * Same frame as generateEncryptData except the first byte is 0x01. No padding is added and no
     * length header is prepended.
     */
    public byte[] generateDecryptData(byte[] data) {
        byte result[] = null;
        try {
            ApduCommand apdu = new ApduCommand();
            apdu.setCommand((byte) 0xF1, (byte) -44);

            final byte[] cad = new byte[1 + 1 + 1 + 1 + 16 + 2 + data.length];

            cad[0] = 0x01;
            cad[1] = 0x00;
            cad[2] = 0x02;
            cad[3] = 0x03;

            byte len[] = HexUtil.intToBytes(data.length, 2);

            // 长度
            System.arraycopy(len, 0, cad, 1 + 1 + 1 + 1 + 16, 2);

            // 数据
            System.arraycopy(data, 0, cad, 1 + 1 + 1 + 1 + 16 + 2,
                    data.length);

            apdu.setData(cad);
            apdu.setChecksum(apdu.calcChecksum());
            apdu = transmit(apdu);

            // Drops the first three reply bytes. A null reply or one shorter than three bytes
            // throws, which is caught and gives null.
            result = new byte[apdu.getData().length - 3];
            System.arraycopy(apdu.getData(), 3, result, 0, apdu.getData().length - 3);
        } catch (Exception e) {
            Logger2.error("", "generateDecryptData err", e);
        }
        return result;
    }

    public void powerOffAlt() {
        cardPowerOff((byte) 0x04);
    }

    @Override
    public ReaderConfig getManagerInfo() {
        return this.managerInfo;
    }

    @Override
    public Context getmContext() {
        return this.context;
    }

    /**
     * Searches with filter 0x04 and counts the card as present only when the first reply byte
     * echoes 0x04.
     */
    public boolean isCardPresent() {
        byte[] hci = startSearchCard((byte) 0x04);
        if (hci != null && hci[0] == 0x04)
            return true;
        return false;
    }

    /**
     * Powers off slot 0x04 and stops searching first. It then records the code and posts a Message
     * whose what, arg1 and arg2 are all errorCode, with the text as obj. Last, it releases
     * readIdCard.
     */
    @Override
    public void handlerError(int errorCode) {
        try {
            powerOffAlt();
            stopSearchCard();
            this.resultCode = errorCode;
            String innerMessage = this.errorMessages.get(errorCode);
            if (innerMessage == null) {
                innerMessage = this.errorMessages.get(errorCode);
            }
            if (this.handler != null) {
                Message awsme = Message.obtain(handler, errorCode, errorCode,
                        errorCode, innerMessage);
                awsme.sendToTarget();
            }
            synchronized (lock) {
                lock.notify();
            }
        } catch (Exception e) {
            Logger2.error("", "handlerError exce", e);
        }
    }

    /**
     * Searches with filter 0x02; the reply is discarded.
     */
    public void searchCard() {
        startSearchCard((byte) 0x02);
    }

    /**
     * Sends 0x07 as the only data byte. Failures are only logged.
     */
    public void stopSearchCard() {
        ApduCommand apdu = new ApduCommand();
        apdu.setCommand((byte) 0xD1, (byte) 0xD2);
        apdu.setData((byte) 0x07);
        apdu.setChecksum(apdu.calcChecksum());
        try {
            apdu = transmit(apdu);
        } catch (Exception e) {
            Logger2.error("", "stopSearchCard err", e);
        }

    }

    public String readBankMagneticCard() {
        ApduCommand apdu = new ApduCommand();
        apdu.setCommand((byte) 0xD1, (byte) 0xD1);
        apdu.setData((byte) 0x01, (byte) 0x00, (byte) 0x1E, (byte) 0x00, (byte) 0x01);

        apdu.setChecksum(apdu.calcChecksum());
        try {
            apdu = transmit(apdu);
            if (apdu != null) {
                int len = apdu.getData().length;
                byte hci[] = new byte[len];
                if (len > 0) {
                    System.arraycopy(apdu.getData(), 0, hci, 0, len);
                    // A status byte of 0x01 or 0x21 takes 19 bytes from offset 1 and 4 bytes from
                    // offset 45, decoded with the default charset and joined by "=".
                    if (hci[0] == 0x01 || hci[0] == 0x21) {
                        byte info[] = new byte[19];
                        System.arraycopy(hci, 1, info, 0, 19);
                        String cardnum = new String(info);

                        byte exp[] = new byte[4];
                        System.arraycopy(hci, 45, exp, 0, 4);
                        return cardnum + "=" + new String(exp);
                    } else {
                        // Returns "-2" for any other status. A null reply, empty data or an
                        // exception, including a reply shorter than 49 bytes, falls through to
                        // "-99".
                        return "-2";
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("", "readBankMagneticCard err", e);
        }
        return "-99";
    }

    /**
     * Returns "-2" when no card is found, "-3" when slot 0x04 fails to power on, and otherwise the
     * readBankCardNum result.
     */
    public String readBankCard() {
        if (!this.isCardPresent()) {
            return "-2";
        }
        if (!this.cardPowerOnAlt()) {
            return "-3";
        }
        return this.readBankCardNum();
    }

    public String getBankCardInfo() {
        return this.readController.getRawText();
    }

    /**
     * Returns null unless a card is present and slot 0x04 powers on, then reads the id through the
     * transport.
     */
    @Override
    public byte[] openId() {
        if (!this.isCardPresent()) {
            return null;
        }
        if (!this.cardPowerOnAlt()) {
            return null;
        }
        return this.nfcReader.openId(transport);
    }

    @Override
    public void readIDSuccess(IdentityCardZ idcard) {
        // Cleans up the device first and stores the card before notify, so readIdCard sees it when
        // the wait ends.
        powerOffAlt();
        stopSearchCard();
        this.identityCard = idcard;
        if (this.handler != null) {
            Object resObject = idcard;
            if (bankCardMode) {
                resObject = getBankCardInfo();
            }
            // Success is posted with what, arg1 and arg2 all 0.
            Message awsme = Message.obtain(handler, 0, 0, 0, resObject);
            awsme.sendToTarget();
        }
        updateProgress(100);
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public byte[] readInfo(byte len[]) {
        return this.nfcReader.readInfo(transport, len);
    }


}
