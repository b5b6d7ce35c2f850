/*
 * Reads an identity card through an OTG-attached reader by relaying packets between the card
 * reader and a remote server connection, then decodes the final reply into an IdentityCardZ for
 * the registered listeners. readIdWithTimeout runs readIdCard on a worker thread and waits for it
 * up to a time limit. readIdCard prepares the config, authenticates, then cycles through backup
 * servers, calling runTransaction for each attempt. runTransaction starts a ReadThread and blocks
 * on syncLock until that thread finishes; the thread opens the card, ping-pongs packets between
 * server and card, and calls handleResponse on a terminal reply. The thread and the caller share
 * resultCode, cancelled, netDelay and cardKey, and the direct device helpers need activate to have
 * set reader state 3 first.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import android.content.Context;
import android.util.Base64;

import com.renletro.codec.CardInfoParser;
import com.renletro.util.HexUtil;
import com.renletro.codec.CryptoHelper;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idcard2.CardDataParser;
import com.renletro.packet.ApduPacket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import union.IdcardpackInterface.SamKeyParams;

public class OtgIdReader {

    /**
     * Wraps the OTG device and is created in the constructor. ReadThread and every device helper
     * send through it, and checkReady rejects any call unless its state is 3.
     */
    private OtgCardReader            cardTransceiver  = null;
    /**
     * Comes from the singleton in initReader. readIdCard returns -10010 when it is null, and it
     * also supplies the starting server index and the config used for the fallback server pass.
     */
    private BtConnectionManager          readerManager;

    private IDecodeIDServerListener  serverListener;
    /**
     * runTransaction holds this lock while it starts the ReadThread and waits on it. The thread
     * notifies it in its finally block, so the wait ends whether the transaction succeeds, fails
     * or throws.
     */
    private Object                   syncLock         = new Object();
    private Object                   waitLock         = new Object();

    public String                    lastMessage      = "";

    /**
     * runTransaction resets this to -7 before each transaction, and ReadThread overwrites it on
     * every exit path it reaches. Because the field belongs to the outer object, each transaction
     * reads back the value left by the latest thread.
     */
    private int                      resultCode       = -7;
    /**
     * While this is true, ReadThread stops relaying server packets to the card. runTransaction's
     * cleanup then sends an empty exchange instead of asking for the UID.
     */
    private boolean                  cancelled        = false;
    private String                   statusText       = "";
    private ReaderConfig             config;
    /**
     * readIdWithTimeout sets this to -1, and each transaction replaces it with
     * ReadThread.getDeadline. The worker then reports it through onNetDelayChange.
     */
    private long                     netDelay;
    private String[]                 pendingBuffers   = new String[]{"", "", "", "", "" };

    /**
     * Sets how many transactions in a row may fail against one server before readIdCard moves on
     * to the next server.
     */
    public int                       retryLimit       = 2;
    public long                      startTime        = 0;
    public long                      endTime          = 0;
    private Context                  context;
    private CardEventListener        idListener;
    private ReaderStateListener      stateListener;
    private RetryPolicy              retryPolicy;
    /**
     * Holds the decrypted text of an 0xF5 reply. Callers can also read or replace it through the
     * accessors.
     */
    private String                   rawIdText        = "";
    /**
     * Holds the key bytes decoded from the hex host address. The constructor sets it, and it is
     * refreshed on each 0xF5 reply before that reply is decrypted.
     */
    private byte[]                   cardKey;

    /**
     * 在异步线程中交易, 这里负责创建一个新线程来实现交易操作
     *
     */
    private class ReadThread extends Thread {
        private OtgCardReader       transceiver;
        private ReaderConnector             command;
        private long                      deadline;
        private long                      timeout;

        public ReadThread(OtgCardReader transceiver, ReaderConnector command) {
            this.setName("Reader-Trans");
            this.setDaemon(true);
            this.transceiver = transceiver;
            this.command = command;
        }

        /**
         * When deadline is -1 it is derived lazily from timeout: it stays -1 if timeout is -1, and
         * otherwise becomes timeout plus 150, so 2000 gives 2150. Any value other than -1 is
         * returned as it is.
         */
        private long getDeadline() {
            if (deadline == -1) {
                if (timeout == -1)
                    deadline = -1;
                else
                    deadline = timeout + 150;
            }
            return deadline;
        }

        /**
         * Reads the outer reader's field, so the value is whatever this or an earlier transaction
         * stored last.
         */
        int getResultCode() {
            return resultCode;
        }

        @Override
        public void run() {
            try {
                stateListener.stateChanged(10);

                // Opens the card session with command 0x90 and status 0. The reply is reused as
                // the first packet handed to the server connection.
                ApduPacket packet = new ApduPacket().setCommand((byte)0x90).setStatus((byte)0x00);
                ApduPacket response = transceiver.sendCommand(packet);

                // Opening counts as failed if there is no reply, if the status is nonzero, or if
                // the data is absent, empty or exactly 2 bytes. The code -10106 means raw bytes
                // did come back and -10104 means none did; readIdCard returns either one at once
                // on its first attempt.
                if (response == null || response.getStatus() != 0x0 || response.getData() == null || response.getData().length == 0 || response.getData().length == 2) {
                    Logger2.error("OTGReaderDrvier", "打开身份证: 失败");
                    if (response != null && response.getRawBytes().length > 0) {
                        resultCode = -10106;
                        Logger2.error("OTGReaderDrvier", HexUtil.bytesToHex(response.getRawBytes(), 0, 0, response.getRawBytes().length));
                    } else {
                        Logger2.error("OTGReaderDrvier", "OPENID REUTN NULL");
                        resultCode = -10104;
                    }
                    return;
                }

                Logger2.info("打开身份证: 成功");
                // The server connection is made only after the card has opened. Any nonzero error
                // is stored unchanged, and readIdCard stops retrying when that value is positive.
                int err = command.connect(OtgIdReader.this.config);//连接server
                Logger2.info(  "connect sam result: " + err);
                if (err != 0) {
                    resultCode = err;
                    return;
                }
                
                // Runs at most 21 rounds (i from 0 to 20), each sending the latest card packet to
                // the server and receiving the server's reply. If no round breaks out, resultCode
                // keeps the -7 that runTransaction set.
                for (int i = 0; i <= 20; i++) {
                    stateListener.stateChanged(11);
                    //向sam发送上传的数据包，返回下发的数据包
                    response = command.transmit(response);
                    if (response == null) {
                        resultCode = -10012;
                        break;
                    } else {
                        Logger2.info("OTGReaderDrvier",
                                "CMD:" + Integer.toHexString((response.getCommand() & 0xff)) + ",SAM resStatus:" + response.getStatus() + ",pkgLen:" + response.getLength());
                    }

                    // The null case was handled above, so in practice this tests only the server
                    // status. A nonzero status ends the transaction with -10317.
                    if (!(response == null || response.getStatus() == 0x0)) {
                        resultCode = -10317;
                        break;
                    }

                    // The order of these tests matters. An 0xFF reply aborts first, 0xA4 and 0xA5
                    // only report state and then fall through to the relay step below, and 0xF2
                    // and 0xF5 end the loop.
                    if (response.getCommand() == (byte) 0xFF) {
                        resultCode = -10316;
                        break;
                    }

                    if (response.getCommand() == (byte) 0xA4) {
                        stateListener.stateChanged(12);
                        DebugLog.writeLog("");
                    }

                    if (response.getCommand() == (byte) 0xA5) {
                        stateListener.stateChanged(14);
                        DebugLog.writeLog("");
                    }

                    // The comparison uses the signed byte value: 0xF2 is -14, and 0xF5 below is
                    // -11. handleResponse runs before resultCode is set to 0, so if decoding
                    // throws, the catch records -99 instead.
                    if (response.getCommand() == -14) {//0xF2
                        DebugLog.writeLog("身份证识别成功");
                        stateListener.stateChanged(16);
                        if (response.getStatus() == 0x0) {
                            handleResponse(response);
                            resultCode = 0;
                            break;
                        } else {
                            resultCode = -10331;
                            break;
                        }
                    }

                    if (response.getCommand() == -11) {//0xF5
                        stateListener.stateChanged(16);
                        if (response.getStatus() == 0x0) {
                            DebugLog.writeLog("");
                            handleResponse(response);
                            resultCode = 0;
                        } else {
                            DebugLog.writeLog("");
                            resultCode = -10331;
                        }
                        break;
                    }

                    // Only 0xA4 and 0xA5 replies may be forwarded to the card; any other command
                    // here ends the transaction with -10317. While cancelled, nothing is sent to
                    // the card in this round.
                    if (!cancelled) {
                        if (response.getCommand() != (byte) 0xA4 && response.getCommand() != (byte) 0xA5) {
                            resultCode = -10317;
                            Logger2.error(HexUtil.bytesToHex(response.getRawBytes(), 0, 0, response.getRawBytes().length));
                            break;
                        }
                        //如果透传收到其他透传的情况下返回
                        response = transceiver.sendCommand(response);
                        if (!(response == null || response.getStatus() == 0x0)) {
                            Logger2.error(HexUtil.bytesToHex(response.getRawBytes(), 0, 0, response.getRawBytes().length));
                            if (response.getCommand() == (byte) 0xA4) {
                                resultCode = -10115;
                            }
                            if (response.getCommand() == (byte) 0xA5) {
                                resultCode = -10121;
                            }
                            break;
                        }
                        if (response == null) {
                            resultCode = -10113;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the exchange, including one thrown while decoding the card
                // data, is reported as -99.
                Logger2.debug("OTGReaderDrvier", "readerId exception", e);
                resultCode = -99;
            } finally {
                // This notification always runs. runTransaction holds syncLock until its wait
                // releases it, so the notify cannot fire before that wait and be lost.
                synchronized (syncLock) {
                    syncLock.notifyAll();
                }
            }
        }
    }

    /**
     * Steps run in this order: the OTG reader is created, initReader reports states 0 and 4, and
     * cardKey is decoded from the hex host address. config must therefore be non-null and carry a
     * host address that decodes as hex.
     */
    public OtgIdReader(Context context, CardEventListener idListener,
                       ReaderStateListener stateListener, RetryPolicy retryPolicy, ReaderConfig config) {
        this.idListener = idListener;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.config = config;
        this.context = context;
        cardTransceiver = new OtgCardReader(context);
        initReader();
        cardKey = HexUtil.hexToBytes(config.getHostAddress());
    }

    public static String currentTimeString() {
        // Formats the current moment with the given pattern in the default locale.
        // configureSamKeys appends the result to the reader serial to build the session seed.
        return new SimpleDateFormat("", Locale.getDefault()).format(new Date());
    }

    private void initReader(){
        // Stores the shared connection manager and hands it this reader's config. The listener
        // gets two state reports only when one is registered.
        readerManager = BtConnectionManager.getInstance().setConfig(config);
        if(stateListener != null){
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }

    /**
     * Runs one server-and-card transaction on a ReadThread and returns that thread's result code.
     * It returns -10102 when there is no OTG reader.
     */
    private int runTransaction(ReaderConnector modeSwitcherListener) {
        if (cardTransceiver == null)
            return -10102;

        resultCode = -7;
        ReadThread thread = new ReadThread(cardTransceiver, modeSwitcherListener);
        try {
            // The thread is started while syncLock is held, so its notify must wait until
            // syncLock.wait releases the lock. The wait has no timeout; only readIdWithTimeout
            // bounds how long the overall caller waits.
            synchronized (syncLock) {
                thread.start();
                syncLock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The worker is interrupted whatever the outcome. Then the card is either asked for
            // its UID or, while cancelled, sent an empty exchange.
            thread.interrupt();
            if (!this.cancelled) {
                cardTransceiver.getUid();
            } else {
                cardTransceiver.exchange(new byte[] {});
            }
        }
        this.netDelay = thread.getDeadline();

        return thread.getResultCode();
    }

    /**
     * Picks the payload by reply command. 0xF4 is decrypted with the current key. 0xF5 refreshes
     * the key, decrypts, delivers text parsed by CardDataParser and returns early. With simulate
     * mode and a host address the payload is decrypted, and in every other case the data is used
     * raw.
     */
    private void handleResponse(ApduPacket response) {
        byte[] encryptData;
        if(response.getCommand() == (byte)0xF4){
            CryptoHelper cryptoUtil = new CryptoHelper();
            encryptData = cryptoUtil.decrypt(response.getData(), cardKey);
        }else if(response.getCommand() == (byte)0xF5){
            cardKey = HexUtil.hexToBytes(config.getHostAddress());
            CryptoHelper cryptoUtil = new CryptoHelper();
            byte[] originalBytes = cryptoUtil.decrypt(response.getData(), cardKey);
            rawIdText = new String(originalBytes);
            Logger2.debug("OTGReaderDrvier", rawIdText);
            if (idListener != null) {
                idListener.idInfo(CardDataParser.parseCard(rawIdText));
            }
            return;
        }else if (config.isSimulate() && config.getHostAddress() != null && !config.getHostAddress().equals("")){
            CryptoHelper cryptoUtil = new CryptoHelper();
            encryptData = cryptoUtil.decrypt(response.getData(), cardKey);
        }else{
            encryptData = response.getData();
        }

        IdentityCardZ idcardInfo = new IdentityCardZ();

        // Without a host address, nothing is parsed: the undecoded data is delivered as it is, and
        // then the method returns.
        if (config.getHostAddress() == null || config.getHostAddress().equals("")) {
            idcardInfo.originalStringNotDecode = new String(response.getData());
            idcardInfo.originalBytesNotDecode = response.getData();
            if (idListener == null) {
                return;
            } else {
                idListener.idInfo(idcardInfo);
                return;
            }
        } else if (config.getAddress().equals("china_mobile")) {
            byte[] bytes = new byte[256];
            System.arraycopy(encryptData, 3, bytes, 0, 256);
            String jsonStr;
            try {
                jsonStr = new String(encryptData, "UTF-8");
                Logger2.info(jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                idcardInfo.originalString = CardDataParser.encodeBytes(encryptData);
                idcardInfo.originalBytes = bytes;
                idcardInfo.name = jsonObject.getString("name");
                idcardInfo.address = jsonObject.getString("address");
                idcardInfo.authority = jsonObject.getString("authority");
                idcardInfo.birth = jsonObject.getString("birth");
                idcardInfo.birthPrim = idcardInfo.formatBirth(jsonObject.getString("birth"));
                idcardInfo.cardNo = jsonObject.getString("cardNo");
                idcardInfo.ethnicity = jsonObject.getString("ethnicity");
                idcardInfo.period = jsonObject.getString("period");
                // The period string must contain a '-'. Without one, period[1] throws an index
                // exception that neither catch below handles, so it propagates and the result
                // becomes -99.
                String[] period = idcardInfo.period.split("-");
                idcardInfo.periodStart = period[0];
                idcardInfo.periodEnd = period[1];
                idcardInfo.periodPrim = idcardInfo.formatPeriod(idcardInfo.periodStart, idcardInfo.periodEnd);
                idcardInfo.gender = "" + jsonObject.getString("");
                // The raw period and birth strings are replaced with their formatted forms only
                // after those forms have been computed from the raw values.
                idcardInfo.period = idcardInfo.periodPrim;
                idcardInfo.birth = idcardInfo.birthPrim;
                idcardInfo.gender = idcardInfo.gender.equals("1") ? "" : "";
                idcardInfo.avatar = Base64.decode(jsonObject.getString("picture"), Base64.DEFAULT);
                idcardInfo.dn = jsonObject.getString("");
                idcardInfo.UUID = jsonObject.getString("UUID");
                idcardInfo.nfcSignature = jsonObject.getString("nfcSignature");
                idcardInfo.timeTag = jsonObject.getString("timeTag");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {

            // The binary layout is 3 header bytes, 256 text bytes at offsets 3 to 258, a
            // little-endian avatar length at offsets 260 and 261, and the avatar starting at 262.
            // That is why at least 262 bytes are required.
            if (encryptData == null || encryptData.length < 262) {
                throw new IllegalArgumentException("id data too short: " + (encryptData == null ? 0 : encryptData.length));
            }
            byte[] bytes = new byte[256];
            System.arraycopy(encryptData, 3, bytes, 0, 256);
            // The type tag read from the 256-byte text block chooses which of the three field
            // parsers fills the record.
            String idType = IdentityCardZ.extract(bytes, 0xf8, 2);

            Map<String, String> infoMap = null;
            if (idType != null && idType.equals("")) {
                infoMap = IdentityCardZ.extractFPRIDInfo(bytes, infoMap);
                idcardInfo.originalString = CardDataParser.encodeBytes(encryptData);
                idcardInfo.originalBytes = bytes;
                idcardInfo.idType = "";
                idcardInfo.chineseName = infoMap.get("ID_CHINESE_NAME");
                idcardInfo.englishName = infoMap.get("ID_NAME");
                idcardInfo.authorityCode = infoMap.get("ID_ASSIGN_ORG");
                idcardInfo.birth = infoMap.get("ID_BIRTHDAY");
                idcardInfo.birthPrim = idcardInfo.formatBirth(infoMap.get("ID_BIRTHDAY"));
                idcardInfo.cardNo = infoMap.get("ID_NUMBER");
                idcardInfo.nationality = infoMap.get("ID_NATION_NAME");
                idcardInfo.gender = infoMap.get("ID_GENDER_NAME");
                idcardInfo.issuanceDate = infoMap.get("ID_VALID_FROM");
                idcardInfo.expiryDate = infoMap.get("ID_VALID_TO");
                idcardInfo.idCardVersion = infoMap.get("ID_VERSION");
            } else if (idType != null && idType.equals("")) {
                infoMap = IdentityCardZ.extractGATIDInfo(bytes, infoMap);
                idcardInfo.originalString = CardDataParser.encodeBytes(encryptData);
                idcardInfo.originalBytes = bytes;
                idcardInfo.idType = "";
                idcardInfo.CertType = "";
                idcardInfo.name = infoMap.get("ID_NAME");
                idcardInfo.address = infoMap.get("ID_ADDRESS");
                idcardInfo.authority = infoMap.get("ID_ASSIGN_ORG");
                idcardInfo.birth = infoMap.get("ID_BIRTHDAY");
                idcardInfo.birthPrim = idcardInfo.formatBirth(infoMap.get("ID_BIRTHDAY"));
                idcardInfo.cardNo = infoMap.get("ID_NUMBER");
                idcardInfo.PassCardNo = infoMap.get("ID_ACESSNUM");
                idcardInfo.PassNu = infoMap.get("ID_SIGNNUM");
                idcardInfo.period = infoMap.get("ID_VALID_FROM") + "-" + infoMap.get("ID_VALID_TO");
                DebugLog.writeLog(idcardInfo.period);
                idcardInfo.periodPrim = idcardInfo.formatPeriod(infoMap.get("ID_VALID_FROM"), infoMap.get("ID_VALID_TO"));
                idcardInfo.gender = infoMap.get("ID_GENDER_NAME");
                idcardInfo.periodStart = infoMap.get("ID_VALID_FROM");
                idcardInfo.periodEnd = infoMap.get("ID_VALID_TO");
                idcardInfo.UUID = config.getCaptureMode();
                idcardInfo.timeTag = ReaderUtil.INSTANCE.getCurrentTime();
            } else {
                infoMap = CardInfoParser.parseIdInfo(bytes, infoMap);
                idcardInfo.originalString = CardDataParser.encodeBytes(encryptData);
                idcardInfo.originalBytes = bytes;
                idcardInfo.name = infoMap.get("ID_NAME");
                idcardInfo.address = infoMap.get("ID_ADDRESS");
                idcardInfo.authority = infoMap.get("ID_ASSIGN_ORG");
                idcardInfo.birth = infoMap.get("ID_BIRTHDAY");
                idcardInfo.birthPrim = idcardInfo.formatBirth(infoMap.get("ID_BIRTHDAY"));
                idcardInfo.cardNo = infoMap.get("ID_NUMBER");
                idcardInfo.ethnicity = infoMap.get("ID_NATION_NAME");
                idcardInfo.period = infoMap.get("ID_VALID_FROM") + "-" + infoMap.get("ID_VALID_TO");
                DebugLog.writeLog(idcardInfo.period);
                idcardInfo.periodPrim = idcardInfo.formatPeriod(infoMap.get("ID_VALID_FROM"), infoMap.get("ID_VALID_TO"));
                idcardInfo.gender = infoMap.get("ID_GENDER_NAME");
                idcardInfo.periodStart = infoMap.get("ID_VALID_FROM");
                idcardInfo.periodEnd = infoMap.get("ID_VALID_TO");
            }

            // The avatar length is little-endian: byte 260 of 0x00 and byte 261 of 0x04 give 0 +
            // (4 << 8) = 1024. The check below rejects a length that would run past the end of the
            // payload.
            int avatarLength = (encryptData[260] & 0xff) + ((encryptData[261] & 0xff) << 8);
            Logger2.debug("OTGReaderDrvier", "len: " + avatarLength);
            if (avatarLength > encryptData.length - 262) {
                throw new IllegalArgumentException("avatar length out of range: " + avatarLength);
            }
            byte[] avatarData = new byte[avatarLength];

            System.arraycopy(encryptData, 262, avatarData, 0, avatarLength);
            idcardInfo.avatar = avatarData;

            // The 16-byte dn field starts 3 bytes after the avatar ends. With a 1024-byte avatar
            // it sits at 262 + 1024 + 3 = 1289, so the payload needs at least 1305 bytes; a
            // shorter payload leaves dn unset.
            int dnOffset = 262 + avatarLength + 3;
            if (encryptData.length >= dnOffset + 16) {
                byte[] dnBytes = new byte[16];
                System.arraycopy(encryptData, dnOffset, dnBytes, 0, 16);
                idcardInfo.dn = HexUtil.bytesToHex(dnBytes, 0, 0, 16);
                Logger2.info(idcardInfo.dn);
            }
        }

        // The listener receives the raw text bytes first, then the image, then the full record.
        if (idListener == null) {
            return;
        } else {
            idListener.idInfoText(idcardInfo.originalBytes);
            idListener.idImage(idcardInfo.avatar);
            DebugLog.writeLog("idImageLen:" + idcardInfo.avatar.length);
            idListener.idInfo(idcardInfo);
        }
    }

    private void checkReady() throws IOException {
        // Every direct device helper passes through this check. Only state 3, which activate sets
        // after a successful connect, is accepted.
        if (cardTransceiver == null || cardTransceiver.getState() != 3) {
            Logger2.info(( (cardTransceiver != null )? ("reader state: " + cardTransceiver.getState()):("reader null") ));
            throw new IOException("");
        }
    }

    /**
     * Prepares the config with a freshly generated signature, mode 2 and the device serial. It
     * then authenticates and tries the backup servers in a ring, and may finish with one pass over
     * the manager's server list. The result is 0 on success or the last failure code.
     */
    private int readIdCard() {
        ReaderConnector connector = null;
        
            GuidManager.getInstance().generateGuid();
            String signature = GuidManager.getInstance().getGuid();
            Logger2.info("OTG正在读取,流水号:"+signature);
            config.setSignature(signature);
            config.setMode(2);
            config.setSessionId("");
            config.setCardType(ReaderUtil.INSTANCE.getDeviceSerial(context));
        if (config.getAddress().equals("unicom_china")){
            // Only this address value needs the SAM key parameters set before connecting.
            configureSamKeys();
        } 
            connector = new ReaderConnector(stateListener);
            int resultCode = 0;
            try {
                if (readerManager == null) {
                    return -10010;
                }

                // A nonzero result from the identity request is returned before any server is
                // tried.
                resultCode = ApiAuthenticator.INSTANCE.getIdentityFromServerV2(config);
                if (resultCode != 0) {
                    Logger2.error("OTGReaderDrvier", "reqAuth : " + resultCode);
                    return resultCode;
                }

                List<Server> serverList = config.getBackupServers();
                if (serverList == null || serverList.size() == 0)
                    return -10010;
                int serverIdx = readerManager.getServerIndex();
                // startIdx is the server just before the starting one, wrapping around the list.
                // With 3 servers, starting at 0 gives startIdx 2, and starting at 2 gives startIdx
                // 1.
                int startIdx = serverIdx > 0 ? serverIdx - 1 : serverList.size() - 1;
                boolean isFirstAttempt = true;
                int replyFailCount = 0;
                int totalAttempt = 0;
                while (true) {
                    // The first attempt uses the starting server. Later attempts move on only
                    // after retryLimit failures. Trace with 3 servers, start 0 and retryLimit 2:
                    // server 0 twice, server 1 twice, server 2 twice, then the loop breaks because
                    // serverIdx equals startIdx. That is 6 transactions if retryPolicy keeps
                    // agreeing.
                    if (totalAttempt == 0) {
                        connector.setServerAddress(serverList.get(serverIdx));
                    } else {
                        if (replyFailCount >= retryLimit) {
                            if (serverIdx == startIdx)
                                break;
                            if (++serverIdx >= serverList.size())
                                serverIdx = 0;
                            Logger2.debug("OTGReaderDrvier", "" + connector.getServerAddress() + "] 已经连续 2 次失败，切换到下一个服务器");
                            connector.setServerAddress(serverList.get(serverIdx % serverList.size()));
                            replyFailCount = 0;
                        }
                    }
                    try {
                        // Each attempt is preceded by a 50 ms pause, and an interrupt during the
                        // pause is ignored.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }

                    Logger2.debug("" + connector.getServerAddress() + "");
                    totalAttempt++;
                    Logger2.debug("" + totalAttempt + "");
                    if (serverListener != null)
                        serverListener.getThisServer(connector.getServerAddress().getHost(),
                                connector.getServerAddress().getPort(), replyFailCount + 1);
                    resultCode = runTransaction(connector);
                    // The connector is disconnected after every transaction so the next one
                    // connects afresh. The failure count rises on every attempt, because success
                    // returns just below.
                    connector.disconnect();
                    replyFailCount++;

                    // These two codes come from the card-open step, before any server is
                    // contacted, so the first attempt returns them at once.
                    if (isFirstAttempt && (resultCode == -10106 || resultCode == -10104)) {
                        return resultCode;
                    }
                    // -10010, any positive code and 0 all end the read at once. Other negative
                    // codes fall through to the retry decision.
                    if (resultCode == -10010) {
                        return resultCode;
                    } else if (resultCode > 0) {
                        return resultCode;
                    } else if (resultCode == 0 ) {
                        //读取成功直接返回
                        return resultCode;
                    }
                    
                    // The policy is asked about the next attempt's number, totalAttempt + 1. With
                    // no policy, the loop stops after a single attempt.
                    if (retryPolicy == null || !retryPolicy.tryAgain(totalAttempt + 1))
                        break;
                    isFirstAttempt = false;
                }

                // The fallback pass runs unless the address is this value, and only when the
                // manager's config has a device name. It tries each listed server once, stops at
                // the first success, and otherwise keeps the last code.
                if (!(config.getAddress().equals("china_telecom")) && readerManager.getConfig().getDeviceName() != null && !readerManager.getConfig().getDeviceName().equals("")){
                    // The server list is copied into a new ArrayList, so the iteration works on a
                    // snapshot of the config's list.
                    List<Server> duplicatedServerList = new ArrayList<>(readerManager.getConfig().getServers());
                    for (int i = 0; i < duplicatedServerList.size(); i++) {
                        connector.setServerAddress(duplicatedServerList.get(i));
                        resultCode = runTransaction(connector);
                        if (resultCode == 0)
                            break;
                    }
                }

            } catch (Exception e) {
                // Any exception becomes -99. The finally block disconnects the connector on every
                // return after it was created, including the early ones.
                Logger2.debug("OTGReaderDrvier", "driverReaderId e", e);
                return -99;
            } finally {
                connector.disconnect();
            }
            return resultCode;
    }

    /**
     * Fills the static SamKeyParams with fixed protocol values, the reader serial, the device id
     * and a session seed. Any exception, such as checkReady failing inside readSerial, is only
     * printed, and the read continues with whatever values were already set.
     */
    private void configureSamKeys() {
        try {
            SamKeyParams.setProtocolFlag((byte)1);
            SamKeyParams.setEncryptFlag((byte)1);
            SamKeyParams.setKeyIndex((byte)0);
            SamKeyParams.setKeyVersion((byte)3);
            SamKeyParams.setAlgorithmId((byte)6);
            String serial = readSerial();
            String imei = ReaderUtil.getDeviceId2(context);
            SamKeyParams.setReaderSerial(HexUtil.hexToBytes(serial));
            // Hex decoding needs whole bytes, so an odd-length device id gets padded before it is
            // decoded.
            if(imei.length() % 2 != 0){
                imei+= "";
            }
            SamKeyParams.setDeviceId(HexUtil.hexToBytes(imei));
            // The seed is the serial followed by the current time string, decoded from hex.
            SamKeyParams.setSessionSeed(HexUtil.hexToBytes("" + serial + currentTimeString()));
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs readIdCard on a separate thread and waits up to timeout milliseconds; by Object.wait
     * rules, 0 means wait with no limit. The result is -5 if the limit passes first, though the
     * worker keeps running, and -7 if the wait is interrupted.
     */
    public int readIdWithTimeout(long timeout) throws IOException {
        lastMessage = "";
        final Object lock = new Object();
        final int[] result = new int[] { -5, 0 };

        // The worker's notify needs this lock, which the caller holds until lock.wait releases it,
        // so a worker that finishes quickly cannot notify before the wait starts.
        synchronized (lock) {
            netDelay = -1;
            Thread thread = new Thread() {
                @Override
                public void run() {
                    result[0] = readIdCard();
                    // The listener is called without a null check, so this path expects idListener
                    // to be set.
                    idListener.onNetDelayChange(netDelay);
                    try {
                        synchronized (lock) {
                            lock.notify();
                        }
                    } catch (Exception e) {
                    }
                }
            };

            thread.start();

            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
                result[0] = -7;
                e.printStackTrace();
            }
        }
        return result[0];
    }

    public ApduPacket exchange(ApduPacket packet) {
        // Sends a packet straight to the OTG reader, without the readiness check the other device
        // helpers perform.
        return cardTransceiver.sendCommand(packet);
    }

    public void release() {
        // Stops the manager's listening before the OTG reader is closed.
        readerManager.stopListening();
        cardTransceiver.close();
    }

    public void setServerListener(IDecodeIDServerListener listener) {
        this.serverListener = listener;
    }

    public void setRawIdText(String rawIdText) {
        this.rawIdText = rawIdText;
    }

    public String getRawIdText() {
        return this.rawIdText;
    }

    public byte[] transmitCard(byte[] cmd) throws IOException {
        checkReady();

        // Wraps the caller's bytes in command 0x12. A missing reply, a nonzero status or empty
        // data each raise IOException, and only the data part of the reply is returned.
        ApduPacket apdu = new ApduPacket().setCommand((byte) 0x12).setStatus((byte) 0x00).setData(cmd);
        ApduPacket response = cardTransceiver.sendCommand(apdu);

        if (response == null) {
            throw new IOException("TransmitCard失败pkg null");
        }

        if (response != null && response.getRawBytes() != null && response.getData() != null && response.getData().length > 0) {
            Logger2.debug("OTGReaderDrvier", "transmitCard receive:" + HexUtil.bytesToHex(response.getRawBytes(), 0, 0, response.getRawBytes().length));
        }

        if (response.getStatus() != 0) {
            throw new IOException("TransmitCard失败status:" + response.getStatus());
        }

        if (response.getData() == null || response.getData().length <= 0) {
            throw new IOException("TransmitCard失败data null");
        }

        return response.getData();
    }

    public String readSerial() throws IOException {
        checkReady(); 
        // Asks for the serial with command 0x28. Null or fewer than 10 bytes of data will throw
        // during the copy below.
        ApduPacket packet = new ApduPacket().setCommand((byte) 0x28).setStatus((byte) 0x00).setChecksum((byte) 0x28);
        ApduPacket response = cardTransceiver.sendCommand(packet);
        if (response == null)
            return null;
        byte[] data = response.getData();
        // 拷贝成最少16位的数组
        byte[] finalData = new byte[16];
        // The first 10 data bytes go into the last 10 slots of a zeroed 16-byte array, so the hex
        // result is 32 characters beginning with 12 zeros.
        System.arraycopy(data, 0, finalData, 6, 10);
        return HexUtil.bytesToHex(finalData, 0, 0, 16);
    }

    public int activate() {
        // A successful connect sets state 3, which checkReady requires. A failed one sets state 0
        // and returns -1.
        if (cardTransceiver.connect()) {
            cardTransceiver.setState(3);
            return 0;
        } else {
            cardTransceiver.setState(0);
            return -1;
        }
    }

    public byte[] readAppData() throws IOException{
        checkReady();
        // Command 0x11 returns its data on status 0. Otherwise the raw reply, if there is one, is
        // logged and IOException is thrown.
        ApduPacket packet = new ApduPacket().setCommand((byte) 0x11).setStatus((byte) 0x00).setChecksum((byte)0x11);
        ApduPacket response = cardTransceiver.sendCommand(packet);
        if (response != null && response.getStatus() == 0) {
            return response.getData();
        } else {
            if(response != null)
            {
                DebugLog.writeLog("" + HexUtil.bytesToHex(response.getRawBytes(), 0, 0, response.getRawBytes().length));
            }
            throw new IOException("");
        }
    }

    public void resetCard() throws IOException {
        checkReady();
        ApduPacket packet = new ApduPacket().setCommand((byte) 0x13).setStatus((byte) 0x00).setChecksum((byte) 0x13);
        // The reset command's reply is ignored, so a failed reset does not raise an error here.
        cardTransceiver.sendCommand(packet);
    }

    public String getReaderName() throws IOException {
        checkReady();
        StringBuffer sbResult = new StringBuffer("");
        try {
            // The name is read with command 0x2E first. If that gives no data, the name is built
            // from the 0x28 serial reply instead.
            ApduPacket packet = new ApduPacket().setCommand((byte) 0x2E).setStatus((byte) 0x00).setChecksum((byte) 0x2E);
            ApduPacket response = cardTransceiver.sendCommand(packet);
            if (response != null && response.getData() != null && response.getData().length >= 1) {
                Logger2.info("OTGReaderDrvier", "getReaderName success " + new String(response.getData()));
                return new String(response.getData());
            } else {
                response = cardTransceiver.sendCommand(new ApduPacket().setCommand((byte) 0x28).setStatus((byte) 0x00)
                        .setChecksum((byte) 0x28));
                if (response != null && response.getData() != null && response.getData().length >= 1) {
                    Logger2.info("OTGReaderDrvier", "getReaderName success " + new String(response.getData()));
                    byte[] buffer = response.getData();
                    String bufferStr = new String(buffer);
                    // The serial string is decoded piece by piece. For data "A00FB300FFFF" the
                    // pieces are 'A', hex "00F" as 15, 'B', hex '3' as 3, and hex "00FFFF" as
                    // 65535, giving A15B365535. Data with non-hex characters, or fewer than 6
                    // characters, throws and falls through to the final return.
                    sbResult.append(bufferStr.charAt(0));
                    sbResult.append(String.valueOf(Integer.parseInt(bufferStr.substring(1, 4), 16)));
                    sbResult.append(String.valueOf(bufferStr.charAt(4)));
                    sbResult.append(String.valueOf(Integer.parseInt(String.valueOf(bufferStr.charAt(5)), 16)));
                    String serialPart = String.valueOf(Integer.parseInt(bufferStr.substring(6, bufferStr.length()), 16));
                    while (serialPart.length() < 5) {
                        serialPart = "" + serialPart;
                    }
                    sbResult.append(serialPart);
                    return "" + sbResult.toString();
                } else {
                    return "";
                }
            }
        } catch (Exception e) {
            // Parsing or transport errors are logged and the method falls through to the final
            // return instead of throwing.
            Logger2.debug("OTGReaderDrvier", "getReaderName err", e);
        }
        return "";
    }

    public double getVoltage() throws IOException {
        checkReady();
        // Command 0xF4 is sent here without an explicit status byte.
        ApduPacket packet = new ApduPacket().setCommand((byte) 0xF4).setChecksum((byte) 0xF4);
        ApduPacket response = cardTransceiver.sendCommand(packet);
        if (response != null && response.getStatus() == 0) {
            // A float is read from data offset 0, reduced by 3.4 and divided by about 1.3. For
            // example, 4.05 gives 0.65 / 1.3 = 0.5.
            return (ReaderUtil.readFloat(response.getData(), 0) - 3.4) / 1.3000000000000003;
        } else {
            if(response != null)
            {
                Logger2.debug("OTGReaderDrvier", ""+ HexUtil.bytesToHex(response.getRawBytes(), 0, 0, response.getRawBytes().length));
                DebugLog.writeLog("" + HexUtil.bytesToHex(response.getRawBytes(), 0, 0, response.getRawBytes().length));
            }
            else{
                Logger2.debug("OTGReaderDrvier", "电量返回为空 ");
                DebugLog.writeLog("");
            }
            // Any missing or non-zero-status reply is logged when present, then IOException is
            // thrown.
            throw new IOException("");
        }
    }
}
