/*
 * Drives a contactless card transaction on the POS EMV core and reports each outcome through
 * ResultSender. runQpbocFlow, or runSimpleFlow when only card data is wanted, runs these steps in
 * order: pre-processing, application selection, terminal processing, the transaction step, the CVM
 * step, record reading and FDDA. At the branch points it stores a step and a return code in
 * appContext.trans and posts a message to mHandler. mHandler runs on the main looper and carries
 * the flow on by message id, ending most paths with message 1, which does the clean-up; it also
 * hands contact and magnetic-stripe fallbacks to PbocProcessor. The EMV core, the shared
 * AppContext and several result holders are static, so getInstance must run before any flow
 * method, and every caller shares that one state.
 */
package com.renletro.pboc;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tormerix.services.ServiceManager;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.emvcore.PosEmvAppList;
import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;
import com.pos.sdk.emvcore.PosTermInfo;
import com.renletro.trans.BalanceResult;
import com.renletro.trans.CardInfo;
import com.renletro.trans.FinalResponseParser;
import com.renletro.trans.LogListBuilder;
import com.renletro.trans.OnlineDataBuilder;
import com.renletro.trans.ResultBuilder;
import com.renletro.trans.StateCodes;
import com.renletro.trans.TransResultBuilder;
import com.renletro.i18n.LocalizedMessages;
import com.renletro.log.Logger2;
import com.renletro.util.AppContext;
import com.renletro.util.BcdCodec;
import com.renletro.util.ByteUtil;
import com.renletro.util.CardDataUtil;
import com.renletro.util.HexUtil;
import com.renletro.util.SessionReset;
import com.renletro.util.TextUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** QPBOC (contactless) transaction flow on the EMV core. */
public class QpbocTransaction {

    /**
     * Static EMV core shared by every instance. getInstance and the query branches create it and
     * call EmvEnvInit only while it is null, so it is initialised once. It is handed to
     * PbocProcessor before each hand-over, so both sides drive the same core.
     */
    public static PosEmvCoreManager emvCore;
    /**
     * Set to true once the flow has moved towards online processing: in message 0 for -5, in
     * message 9 for return code 2, and in message 12 for -70010. Message 7 prepares online data
     * only while this is still false. Nothing in this class sets it back to false.
     */
    public boolean transComplete = false;
    /**
     * Result holder that runSimpleFlow creates anew on every call and fills with PAN, masked PAN,
     * track 2, card sequence number and expiry date. It is static, so only the data of the latest
     * simple flow is kept.
     */
    public static TransResultBuilder cardDataBuilder;
    /**
     * Card data built by the online branch of message 9 (return code 2) and sent as result 64257.
     * It is static, so each such transaction replaces the previous one.
     */
    public static CardInfo cardInfo;

    private static String activityTag = "QPbocActivity";
    private static String logTag = "AIDLQPBOC";
    /**
     * Reply of the online authorisation, supplied through setIntent. Message 8 reads its response
     * code from this intent, so setIntent must be called before message 8 is posted.
     */
    private Intent onlineIntent = null;
    private Intent reserveIntent = null;
    /**
     * Set to 0 when a detail-log query (type 281) starts. Message 22 only logs it;
     * readTransactionLog always starts reading at record 1.
     */
    private int logIndex = 0;
    /**
     * 0 for payment and balance flows and 1 for detail-log queries (type 281). It is passed to
     * EmvCreateAppList, and prepareAppSelection uses it to choose the selection call that reads
     * logs.
     */
    private static int appListMode;
    /**
     * False for balance (280) and detail (281) queries and true for every other type. When
     * appListMode is 0, false makes prepareAppSelection use PiccSelectAppNoGPO instead of
     * EmvSelectApp.
     */
    private static boolean gpoEnabled = true;

    private static QpbocTransaction sharedInstance;
    /**
     * Shared transaction state: trans, onlinePin, fields, merchant and cardData. getInstance sets
     * it lazily and setAppContext can replace it. Almost every method here reads it, so it must be
     * set before a flow runs.
     */
    private static AppContext appContext;

    /**
     * Named message ids. The switch in mHandler compares message.what against literal numbers, so
     * editing these values does not change any routing. msgAcceptedOnline and msgResultRetry hold
     * the same value, 10.
     */
    final int msgFddaCheck = 5;
    final int msgBalanceQuery = 20;
    final int msgPinVerify = 13;
    final int msgCardRead = 7;
    final int msgReadDetailLog = 22;
    final int msgPrepareDataSend = 21;
    final int msgDeclined = 11;
    final int msgSpare = 23;
    final int msgFinishResult = 8;
    final int msgTransSuccess = 6;
    final int msgFinish = 1;
    final int msgOnlinePrepare = 14;
    final int msgAcceptedOnline = 10;
    final int msgMagstripeInterrupt = 15;
    final int msgTerminalProcess = 4;
    final int msgQpbocTrans = 9;
    final int msgResultRetry = 10;
    final int msgCvmRetry = 12;
    final int msgStartAppSelect = 3;
    final int msgRetryPin = 2;

    /**
     * Runs ledOffTask on the main looper 750 ms after FDDA succeeds in runQpbocFlow, and after
     * message 20 finds a balance. The LED is therefore switched off a short time after the result
     * instead of at once.
     */
    Handler delayHandler = new Handler(
            AppContext.getInstance().context.getMainLooper());

    /**
     * Contact-flow processor. It is fetched on the first hand-over (messages 10, 14 and 15) and
     * gets emvCore again before each message is posted to its own handler.
     */
    private PbocProcessor emvFlow = null;

    // 交易流程消息处理
    private Handler mHandler = new Handler(AppContext.getInstance().context.getMainLooper()) {
        // Every case runs on the main looper, so a message posted from inside a case is handled
        // only after the current case returns. Any exception thrown by a case is caught at the
        // bottom and reported as state PBOC, code 65297; message 1 is not posted on that path.
        @Override
        public void handleMessage(Message message) {
            // Used for the beeps, the LED flash and the LED switch-off in several cases.
            PosAccessoryManager mPosAccessory = PosAccessoryManager.getDefault();
            try {
                switch (message.what) {
                    // Message 0 routes the mapped selection result that runQpbocFlow stored with
                    // setRetCode. -2 falls back to the contact interface (message 14) and -3 to
                    // the magnetic stripe (message 15). -5 and -6 get their own messages, any
                    // other non-zero code asks the user for another interface, and 0 does nothing.
                    case 0: {
                        int retCode = appContext.trans.getRetCode();
                        if (retCode == -2) {
                            mHandler.sendEmptyMessage(14);
                            return;
                        }
                        if (retCode == -3) {
                            mHandler.sendEmptyMessage(15);
                            return;
                        }
                        if (retCode == -5) {
                            // Compares the hex of the first 8 bytes of tag 79 with one fixed AID
                            // string. Only that application is told it lacks balance and finishes
                            // with result -1. Every other -5 case goes on to the transaction step.
                            if ("A000000333010106".equals(HexUtil.toHex(emvCore.EmvGetTlvData(79), 0, 8))) {
                                appContext.trans.setMessage(LocalizedMessages.getInstance().select("余额不足", "Lack of balance"));
                                appContext.trans.setResultCode(-1);
                                mHandler.sendEmptyMessage(1);
                                return;
                            }
                            // setRetCode(2) runs after message 9 is posted, yet still takes effect
                            // in time, because message 9 is handled only after this case returns.
                            // Case 9 then reads 2 and takes its online branch.
                            mHandler.sendEmptyMessage(9);
                            appContext.trans.setRetCode(2);
                            transComplete = true;
                            return;
                        }
                        if (retCode == -6) {
                            appContext.trans.setMessage(LocalizedMessages.getInstance().select("该卡被列入黑名单", "The card was blacklisted"));
                            appContext.trans.setResultCode(-1);
                            mHandler.sendEmptyMessage(1);
                            return;
                        }
                        if (retCode != 0) {
                            appContext.trans.setMessage(LocalizedMessages.getInstance().select("请选择其他界面", "Please select other interfaces"));
                            appContext.trans.setResultCode(-1);
                            mHandler.sendEmptyMessage(1);
                            return;
                        }
                        return;
                    }
                    // Message 1 ends most paths. It releases the EMV device, turns LED 240 off and
                    // beeps twice when the stored result code is negative; a result of 0 stays
                    // silent.
                    case 1: {
                        emvCore.EmvDevRelease();
                        mPosAccessory.setLed(240, false);
                        if (appContext.trans.getResultCode() < 0) {
                            mPosAccessory.setBeep(true, 1500, 500);
                            try {
                                Thread.currentThread();
                                // Blocks the main looper for 200 ms so the two beeps sound apart.
                                // Every other queued message waits for this pause as well.
                                Thread.sleep(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mPosAccessory.setBeep(true, 1500, 500);
                        }
                        return;
                    }
                    // Message 4 follows QPbocTerminalProcess when that call did not return -70008.
                    // The return code becomes the result code. -70009 hands over to PbocProcessor
                    // through message 10, -70008 goes on to message 9, and any other code ends as
                    // a failure through message 1.
                    case 4: {
                        Logger2.debug(getClass(), "TODOTERMPROCES");
                        int retCode = appContext.trans.getRetCode();
                        appContext.trans.setResultCode(retCode);
                        switch (retCode) {
                            case -70009:
                                mHandler.sendEmptyMessage(10);
                                return;
                            case -70008:
                                mHandler.sendEmptyMessage(9);
                                return;
                            default:
                                appContext.trans.setMessage(LocalizedMessages.getInstance().select("交易失败", "Transaction failure"));
                                emvCore.EmvDevRelease();
                                // Message 1 calls EmvDevRelease again, so the device is released
                                // twice on this path.
                                mHandler.sendEmptyMessageDelayed(1, 10);
                                return;
                        }
                    }
                    // Message 5 follows the record read of the TC branch in message 9. A 0 return
                    // code stores the available offline amount and whether tag -24716 is present,
                    // then reports success. Any other code tries the offline-to-online switch in
                    // message 12.
                    case 5: {
                        Logger2.debug(getClass(), "TODOFDDA");
                        int retCode = appContext.trans.getRetCode();
                        Logger2.debug(getClass(), "QPbocFdda return: " + retCode);
                        if (retCode == 0) {
                            // The value is stored as text without a check for -1, unlike messages
                            // 6 and 12.
                            long offBalance = emvCore.QPbocGetAvailableOffSpdAmt();
                            appContext.trans.setBalance("" + offBalance);
                            if (emvCore.EmvGetTlvData(-24716) != null) {
                                appContext.trans.setEcFlag(true);
                            } else {
                                appContext.trans.setEcFlag(false);
                            }
                            appContext.trans.setMessage(LocalizedMessages.getInstance().select("交易成功", "A successful deal"));
                            appContext.trans.setResultCode(0);
                            mHandler.sendEmptyMessageDelayed(1, 0);
                            return;
                        }
                        mHandler.sendEmptyMessageDelayed(12, 0);
                        return;
                    }
                    // Message 6 reports success. The balance is stored only when the core returns
                    // something other than -1, which this code treats as no amount available.
                    case 6: {
                        emvCore.EmvDevRelease();
                        appContext.trans.setMessage(LocalizedMessages.getInstance().select("交易成功", "A successful deal"));
                        appContext.trans.setResultCode(0);
                        long offBalance = emvCore.QPbocGetAvailableOffSpdAmt();
                        if (offBalance != -1) {
                            appContext.trans.setBalance("" + offBalance);
                        }
                        mHandler.sendEmptyMessageDelayed(1, 10);
                        return;
                    }
                    // Message 7 runs the CVM step and records its return code with the Pboc
                    // service; a failure to record is only printed. While the transaction is not
                    // yet marked complete, any result other than -70005 moves on to online data
                    // preparation in message 21.
                    case 7: {
                        int cvmRet = emvCore.QPbocDoCvm();
                        Logger2.debug(getClass(), "TODOCVM");
                        Logger2.debug(getClass(), "ret = " + cvmRet);
                        try {
                            ServiceManager.getInstence().getPboc().setLastErrCode(cvmRet);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cvmRet != -70005 && !transComplete) {
                            mHandler.sendEmptyMessage(21);
                            return;
                        }
                        // Reached when cvmRet is -70005 or transComplete is already true. A
                        // negative code is reported as code 770. Otherwise result 6 is sent, but
                        // only when an online PIN is required.
                        if (cvmRet < 0) {
                            Logger2.debug(getClass(), "输入联机pin失败");
                            Intent TransResultIntent = new Intent();
                            TransResultIntent.putExtra("state", "PBOC");
                            TransResultIntent.putExtra("code", 770);
                            ResultSender.getInstance().send(0, TransResultIntent);
                            return;
                        }
                        if (appContext.onlinePin.isRequired()) {
                            ResultSender.getInstance().sendResult(6, Boolean.valueOf(true), Integer.valueOf(3));
                        }
                        return;
                    }
                    // Message 8 builds the final result after the online reply. The response code
                    // from onlineIntent is normalised, and the available offline amount becomes
                    // the message text. Only an approved code leads to result 513 with the card
                    // tags, cryptogram, issuer script and reversal data; any other code gives
                    // result 516. Both outcomes end with message 1.
                    case 8: {
                        Logger2.debug(getClass(), "TOSENDFINALREQ");
                        String posRspCode = new FinalResponseParser(onlineIntent).getRspCode();
                        Logger2.debug(getClass(), "PosRspCode = " + posRspCode);
                        Logger2.debug(getClass(), "联机后处理---1");
                        // "01" only reads tag 90 and keeps the code "01", so it ends as not
                        // approved (516). The seven listed codes all count as approval because
                        // they are rewritten to "00"; for example "A4" reaches the approved branch
                        // below.
                        if ("01".equals(posRspCode)) {
                            byte[] bys = emvCore.EmvGetTlvData(90);
                            new String(bys, 0, bys.length);
                        } else if ("00".equals(posRspCode) || "10".equals(posRspCode) || "11".equals(posRspCode)
                                || "A2".equals(posRspCode) || "A4".equals(posRspCode) || "A5".equals(posRspCode)
                                || "A6".equals(posRspCode)) {
                            posRspCode = "00";
                        }
                        long offBalance = emvCore.QPbocGetAvailableOffSpdAmt();
                        if (offBalance == -1) {
                            appContext.trans.setMessage(LocalizedMessages.getInstance().select("获取可用脱机消余额失败",
                                    "Obtain the available offline cancellation balance failed"));
                            appContext.trans.setResultCode(-1);
                        } else {
                            // Dividing by 100.0 gives the decimal amount shown in the text; for
                            // example 12345 becomes 123.45.
                            double balance = offBalance / 100.0;
                            appContext.trans.setMessage(LocalizedMessages.getInstance().select("可用脱机消余额:" + balance + "元",
                                    "The unbalance can be used offline:" + balance + "yuan"));
                            appContext.trans.setResultCode(0);
                        }
                        // The result code set just above only drives the beeps in message 1. Which
                        // result goes back to the caller depends on the response code alone.
                        if (!"00".equals(posRspCode)) {
                            ResultSender.getInstance().sendResult(8, Integer.valueOf(516), null);
                        } else {
                            // Each tag is hex-encoded when the core returns it and left null
                            // otherwise. APP_LABEL and APN are decoded from GBK instead of hex.
                            // The extra keys match those of the success path in runQpbocFlow.
                            byte[] bys04 = emvCore.EmvGetTlvData(149);
                            String TVR = null;
                            if (bys04 != null) {
                                TVR = HexUtil.toHex(bys04, 0, bys04.length);
                            }
                            byte[] bys05 = emvCore.EmvGetTlvData(155);
                            String TSI = null;
                            if (bys05 != null) {
                                TSI = HexUtil.toHex(bys05, 0, bys05.length);
                            }
                            byte[] bys01 = emvCore.EmvGetTlvData(-24794);
                            String TC = null;
                            if (bys01 != null) {
                                TC = HexUtil.toHex(bys01, 0, bys01.length);
                            }
                            byte[] bys = emvCore.EmvGetTlvData(132);
                            String AID = null;
                            if (bys != null) {
                                AID = HexUtil.toHex(bys, 0, bys.length);
                            }
                            byte[] bys02 = emvCore.EmvGetTlvData(-24778);
                            String ATC = null;
                            if (bys02 != null) {
                                ATC = HexUtil.toHex(bys02, 0, bys02.length);
                            }
                            String APP_LABEL = null;
                            byte[] bys03 = emvCore.EmvGetTlvData(80);
                            if (bys03 != null) {
                                try {
                                    APP_LABEL = new String(bys03, "GBK");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            String APN = null;
                            byte[] bys06 = emvCore.EmvGetTlvData(-223);
                            if (bys06 != null) {
                                try {
                                    APN = new String(bys06, "GBK");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            String IAD = null;
                            byte[] bys07 = emvCore.EmvGetTlvData(-24816);
                            if (bys07 != null)
                                IAD = HexUtil.toHex(bys07, 0, bys07.length);
                            String AIP = null;
                            byte[] bys08 = emvCore.EmvGetTlvData(130);
                            if (bys08 != null)
                                AIP = HexUtil.toHex(bys08, 0, bys08.length);
                            String CSN = null;
                            byte[] bys09 = emvCore.EmvGetTlvData(24372);
                            if (bys09 != null)
                                CSN = HexUtil.toHex(bys09, 0, bys09.length);
                            String unpredNum = null;
                            byte[] bys10 = emvCore.EmvGetTlvData(-24777);
                            if (bys10 != null)
                                unpredNum = HexUtil.toHex(bys10, 0, bys10.length);
                            String CVMR = null;
                            byte[] bys11 = emvCore.EmvGetTlvData(-24780);
                            if (bys11 != null)
                                CVMR = HexUtil.toHex(bys11, 0, bys11.length);
                            String Term_cap = null;
                            byte[] bys12 = emvCore.EmvGetTlvData(-24781);
                            if (bys12 != null)
                                Term_cap = HexUtil.toHex(bys12, 0, bys12.length);

                            Intent TransResultIntent = new Intent();
                            TransResultIntent.putExtra("TC", TC);
                            TransResultIntent.putExtra("TVR", TVR);
                            TransResultIntent.putExtra("AID", AID);
                            TransResultIntent.putExtra("ATC", ATC);
                            TransResultIntent.putExtra("TSI", TSI);
                            TransResultIntent.putExtra("APP_LABEL", APP_LABEL);
                            TransResultIntent.putExtra("APN", APN);
                            TransResultIntent.putExtra("IAD", IAD);
                            TransResultIntent.putExtra("AIP", AIP);
                            TransResultIntent.putExtra("CSN", CSN);
                            TransResultIntent.putExtra("Unpr Num", unpredNum);
                            TransResultIntent.putExtra("CVMR", CVMR);
                            TransResultIntent.putExtra("Term Cap", Term_cap);
                            // ResultBuilder wraps the intent that already carries the card tags,
                            // and the setters below add the result fields to it.
                            ResultBuilder responseBuilder = new ResultBuilder(TransResultIntent);
                            responseBuilder.setResult(0);
                            // setArqc takes exactly the first 8 bytes of the tag as hex, so a
                            // shorter value would make the hex call fail.
                            byte[] ARQCArray = emvCore.EmvGetTlvData(-24794);
                            if (ARQCArray != null) {
                                Logger2.info(getClass(), "0x9F26[outdata]:" + ARQCArray);
                                responseBuilder.setArqc(HexUtil.toHex(ARQCArray, 0, 8));
                            }
                            Logger2.info(getClass(), "[getIssuerScript]:" + appContext.trans.getIssuerScript());
                            // The issuer script stored on the transaction is hex-encoded into the
                            // ICC data. With no script, the ICC data is left unset.
                            if (appContext.trans.getIssuerScript() != null) {
                                responseBuilder.setIccData(HexUtil.toHex(appContext.trans.getIssuerScript(), 0,
                                        appContext.trans.getIssuerScript().length));
                            }
                            Logger2.info(getClass(), "onTransactionResult----11");
                            Logger2.info(getClass(), "onTransactionResult----22");
                            // buildReverseField55 returns the raw TLV block: TVR first, then the
                            // two optional tags. Here it is hex-encoded with HexUtil.
                            byte[] byteField55 = buildReverseField55();
                            Logger2.info(getClass(), "onTransactionResult----33");
                            responseBuilder.setReversalData(HexUtil.toHex(byteField55, 0, byteField55.length));
                            Logger2.info(getClass(), "onTransactionResult----44");
                            ResultSender.getInstance().sendResult(8, Integer.valueOf(513), responseBuilder.build());
                        }
                        // Approved and declined replies alike end with message 1 after 10 ms.
                        mHandler.sendEmptyMessageDelayed(1, 10);
                        return;
                    }
                    // Message 9 follows QPbocTrans at step 9. Balance queries (280) go to message
                    // 20 and log queries (281) to message 22 before the return code is checked.
                    // Otherwise 0 means declined, 1 offline approval and 2 online; 80 and 81
                    // switch interface, and any other code posts message 11.
                    case 9: {
                        Logger2.debug(getClass(), "TODOQPBOCTRANS");
                        int retCode = appContext.trans.getRetCode();
                        if (appContext.trans.getType() == 280) {
                            mHandler.sendEmptyMessage(20);
                            return;
                        }
                        if (appContext.trans.getType() == 281) {
                            mHandler.sendEmptyMessage(22);
                            return;
                        }
                        // Return code 0: releases the device, logs the available amount when
                        // known, and reports "declined" with result -1.
                        if (retCode == 0) {
                            emvCore.EmvDevRelease();
                            Logger2.debug(getClass(), "trans denil");
                            long offBalance = emvCore.QPbocGetAvailableOffSpdAmt();
                            if (offBalance != -1) {
                                Logger2.info(QpbocTransaction.class, "可用脱机消余额: " + offBalance);
                            }
                            appContext.trans.setMessage(LocalizedMessages.getInstance().select("交易拒绝", "Transaction declined to"));
                            appContext.trans.setResultCode(-1);
                            mHandler.sendEmptyMessageDelayed(1, 10);
                            return;
                        }
                        // Return code 1 (offline approval): runs the CVM step and reads the
                        // records. A record-read code of 80 or 81 switches to contact or magnetic
                        // stripe, 0 beeps and goes to FDDA in message 5, and any other code is a
                        // failure.
                        if (retCode == 1) {
                            Logger2.debug(getClass(), "AC_TC");
                            emvCore.QPbocDoCvm();
                            int iRet = emvCore.QPbocReadRecordData();
                            emvCore.EmvDevRelease();
                            Logger2.debug(getClass(), "QPbocReadRecordData return :" + iRet);
                            try {
                                ServiceManager.getInstence().getPboc().setLastErrCode(iRet);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (iRet == 80) {
                                mHandler.sendEmptyMessageDelayed(14, 10);
                                return;
                            }
                            if (iRet == 81) {
                                mHandler.sendEmptyMessageDelayed(15, 10);
                                return;
                            }
                            if (iRet == 0) {
                                mPosAccessory.setBeep(true, 1500, 500);
                                Logger2.debug(getClass(), "请移卡 TC");
                                mHandler.sendEmptyMessageDelayed(5, 10);
                                return;
                            }
                            appContext.trans.setMessage(LocalizedMessages.getInstance().select("交易失败", "Transaction failure"));
                            appContext.trans.setResultCode(-1);
                            mHandler.sendEmptyMessageDelayed(1, 10);
                            return;
                        }
                        // Return code 2 (online): builds field 55, collects the card tags and
                        // marks the transaction complete with online state 0. The card data then
                        // goes to the caller as result 64257 so the online request can be made. No
                        // message 1 follows on this branch.
                        if (retCode == 2) {
                            Logger2.debug(getClass(), "请移卡 ARQC");
                            setField55();
                            byte[] bys04 = emvCore.EmvGetTlvData(149);
                            String TVR = null;
                            if (bys04 != null) {
                                TVR = HexUtil.toHex(bys04, 0, bys04.length);
                            }
                            byte[] bys05 = emvCore.EmvGetTlvData(155);
                            String TSI = null;
                            if (bys05 != null) {
                                TSI = HexUtil.toHex(bys05, 0, bys05.length);
                            }
                            // 40742 equals -24794 + 65536, so it shares the low 16 bits of the TC
                            // id used on the other paths. The same holds for 40758/-24778,
                            // 65313/-223, 40720/-24816, 40759/-24777, 40756/-24780 and
                            // 40755/-24781.
                            byte[] bys01 = emvCore.EmvGetTlvData(40742);
                            String TC = null;
                            if (bys01 != null) {
                                TC = HexUtil.toHex(bys01, 0, bys01.length);
                            }
                            byte[] bys = emvCore.EmvGetTlvData(132);
                            String AID = null;
                            if (bys != null) {
                                AID = HexUtil.toHex(bys, 0, bys.length);
                            }
                            byte[] bys02 = emvCore.EmvGetTlvData(40758);
                            String ATC = null;
                            if (bys02 != null) {
                                ATC = HexUtil.toHex(bys02, 0, bys02.length);
                            }
                            String APP_LABEL = null;
                            byte[] bys03 = emvCore.EmvGetTlvData(80);
                            if (bys03 != null) {
                                try {
                                    APP_LABEL = new String(bys03, "GBK");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            String APN = null;
                            byte[] bys06 = emvCore.EmvGetTlvData(65313);
                            if (bys06 != null) {
                                try {
                                    APN = new String(bys06, "GBK");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            String IAD = null;
                            byte[] bys07 = emvCore.EmvGetTlvData(40720);
                            if (bys07 != null)
                                IAD = HexUtil.toHex(bys07, 0, bys07.length);
                            String AIP = null;
                            byte[] bys08 = emvCore.EmvGetTlvData(130);
                            if (bys08 != null)
                                AIP = HexUtil.toHex(bys08, 0, bys08.length);
                            String CSN = null;
                            byte[] bys09 = emvCore.EmvGetTlvData(24372);
                            if (bys09 != null)
                                CSN = HexUtil.toHex(bys09, 0, bys09.length);
                            String unpredNum = null;
                            byte[] bys10 = emvCore.EmvGetTlvData(40759);
                            if (bys10 != null)
                                unpredNum = HexUtil.toHex(bys10, 0, bys10.length);
                            String CVMR = null;
                            byte[] bys11 = emvCore.EmvGetTlvData(40756);
                            if (bys11 != null)
                                CVMR = HexUtil.toHex(bys11, 0, bys11.length);
                            String Term_cap = null;
                            byte[] bys12 = emvCore.EmvGetTlvData(40755);
                            if (bys12 != null)
                                Term_cap = HexUtil.toHex(bys12, 0, bys12.length);

                            // TVR and TSI are also stored on the transaction, replacing the zero
                            // values that prepareAppSelection set at the start.
                            appContext.trans.setTvr(TVR);
                            appContext.trans.setTsi(TSI);
                            Intent TransResultIntent = new Intent();
                            TransResultIntent.putExtra("TC", TC);
                            TransResultIntent.putExtra("TVR", TVR);
                            TransResultIntent.putExtra("AID", AID);
                            TransResultIntent.putExtra("ATC", ATC);
                            TransResultIntent.putExtra("TSI", TSI);
                            Logger2.info(getClass(), "APP_LABEL = " + APP_LABEL);
                            TransResultIntent.putExtra("APP_LABEL", APP_LABEL);
                            TransResultIntent.putExtra("APN", APN);
                            TransResultIntent.putExtra("IAD", IAD);
                            TransResultIntent.putExtra("AIP", AIP);
                            TransResultIntent.putExtra("CSN", CSN);
                            TransResultIntent.putExtra("Unpr Num", unpredNum);
                            TransResultIntent.putExtra("CVMR", CVMR);
                            TransResultIntent.putExtra("Term Cap", Term_cap);
                            cardInfo = new CardInfo(TransResultIntent);
                            // Relies on setField55 above having filled fields[55]. For a type
                            // outside setField55's list it returns -1 without touching fields[55],
                            // and whatever was there before is used.
                            cardInfo.setField55(HexUtil.toHex(appContext.fields[55].data, 0, appContext.fields[55].length));
                            appContext.trans.setEcFlag(false);
                            appContext.trans.setOnlineState(0);
                            transComplete = true;
                            byte[] byteTagTrack = emvCore.EmvGetTlvData(87);
                            // BcdCodec expands each byte of the track tag into two ASCII
                            // characters (length * 2); for example 19 bytes give 38 characters.
                            // The PAN, masked PAN, track text and extra track data are all taken
                            // from this ASCII form.
                            byte[] track2Ascii = BcdCodec.toAscii(byteTagTrack, 0, byteTagTrack.length * 2, false);
                            if (track2Ascii != null) {
                                Logger2.info(getClass(), "0x57[strac2]: length = " + track2Ascii.length);
                                cardInfo.setPan(CardDataUtil.getPan(track2Ascii, track2Ascii.length));
                                // The same PAN is written to the card info, to AppContext's
                                // cardData and to the transaction, so all three agree.
                                AppContext.getInstance().cardData.pan = cardInfo.getPan();
                                appContext.trans.setPan(CardDataUtil.getPan(track2Ascii, track2Ascii.length));
                                cardInfo.setMaskedPan(CardDataUtil.maskPan(CardDataUtil.getPan(track2Ascii, track2Ascii.length), true));
                                String trackText = TextUtil.convertTrack(new String(track2Ascii));
                                cardInfo.setTrackText(trackText);
                                cardInfo.setTrackExtra(CardDataUtil.getTrackExtra(track2Ascii));
                                String maskedPan = cardInfo.getMaskedPan();
                                Logger2.info(QpbocTransaction.class, "maskedpan = " + maskedPan);
                                String expiredDate = cardInfo.getExpiredDate();
                                Logger2.info(QpbocTransaction.class, "expireddate = " + expiredDate);
                            } else {
                                appContext.trans.setPan(null);
                            }
                            byte[] byteCardSeq = emvCore.EmvGetTlvData(24372);
                            if (byteCardSeq != null) {
                                Logger2.info(getClass(), "0x5F34[cardseqno]:" + HexUtil.toHex(byteCardSeq, 0, byteCardSeq.length));
                                cardInfo.setCardSeqNo(HexUtil.toHex(byteCardSeq, 0, byteCardSeq.length));
                            }
                            // The card's verification data goes to the service before the card
                            // data result is sent.
                            ServiceManager.getInstence().verifyData(AppContext.getInstance().cardData.getVerifyData());
                            ResultSender.getInstance().sendResult(8, Integer.valueOf(64257), cardInfo.build());
                            return;
                        }
                        // 80 and 81 release the device before switching to contact (14) or
                        // magnetic stripe (15), as the record-read branch above does.
                        if (retCode == 80) {
                            emvCore.EmvDevRelease();
                            mHandler.sendEmptyMessageDelayed(14, 10);
                            return;
                        }
                        if (retCode == 81) {
                            emvCore.EmvDevRelease();
                            mHandler.sendEmptyMessageDelayed(15, 10);
                            return;
                        }
                        mHandler.sendEmptyMessage(11);
                        return;
                    }
                    // Message 10 hands the rest of the transaction to PbocProcessor by posting its
                    // message 51, after giving it the same EMV core.
                    case 10: {
                        if (emvFlow == null) {
                            emvFlow = PbocProcessor.getInstance();
                        }
                        emvFlow.setEmvCore(emvCore);
                        emvFlow.getHandler().sendEmptyMessage(51);
                        return;
                    }
                    // Message 12 follows a failed FDDA. QPbocIfOffToOnline decides whether the
                    // offline attempt may turn into an online one.
                    case 12: {
                        int iRet = emvCore.QPbocIfOffToOnline();
                        if (iRet == -70010) {
                            Logger2.debug(getClass(), "脱机交易失败,转联机");
                            // On -70010 the type becomes 258 without electronic cash. PAN, track
                            // 2, sequence number, card organisation and expiry are copied from the
                            // card tags, and the transaction is marked complete with online state
                            // 0. No message is posted on this branch.
                            appContext.trans.setType(258);
                            appContext.trans.setEcFlag(false);
                            byte[] bys111 = emvCore.EmvGetTlvData(90);
                            if (bys111 != null) {
                                String remMask = ByteUtil.trimPadding(HexUtil.toHex(bys111, 0, bys111.length));
                                appContext.trans.setPan(remMask);
                            }
                            byte[] byteTagTrack = emvCore.EmvGetTlvData(87);
                            if (byteTagTrack != null) {
                                String track2 = HexUtil.toHex(byteTagTrack, 0, byteTagTrack.length);
                                appContext.trans.setTrack2(HexUtil.toHex(byteTagTrack, 0, byteTagTrack.length).getBytes());
                                // The PAN is the hex track-2 text up to the first "D"; for example
                                // "1234567890123456D2512..." yields "1234567890123456". This
                                // replaces the PAN taken from tag 90 just above.
                                String strPan = track2.substring(0, track2.indexOf("D"));
                                appContext.trans.setPan(strPan);
                            } else {
                                appContext.trans.setPan(null);
                            }
                            byte[] bys222 = emvCore.EmvGetTlvData(24372);
                            if (bys222 != null) {
                                Logger2.debug(getClass(), " " + HexUtil.toHex(bys222, 0, bys222.length));
                                appContext.trans.setCardSeqNo(HexUtil.toHex(bys222, 0, bys222.length));
                            } else {
                                appContext.trans.setCardSeqNo(null);
                            }
                            // Only a missing organisation defaults to "CUP". One already set, for
                            // example by message 21, is kept.
                            if (appContext.trans.getCardOrg() == null) {
                                appContext.trans.setCardOrg("CUP");
                            }
                            byte[] bys333 = emvCore.EmvGetTlvData(24356);
                            if (bys333 != null) {
                                Logger2.debug(getClass(), " " + HexUtil.toHex(bys333, 0, bys333.length));
                                appContext.trans.setExpiryDate(HexUtil.toHex(bys333, 0, bys333.length));
                            }
                            appContext.trans.setOnlineState(0);
                            transComplete = true;
                            return;
                        }
                        // -70001 posts message 11. Any other code is handled as declined: the
                        // balance is stored when known and the flow finishes with result -1.
                        if (iRet == -70001) {
                            mHandler.sendEmptyMessage(11);
                            return;
                        }
                        Logger2.debug(getClass(), "交易拒绝");
                        Logger2.debug(getClass(), "trans denil");
                        emvCore.EmvDevRelease();
                        long offBalance = emvCore.QPbocGetAvailableOffSpdAmt();
                        if (offBalance != -1) {
                            appContext.trans.setBalance("" + offBalance);
                        }
                        appContext.trans.setMessage(LocalizedMessages.getInstance().select("交易拒绝", "Transaction declined to"));
                        appContext.trans.setResultCode(-1);
                        mHandler.sendEmptyMessageDelayed(1, 10);
                        return;
                    }
                    // Message 14 falls back to the contact interface. It sets the core channel to
                    // 1 (doPreProc used 4), sets the card mode to IC and starts PbocProcessor's
                    // flow with its message 1.
                    case 14: {
                        if (emvFlow == null) {
                            emvFlow = PbocProcessor.getInstance();
                        }
                        emvCore.EmvSetTransChannel(1);
                        emvFlow.setEmvCore(emvCore);
                        appContext.trans.setCardMode(StateCodes.CARD_MODE_IC);
                        emvFlow.getHandler().sendEmptyMessage(1);
                        return;
                    }
                    // Message 15 covers a magnetic-stripe interruption. It sets the user message
                    // and sends message 9998 to PbocProcessor.
                    case 15: {
                        if (emvFlow == null) {
                            emvFlow = PbocProcessor.getInstance();
                        }
                        appContext.trans.setMessage(LocalizedMessages.getInstance().select("被磁条打断，请使用磁条进行交易",
                                "To be interrupted by a magnetic stripe, use a magnetic stripe for the transaction"));
                        emvFlow.setEmvCore(emvCore);
                        emvFlow.getHandler().sendEmptyMessage(9998);
                        return;
                    }
                    // Message 20 answers a balance query from tag 40825, read through the card
                    // service rather than the EMV core.
                    case 20: {
                        long Balance;
                        byte[] bytes9f79tlv = ServiceManager.getInstence().getCard().getEmvData(40825);
                        if (bytes9f79tlv != null) {
                            Logger2.info(getClass(), "9F79为:" + HexUtil.toHexString(bytes9f79tlv, bytes9f79tlv.length));
                            String str01 = HexUtil.toHex(bytes9f79tlv, 0, bytes9f79tlv.length);
                            // The hex text is parsed as a decimal number. For example the bytes 00
                            // 00 00 01 23 45 give "000000012345", which is a balance of 12345. A
                            // missing tag gives -1, which is reported as code 65292.
                            Balance = Integer.parseInt(str01);
                        } else {
                            Balance = -1;
                        }
                        Logger2.info(getClass(), "查询余额为:" + Balance);
                        if (Balance < 0) {
                            Intent TransResultIntent = new Intent();
                            TransResultIntent.putExtra("state", "PBOC");
                            TransResultIntent.putExtra("code", 65292);
                            ResultSender.getInstance().send(0, TransResultIntent);
                            return;
                        }
                        delayHandler.postDelayed(ledOffTask, 750);
                        BalanceResult balanceResult = new BalanceResult(new Intent());
                        appContext.trans.setBalance(String.valueOf(Balance));
                        byte[] bytes9f51tlv = ServiceManager.getInstence().getCard().getEmvData(40785);
                        String strCurrency;
                        if (bytes9f51tlv != null) {
                            Logger2.info(getClass(), "9F51tagbytes:" + HexUtil.toHexString(bytes9f51tlv, bytes9f51tlv.length));
                            strCurrency = HexUtil.toHex(bytes9f51tlv, 0, bytes9f51tlv.length);
                        } else {
                            Logger2.info(getClass(), "9F51获取为null");
                            // Without tag 40785 the currency defaults to "0156". Otherwise the
                            // tag's hex text is used as it stands.
                            strCurrency = "0156";
                        }
                        balanceResult.setBalance(strCurrency, (int) Balance);
                        ResultSender.getInstance().send(10, balanceResult.build());
                        return;
                    }
                    // Message 21 prepares online data. It sets the card organisation from the AID
                    // prefix, flashes LED 32 and builds field 55. It then sends as result 7: the
                    // cryptogram, the script result, the sequence number, tag 95, field 55 and,
                    // when the core has a script result, field 55 with the script appended.
                    case 21: {
                        String strAid = "";
                        OnlineDataBuilder onlineBuilder = new OnlineDataBuilder(new Intent());
                        byte[] byAid = emvCore.EmvGetTlvData(79);
                        if (byAid != null) {
                            strAid = HexUtil.toHex(byAid, 0, byAid.length);
                        }
                        // The prefixes are checked one after another. An AID that matches none
                        // leaves the organisation unchanged, and so does a missing tag 79, since
                        // strAid then stays empty.
                        if (strAid.startsWith("A000000003")) {
                            appContext.trans.setCardOrg("VIS");
                        }
                        if (strAid.startsWith("A000000004")) {
                            appContext.trans.setCardOrg("MCC");
                        }
                        if (strAid.startsWith("A000000005")) {
                            appContext.trans.setCardOrg("MAE");
                        }
                        if (strAid.startsWith("A000000065")) {
                            appContext.trans.setCardOrg("JCB");
                        }
                        if (strAid.startsWith("A000000333")) {
                            appContext.trans.setCardOrg("CUP");
                        }
                        Logger2.debug(getClass(), "准备联机!");
                        mPosAccessory.setLedFlash(32, 500, 500);
                        setField55();
                        Logger2.debug(getClass(), "准备数据1");
                        byte[] byArqc = emvCore.EmvGetTlvData(-24794);
                        if (byArqc != null) {
                            onlineBuilder.setArqc(HexUtil.toHex(byArqc, 0, byArqc.length));
                        }
                        Logger2.debug(getClass(), "准备数据2");
                        byte[] byScriptResult = emvCore.EmvGetTlvData(-8399);
                        if (byScriptResult != null) {
                            // Only the first byte of the script result tag is passed on.
                            onlineBuilder.setIssuerScriptResult(byScriptResult[0]);
                        }
                        Logger2.debug(getClass(), "准备数据3");
                        byte[] byteCardSeq = emvCore.EmvGetTlvData(24372);
                        if (byteCardSeq != null) {
                            onlineBuilder.setCardSeqNo(HexUtil.toHex(byteCardSeq, 0, byteCardSeq.length));
                        }
                        Logger2.debug(getClass(), "准备数据4");
                        byte[] byTag5F = emvCore.EmvGetTlvData(95);
                        if (byTag5F != null) {
                            onlineBuilder.setTag5F(HexUtil.toHex(byTag5F, 0, byTag5F.length));
                        }
                        Logger2.debug(getClass(), "准备数据5");
                        // Relies on setField55 above; for types outside its list, fields[55] keeps
                        // its previous content.
                        onlineBuilder.setField55(HexUtil.toHex(appContext.fields[55].data, 0, appContext.fields[55].length));
                        Logger2.debug(getClass(), "准备数据6");
                        byte[] byScript = emvCore.EmvGetScriptResult();
                        if (byScript != null) {
                            onlineBuilder.setField55WithScript(new String(appContext.fields[55].data)
                                    + HexUtil.toHex(byScript, 0, byScript.length));
                        }
                        ResultSender.getInstance().send(7, onlineBuilder.build());
                        return;
                    }
                    // Message 22 answers a detail-log query with every record readTransactionLog
                    // returns, indexed from 0, followed by the count. If no record is found, the
                    // count is 0.
                    case 22: {
                        LogListBuilder inquiryResultBuilder = new LogListBuilder(new Intent());
                        Logger2.info(getClass(), "开始读取交易明细数据");
                        Logger2.info(getClass(), "iLogIndex :" + logIndex);
                        List<String> logDetailList = readTransactionLog();
                        for (int i = 0; i < logDetailList.size(); i++) {
                            inquiryResultBuilder.setLog(i, logDetailList.get(i));
                        }
                        inquiryResultBuilder.setCount(logDetailList.size());
                        ResultSender.getInstance().send(11, inquiryResultBuilder.build());
                        return;
                    }
                    default:
                        return;
                }
            } catch (Exception e) {
                Intent TransResultIntent = new Intent();
                TransResultIntent.putExtra("state", "PBOC");
                TransResultIntent.putExtra("code", 65297);
                ResultSender.getInstance().send(0, TransResultIntent);
            }
        }
    };

    /**
     * Public, but the flows depend on the static state that getInstance sets up, so instances
     * should come from getInstance.
     */
    public QpbocTransaction() {
    }

    /** 获取流程单例并初始化emv内核 */
    public static QpbocTransaction getInstance() {
        // Each of the three static members is created only while it is null. Repeated calls
        // therefore return the same instance and initialise the EMV core once, and setAppContext
        // can still replace appContext afterwards.
        if (appContext == null) {
            appContext = AppContext.getInstance();
        }

        if (sharedInstance == null) {
            Logger2.info(QpbocTransaction.class, "实例化QPbocActivity");
            sharedInstance = new QpbocTransaction();
        }

        if (emvCore == null) {
            Logger2.info(QpbocTransaction.class, "初始化emv内核");
            emvCore = PosEmvCoreManager.getDefault();
            emvCore.EmvEnvInit();
        }
        return sharedInstance;
    }

    /**
     * Reads card log records from index 1 upwards and stops at the first null, so at most 99
     * records come back. A read that throws is logged and does not end the loop.
     */
    private List<String> readTransactionLog() {
        Logger2.info(getClass(), "getLastTenDetailInquiryInfo() >>>>>");
        List<String> logList = new ArrayList<>();
        String detailLog = null;
        for (int i = 1; i < 100; i++) {
            Logger2.info(getClass(), "读取第" + i + "条记录");
            try {
                detailLog = emvCore.EmvReadCardLog(i);
            } catch (Exception e) {
                Logger2.info(getClass(), "读取日志出现异常 = " + e.getMessage());
            }
            Logger2.info(getClass(), "detailLog = " + detailLog);
            if (detailLog == null) {
                Logger2.info(getClass(), "log is null ....");
                break;
            }
            logList.add(detailLog);
        }
        Logger2.info(getClass(), "end getLastTenDetailInquiryInfo()");
        return logList;
    }

    public void setAppContext(AppContext appContext) {
        // Replaces the static context, so the change affects every instance and every later flow.
        QpbocTransaction.appContext = appContext;
    }

    public void runQpbocFlow() {
        int iRet = -1;
        Logger2.info(getClass(), "DoQPbocFlowWithoutHandler");
        PosAccessoryManager mPosAccessory = PosAccessoryManager.getDefault();
        // Every run starts with appListMode 0. Balance and detail queries turn GPO off and
        // pre-process with amount "0"; detail queries also set appListMode to 1 before selection.
        // Payment types are not pre-processed here, so the caller must have set up the core
        // beforehand.
        appListMode = 0;
        if (appContext.trans.getType() == 280
                || appContext.trans.getType() == 281) {
            Logger2.info(getClass(), "查询余额或者明细");
            gpoEnabled = false;
            if (emvCore == null) {
                emvCore = PosEmvCoreManager.getDefault();
                emvCore.EmvEnvInit();
            }

            doPreProc("0");
            if (appContext.trans.getType() == 281) {
                appListMode = 1;
                logIndex = 0;
            }
        }
        else
            gpoEnabled = true;
        // Selection returns the mapped codes: -2 or -3 (switch interface), -4 (generic), -5, -6,
        // -7, -8 (selection error, already reported) and -9 (no matching UnionPay application).
        iRet = prepareAppSelection();
        Logger2.info(getClass(), "DoQpbocTrans() >>>>>  iret : " + iRet);
        Logger2.info(getClass(), "DoQpbocTrans   QPbocGetTerminalTransAttr() "
                + HexUtil.toHexString(emvCore.QPbocGetTerminalTransAttr(),
                        emvCore.QPbocGetTerminalTransAttr().length));
        // Selection failures: -2 and -3 go to message 0 for an interface fallback. -9 is reported
        // as 1001, -5 and -7 as 65292, and any other code as 771. -8 is not reported again,
        // because prepareAppSelection already sent 65282. Every failure then closes and resets the
        // session.
        if (iRet != 0) {
            if (iRet == -2 || iRet == -3) {
                appContext.trans.setRetCode(iRet);
                getHandler().sendEmptyMessage(0);
                return;
            }
            Intent TransResultIntent = new Intent();
            if (iRet == -9) {
                Logger2.info(getClass(), "外卡，请刷卡支付");
                TransResultIntent.putExtra("state", "PBOC");
                TransResultIntent.putExtra("code", 1001);
            } else if (iRet == -5) {
                TransResultIntent.putExtra("state", "PBOC");
                TransResultIntent.putExtra("code", 65292);
            } else if (iRet == -7) {
                TransResultIntent.putExtra("state", "PBOC");
                TransResultIntent.putExtra("code", 65292);
            } else {
                TransResultIntent.putExtra("state", "PBOC");
                TransResultIntent.putExtra("code", 771);
            }

            if (iRet != -8)
                ResultSender.getInstance().send(0, TransResultIntent);
            SessionReset mManager = new SessionReset();
            mManager.close();
            mManager.reset();
            return;
        }

        // Payment types continue here. Balance and log queries jump to the step-9 dispatch at the
        // end, carrying the selection result 0.
        if (appContext.trans.getType() != 280
                && appContext.trans.getType() != 281) {
            // 终端行为分析
            iRet = emvCore.QPbocTerminalProcess();
            Logger2.info(getClass(),
                    "DoQpbocTrans   QPbocGetTerminalTransAttr() "
                            + HexUtil.toHexString(emvCore.QPbocGetTerminalTransAttr(),
                                    emvCore.QPbocGetTerminalTransAttr().length));
            Logger2.info(getClass(), "QPbocTerminalProcess() >>>>>  iret : " + iRet);

            try
            {
            	ServiceManager.getInstence().getPboc().setLastErrCode(iRet);
            }
            catch(Exception e)
        	{
        		e.printStackTrace();
        	}

            // Only -70008 from terminal processing continues. Any other code is stored with step
            // 4, and the handler message returned by getNextMessage takes over.
            if (iRet != -70008) {
                appContext.trans.setStep(4);
                appContext.trans.setRetCode(iRet);
                int next = appContext.trans.getNextMessage();
                getHandler().sendEmptyMessage(next);
                return;
            }

            iRet = emvCore.QPbocTrans();
            Logger2.info(getClass(),
                    "QPbocTrans   QPbocGetTerminalTransAttr() "
                            + HexUtil.toHexString(emvCore.QPbocGetTerminalTransAttr(),
                            emvCore.QPbocGetTerminalTransAttr().length));
            Logger2.info(getClass(), "QPbocTrans() >>>>>  iret : " + iRet);
            try
            {
            	ServiceManager.getInstence().getPboc().setLastErrCode(iRet);
            }
            catch(Exception e)
        	{
        		e.printStackTrace();
        	}
            // Only 1 from QPbocTrans continues with offline processing here. Other codes are
            // stored with step 9 and dispatched through getNextMessage.
            if (iRet != 1) {
                Logger2.info(getClass(), "QPbocTrans() >>>>>  Msg.AC_TC");
                appContext.trans.setStep(9);
                appContext.trans.setRetCode(iRet);
                int next = appContext.trans.getNextMessage();
                getHandler().sendEmptyMessage(next);
                return;
            }

            // 持卡人验证
            Logger2.info(getClass(), "准备终端认证QPbocDoCvm");
            // An exception from the CVM step ends the flow with result -9 and code 65283. The
            // step's return code is not checked.
            try {
                emvCore.QPbocDoCvm();
            } catch (Exception e) {
                Logger2.info(getClass(), "QPbocDoCvm() >>>>>  出错");
                appContext.trans.setMessage(LocalizedMessages.getInstance().select("发生错误,交易终止", "An error occurred and the transaction terminated"));
                appContext.trans.setResultCode(-9);

                Intent TransResultIntent = new Intent();
                TransResultIntent.putExtra("state", "PBOC");
                TransResultIntent.putExtra("code", 65283);
                ResultSender.getInstance().send(0, TransResultIntent);
                return;
            }
            iRet = emvCore.QPbocReadRecordData();
            Logger2.info(getClass(), "QPbocReadRecordData() >>>>>  iret : " + iRet);
            try
            {
            	ServiceManager.getInstence().getPboc().setLastErrCode(iRet);
            }
            catch(Exception e)
        	{
        		e.printStackTrace();
        	}
            // Record-read results: 80 and 81 become -2 and -3 and are only stored, with step 0,
            // before the session reset; nothing is reported. -70004 reports a blacklisted card
            // (65283) after two beeps. -33 reports 65298, and any other code reports a failure
            // (65282).
            if(iRet != 0)
            {
                if (iRet == 80)
                    iRet = -2;
                else if (iRet == 81)
                    iRet = -3;
                else {
                    if (iRet == -70004) {
                        mPosAccessory.setBeep(true, 1500, 500);
                        try {
                            Thread.currentThread();
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPosAccessory.setBeep(true, 1500, 500);
                        appContext.trans.setMessage(LocalizedMessages.getInstance().select("该卡被列入黑名单", "The card was blacklisted"));
                        appContext.trans.setResultCode(-1);
                        Intent TransResultIntent = new Intent();
                        TransResultIntent.putExtra("state", "PBOC");
                        TransResultIntent.putExtra("code", 65283);
                        ResultSender.getInstance().send(0, TransResultIntent);
                        SessionReset mManager = new SessionReset();
                        mManager.close();
                        mManager.reset();
                        return;
                    }
                    if (iRet != -33) {
                        appContext.trans.setMessage(LocalizedMessages.getInstance().select("交易失败", "Transaction failure"));
                        appContext.trans.setResultCode(-1);
                        mPosAccessory.setBeep(true, 1500, 500);
                        try {
                            Thread.currentThread();
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPosAccessory.setBeep(true, 1500, 500);
                        SessionReset mManager = new SessionReset();
                        mManager.close();
                        mManager.reset();
                        Intent TransResultIntent = new Intent();
                        TransResultIntent.putExtra("state", "PBOC");
                        TransResultIntent.putExtra("code", 65282);
                        ResultSender.getInstance().send(0, TransResultIntent);
                        return;
                    }
                    Logger2.info(getClass(), "QPbocReadRecordData() >>>>>闪卡错误返回");
                    Intent TransResultIntent = new Intent();
                    TransResultIntent.putExtra("state", "PBOC");
                    TransResultIntent.putExtra("code", 65298);
                    ResultSender.getInstance().send(0, TransResultIntent);
                }
                appContext.trans.setRetCode(iRet);
                appContext.trans.setStep(0);
                SessionReset mManager = new SessionReset();
                mManager.close();
                mManager.reset();
                return;
            }

            // When tag -24716 is present, the exception-file flag is switched on in the terminal
            // info before EmvCheckException runs. A -70004 from that check ends the flow as a
            // blacklisted card. Without the tag, no exception check is made.
            byte[] bys110 = emvCore.EmvGetTlvData(-24716);
            if (bys110 != null) {
                PosTermInfo termInfo = emvCore.EmvGetTermInfo();
                termInfo.bExceptionFile = 1;
                emvCore.EmvSetTermInfo(termInfo);
                if (emvCore.EmvCheckException() == -70004) {
                    mPosAccessory.setBeep(true, 1500, 500);
                    try {
                    	Thread.currentThread();
                    	Thread.sleep(200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPosAccessory.setBeep(true, 1500, 500);
                    appContext.trans.setMessage(LocalizedMessages.getInstance().select("该卡被列入黑名单", "The card was blacklisted"));
                    appContext.trans.setResultCode(-1);
                    SessionReset mManager = new SessionReset();
                    mManager.close();
                    mManager.reset();
                    Intent TransResultIntent = new Intent();
                    TransResultIntent.putExtra("state", "PBOC");
                    TransResultIntent.putExtra("code", 65283);
                    ResultSender.getInstance().send(0, TransResultIntent);
                    return;
                }
            }

            // One beep before FDDA; both failure branches above beep twice instead.
            mPosAccessory.setBeep(true, 1500, 500);

            iRet = emvCore.QPbocFdda();
            Logger2.info(getClass(), "QPbocFdda() >>>>>  iret : " + iRet);
            try
            {
           	 ServiceManager.getInstence().getPboc().setLastErrCode(iRet);
            }
            catch(Exception e)
          	 {
          		 e.printStackTrace();
          	 }
            // A non-zero FDDA result sends result 64261 and returns without posting message 1 and
            // without resetting the session.
            if(iRet != 0)
         	 {
           	 ResultSender.getInstance().sendResult(8, Integer.valueOf(64261), null);
           	 return;
         	 }

            delayHandler.postDelayed(ledOffTask, 750);
            // 保存余额
            long offBalance = emvCore.QPbocGetAvailableOffSpdAmt();
            Logger2.info(getClass(), "QPbocGetAvailableOffSpdAmt() >>>>>  " + offBalance);
            // Stored as text without a check for -1.
            appContext.trans.setBalance("" + offBalance);

            // 标记是否存在电子现金
            byte[] bys999 = emvCore.EmvGetTlvData(-24716);
            if (bys999 != null) {
                appContext.trans.setEcFlag(true);
            } else {
                appContext.trans.setEcFlag(false);
            }

            // pan
            byte[] bys111 = emvCore.EmvGetTlvData(90);
            if (bys111 != null) {
                String PanData = HexUtil.toHex(bys111, 0,
                        bys111.length);
                String remMask = ByteUtil.trimPadding(PanData);
                // A missing tag 90 clears the PAN, so no PAN from an earlier transaction is left
                // behind.
                appContext.trans.setPan(remMask);
            } else {
            	appContext.trans.setPan(null);
            }

            byte[] bys222 = emvCore.EmvGetTlvData(24372);
            if (bys222 != null) {
                Logger2.debug(getClass(), " "
                        + HexUtil.toHex(bys222, 0, bys222.length));
                appContext.trans.setCardSeqNo(HexUtil.toHex(bys222, 0,
                        bys222.length));
            } else {
            	 appContext.trans.setCardSeqNo(null);
            }
            byte[] bys333 = emvCore.EmvGetTlvData(24356);
            if (bys333 != null)
            {
                Logger2.debug(getClass(), " "
                        + HexUtil.toHex(bys333, 0, bys333.length));
                appContext.trans.setExpiryDate(HexUtil.toHex(bys333, 0,
                        bys333.length));
            }

            // Only a missing organisation is set to "CUP".
            if (appContext.trans.getCardOrg() == null) {
                appContext.trans.setCardOrg("CUP");
            }

            // 成功结果存入Manager
            appContext.trans.setRetCode(0);
            appContext.trans.setMessage(LocalizedMessages.getInstance().select(
                    "交易成功", "A successful deal"));
            appContext.trans.setResultCode(0);

            // Collects the same tags, under the same keys, as the approved branch of message 8.
            byte[] bys04 = emvCore.EmvGetTlvData(149);
            String TVR = null;
            if (bys04 != null) {
                TVR = HexUtil.toHex(bys04, 0, bys04.length);
            }
            byte[] bys05 = emvCore.EmvGetTlvData(155);
            String TSI = null;
            if (bys05 != null) {
                TSI = HexUtil.toHex(bys05, 0, bys05.length);
            }
            byte[] bys01 = emvCore.EmvGetTlvData(-24794);
            String TC = null;
            if (bys01 != null) {
                TC = HexUtil.toHex(bys01, 0, bys01.length);
            }
            byte[] bys = emvCore.EmvGetTlvData(132);
            String AID = null;
            if (bys != null) {
                AID = HexUtil.toHex(bys, 0, bys.length);
            }
            byte[] bys02 = emvCore.EmvGetTlvData(-24778);
            String ATC = null;
            if (bys02 != null) {
                ATC = HexUtil.toHex(bys02, 0, bys02.length);
            }
            String APP_LABEL = null;
            byte[] bys03 = emvCore.EmvGetTlvData(80);
            if (bys03 != null) {
                try {
                    APP_LABEL = new String(bys03, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String APN = null;
            byte[] bys06 = emvCore.EmvGetTlvData(-223);
            if (bys06 != null) {
                try {
                    APN = new String(bys06, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String IAD = null;
            byte[] bys07 = emvCore.EmvGetTlvData(-24816);
            if (bys07 != null)
                IAD = HexUtil.toHex(bys07, 0, bys07.length);

            String AIP = null;
            byte[] bys08 = emvCore.EmvGetTlvData(130);
            if (bys08 != null)
                AIP = HexUtil.toHex(bys08, 0, bys08.length);

            String CSN = null;
            byte[] bys09 = emvCore.EmvGetTlvData(24372);
            if (bys09 != null)
                CSN = HexUtil.toHex(bys09, 0, bys09.length);

            String unpredNum = null;
            byte[] bys10 = emvCore.EmvGetTlvData(-24777);
            if (bys10 != null)
                unpredNum = HexUtil.toHex(bys10, 0,
                        bys10.length);

            String CVMR = null;
            byte[] bys11 = emvCore.EmvGetTlvData(-24780);
            if (bys11 != null)
                CVMR = HexUtil.toHex(bys11, 0,
                        bys11.length);

            String Term_cap = null;
            byte[] bys12 = emvCore.EmvGetTlvData(-24781);
            if (bys12 != null)
           	 Term_cap = HexUtil.toHex(bys12, 0,
                        bys12.length);

            Intent TransResultIntent = new Intent();
            TransResultIntent.putExtra("TC", TC);
            TransResultIntent.putExtra("TVR", TVR);
            TransResultIntent.putExtra("AID", AID);
            TransResultIntent.putExtra("ATC", ATC);
            TransResultIntent.putExtra("TSI", TSI);
            TransResultIntent.putExtra("APP_LABEL", APP_LABEL);
            TransResultIntent.putExtra("APN", APN);
            TransResultIntent.putExtra("IAD", IAD);
            TransResultIntent.putExtra("AIP", AIP);
            TransResultIntent.putExtra("CSN", CSN);
            TransResultIntent.putExtra("Unpr Num", unpredNum);
            TransResultIntent.putExtra("CVMR", CVMR);
            TransResultIntent.putExtra("Term Cap", Term_cap);
            Logger2.debug(getClass(), "TC" + TC);
            Logger2.debug(getClass(), "TVR" + TVR);
            Logger2.debug(getClass(), "AID" + AID);
            Logger2.debug(getClass(), "ATC" + ATC);
            Logger2.debug(getClass(), "TSI" + TSI);
            Logger2.debug(getClass(), "APP_LABEL" + APP_LABEL);
            Logger2.debug(getClass(), "APN" + APN);
            Logger2.debug(getClass(), "IAD" + IAD);
            Logger2.debug(getClass(), "AIP" + AIP);
            Logger2.debug(getClass(), "CSN" + CSN);
            Logger2.debug(getClass(), "Unpr Num" + unpredNum);
            Logger2.debug(getClass(), "CVMR" + CVMR);
            Logger2.debug(getClass(), "Term Cap" + Term_cap);

            // setField55 must run before setIccData reads fields[55]. For a type outside its list,
            // the ICC data is whatever fields[55] held before.
            setField55();

            ResultBuilder responseBuilder = new ResultBuilder(TransResultIntent);

            Logger2.debug(getClass(), "电子现金交易成功");
            responseBuilder.setIccData(HexUtil.toHex(appContext.fields[55].data,
                    0, appContext.fields[55].length));
            responseBuilder.setResult(0);
            Logger2.debug(getClass(), "setResult(0)");
            // Takes the first 8 bytes of the tag, so the tag must be present and at least 8 bytes
            // long.
            responseBuilder.setArqc(HexUtil.toHex(emvCore.EmvGetTlvData(-24794), 0, 8));
            byte[] byteField55 = buildReverseField55();
            // reversal data as ASCII hex
            int outLen = byteField55.length * 2;
            // outLen is twice the byte count, so a 20-byte TLV block becomes 40 characters.
            // BcdCodec writes them into outField55 from offset 0.
            byte[] outField55 = new byte[outLen];
            BcdCodec.toAsciiInto(byteField55, 0, outField55, 0, outLen, true);
            String strField55 = new String(outField55, 0, outLen);
            responseBuilder.setReversalData(strField55);
            Logger2.debug(getClass(), "setReversalData");

            // Result 513 is the same success code that message 8 sends for an approved online
            // reply.
            ResultSender.getInstance().sendResult(8, Integer.valueOf(513),
                    responseBuilder.build());
            return;
        }
        // Balance and detail queries arrive here after a successful selection. Step 9 with return
        // code 0 is dispatched through getNextMessage, and message 9 routes types 280 and 281 by
        // type, not by code.
        appContext.trans.setStep(9);
        appContext.trans.setRetCode(iRet);
        int next = appContext.trans.getNextMessage();
        getHandler().sendEmptyMessage(next);
    }

    /** 检查应用列表中是否有银联应用 */
    public int checkAppList() {
        // Returns -1 with a user message when the core has no applications. Returns -9 when the
        // ready list holds no AID whose first five bytes read "A000000333". Returns 0 otherwise,
        // including when the ready list is null.
        int appNum = emvCore.EmvGetAppListNum();
        Log.d(logTag, "appnum = " + appNum);
        if (appNum == 0) {
            Log.e(logTag, "no app in Applist");
            appContext.trans.setMessage(LocalizedMessages.getInstance().select("应用列表不存在", "The application list does not exist"));
            return -1;
        } else {
            // Get Application List
            PosEmvAppList[] ready_appListArray = emvCore.EmvGetReadyAppList();
            if (ready_appListArray != null) {
                Log.d(logTag, "EMV_APPLIST-------1");
                int index = -1;
                // The loop keeps the last matching index, but the result only depends on whether
                // any match was found.
                for (int i = 0; i < ready_appListArray.length; i++) {
                    String strAID = HexUtil.toHex(ready_appListArray[i].AID,
                            0, 5);
                    Log.d(logTag, "strAid = " + strAID);
                    if ("A000000333".equals(strAID)) {
                        Log.d(logTag, "EMV_APPLIST(i = " + i + ")");
                        index = i;
                    }
                }
                if (index == -1) {
                    Log.e(logTag, "外卡");
                    return -9;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    public int prepareAppSelection() {

        // Resets TVR to "0000000000" and TSI to "0000" for the new transaction. It then builds the
        // application list, checks it and selects an application, turning the core codes into the
        // small negative codes the callers switch on.
        appContext.trans.setTvr("0000000000");
        appContext.trans.setTsi("0000");
        int iRet = -1;

        Logger2.debug(getClass(), "DoQpbocTrans>>>>>");

        iRet = emvCore.EmvCreateAppList(appListMode);
        Logger2.debug(getClass(), "EmvCreateAppList[ret]: " + iRet);
        try
        {
        	ServiceManager.getInstence().getPboc().setLastErrCode(iRet);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        // List-creation errors: 80 gives -2, 81 gives -3, and any other non-zero code gives -4.
        if(iRet != 0)
        {
        	if (iRet == 80)
        		return -2;
            else if (iRet == 81)
        		return -3;
        	else
        		return -4;
        }
        // The -9 from checkAppList passes through unchanged; -1, the empty list, becomes -4.
        iRet = checkAppList();
        if (iRet == -9) {
            // 有外卡
            Log.e(logTag, "外卡");
            return -9;
        } else if (iRet == -1) {
            Log.e(logTag, "选择应用出错");
            return -4;
        }
        Logger2.debug(getClass(), "goto EmvSelect App");
        Logger2.info(getClass(), "EmvCreateAppList   QPbocGetTerminalTransAttr() "
                + HexUtil.toHexString(emvCore.QPbocGetTerminalTransAttr(),
                        emvCore.QPbocGetTerminalTransAttr().length));

        try {
            // Selection call per mode: appListMode 0 with GPO off uses PiccSelectAppNoGPO, mode 0
            // with GPO on uses EmvSelectApp, and mode 1 uses EmvSelectAppForLog.
            if (appListMode == 0) {
                if (gpoEnabled == false) {
                    Logger2.info(getClass(), "无读取log无GPO选择应用");
                    iRet = emvCore.PiccSelectAppNoGPO(0);
                } else {
                    Logger2.info(getClass(), "无读取log有GPO选择应用");
                    iRet = emvCore.EmvSelectApp(0, 0);
                }
            } else {
                Logger2.info(getClass(), "有读取log有GPO选择应用");
                iRet = emvCore.EmvSelectAppForLog(0, 1, 0);
            }
        }catch(Exception e){
            Intent TransResultIntent = new Intent();
            TransResultIntent.putExtra("state", "PBOC");
            TransResultIntent.putExtra("code", 65282);
            ResultSender.getInstance().send(0, TransResultIntent);
            // An exception during selection sends 65282 itself and returns -8, so callers do not
            // send a second result.
            return -8;
        }
        try
        {
        	ServiceManager.getInstence().getPboc().setLastErrCode(iRet);
        }
        catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        Logger2.info(getClass(), "EmvSelectApp   QPbocGetTerminalTransAttr() "
                + HexUtil.toHexString(emvCore.QPbocGetTerminalTransAttr(),
                        emvCore.QPbocGetTerminalTransAttr().length));
        Logger2.debug(getClass(), "EmvSelect App[ret]:" + iRet);

        try
        {
        	// Tag 40808 is read through the card service only for logging. A failure is printed
        	// and does not change the result.
        	byte[] bytes9f68tlv = ServiceManager.getInstence().getCard().getEmvData(40808);
        	if (bytes9f68tlv != null) {
                Logger2.debug(getClass(), "[9f68]:" + HexUtil.toHexString(bytes9f68tlv, bytes9f68tlv.length));
            } else {
                Logger2.debug(getClass(), "[9f68]:" + "null");
            }
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }

        // Selection errors: 80 gives -2, 81 gives -3, -70022 gives -5, -70004 gives -6, -70001
        // gives -7, and any other non-zero code gives -4.
        if (iRet != 0) {
        	if (iRet == 80)
        		return -2;
            else if (iRet == 81)
        		return -3;
        	else if(iRet == -70022)
        	{
        		return -5;
        	}
        	else if(iRet == -70004)
        	{
        		return -6;
        	}
        	else if(iRet == -70001)
        	{
        		return -7;
        	}
        	else{
        		return -4;
        	}
        } else {
        	return 0;
        }
    }

    public Handler getHandler() {
        // Messages posted to this handler run on the main looper, in the order they were queued.
        return mHandler;
    }

    public void setIntent(Intent intent) {
        // Replaces any earlier reply. The intent is kept by reference, so changes the caller makes
        // to it later are visible to message 8.
        this.onlineIntent = intent;
    }

	/**构建需要返回的域55数据*/
	public int setField55() {
		 // Builds field 55 as TLVs placed one after another in a 256-byte buffer; nLength is the
		 // write offset that each putTlv call returns. Only the listed transaction types are
		 // built. Any other type returns -1 and leaves fields[55] unchanged.
		 Logger2.info(getClass(), "setF55_BILL...");
		 byte[] byteField55 = new byte[256];
		 int nLength = 0;
		 int iTransType = appContext.trans.getType();
		 Logger2.info(getClass(), "funType = " + iTransType);
		 switch (iTransType) {
		 case 270:
		 case 283:
		 case 278:
		 case 279:
		 case 258:
		 case 259:
		 case 260:
		 case 261:
		 case 274:
		 case 275:
		 case 276:
		 case 287:
		 case 288:
		 case 289:
		 case 290:
			 break;
		 default:
			 return -1;
		 }
		 Logger2.info(getClass(), " %%%%     mPosEmv : " + emvCore);
		 byte[] byAppCryp = emvCore.EmvGetTlvData(-24794);
		 if (null != byAppCryp) {
		 Logger2.info(getClass(), "0x9F26[appCryp]:"
		 + HexUtil.toHexString(byAppCryp, byAppCryp.length));
		 // The last argument is the value length written for the tag. It is fixed at 8 here, while
		 // variable-length tags such as IAD pass their own length.
		 nLength = ByteUtil.putTlv((short) -24794,
				 byAppCryp, 0, byteField55, nLength, 8);
		 }

		 byte[] byIAD = emvCore.EmvGetTlvData(-24816);
		 if (null != byIAD) {
			 Logger2.info(getClass(), "0x9F10[IAD]:"
			 + HexUtil.toHex(byIAD, 0, byIAD.length));
			 nLength = ByteUtil.putTlv((short) -24816, byIAD,
			 0, byteField55, nLength, byIAD.length);
		 }

		 // When the card gives no CID but IAD is present, the CID is derived from byte 4 of IAD
		 // with mapRiskBits, so the IAD must be at least five bytes long. With neither present, no
		 // CID is written.
		 byte[] byCID = emvCore.EmvGetTlvData(-24793);
		 if (null != byCID) {
			 Logger2.info(getClass(), "1>>>>0x9F27[CID]:"
			 + HexUtil.toHex(byCID, 0, byCID.length));
			 nLength = ByteUtil.putTlv((short) -24793, byCID,
			 0, byteField55, nLength, 1);
		} else
		if (byIAD != null) {
			// CID derived from the IAD risk bits
			byte[] byCIDb = new byte[1];
			byCIDb[0] = mapRiskBits(byIAD[4]);
			Logger2.info(getClass(), "2>>>>0x9F27[CID]:"
					+ HexUtil.toHex(byCIDb, 0, 1));
			nLength = ByteUtil.putTlv((short) -24793, byCIDb, 0,
					byteField55, nLength, 1);
			}

		 byte[] byUnPredNum = emvCore.EmvGetTlvData(-24777);
		 if (null != byUnPredNum) {
		 Logger2.info(getClass(), "0x9F37[unpredNum]:"
		 + HexUtil.toHex(byUnPredNum, 0, byUnPredNum.length));
		 nLength = ByteUtil.putTlv((short) -24777,
		 byUnPredNum, 0, byteField55, nLength, 4);
		 }

		 byte[] byATC = emvCore.EmvGetTlvData(-24778);
		 if (null != byATC) {
		 Logger2.info(getClass(), "0x9F36[ATC]:"
		 + HexUtil.toHex(byATC, 0, byATC.length));
		 nLength = ByteUtil.putTlv((short) -24778, byATC
		 , 0, byteField55, nLength, 2);
		 }

		 byte[] byTVR = emvCore.EmvGetTlvData(149);
		 if (null != byTVR) {
		 Logger2.info(getClass(), "0x95[TVR]:"
		 + HexUtil.toHex(byTVR, 0, byTVR.length));
		 nLength = ByteUtil.putTlv((short) 149, byTVR,
		 0, byteField55, nLength, 5);
		 }

		 byte[] byTransDate = emvCore.EmvGetTlvData(154);
		 if (null != byTransDate) {
		 Logger2.info(getClass(), "0x9A[transDate]: "
		 + HexUtil.toHexString(byTransDate, byTransDate.length));
		 nLength = ByteUtil.putTlv((short) 154,
		 byTransDate, 0, byteField55, nLength, 3);
		 }

		 byte[] byTrasnType = emvCore.EmvGetTlvData(156);
		 if (null != byTrasnType) {
		 Logger2.info(getClass(), "0x9C[transType]:"
		 + HexUtil.toHex(byTrasnType, 0, byTrasnType.length));
		 nLength = ByteUtil.putTlv((short) 156,
		 byTrasnType, 0, byteField55, nLength, 1);
		 }

		 byte[] byAmount = emvCore.EmvGetTlvData(-24830);
		 // A missing amount is only logged, and no amount TLV is written.
		 if(byAmount == null)
		 {
			Logger2.info(getClass(), "0x9F02 is null");
			byAmount = "000000".getBytes();
		 }
		 else
		 {
			Logger2.info(getClass(), "0x9F02[transAmount]:" + HexUtil.toHex(byAmount, 0, byAmount.length));
			nLength = ByteUtil.putTlv((short) -24830, byAmount, 0, byteField55, nLength, 6);
		 }

		 byte[] byCurrencyCode = emvCore.EmvGetTlvData(24362);
		 if (null != byCurrencyCode) {
		 Logger2.info(getClass(), "0x5F2A[currencyCode]:"
		 + HexUtil.toHex(byCurrencyCode, 0, byCurrencyCode.length));
		 nLength = ByteUtil.putTlv((short) 24362,
		 byCurrencyCode, 0, byteField55, nLength, 2);
		 }

		 byte[] byInter = emvCore.EmvGetTlvData(130);
		 if (null != byInter) {
		 Logger2.info(getClass(), "0x82[appInter]:"
		 + HexUtil.toHex(byInter, 0, byInter.length));
		 nLength = ByteUtil.putTlv((short) 130,
		 byInter, 0, byteField55, nLength, 2);
		 }

		 byte[] byCountry = emvCore.EmvGetTlvData(-24806);
		 if (null != byCountry) {
		 Logger2.info(getClass(), "0x9F1A[terCounCode]:"
		 + HexUtil.toHex(byCountry, 0, byCountry.length));
		 nLength = ByteUtil.putTlv((short) -24806,
		 byCountry, 0, byteField55, nLength, 2);
		 }

		 byte[] byteTransAmount_2 = emvCore.EmvGetTlvData(-24829);

		 // A missing other-amount is replaced by six zero bytes, so this TLV is always written.
		 if(byteTransAmount_2 == null)
			{
			byteTransAmount_2 = new byte[6];
			}
		 Logger2.info(getClass(), "0x9F03[amountOther]:" + HexUtil.toHex(byteTransAmount_2, 0, byteTransAmount_2.length));
		 nLength = ByteUtil.putTlv((short) -24829, byteTransAmount_2, 0, byteField55, nLength, 6);

		 // Terminal capabilities are written with length 3 and no null check, so the core must
		 // return a value for this tag.
		 byte[] byTerminalCap = emvCore.EmvGetTlvData(-24781);
		 Logger2.info(getClass(), "0x9F33[terCapab]:" + HexUtil.toHex(byTerminalCap, 0, byTerminalCap.length));
		 nLength = ByteUtil.putTlv((short) -24781,
				 byTerminalCap, 0, byteField55, nLength, 3);
		 // Electronic-cash quick pay writes its own tag set, ending with an authorisation response
		 // code that defaults to "Y1" when the card gives none. Other transactions write CVM
		 // results (three zero bytes when absent) together with the issuer data and script tags.
		 if(appContext.trans.isEcQuickPay())
		 {
			 Logger2.info(getClass(), "获取电子现金快速支付TAG");
			 byte[] byOutputData = emvCore.EmvGetTlvData(-24802);
			 if (null != byOutputData)
			 {
				 Logger2.info(getClass(), "0x9F1E[DataOut]:" + HexUtil.toHex(byOutputData, 0, byOutputData.length));
				 nLength = ByteUtil.putTlv((short) -24802, byOutputData, 0, byteField55, nLength, byOutputData.length);
			 }
			byte[] byDFcode = emvCore.EmvGetTlvData(132);
			if (null != byDFcode)
			{
				 Logger2.info(getClass(), "0x84[DataOut]:" + HexUtil.toHex(byDFcode, 0, byDFcode.length));
				 nLength = ByteUtil.putTlv((short) 132, byDFcode, 0, byteField55, nLength, byDFcode.length);
			}
			byte[] bytes9f5achar = emvCore.EmvGetTlvData(-24823);
			if (null != bytes9f5achar)
			{
				 Logger2.info(getClass(), "0x9F09[DataOut]:" + HexUtil.toHex(bytes9f5achar, 0, bytes9f5achar.length));
				 nLength = ByteUtil.putTlv((short) -24823, bytes9f5achar, 0, byteField55, nLength, bytes9f5achar.length);
			}
			byte[] byPCH = emvCore.EmvGetTlvData(-24767);
			if (null != byPCH)
			{
				 Logger2.info(getClass(), "0x9F41[DataOut]:" + HexUtil.toHex(byPCH, 0, byPCH.length));
				 nLength = ByteUtil.putTlv((short) -24767, byPCH, 0, byteField55, nLength, byPCH.length);
			}
			byte[] byEnding = emvCore.EmvGetTlvData(-24780);
			if (null != byEnding)
			{
				 Logger2.info(getClass(), "0x9F34[DataOut]:" + HexUtil.toHex(byEnding, 0, byEnding.length));
				 nLength = ByteUtil.putTlv((short) -24780, byEnding, 0, byteField55, nLength, byEnding.length);
			}
			byte[] bby9F35 = emvCore.EmvGetTlvData(-24779);
            if (null != bby9F35)
            {
                Logger2.info(getClass(), "0x9F35[DataOut]:" + HexUtil.toHex(bby9F35, 0, bby9F35.length));
                nLength = ByteUtil.putTlv((short) -24779, bby9F35, 0, byteField55, nLength, bby9F35.length);
            }
            byte[] byDate = emvCore.EmvGetTlvData(-24716);
			if (null != byDate)
			{
				 Logger2.info(getClass(), "0x9F74[DataOut]:" + HexUtil.toHex(byDate, 0, byDate.length));
				 nLength = ByteUtil.putTlv((short) -24716, byDate, 0, byteField55, nLength, byDate.length);
			}
			byte[] by5A = emvCore.EmvGetTlvData(-24733);
			if (null != by5A)
			{
				 Logger2.info(getClass(), "0x9F63[DataOut]:" + HexUtil.toHex(by5A, 0, by5A.length));
				 nLength = ByteUtil.putTlv((short) -24733, by5A, 0, byteField55, nLength, by5A.length);
			}
			byte[] byAuthResCode = emvCore.EmvGetTlvData(138);
			if(byAuthResCode!=null)
			{
				Logger2.info(getClass(), "0x8A[authResCode]:"+ HexUtil.toHex(byAuthResCode, 0, byAuthResCode.length));
				nLength=ByteUtil.putTlv((short) 138, byAuthResCode, 0, byteField55, nLength, 2);
			}
			else
			{
				// 认证码默认为Y1
				String authResCodeDefault = "Y1";
				// "Y1" gives two bytes, matching the fixed length of 2.
				nLength = ByteUtil.putTlv((short) 138,
						authResCodeDefault.getBytes(), 0, byteField55, nLength, 2);
			}
		 }
		 else{
		 byte[] byEnding = emvCore.EmvGetTlvData(-24780);
			if (null != byEnding)
			{
				 Logger2.info(getClass(), "0x9F34[DataOut]:" + HexUtil.toHex(byEnding, 0, byEnding.length));
				 nLength = ByteUtil.putTlv((short) -24780, byEnding, 0, byteField55, nLength, byEnding.length);
			}
			else
			{
				// A zero-filled 3-byte value keeps the CVM results tag in the block even when the
				// card gives none.
				byte[] byEndNull = new byte[3];
				nLength = ByteUtil.putTlv((short) -24780, byEndNull, 0, byteField55, nLength, 3);
			}
			byte[] bby9F35 = emvCore.EmvGetTlvData(-24779);
            if (null != bby9F35)
            {
                Logger2.info(getClass(), "0x9F35[DataOut]:" + HexUtil.toHex(bby9F35, 0, bby9F35.length));
                nLength = ByteUtil.putTlv((short) -24779, bby9F35, 0, byteField55, nLength, bby9F35.length);
            }
		 byte[] byOutputData = emvCore.EmvGetTlvData(-24802);
		if (null != byOutputData)
		{
			 Logger2.info(getClass(), "0x9F1E[DataOut]:" + HexUtil.toHex(byOutputData, 0, byOutputData.length));
			 nLength = ByteUtil.putTlv((short) -24802, byOutputData, 0, byteField55, nLength, byOutputData.length);
		}
		byte[] byDFcode = emvCore.EmvGetTlvData(132);
		if (null != byDFcode)
		{
			 Logger2.info(getClass(), "0x84[DataOut]:" + HexUtil.toHex(byDFcode, 0, byDFcode.length));
			 nLength = ByteUtil.putTlv((short) 132, byDFcode, 0, byteField55, nLength, byDFcode.length);
		}
		byte[] bytes9f5achar = emvCore.EmvGetTlvData(-24823);
		if (null != bytes9f5achar)
		{
			 Logger2.info(getClass(), "0x9F09[DataOut]:" + HexUtil.toHex(bytes9f5achar, 0, bytes9f5achar.length));
			 nLength = ByteUtil.putTlv((short) -24823, bytes9f5achar, 0, byteField55, nLength, bytes9f5achar.length);
		}
		byte[] byPCH = emvCore.EmvGetTlvData(-24767);
		if (null != byPCH)
		{
			 Logger2.info(getClass(), "0x9F41[DataOut]:" + HexUtil.toHex(byPCH, 0, byPCH.length));
			 nLength = ByteUtil.putTlv((short) -24767, byPCH, 0, byteField55, nLength, byPCH.length);
		}
		byte[] byAD = emvCore.EmvGetTlvData(145);
		if (null != byAD)
		{
			 Logger2.info(getClass(), "0x91[DataOut]:" + HexUtil.toHex(byAD, 0, byAD.length));
			 nLength = ByteUtil.putTlv((short) 145, byAD, 0, byteField55, nLength, byAD.length);
		}
		byte[] byScriptResult = emvCore.EmvGetTlvData(113);
		if (null != byScriptResult)
		{
			Logger2.info(getClass(), "0x71[DataOut]:" + HexUtil.toHex(byScriptResult, 0, byScriptResult.length));

			nLength = ByteUtil.putTlv((short) 113,
			byScriptResult, 0, byteField55, nLength, byScriptResult.length);
		}
		byte[] byScriptData = emvCore.EmvGetTlvData(114);
		if (null != byScriptData)
		{
			Logger2.info(getClass(), "0x72[DataOut]:" + HexUtil.toHex(byScriptData, 0, byScriptData.length));

			nLength = ByteUtil.putTlv((short) 114,
			byScriptData, 0, byteField55, nLength, byScriptData.length);
		}
		byte[] bytes70 = emvCore.EmvGetTlvData(-8399);
		if (null != bytes70)
		{
			Logger2.info(getClass(), "0xDF31[DataOut]:" + HexUtil.toHex(bytes70, 0, bytes70.length));

			nLength = ByteUtil.putTlv((short) -8399,
			bytes70, 0, byteField55, nLength, bytes70.length);
		}
		byte[] byDate = emvCore.EmvGetTlvData(-24733);
		if (null != byDate)
		{
			 Logger2.info(getClass(), "0x9F63[DataOut]:" + HexUtil.toHex(byDate, 0, byDate.length));
			 nLength = ByteUtil.putTlv((short) -24733, byDate, 0, byteField55, nLength, byDate.length);
		}
		}

		 // Copies to the exact length: if the TLVs filled 120 bytes, field55 is 120 bytes and the
		 // rest of the buffer is dropped. The block is then logged through parseF55 and stored in
		 // fields[55] as present, data and length.
		 byte[] field55 = new byte[nLength];
		 System.arraycopy(byteField55, 0, field55, 0, nLength);

		 Logger2.info(getClass(), "Field55: " + HexUtil.toHexString(field55, nLength));
		 parseF55(field55);
		 appContext.fields[55].present = true;
		 appContext.fields[55].data = field55;
		 appContext.fields[55].length = nLength;
		 return 0;
	 }


	/**
	 * 解析55域数据并打印各TLV
	 */
	public int parseF55(byte[] aID_TLV2) {
		// Walks the TLV block for logging only. ByteUtil.parseTlv yields the tag, the value offset
		// and the value length. The loop stops on a null or wrong-sized result, or when a value
		// would run past the end. The method always returns 0.
		Logger2.info(getClass(), "parseF55 ..");
		int iLen = aID_TLV2.length;
		Logger2.info(getClass(), "F55 len = " + aID_TLV2.length);
		int iOffset = 0;

		while (iOffset < iLen) {
			short nTLV[] = ByteUtil.parseTlv(aID_TLV2, iOffset);
			if (nTLV == null || nTLV.length != 3) {
				break;
			}
			// Stops before copying a value that would run past the end of the array, such as a
			// length byte larger than the bytes left.
			if (iLen < nTLV[1] + nTLV[2]) {
				break;
			}

			short nOffset = nTLV[1];
			short nLength = nTLV[2];
			byte[] value = new byte[nLength];
			System.arraycopy(aID_TLV2, nOffset, value, 0, nLength);
			Logger2.info(QpbocTransaction.class,
					"TLVParse [" + TextUtil.tagToHex(ByteUtil.tagToBytes(nTLV[0]), false) + "][" + nTLV[2] + "]["
							+ TextUtil.bytesToHex(value) + "]");
			// The next TLV starts right after the current value: a value at offset 3 with length 8
			// moves iOffset to 11.
			iOffset = nTLV[1] + nTLV[2];
		}

		return 0;
	}

	// 由IAD风险位计算CID
	public byte mapRiskBits(byte riskdata) {

		// Keeps bits 0x30 of the IAD byte and shifts them down to 0..3, then maps 0 to 0x00, 1 to
		// 0x40, 2 to 0x80 and 3 to 0x20. For example 0x25 & 0x30 = 0x20, shifted gives 2, so the
		// result is 0x80. The mask already limits the value to 0..3, so the switch covers every
		// case.
		byte unionpay = (byte) ((riskdata & (byte) 0x30) >> 4);

		switch (unionpay) {

			case 0x00:
				return (byte) 0x00;
			case 0x01:
				return (byte) 0x40;
			case 0x02:
				return (byte) 0x80;
			case 0x03:
				return (byte) 0x20;
		}
		return (byte) 0x00;
	}
	/**
	 * Builds the reversal TLV block: TVR with length 5 is always written, then tags -24802 and
	 * -24816 only when present. The bytes written are copied into an array of exactly that size,
	 * and callers hex-encode it.
	 */
	public byte[] buildReverseField55() {
		Logger2.info(getClass(), "setReverseF55 ....");
		int len = 0;

		byte[] tmpreverse = new byte[256];
		byte[] byteTVR = emvCore.EmvGetTlvData(149);
		len = ByteUtil.putTlv((short) 149, byteTVR, 0, tmpreverse, len, 5);

		byte[] byteScript = emvCore.EmvGetTlvData(-24802);
		if (byteScript != null)
			len = ByteUtil.putTlv((short) -24802, byteScript, 0, tmpreverse, len, byteScript.length);

		byte[] byteIAD = emvCore.EmvGetTlvData(-24816);
		if (byteIAD != null)
			len = ByteUtil.putTlv((short) -24816, byteIAD, 0, tmpreverse, len, byteIAD.length);

		byte[] reverse = new byte[len];
		System.arraycopy(tmpreverse, 0, reverse, 0, len);
		Logger2.info(getClass(), "revers55 = " + HexUtil.toHexString(reverse, len));
		return reverse;
	}


	/**预处理*/
	public int doPreProc(String strAmt) {
		// Configures the EMV core before selection and runs its pre-processing with the given
		// amount. In order it sets channel 4, the terminal functions, clears the online PIN,
		// handles forced online for type 258, sets terminal transaction type 2, adds the
		// capability bits when offline is not allowed and writes the merchant name; EmvInputAmt
		// and EmvPreProc come last. It returns -1 only when EmvPreProc fails.
		Logger2.info(getClass(), "DoPreProc>>>>>>  strAmt :" + strAmt);
		emvCore.EmvSetTransChannel(4);
		// 设置交易方式和PBOC交易
		if (AppContext.getInstance().qpbocOnly) {
			// With qpbocOnly set, only QPBOC is enabled; otherwise QPBOC and PICC are both
			// enabled. For type 258 with offline allowed, this is replaced below.
			emvCore.EmvSetTermFunc(PosEmvCoreManager.SUPPORT_QPBOC);
		} else {
			emvCore.EmvSetTermFunc(PosEmvCoreManager.SUPPORT_QPBOC | PosEmvCoreManager.SUPPORT_PICC);
		}
		appContext.onlinePin.setRequired(false);
		Logger2.info(getClass(), "mApp.mCurrTran.getType() = " + appContext.trans.getType());
		if (appContext.trans.getType() == 258) {
			//增加交易类型是强制联机还是非强制联机
			if (appContext.trans.isOfflineAllowed()) {
				// Offline allowed: clears bit 0x80 of byte 1 of the transaction attributes (0xC0
				// becomes 0x40) and enables QPBOC with ICC.
				Logger2.info(getClass(), "不强制联机");
				byte[] byteTransAttr = emvCore.QPbocGetTerminalTransAttr();
				byteTransAttr[1] &= ~0x80;
				emvCore.QPbocSetTerminalTransAttr(byteTransAttr);
				emvCore.EmvSetTermFunc(PosEmvCoreManager.SUPPORT_QPBOC | PosEmvCoreManager.SUPPORT_ICC);
			} else {
				Logger2.info(getClass(), "强制联机");
				Logger2.info(
						getClass(),
						"mPosEmv.QPbocGetTerminalTransAttr() "
								+ HexUtil.toHexString(emvCore.QPbocGetTerminalTransAttr(),
										emvCore.QPbocGetTerminalTransAttr().length));
				appContext.trans.setType(258);

				// Forced online: sets bits 0x36 in byte 0 and bit 0x80 in byte 1, so a byte 1 of
				// 0x40 becomes 0xC0. The attributes are fetched fresh from the core, so the bits
				// are added to its current value.
				byte[] byteTransAttr = emvCore.QPbocGetTerminalTransAttr();
				byteTransAttr[0] |= 0x36;
				byteTransAttr[1] |= 0x80;
				emvCore.QPbocSetTerminalTransAttr(byteTransAttr);

			}

		}

		PosTermInfo posTermInfo = emvCore.EmvGetTermInfo();
		// The terminal transaction type is set to 2 on every call, whatever the transaction type.
		posTermInfo.bTransType = 2;
		emvCore.EmvSetTermInfo(posTermInfo);

		PosEmvParam param = emvCore.EmvGetTermPara();
		//增加交易类型是强制联机还是非强制联机
		if (!appContext.trans.isOfflineAllowed()) {
			// When offline is not allowed, bit 0x40 is set in ExCapability[3]. Capability[1] is
			// written as -23 (0xE9), and its 0x20 bit is already set, so the OR leaves it at 0xE9.
			param.ExCapability[3] |= (byte) 0x40;
			param.Capability[1] = -23;
			param.Capability[1] |= 0x20;
		}

		String name = appContext.merchant.getName();
		try {
			byte[] bytes = name.getBytes("gb2312");
			byte[] space = " ".getBytes("gb2312");// 0x20
			// MerchName is first filled with the GB2312 space byte, then the name bytes are copied
			// in from index 0, so a shorter name ends padded with spaces. A name longer than
			// MerchName makes arraycopy throw IndexOutOfBoundsException, which this catch does not
			// handle.
			Arrays.fill(param.MerchName, space[0]);
			System.arraycopy(bytes, 0, param.MerchName, 0, bytes.length);
			Logger2.info(getClass(), "设置商户信息  name:" + name);
			emvCore.EmvSetTermPara(param);

			Logger2.info(getClass(), "emv内核参数:" + emvCore.EmvGetTermPara().toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		emvCore.EmvInputAmt(strAmt, null);
		// The amount is passed to EmvInputAmt first and to EmvPreProc after it. Any non-zero
		// pre-processing result gives -1.
		if(0!= emvCore.EmvPreProc(strAmt))
			{
			Logger2.info(getClass(),
			"mPosEmv.EmvPreProc(strAmt) 失败");
				return -1;
			}

		Logger2.info(getClass(),
				"mPosEmv.QPbocGetTerminalTransAttr() "
						+ HexUtil.toHexString(emvCore.QPbocGetTerminalTransAttr(),
								emvCore.QPbocGetTerminalTransAttr().length));
		return 0;
	}

	/** 走简易流程,只读取卡号等卡片数据 */
	public int runSimpleFlow() {

		// Collects card data without going online. It pre-processes with amount "0", selects an
		// application, runs terminal processing and QPbocTrans, then reads PAN and track data into
		// appContext.trans and cardDataBuilder. It returns the selection code when selection
		// fails, -1 when terminal processing does not give -70008 or QPbocTrans gives -70001 or
		// -9, and 0 otherwise.
		cardDataBuilder = new TransResultBuilder(new Intent());
		appListMode = 0;
		// doPreProc runs here for every type, and runs again below for balance and log queries.
		doPreProc("0");

		 if (appContext.trans.getType() == 280
         || appContext.trans.getType() == 281) {
			 Logger2.info(getClass(), "简易流程查询余额或者明细");
	            gpoEnabled = false;
	            if (emvCore == null) {
	                emvCore = PosEmvCoreManager.getDefault();
	                emvCore.EmvEnvInit();
	            }

	            doPreProc("0");
	            if (appContext.trans.getType() == 281) {
	                appListMode = 1;
	                logIndex = 0;
	            }
	        }
		 else
	            gpoEnabled = true;
		//选择应用
		int iRet = -1;
		iRet = prepareAppSelection();
		if(iRet != 0)
		{
			return iRet;
		}
		// Payment types read the card data here. Balance and log queries are dispatched with step
		// 9 instead and still return 0.
		if (appContext.trans.getType() != 280
                && appContext.trans.getType() != 281)
		{
			//终端行为分析
			iRet = emvCore.QPbocTerminalProcess();
			try
	        {
	        	ServiceManager.getInstence().getPboc().setLastErrCode(iRet);
	        }
	        catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
			if(iRet == -70008)
			{
				//处理过程
				iRet = emvCore.QPbocTrans();
				try
		        {
		        	ServiceManager.getInstence().getPboc().setLastErrCode(iRet);
		        }
		        catch(Exception e)
		    	{
		    		e.printStackTrace();
		    	}
				if(iRet == -70001 || iRet == -9)
				{
					return -1;
				}
				else
				{
					// The record-read result is only recorded with the Pboc service. PAN and track
					// are read from the core whatever it returned.
					int retRP =  emvCore.QPbocReadPanByReadRecord();//读取磁道
					try
			        {
			        	ServiceManager.getInstence().getPboc().setLastErrCode(retRP);
			        }
			        catch(Exception e)
			    	{
			    		e.printStackTrace();
			    	}
					byte[] byteTagPan =  emvCore.EmvGetTlvData(90);
					if(byteTagPan != null)
			        {
			        	String strPan =  HexUtil.toHex(byteTagPan, 0, byteTagPan.length);
			        	strPan = ByteUtil.trimPadding(strPan);
			        	// The PAN from tag 90 is set first. It is then replaced by the track-2
			        	// prefix when track 2 exists, or by null when it does not, while
			        	// cardDataBuilder keeps the tag-90 PAN.
			        	appContext.trans.setPan(strPan);
			        	cardDataBuilder.setPan(strPan);
			        	String maskedPan = CardDataUtil.maskPan(strPan,true);
			        	cardDataBuilder.setMaskedPan(maskedPan);

			        }
					byte[] byteTagTrack =  emvCore.EmvGetTlvData(87);
					if(byteTagTrack != null)
			        {
			        	// get track2
			        	String track2 = HexUtil.toHex(byteTagTrack, 0, byteTagTrack.length);
			            appContext.trans.setTrack2(HexUtil.toHex(byteTagTrack, 0, byteTagTrack.length).getBytes());
			            cardDataBuilder.setTrack2(HexUtil.toHex(byteTagTrack, 0, byteTagTrack.length));
			            // PAN is the part of track2 before the separator 'D'
			            String strTrack1 = track2.substring(0, track2.indexOf("D"));
			            appContext.trans.setPan(strTrack1);
			        }
					else
					{
						appContext.trans.setPan(null);
					}
					byte[] byteCardSeq =  emvCore.EmvGetTlvData(24372);
					if(byteCardSeq != null)
			        {
			        	Logger2.debug(getClass(), " " + HexUtil.toHex(byteCardSeq, 0, byteCardSeq.length));
			        	appContext.trans.setCardSeqNo(HexUtil.toHex(byteCardSeq, 0, byteCardSeq.length));
			        	cardDataBuilder.setCardSeqNo(HexUtil.toHex(byteCardSeq, 0, byteCardSeq.length));
			        }
					else
					{
						// A missing sequence number clears it on both the transaction and the
						// builder.
						appContext.trans.setCardSeqNo(null);
						cardDataBuilder.setCardSeqNo(null);
					}

					if (appContext.trans.getCardOrg() == null) {
						appContext.trans.setCardOrg("CUP");
					}
					// The expiry is written only when present; otherwise the earlier value on the
					// transaction is kept.
					byte[] byteExpiry =  emvCore.EmvGetTlvData(24356);
					if(byteExpiry != null)
			        {
				        Logger2.debug(getClass(), " "
				                + HexUtil.toHex(byteExpiry, 0, byteExpiry.length));
				        appContext.trans.setExpiryDate(HexUtil.toHex(byteExpiry, 0,
				                byteExpiry.length));
				        cardDataBuilder.setExpiryDate(HexUtil.toHex(byteExpiry, 0,
				                byteExpiry.length));
			        }
				}
			}
			else
			{
				return -1;
			}
		}
		else
		{
			// Query types skip terminal processing; the selection result 0 is stored with step 9
			// and dispatched through getNextMessage.
			appContext.trans.setStep(9);
            appContext.trans.setRetCode(iRet);
            int next = appContext.trans.getNextMessage();
            getHandler().sendEmptyMessage(next);
		}
		return 0;
	}

	/**
	 * Switches LED 112 off. delayHandler posts it 750 ms after FDDA succeeds in runQpbocFlow, and
	 * when message 20 finds a balance.
	 */
	private Runnable ledOffTask = new Runnable() {
        @Override
        public void run() {
            PosAccessoryManager.getDefault().setLed(112, false);
        }
    };
}
