/*
 * Connects a WebView's JavaScript to the POS card SDK. It opens card readers, runs card detection,
 * switches between reader modes, and sends APDUs or TLV-encoded memory-card commands through
 * PosCardManager, while PosAccessoryManager reads and writes the RF registers. The constructor
 * loads default RF register values A and B, which are written back by setRFRegister after each
 * synchronous detect, or by cardEventListener when a callback-style detect reports a card or an
 * error. Each callback-style detect stores the caller's DetectCallback in a shared field,
 * registers the one shared listener, and then calls detectCard; the listener removes itself and
 * reports through that stored callback. Most open methods call removeCard first, so a new session
 * begins with the reader closed and no listener attached. lastCardType records the reader last
 * opened or selected and is read only by the transmit methods' log lines.
 */
package com.tormerix.services;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosTlv;
import com.renletro.apdu.ApduResult;
import com.renletro.callback.DetectCallback;
import com.renletro.callback.TransmitCallback;
import com.renletro.callback.ViccCallback;
import com.renletro.i18n.LocalizedMessages;
import com.renletro.log.Logger2;
import com.renletro.util.ByteUtil;
import com.renletro.util.HexUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CardReaderBridge extends BaseApplicationService {

    /**
     * Label of the reader most recently opened or selected, for example "cpu", "M1" or "psam2".
     * The open and select methods write it; the transmit methods only log it, so it has no effect
     * on how a command is sent.
     */
    private String lastCardType = "";
    /**
     * SDK singletons shared by every method. cardManager handles slots, detection and
     * transmission; accessoryManager is used here only for the RF registers.
     */
    private PosCardManager cardManager = PosCardManager.getDefault();
    private PosAccessoryManager accessoryManager = PosAccessoryManager.getDefault();
    /**
     * Callback stored by the latest callback-style detect. cardEventListener calls it, so it has
     * to be set before detectCard runs. Each later detect call replaces it.
     */
    private DetectCallback detectCallback = null;
    /**
     * Result of the last isCardInster call; no other method sets it.
     */
    private boolean cardDetected = false;
    private CountDownLatch cardLatch = null;
    /**
     * Reader mode passed to open by most detect methods; the value 3 equals modePicc.
     */
    private int openMode = 3;
    /**
     * Defaults that every detect writes back to the RF registers. Both start at 0xf8, and the
     * constructor overwrites them with any values the accessory reports under sub-tags 0x3d and
     * 0x3e.
     */
    private int rfRegisterA = 0xf8;
    private int rfRegisterB = 0xf8;
    /**
     * Tags for the TLV items of the memory-card commands built by the Memory4442 helpers. A select
     * item and a command-code item come first, followed by address, offset, length or data items
     * as each operation needs. tagAddress carries the area argument and tagArea carries the offset
     * argument.
     */
    private final int tagSelect = 0x10;
    private final int tagCommand = 0x11;
    private final int tagAddress = 0x12;
    private final int tagArea = 0x15;
    private final int tagLength = 0x16;
    private final int tagData = 0x17;
    private final int cardSlotMain = 6;
    private final int cardSlotAux = 7;
    /**
     * Reader modes passed to open and switchCard. The select methods pass one value each, and
     * openAllAndDetect ORs three of them together.
     */
    private final int modeCpu = 0;
    private final int modePsam1 = 1;
    private final int modePsam2 = 2;
    private final int modePicc = 3;
    private final int modeMag = 4;
    private final int modeMemory = 5;
    private final int modeM1 = 6;
    private final int modeVicc = 7;
    private final int modeListen = 8;
    private final int modeIdle = 9;


    /**
     * Stores the context, then asks the accessory for its RF register dump and parses it as TLV
     * objects whose values are themselves TLV lists. A nonzero status or a null buffer returns at
     * once and leaves both registers at 0xf8. An exception anywhere in the parse is caught and
     * logged, and any values already read are kept.
     */
    public CardReaderBridge(Context applicationContext) {
        super.androidContext = applicationContext;
        int ret = 0;
        PosByteArray genRsp = new PosByteArray();
        PosTlv posTlv;
        try {
            ret = accessoryManager.getRFRegister(null, genRsp);
            Logger2.debug(getClass(), "ret = " + ret);
            Logger2.debug(getClass(), "genRsp = " + HexUtil.toHex(genRsp.buffer, genRsp.len));
            // Nonzero status or no buffer: both registers keep their 0xf8 defaults.
            if((ret != 0) || (genRsp.buffer == null)) {
                return;
            }
            posTlv = new PosTlv(genRsp.buffer);
            PosTlv subPosTlv;
            // The outer loop walks the top-level objects, and the value of each one is parsed
            // again as a list of sub-objects. nextObject advances each loop until no valid object
            // remains.
            while (posTlv.isValidObject()) {
                subPosTlv = new PosTlv(posTlv.getData());
                while (subPosTlv.isValidObject()) {
                    int subTag = subPosTlv.getTag();
                    // Only sub-tags 0x3d and 0x3e are read. setRFRegister writes registers A and B
                    // under these same tags, so the defaults found here are the values the detect
                    // methods restore.
                    if (subTag == 0x3d || subTag == 0x3e) {
                        byte[] subVlaue = subPosTlv.getData();
                        if (subTag == 0x3d) {
                            // The value is read as (type, value) byte pairs. The j++ inside the
                            // condition moves j onto the value byte, and the loop's own j++ moves
                            // it to the next pair. For example, {0x10, 0x05, 0x27, 0xA0} skips the
                            // first pair and sets rfRegisterA to 0xA0. If two pairs are typed
                            // 0x27, the later one wins.
                            for (int j = 0; j < subVlaue.length; j++) {
                                // 输出的 RF 寄存器和数据类型，按照2字节，如果读到 0x27 ，则下一个字节为 RF 寄存器的值
                                if ((subVlaue[j++] & 0xFF) == 0x27) {
                                    rfRegisterA = subVlaue[j] & 0xFF;
                                    Logger2.debug(getClass(), "DefaultRfRegisterA " + rfRegisterA);
                                }
                            }
                        } else if (subTag == 0x3e) {
                            // Same pair walk as for register A, this time filling rfRegisterB.
                            for (int j = 0; j < subVlaue.length; j++) {
                                // 输出的 RF 寄存器和数据类型，按照2字节，如果读到 0x27 ，则下一个字节为 RF 寄存器的值
                                if ((subVlaue[j++] & 0xFF) == 0x27) {
                                    rfRegisterB = subVlaue[j] & 0xFF;
                                    Logger2.debug(getClass(), "DefaultRfRegisterB " + rfRegisterB);
                                }
                            }
                        }
                    }
                    // Each loop advances before checking validity again; without nextObject the
                    // same object would be read forever.
                    subPosTlv.nextObject();
                }
                posTlv.nextObject();
            }
        }catch (Exception e) {
            Logger2.debug(getClass(), "RF寄存器获取异常，使用默认值");
        }
    }

    /**
     * 向身份证模块发送 APDU 时间设置指令
     *
     */
    @JavascriptInterface
    private PosByteArray setApduTime(){
        // Sends a fixed five-byte command to the ID-card module through SidCardTransmitCmd. It
        // returns the filled response on status 0 and null on any other status.
        Logger2.info(getClass(),"setApduTime:");
        PosByteArray apdu = new PosByteArray();
        // Only the first four bytes are assigned, so the fifth keeps Java's array default of 0.
        byte[] cmd = new byte[5];
        cmd[0] = 0x67;
        cmd[1] = 0x03;
        cmd[2] = 0x1f;
        cmd[3] = (byte)0xfe;

        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHex(cmd, cmd.length));
        int ret = cardManager.SidCardTransmitCmd(cmd, apdu);
        Logger2.info(getClass(),"SidCardTransmitCmd = " + ret);
        if (ret == 0) {
            return apdu;
        }
        return null;
    }

    /**
     * Sends cmd to a card of the given type in one SDK call, with no separate detect step. It
     * reports on the calling thread: onResult receives the response when the status is 0, and
     * onFailure is called otherwise.
     */
    @JavascriptInterface
    public void DetectISO15963CardAndTransmit(int cardType, byte[] cmd, final ViccCallback viccCallback){
        PosByteArray apdu = new PosByteArray();
        int ret = cardManager.ViccCardTransmitCmd(cardType, cmd, apdu);
        Logger2.info(getClass(),"DetectISO15963CardAndTransmit = " + ret);
        if (ret == 0) {
            viccCallback.onResult(apdu);
        }else {
            viccCallback.onFailure();
        }
    }
    /**
     * This and the next three M1 methods pass their arguments straight to PosCardManager and
     * return its status unchanged.
     */
    @JavascriptInterface
    public int M1CardKeyAuth(int i, int i2, byte[] key, byte[] cn) {
        return cardManager.M1CardKeyAuth(i, i2, key, cn);
    }

    @JavascriptInterface
    public int M1CardOperateBlock(int i, int i2, int i3, int i4) {
        return cardManager.M1CardOperateBlock(i, i2, i3, i4);
    }

    @JavascriptInterface
    public int M1CardReadBlock(int i, PosByteArray posByteArray) {
        return cardManager.M1CardReadBlock(i, posByteArray);
    }

    @JavascriptInterface
    public int M1CardWriteBlock(int i, byte[] key) {
        return cardManager.M1CardWriteBlock(i, key);
    }

    /**
     * Builds a three-item memory command: select 7, command 4, then the password as the data item.
     * It returns true only when MemoryCardTransmitCmd returns 0; the response bytes are not
     * examined.
     */
    @JavascriptInterface
    public boolean VerifyMemory4442(byte[] password) throws Exception {
        Logger2.info(getClass(),"VerifyMemory4442 :" + HexUtil.toHex(password, password.length));
        PosByteArray apdu = new PosByteArray();
        int offset = 0;
        byte[] cmd = new byte[1024];
        // 按 TLV 格式组装存储卡指令
        offset = ByteUtil.appendTlv((short)tagSelect, new byte[]{7}, 0, cmd, offset, 1);
        offset = ByteUtil.appendTlv((short)tagCommand, new byte[]{0x4}, 0, cmd, offset, 1);
        // The whole password is appended as the data item, so its length becomes that item's
        // length.
        byte[] realpassword = new byte[password.length];
        System.arraycopy(password, 0, realpassword, 0, password.length);
        offset = ByteUtil.appendTlv((short)tagData, realpassword, 0, cmd, offset, realpassword.length);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHex(cmd, offset));
        // Trims the scratch buffer to the bytes actually written, so the SDK receives only the
        // encoded items and not the unused zero tail.
        byte[] realCmd = new byte[offset];
        System.arraycopy(cmd, 0, realCmd, 0, offset);
        int ret = cardManager.MemoryCardTransmitCmd(realCmd, apdu);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);
        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * Read Emv Data
     *
     */
    public byte[] getEmvData(int tag) {
        // Sends an EMV GET DATA header (CLA 80, INS CA) with the tag split into its high byte (P1)
        // and low byte (P2). For tag 0x9F36 the command is 80 CA 9F 36. The command goes through
        // transmitApduToCard, so a failed transmit returns null here.
        byte cmdbuf[] = new byte[4];
        cmdbuf[0] = (byte)0x80;
        cmdbuf[1] = (byte)0xCA;
        cmdbuf[2] = (byte)(tag >> 8);
        cmdbuf[3] = (byte)tag;
        Logger2.debug(getClass(),"[EmvGetData]:cmdbuf " + HexUtil.toHex(cmdbuf, 4));
        ApduResult apduResult = transmitApduToCard(cmdbuf);
        if (apduResult == null) {
            return null;
        }
        Logger2.debug(getClass(),"[EmvGetData]:apduResult " + HexUtil.toHex(apduResult.getResponse().buffer, apduResult.getResponse().len));
        // Reads the response as tag, length, value: the byte at index 2 gives the value length,
        // and the value starts at index 3, which fits a two-byte tag echoed first. For a response
        // of 9F 36 02 00 1A the result is {00, 1A}.
        byte[] tmpbuf = new byte[apduResult.getResponse().buffer[2]];
        System.arraycopy(apduResult.getResponse().buffer, 3, tmpbuf, 0, apduResult.getResponse().buffer[2]);
        return tmpbuf;
    }

    /**
     * 读取卡信息
     */
    @JavascriptInterface
    public int getCardInfo(int slot, PosCardInfo info) {

        return cardManager.getCardInfo(slot, info);
    }

    /**
     * 获取所有检测到的卡信息
     *
     * @see #getCardInfo(int, PosCardInfo)
     */
    @JavascriptInterface
    public int getCardInfoList(List<PosCardInfo> infoList) {
        return cardManager.getCardInfoList(infoList);
    }

    /**
     * 获取身份证信息
     */
    @JavascriptInterface
    public int getIdCardInfo(PosByteArray idInfo){
        return cardManager.SidCardGetSidInfo(idInfo);
    }


    /**
     * 获取寻卡参数
     */
    @JavascriptInterface
    public PosCardManager.Parameters getParams() {
        return cardManager.getParameters();
    }

    /**
     * 检测是否插卡
     *
     */
    @JavascriptInterface
    public boolean isCardInster() {
        // Checks the ICC slot synchronously. It closes any session, opens mode 3 with slot 0, and
        // runs one detect with timeout 0. A detect result of 1 or more counts as a card present
        // and is kept in cardDetected; 0 or a negative status counts as none.
        Logger2.info(getClass(), "isCardInster");
        // removeCard also unregisters the shared listener, so an earlier callback-style detect
        // cannot report while this check runs.
        removeCard();
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 0);
        int ret = cardManager.open(3, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        // The label is set to "cpu" whether or not a card was found.
        lastCardType = "cpu";
        if (ret >= 1) {
            cardDetected = true;
        } else {
            cardDetected = false;
        }
        return cardDetected;
    }

    /**
     * 打开所有卡槽并寻卡
     */
    @JavascriptInterface
    public void openAllAndDetect(int timeout, DetectCallback detectCallback) {
        // Callback-style detect across three reader modes at once. The detect bundle carries the
        // picccard-mode string as given, and the outcome arrives through cardEventListener rather
        // than the return value.
        Logger2.info(getClass(), "openCPUAndDetect");
        removeCard();
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        // 打开卡槽
        Bundle bundle = new Bundle();
        // modePicc | modeCpu | modeMag = 3 | 0 | 4 = 7. Because modeCpu is 0, it adds no bits.
        int ret = cardManager.open(modePicc | modeCpu | modeMag, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putString("picccard-mode", "a,b,m");
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "cpu";
        // On a nonzero detectCard status the listener is removed at once, and this method never
        // calls the stored callback. On 0 the listener stays registered until its own detect or
        // error handler removes it.
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }


    /**
     * CPU卡检测
     *
     *
     */
    @JavascriptInterface
    public int openCPUAndDetect() {
        // Synchronous detect on ICC slot 0: close, open openMode, detect once with timeout 0, and
        // return the detect status.
        Logger2.info(getClass(), "openCPUAndDetect2");
        removeCard();
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 0);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putString("picccard-mode", "a,b,m");
        ret = cardManager.detectCard(bundle, 0);
        // The default RF registers are written back whatever the detect status was.
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * CPU卡寻卡
     */
    @JavascriptInterface
    public void openCPUAndDetect(int timeout, DetectCallback detectCallback) {
        // Callback form of the method above. It uses the same open and detect bundles, but passes
        // the caller's timeout, and the result reaches detectCallback.
        Logger2.info(getClass(), "openCPUAndDetect");
        removeCard();
        // The listener is registered and the callback stored before open and detect, because
        // cardEventListener dereferences detectCallback when an event arrives.
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 0);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putString("picccard-mode", "a,b,m");
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "cpu";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }


    /**
     * 身份证寻卡
     */
    @JavascriptInterface
    public int openIDCardAndDetect() {
        // ID-card detect. Both RF registers are set to 0x00 before opening and detecting, then
        // restored to the constructor's defaults once detectCard returns. The open bundle is
        // empty, so no ICC slot is chosen.
        Logger2.info(getClass(), "openIDCardAndDetect");
        removeCard();
        setRFRegister(0x00, 0x00);
        Bundle bundle = new Bundle();
        int ret =  cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        bundle = new Bundle();
        bundle.putInt("picccard-mode", 1); // TYPE_ID
        ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "cpu";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * 身份证寻卡
     */
    @JavascriptInterface
    public void openIDCardAndDetect(int timeout, DetectCallback detectCallback) {
        // Callback form. The registers stay at 0x00 until cardEventListener restores them on a
        // detect or error event.
        Logger2.info(getClass(), "openIDCardAndDetect");
        removeCard();
        setRFRegister(0x00, 0x00);
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;

        Bundle bundle = new Bundle();
        int ret =  cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        bundle = new Bundle();
        bundle.putInt("picccard-mode", 1); // TYPE_ID
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "cpu";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Detects without calling removeCard or open, so it runs on whatever reader session is already
     * open. Only the ICC reset-after-detect option is set.
     */
    @JavascriptInterface
    public int openIccAndDetectNotCloseOtherCard() {
        Logger2.info(getClass(), "openIccAndDetectNotCloseOtherCard");
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        int ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "cpu";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form that also skips removeCard and open; registerListener is called without
     * unregistering first.
     */
    @JavascriptInterface
    public void openIccAndDetectNotCloseOtherCard(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openIccAndDetectNotCloseOtherCard");
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;

        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        int ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "cpu";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * M1 detect. It calls open with openMode and a null bundle, then detects with picccard-mode
     * 109 and sets the label to "M1".
     */
    @JavascriptInterface
    public int openM1AndDetect() {
        Logger2.info(getClass(), "openM1AndDetect");
        removeCard();
        Bundle bundle = new Bundle();
        int ret = cardManager.open(openMode, null);
        Logger2.info(getClass(), "open卡片监听 " + ret);

        // The bundle created above is used only here, to carry the detect options.
        bundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "M1";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form. Here the same bundle goes to open while still empty, and is filled with the
     * detect mode only after open returns.
     */
    @JavascriptInterface
    public void openM1AndDetect(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openM1AndDetect");
        removeCard();
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;

        Bundle bundle = new Bundle();
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);

        bundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "M1";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Detect-only M1 variant that puts picccard-mode 109 and the ICC reset-after-detect option in
     * one bundle.
     */
    @JavascriptInterface
    public int openM1AndDetectNotCloseOtherCard() {
        Logger2.info(getClass(), "openM1AndDetectNotCloseOtherCard");
        Bundle bundle = new Bundle();
        bundle.putInt("picccard-mode", 109);
        bundle.putInt("icccard-reset-after-detect", 0);
        int ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "M1";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }


    /**
     * Skips removeCard like the other NotCloseOtherCard callback forms, but still calls open with
     * openMode before detecting. The open status is overwritten by the detect status without being
     * logged.
     */
    @JavascriptInterface
    public void openM1AndDetectNotCloseOtherCard(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openM1AndDetectNotCloseOtherCard");
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        Bundle bundle = new Bundle();
        int ret = cardManager.open(openMode, bundle);

        bundle = new Bundle();
        bundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "M1";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Opens mode 6 with magcard-fetch-data-type 1, then detects with picccard-mode 109 and sets
     * the label to "M1mag". The literal 6 is passed to open as given, not built from the mode
     * constants.
     */
    @JavascriptInterface
    public int openM1_MagAndDetect() {
        Logger2.info(getClass(), "openM1_MagAndDetect");
        removeCard();
        Bundle bundle = new Bundle();
        bundle.putInt("magcard-fetch-data-type", 1);
        int ret = cardManager.open(6, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);

        bundle = new Bundle();
        bundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "M1mag";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form of openM1_MagAndDetect, with the same bundles and the caller's timeout.
     */
    @JavascriptInterface
    public void openM1_MagAndDetect(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openM1_MagAndDetect");
        removeCard();
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;

        Bundle bundle = new Bundle();
        bundle.putInt("magcard-fetch-data-type", 1);
        int ret = cardManager.open(6, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);

        bundle = new Bundle();
        bundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "M1mag";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Detect-only variant. Its bundle holds just picccard-mode 109, without the reset-after-detect
     * option that the ICC and PSAM detect-only variants set.
     */
    @JavascriptInterface
    public int openM1_MagAndDetectNotCloseOtherCard() {
        Logger2.info(getClass(), "openM1_MagAndDetectNotCloseOtherCard");
        Bundle bundle = new Bundle();
        bundle.putInt("picccard-mode", 109);
        int ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "M1mag";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form of the detect-only M1 and magnetic variant, with the same single-option
     * bundle.
     */
    @JavascriptInterface
    public void openM1_MagAndDetectNotCloseOtherCard(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openM1_MagAndDetectNotCloseOtherCard");
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        Bundle bundle = new Bundle();
        bundle.putInt("picccard-mode", 109);
        int ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "M1mag";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }


    /**
     * Callback-only memory-card detect: open mode 8, then detect with an empty bundle, so only the
     * caller's timeout shapes detection. No other method here opens mode 8.
     */
    @JavascriptInterface
    public void openMemoryAndDetect(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openMemoryAndDetect");
        removeCard();
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;

        Bundle bundle = new Bundle();
        int ret = cardManager.open(8, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);

        bundle = new Bundle();
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "Memory";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Detect-only variant with picccard-mode 0, labelled "cpu".
     */
    @JavascriptInterface
    public int openPiccAndDetectNotCloseOtherCard() {
        Logger2.info(getClass(), "openPiccAndDetectNotCloseOtherCard");
        Bundle bundle = new Bundle();
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "cpu";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }
    /**
     * Callback form of the detect-only variant with picccard-mode 0.
     */
    @JavascriptInterface
    public void openPiccAndDetectNotCloseOtherCard(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openPiccAndDetectNotCloseOtherCard");
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;

        Bundle bundle = new Bundle();
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "cpu";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Opens ICC slot 2 under openMode, detects with reset-after-detect 0 and picccard-mode 0, and
     * sets the label to "psam2". The slot number is the only difference in the bundles from
     * openPsamAndDetect, which uses slot 1.
     */
    @JavascriptInterface
    public int openPsam2AndDetect() {
        Logger2.info(getClass(), "openPsam2AndDetect");
        removeCard();
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 2);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam2";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form for slot 2. Its open and detect bundles match the synchronous form.
     */
    @JavascriptInterface
    public void openPsam2AndDetect(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openPsam2AndDetect");
        removeCard();
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 2);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam2";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }


    /**
     * Same as openPsam2AndDetect, except the open bundle also carries icccard-baudrate 19 and the
     * label becomes "psam238400".
     */
    @JavascriptInterface
    public int openPsam2AndDetectBy38400() {
        Logger2.info(getClass(), "openPsam2AndDetectBy38400");
        removeCard();
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 2);
        bundle.putInt("icccard-baudrate", 19);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam238400";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form that adds the baud-rate option to the slot-2 open bundle.
     */
    @JavascriptInterface
    public void openPsam2AndDetectBy38400(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openPsam2AndDetectBy38400");
        removeCard();
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 2);
        bundle.putInt("icccard-baudrate", 19);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam238400";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Detect-only variant. The baud-rate option goes only into open bundles, and this method never
     * calls open, so its bundle matches openPsam2AndDetectNotCloseOtherCard's and only the stored
     * label differs.
     */
    @JavascriptInterface
    public int openPsam2AndDetectBy38400NotCloseOtherCard() {
        Logger2.info(getClass(), "openPsam2AndDetectBy38400NotCloseOtherCard");
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam238400";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form of the detect-only variant above; it also differs from its slot-2 counterpart
     * only by the label.
     */
    @JavascriptInterface
    public void openPsam2AndDetectBy38400NotCloseOtherCard(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openPsam2AndDetectBy38400NotCloseOtherCard");
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam238400";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }



    /**
     * Detect-only variant whose bundle carries only detect options and names no slot. It sets the
     * label to "psam2".
     */
    @JavascriptInterface
    public int openPsam2AndDetectNotCloseOtherCard() {
        Logger2.info(getClass(), "openPsam2AndDetectNotCloseOtherCard");
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam2";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form of the detect-only variant labelled "psam2".
     */
    @JavascriptInterface
    public void openPsam2AndDetectNotCloseOtherCard(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openPsam2AndDetectNotCloseOtherCard");
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam2";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }


    /**
     * Opens ICC slot 1 under openMode, detects with reset-after-detect 0 and picccard-mode 0, and
     * sets the label to "psam1".
     */
    @JavascriptInterface
    public int openPsamAndDetect() {
        Logger2.info(getClass(), "openPsamAndDetect");
        removeCard();
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 1);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam1";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form for slot 1, with the same bundles as the synchronous form.
     */
    @JavascriptInterface
    public void openPsamAndDetect(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openPsamAndDetect");
        removeCard();
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 1);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam1";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }


    /**
     * Slot-1 open with icccard-baudrate 19 added, labelled "psam138400".
     */
    @JavascriptInterface
    public int openPsamAndDetectBy38400() {
        Logger2.info(getClass(), "openPsamAndDetectBy38400");
        removeCard();
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 1);
        bundle.putInt("icccard-baudrate", 19);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam138400";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }

    /**
     * Callback form of the slot-1 open with the baud-rate option.
     */
    @JavascriptInterface
    public void openPsamAndDetectBy38400(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openPsamAndDetectBy38400");
        removeCard();
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        // 打开卡槽
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-slot", 1);
        bundle.putInt("icccard-baudrate", 19);
        int ret = cardManager.open(openMode, bundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // 寻卡
        bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam138400";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Detect-only variant with the same bundle as openPsamAndDetectNotCloseOtherCard; only the
     * label differs.
     */
    @JavascriptInterface
    public int openPsamAndDetectBy38400NotCloseOtherCard() {
        Logger2.info(getClass(), "openPsamAndDetectBy38400NotCloseOtherCard");
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam138400";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }


    /**
     * Callback form of that detect-only variant, labelled "psam138400".
     */
    @JavascriptInterface
    public void openPsamAndDetectBy38400NotCloseOtherCard(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openPsamAndDetectBy38400NotCloseOtherCard");
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam138400";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Detect-only variant labelled "psam1".
     */
    @JavascriptInterface
    public int openPsamAndDetectNotCloseOtherCard() {
        Logger2.info(getClass(), "openPsamAndDetectNotCloseOtherCard");
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam1";
        setRFRegister(rfRegisterA, rfRegisterB);
        return ret;
    }


    /**
     * Callback form of the detect-only variant labelled "psam1".
     */
    @JavascriptInterface
    public void openPsamAndDetectNotCloseOtherCard(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openPsamAndDetectNotCloseOtherCard");
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-reset-after-detect", 0);
        bundle.putInt("picccard-mode", 0);
        int ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        lastCardType = "psam1";
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Opens modeVicc (7) and detects, both with empty bundles. Unlike the other detect methods,
     * this one sets the label before detection.
     */
    @JavascriptInterface
    public void openVicc(int timeout, DetectCallback detectCallback) {
        Logger2.info(getClass(), "openVicc");
        removeCard();
        cardManager.registerListener(cardEventListener);
        this.detectCallback = detectCallback;

        Bundle bundle = new Bundle();
        int ret = cardManager.open(modeVicc, bundle);
        Logger2.info(getClass(), "open VICC " + ret);

        lastCardType = "Iso15693";
        bundle = new Bundle();
        ret = cardManager.detectCard(bundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        if(ret != 0) {
            cardManager.unregisterListener(cardEventListener);
        }
    }

    /**
     * Sends a two-item memory command: select 7, command 6. On status 0 it returns the first
     * response byte widened to int, so a byte of 0x03 returns 3; any other status returns -1.
     */
    @JavascriptInterface
    public int pacMemory4442() {
        Logger2.info(getClass(),"pacMemory4442:");
        int offset = 0;
        PosByteArray apdu = new PosByteArray();
        byte[] cmd = new byte[1024];
        offset = ByteUtil.appendTlv((short)tagSelect, new byte[]{7}, 0, cmd, offset, 1);
        offset = ByteUtil.appendTlv((short)tagCommand, new byte[]{0x6}, 0, cmd, offset, 1);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHex(cmd, offset));
        byte[] realCmd = new byte[offset];
        System.arraycopy(cmd, 0, realCmd, 0, offset);
        int ret = cardManager.MemoryCardTransmitCmd(realCmd, apdu);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);
        if (ret == 0) {
            return apdu.buffer[0];
        }
        return -1;
    }


    /**
     * Builds select 7, command 2, then one-byte area, offset and length items.
     */
    @JavascriptInterface
    public byte[] readMemory4442(int readoffset, int len, int area) {
        Logger2.info(getClass(),"readMemory4442" + "  readoffset:"+readoffset +" len:"+ len + " area:"+area);
        // Any length of 256 or more is refused before a command is built.
        if(len >= 256){
            Logger2.info(getClass(),"readMemory4442出错，读取数据长度不能超过256字节");
            return null;
        }
        PosByteArray apdu = new PosByteArray();
        int offset = 0;
        byte[] cmd = new byte[1024];
        offset = ByteUtil.appendTlv((short)tagSelect, new byte[]{7}, 0, cmd, offset, 1);
        offset = ByteUtil.appendTlv((short)tagCommand, new byte[]{0x2}, 0, cmd, offset, 1);
        // area and offset are cast to byte, so only their low 8 bits are sent; an offset of 0x1FF
        // sends 0xFF.
        offset = ByteUtil.appendTlv((short)tagAddress, new byte[]{(byte) area}, 0, cmd, offset, 1);
        offset = ByteUtil.appendTlv((short)tagArea, new byte[]{(byte)readoffset}, 0, cmd, offset, 1);
        offset = ByteUtil.appendTlv((short)tagLength, new byte[]{(byte)len}, 0, cmd, offset, 1);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHex(cmd, offset));
        byte[] realCmd = new byte[offset];
        System.arraycopy(cmd, 0, realCmd, 0, offset);
        int ret = cardManager.MemoryCardTransmitCmd(realCmd, apdu);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);
        if (ret == 0) {
            // Returns the response buffer as the SDK filled it; apdu.len is not applied here.
            return apdu.buffer;
        }
        return null;
    }

    /**
     * Unregisters the shared listener before closing, so no pending detection can reach
     * detectCallback through it after the session ends. Returns the status from close.
     */
    @JavascriptInterface
    public int removeCard() {
        cardManager.unregisterListener(cardEventListener);
        return cardManager.close();
    }

    @JavascriptInterface
    public int resetCard(){
        return cardManager.resetCard();
    }

    /**
     * Switches the open session to modeCpu with an empty bundle. lastCardType changes only when
     * switchCard returns 0, so a failed switch keeps the previous label.
     */
    @JavascriptInterface
    public boolean selectCpu() {
        Logger2.info(getClass(), "selectCpu");
        Bundle bundle = new Bundle();

        int ret = cardManager.switchCard(modeCpu, bundle);
        if (ret != 0) {
            return false;
        }
        lastCardType = "cpu";
        return true;
    }

    /**
     * Switches to modeMag; on success the label becomes "mag".
     */
    @JavascriptInterface
    public boolean selectMag() {
        Logger2.info(getClass(), "selectMag");
        Bundle bundle = new Bundle();

        int ret = cardManager.switchCard(modeMag, bundle);
        if (ret != 0) {
            return false;
        }
        lastCardType = "mag";
        return true;
    }

    /**
     * Switches to modePicc; on success the label becomes "cpupicc".
     */
    @JavascriptInterface
    public boolean selectPicc() {
        Logger2.info(getClass(), "selectPicc");
        Bundle bundle = new Bundle();
        int ret = cardManager.switchCard(modePicc, bundle);
        if (ret != 0) {
            return false;
        }
        lastCardType = "cpupicc";
        return true;
    }

    /**
     * Switches to modePsam1 with no extra options.
     */
    @JavascriptInterface
    public boolean selectPsam() {
        Logger2.info(getClass(), "selectPsam");
        Bundle bundle = new Bundle();

        int ret = cardManager.switchCard(modePsam1, bundle);
        if (ret != 0) {
            return false;
        }
        lastCardType = "psam1";
        return true;
    }

    /**
     * Switches to modePsam2 with no extra options.
     */
    @JavascriptInterface
    public boolean selectPsam2() {
        Logger2.info(getClass(), "selectPsam2");
        Bundle bundle = new Bundle();

        int ret = cardManager.switchCard(modePsam2, bundle);
        if (ret != 0) {
            return false;
        }
        lastCardType = "psam2";
        return true;
    }

    /**
     * Switches to modePsam2 with icccard-baudrate 19 in the switch bundle; on success the label
     * becomes "psam238400".
     */
    @JavascriptInterface
    public boolean selectPsam2By38400() {
        Logger2.info(getClass(), "selectPsam2By38400");
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-baudrate", 19);
        int ret = cardManager.switchCard(modePsam2, bundle);
        if (ret != 0) {
            return false;
        }
        lastCardType = "psam238400";
        return true;
    }


    /**
     * Same option on modePsam1; on success the label becomes "psam138400".
     */
    @JavascriptInterface
    public boolean selectPsamBy38400() {
        Logger2.info(getClass(), "selectPsamBy38400");
        Bundle bundle = new Bundle();
        bundle.putInt("icccard-baudrate", 19);
        int ret = cardManager.switchCard(modePsam1, bundle);
        if (ret != 0) {
            return false;
        }
        lastCardType = "psam138400";
        return true;
    }

    /**
     * 设置寻卡参数
     *
     * @see #getParams()
     */
    @JavascriptInterface
    public void setParams(PosCardManager.Parameters parameters) {
        cardManager.setParameters(parameters);
    }


    /**
     * Writes A under tag 0x3d and B under tag 0x3e, each with type 0x27, the same layout the
     * constructor parses. The parameters shadow the fields of the same names, so callers restore
     * the defaults by passing the fields explicitly. Neither write's status is returned.
     */
    @JavascriptInterface
    public void setRFRegister(int rfRegisterA, int rfRegisterB) {
        accessoryManager.setRFRegister(0x3d, 0x27, rfRegisterA);
        accessoryManager.setRFRegister(0x3e, 0x27, rfRegisterB);
    }

    /**
     * 传输 APDU 命令
     */
    @JavascriptInterface
    public ApduResult transmitApduToCard(byte[] cmd) {
        // Sends cmd with its full length. On status 0 it wraps the response and the second output
        // array in an ApduResult; any other status returns null, which getEmvData checks for.
        PosByteArray apdu = new PosByteArray();
        PosByteArray ss = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + lastCardType);
        int ret = cardManager.transmitApduToCard(cmd, cmd.length, apdu, ss);
        Logger2.info(getClass(),"transmitApduToCard = " + ret);
        if (ret == 0) {
            return new ApduResult(apdu, ss);
        }
        return null;
    }

    /**
     * 传输 APDU 命令
     */
    @JavascriptInterface
    public void transmitApduToCard(byte[] cmd, final TransmitCallback transmitCallback) {
        // Callback form that runs on the caller's thread. onResult receives the response object
        // and the raw buffer of the second output; onFailure receives nothing.
        PosByteArray apdu = new PosByteArray();
        PosByteArray ss = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + lastCardType);
        int ret = cardManager.transmitApduToCard(cmd, cmd.length, apdu, ss);
        Logger2.info(getClass(),"transmitApduToCard = " + ret);
        if (ret == 0) {
            transmitCallback.onResult(apdu,ss.buffer);
        }else {
            transmitCallback.onFailure();
        }
    }


    /**
     * 传输 APDU 命令
     */
    @JavascriptInterface
    public PosByteArray transmitApduToIdCard(byte[] cmd) {
        // Uses SidCardTransmitCmd, the same call as setApduTime, and returns the response or null.
        PosByteArray apdu = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + lastCardType);
        int ret = cardManager.SidCardTransmitCmd(cmd, apdu);
        Logger2.info(getClass(),"transmitApduToCard = " + ret);
        if (ret == 0) {
            return apdu;
        }
        return null;
    }


    /**
     * 传输 APDU 命令
     */
    @JavascriptInterface
    public void transmitApduToIdCard(byte[] cmd, final TransmitCallback transmitCallback) {
        PosByteArray apdu = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + lastCardType);
        int ret = cardManager.SidCardTransmitCmd(cmd, apdu);
        Logger2.info(getClass(),"transmitApduToCard = " + ret);
        if (ret == 0) {
            // This path has only one output array, so onResult's second argument is null.
            transmitCallback.onResult(apdu,null);
        }else {
            transmitCallback.onFailure();
        }
    }


    /**
     * 传输 APDU 命令
     */
    @JavascriptInterface
    public PosByteArray transmitApduToMemoryCard(byte[] cmd) {
        // Sends cmd as given, without the TLV assembly that the Memory4442 helpers perform.
        PosByteArray apdu = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + lastCardType);
        int ret = cardManager.MemoryCardTransmitCmd(cmd, apdu);
        Logger2.info(getClass(),"transmitApduToMemoryCard = " + ret);
        if (ret == 0) {
            return apdu;
        }
        return null;
    }


    /**
     * 传输 APDU 命令
     */
    @JavascriptInterface
    public void transmitApduToMemoryCard(byte[] cmd, final TransmitCallback transmitCallback) {
        // Callback form of the raw memory transmit; onResult's second argument is null.
        PosByteArray apdu = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + lastCardType);
        int ret = cardManager.MemoryCardTransmitCmd(cmd, apdu);
        Logger2.info(getClass(),"transmitApduToMemoryCard = " + ret);
        if (ret == 0) {
            transmitCallback.onResult(apdu,null);
        }else {
            transmitCallback.onFailure();
        }
    }


    /**
     * Uses the same three-item layout as VerifyMemory4442 with command code 5, and updatePassword
     * becomes the data item. Returning true means only that the transmit status was 0.
     */
    @JavascriptInterface
    public boolean updateMemory4442(byte[] updatePassword) {
        Logger2.info(getClass(),"updateMemory4442 :"+ HexUtil.toHex(updatePassword, updatePassword.length));
        PosByteArray apdu = new PosByteArray();
        int offset = 0;
        byte[] cmd = new byte[1024];
        offset = ByteUtil.appendTlv((short)tagSelect, new byte[]{7}, 0, cmd, offset, 1);
        offset = ByteUtil.appendTlv((short)tagCommand, new byte[]{0x5}, 0, cmd, offset, 1);
        byte[] realupdatepassword = new byte[updatePassword.length];
        System.arraycopy(updatePassword, 0, realupdatepassword, 0, updatePassword.length);
        offset = ByteUtil.appendTlv((short)tagData, realupdatepassword, 0, cmd, offset, realupdatepassword.length);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHex(cmd, offset));
        byte[] realCmd = new byte[offset];
        System.arraycopy(cmd, 0, realCmd, 0, offset);
        int ret = cardManager.MemoryCardTransmitCmd(realCmd, apdu);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);
        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * Builds select 7, command 3, then area, offset and data items; area and offset are cut to
     * their low byte as in readMemory4442.
     */
    @JavascriptInterface
    public boolean writeMemory4442(int writeoffset,byte[] writedata, int area) {
        Logger2.info(getClass(),"writeMemory4442" + "  writeoffset:"+writeoffset +" area:"+area+" writedata:" + HexUtil.toHex(writedata, writedata.length));
        // Data of 256 bytes or more is refused with false before anything is sent.
        if(writedata.length >= 256){
            Logger2.info(getClass(),"readMemory4442出错，写数据长度不能超过256字节");
            return false;
        }
        PosByteArray apdu = new PosByteArray();
        int offset = 0;
        byte[] cmd = new byte[1024];
        offset = ByteUtil.appendTlv((short)tagSelect, new byte[]{7}, 0, cmd, offset, 1);
        offset = ByteUtil.appendTlv((short)tagCommand, new byte[]{0x3}, 0, cmd, offset, 1);
        offset = ByteUtil.appendTlv((short)tagAddress, new byte[]{(byte) area}, 0, cmd, offset, 1);
        offset = ByteUtil.appendTlv((short)tagArea, new byte[]{(byte)writeoffset}, 0, cmd, offset, 1);
        byte[] realwritedata = new byte[writedata.length];
        System.arraycopy(writedata, 0, realwritedata, 0, writedata.length);
        offset = ByteUtil.appendTlv((short)tagData, realwritedata, 0, cmd, offset, realwritedata.length);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHex(cmd, offset));
        byte[] realCmd = new byte[offset];
        System.arraycopy(cmd, 0, realCmd, 0, offset);
        int ret = cardManager.MemoryCardTransmitCmd(realCmd, apdu);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);

        if (ret == 0) {
            return true;
        }
        return false;
    }


    /**
     * The one listener shared by every callback-style detect. The detect and error handlers each
     * restore the default RF registers, unregister the listener, and then call the stored
     * detectCallback, so there is at most one report per registration.
     */
    private PosCardManager.EventListener cardEventListener = new PosCardManager.EventListener() {

        @Override
        public void onCardDetected(PosCardManager arg0, int cardType) {
            setRFRegister(rfRegisterA, rfRegisterB);
            Logger2.info(getClass(),"onCardDetected =  " + cardType);
            cardManager.unregisterListener(cardEventListener);
            Logger2.info(getClass(),"返回寻卡结果");
            // cardType is forwarded unchanged to whichever callback the most recent callback-style
            // detect stored.
            detectCallback.onSuccess(cardType);
        }

        @Override
        public void onError(PosCardManager arg0, final int finalSlot, final int errcode) {
            setRFRegister(rfRegisterA, rfRegisterB);
            Logger2.info(getClass(),"onError =  " + finalSlot + " " + errcode);
            cardManager.unregisterListener(cardEventListener);
            // A second argument of 1 is reported as a timeout, and any other value as a general
            // detect error. errcode is only logged, and LocalizedMessages picks the message from
            // the Chinese and English pair.
            if (finalSlot == 1) {
                detectCallback.onError(finalSlot, LocalizedMessages.getInstance().localize("寻卡超时", "Find card timeout"));
            } else {
                detectCallback.onError(finalSlot, LocalizedMessages.getInstance().localize("寻卡出错", "Find card error"));
            }
        }

        // Info events are only logged; they neither unregister the listener nor reach
        // detectCallback.
        @Override
        public void onInfo(PosCardManager arg0, int arg1, int arg2) {
            Logger2.info(getClass(),"onInfo =  " + arg1 + " " + arg2);

        }
    };
}
