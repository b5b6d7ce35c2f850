/*
 * Drives an identity-card read through a reader device and a remote SAM service, then parses the
 * card data and hands it to a CardEventListener. readWithTimeout runs readCard on a worker thread
 * and waits up to the timeout. readCard stamps a fresh GUID, checks the reader, authenticates with
 * the server, then tries servers in turn through transceive. Each transceive attempt starts a
 * TransceiveThread, which relays packets between the cloud session and the reader until a final
 * card packet arrives. handleCardResponse decrypts and parses that packet. The direct APDU methods
 * (transmitCard, readCardSerial, powerOn, sendResetCommand) each require the reader state check
 * first.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import android.util.Base64;
import android.util.Log;

import com.renletro.packet.ApduPacket;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idcard2.CardDataParser;
import com.renletro.codec.CardInfoParser;
import com.renletro.codec.CryptoHelper;
import com.renletro.util.HexUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import union.IdcardpackInterface.SamKeyParams;

/**
 * 身份证阅读器.负责读卡的驱动.
 */
public class IdCardReader {
    public int maxAttempts = 3;
    public String message = "";
    /**
     * 连续失败多少次后切换到下一个服务器
     */
    public int catchMaxNum = 2;
    /**
     * Obtained from the BtConnectionManager singleton in initSession; readCard returns -10 when it
     * is null.
     */
    private BtConnectionManager session;

    /**
     * 读卡器
     */
    private CardDevice reader = null;
    /**
     * 是否关闭
     */
    private boolean closed;
    /**
     * Monitor between transceive and TransceiveThread: transceive waits on it and the thread's
     * finally block notifies it, so each attempt ends when the thread finishes.
     */
    private Object readLock = new Object();
    /**
     * 服务器锁
     */
    private Object serverLock = new Object();
    /**
     * 网络延时
     */
    private long netDelay = 0;
    /**
     * Decides whether readCard's server loop repeats; tryAgain receives the attempt count plus
     * one, and a null policy allows a single pass.
     */
    private RetryPolicy retryPolicy;
    static final UUID DEFAULT_UUID = UUID.fromString("");
    private CardEventListener callback;
    private ReaderStateListener stateListener;
    /**
     * 连接池配置,读卡器配置
     */
    private ReaderConfig config;
    /**
     * Hex text written into the SAM device id by configureSam; an odd length is padded there
     * before conversion.
     */
    private String pinCode = "";
    /**
     * Key bytes hex-decoded from the configured host address; handleCardResponse recomputes it
     * before each decryption.
     */
    private byte[] sessionKey;

    public IdCardReader(CardEventListener callback, ReaderStateListener stateListener, RetryPolicy readerRetry,
                        ReaderConfig config, CardDevice reader) {
        this.callback = callback;
        this.stateListener = stateListener;
        this.retryPolicy = readerRetry;
        this.config = config;
        // initSession reads config and stateListener, so both must be assigned before this call.
        this.initSession();
        sessionKey = HexUtil.hexToBytes(config.getHostAddress());
        this.reader = reader;
        // Routes the device's state reports to the same listener that receives this reader's
        // progress codes.
        this.reader.setStateAdapter(this.stateListener);
    }

    /**
     * 开启线程读卡
     */
    private class TransceiveThread extends Thread {
        /**
         * -1 means no cloud round trip was measured during this attempt.
         */
        private long elapsedMillis = -1;
        /**
         * Starts at -6 and keeps that value if the loop never runs because closed is set, or if an
         * exception escapes before another code is assigned.
         */
        int resultCode = -6;
        private CardDevice reader;
        private ReaderConnector session;
        /**
         * Holds the server's latency rather than a clock time; getElapsedMillis uses it only as a
         * fallback.
         */
        private long startTime = -1;

        public TransceiveThread(CardDevice reader, ReaderConnector session) {
            this.setName("Reader-Trans");
            startTime = session.getServerAddress().getLatency();
            // A daemon thread, so an attempt still running does not keep the process alive.
            setDaemon(true);
            this.reader = reader;
            this.session = session;
        }

        private void setElapsed(long elapsedMillis) {
            this.elapsedMillis = elapsedMillis;
        }

        /**
         * Returns the measured round trip when there is one, otherwise latency plus 150 ms; for
         * example a latency of 80 gives 230. It returns -1 when neither is known.
         */
        private long getElapsedMillis() {
            if (elapsedMillis == -1) {
                if (startTime == -1) {
                    elapsedMillis = -1;
                    return elapsedMillis;
                }
                elapsedMillis = startTime + 150;
            }
            return elapsedMillis;
        }

        int getResultCode() {
            return resultCode;
        }

        @Override
        public void run() {
            try {
                stateListener.stateChanged(10);
                // 申请读卡器，失败则直接结束
                ApduPacket pkg = reader.openId();
                // A missing packet, a nonzero status or empty data all give -8, which readCard
                // returns at once without trying another server.
                if (pkg == null || pkg.getStatusCode() != 0 || pkg.getData() == null
                        || pkg.getData().length == 0) {
                    resultCode = -8;
                    DebugLog.writeLog("打开身份证: 失败");
                    return;
                }
                DebugLog.writeLog("打开身份证: 成功");

                // 读卡器分配成功，连接 SAM
                int code = session.connect(config);
                DebugLog.writeLog("connect sam result: " + code);
                // A positive connect code is passed through unchanged and ends the read. A
                // negative code becomes -9, which readCard retries. Only 0 continues to the relay
                // loop.
                if (code > 0) {
                    resultCode = code;
                    return;
                } else if (code < 0) {
                    resultCode = -9;
                    return;
                }

                // Each pass sends the current packet to the cloud and gives the reply to the
                // reader, until close() sets closed or a final card packet breaks out.
                while (!closed) {
                    stateListener.stateChanged(11);
                    // 发送请求至云端
                    long start = System.currentTimeMillis();
                    // The first pass sends the reader's open response; after that each pass sends
                    // the reader's latest reply.
                    pkg = session.transmit(pkg);

                    if (pkg == null) {
                        resultCode = -3;
                        DebugLog.writeLog("");
                        return;
                    }
                    if (pkg.getStatusCode() != 0) {
                        Logger2.info("ReadIDCardDriver", "CMD:"
                                + Integer.toHexString(pkg.getCmd() & 0xff)
                                + ",SAM resStatus:" + pkg.getStatusCode());
                        resultCode = -5;
                        Logger2.error("");
                        break;
                    }
                    if (pkg.getCmd() == -1) {
                        resultCode = -5;
                        break;
                    }
                    // The round trip is timed from just before transmit. The reader's authId reply
                    // falls through to the checks below in the same pass, so a reply with command
                    // -91 goes straight on to readInfo.
                    if (pkg.getCmd() == -92) {
                        // 记录云端往返耗时
                        long elapsed = System.currentTimeMillis() - start;
                        setElapsed(elapsed);
                        DebugLog.writeLog(""
                                + elapsed + "");
                        stateListener
                                .stateChanged(12);

                        DebugLog.writeLog("");
                        pkg = reader.authId(pkg);
                    }
                    if (pkg.getCmd() == -91) {
                        stateListener
                                .stateChanged(14);
                        DebugLog.writeLog("");
                        pkg = reader.readInfo(pkg);
                    }

                    // Commands -14 and -11 are final: status 0 parses the card and gives 0, and
                    // any other status gives -5. Either way the loop ends.
                    if (pkg.getCmd() == -14) {
                        stateListener
                                .stateChanged(16);
                        if (pkg.getStatusCode() == 0) {
                            // 成功读取到卡
                            DebugLog.writeLog("身份证识别成功");
                            handleCardResponse(pkg);
                            resultCode = 0;
                        } else {
                            DebugLog.writeLog("");
                            resultCode = -5;
                        }
                        break;
                    } else if (pkg.getCmd() == -11) {

                        stateListener
                                .stateChanged(16);
                        if (pkg.getStatusCode() == 0) {
                            // 成功读取到卡
                            DebugLog.writeLog("");
                            handleCardResponse(pkg);
                            resultCode = 0;
                        } else {
                            DebugLog.writeLog("");
                            resultCode = -5;
                        }
                        break;
                    } else {
                        DebugLog.writeLog(HexUtil.bytesToHex(pkg
                                .getRawBytes(), 0, 0, pkg.getRawBytes().length));
                    }
                    // A failing reader reply ends the attempt with -6; readCard treats this as
                    // retryable.
                    if (pkg == null
                            || pkg.getStatusCode() != 0) {
                        resultCode = -6;
                        DebugLog.writeLog("");
                        break;
                    }
                    DebugLog.writeLog("CMD:"
                            + Integer.toHexString(pkg.getCmd() & 0xff)
                            + ",Reader resStatus:"
                            + (pkg != null ? pkg.getStatusCode() : null));
                    Log.i("ReadIDCardDriver", "CMD:"
                            + Integer.toHexString(pkg.getCmd() & 0xff)
                            + ",Reader resStatus:" + pkg.getStatusCode());

                    // States 13 and 15 report that the reader has answered the authentication and
                    // info steps, before the reply is relayed to the cloud on the next pass.
                    if (pkg.getCmd() == -92) {
                        DebugLog.writeLog("");
                        stateListener
                                .stateChanged(13);
                    }
                    if (pkg.getCmd() == -91) {
                        DebugLog.writeLog("");
                        stateListener
                                .stateChanged(15);

                    }

                }
            } catch (Exception e) {
                // resultCode keeps whatever it held when the exception was thrown, so a parse
                // failure in handleCardResponse leaves it short of 0.
                e.printStackTrace();
            } finally {
                synchronized (readLock) {
                    // transceive holds readLock while it starts this thread, and its wait releases
                    // the lock. This block therefore runs only after the wait has begun, and the
                    // notify cannot be lost.
                    readLock.notifyAll();
                }
            }
        }
    }

    /**
     * Formats the current time in the default locale; configureSam appends the result to the
     * reader serial to build the session seed.
     */
    public static String formatTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "",
                Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    /**
     * 解析身份证数据.
     *
     * @param pkg 读卡器返回的数据包
     */
    private void handleCardResponse(final ApduPacket pkg) {
        byte[] buf;
        // Packets with command -12, or any packet in simulate mode with a host address, are
        // decrypted with the host-address key. Packets with command -11 are decrypted into text
        // that goes only to idInfo, so idInfoText and idImage are skipped. All other packets,
        // including -14, are used as received.
        if (pkg.getCmd() == -12) {
            // 从云端（请求服务器）获取返回数据
            sessionKey = HexUtil
                    .hexToBytes(config.getHostAddress());
            CryptoHelper desFactory = new CryptoHelper();
            buf = desFactory.decrypt(pkg.getData(),
                    sessionKey);
        } else if (pkg.getCmd() == -11) {
            sessionKey = HexUtil
                    .hexToBytes(config.getHostAddress());
            CryptoHelper desFactory = new CryptoHelper();
            buf = desFactory.decrypt(pkg.getData(),
                    sessionKey);
            // Kept for getLastIdInfo; only this branch updates it.
            lastIdInfo = new String(buf);
            Logger2.debug("ReadIDCardDriver", lastIdInfo);
            if (callback != null) {
                callback.idInfo(CardDataParser.parse(lastIdInfo));
            }
            return;
        } else if (config.isSimulate()
                && config.getHostAddress() != null
                && !config.getHostAddress().equals("")) {
            sessionKey = HexUtil
                    .hexToBytes(config.getHostAddress());
            CryptoHelper desFactory = new CryptoHelper();
            buf = desFactory.decrypt(pkg.getData(),
                    sessionKey);
        } else {
            buf = pkg.getData();
        }

        IdentityCardZ ics = new IdentityCardZ();
        // Without a host address the raw packet data is delivered undecoded and no field parsing
        // happens.
        if (config.getHostAddress() == null
                || config.getHostAddress().equals("")) {
            ics.originalStringNotDecode = new String(pkg.getData());
            ics.originalBytesNotDecode = pkg.getData();
            // 返回未解密的原始数据.
            if (null == callback)
                return;
            callback.idInfo(ics);
            return;
        }
        if (config.getAddress().equals("china_mobile")) {
            byte[] imageData = new byte[256];
            // buf must hold at least 259 bytes here, or System.arraycopy throws before the JSON is
            // read.
            System.arraycopy(buf, 3, imageData, 0, 256);
            String jsonData = null;
            try {
                jsonData = new String(buf, "UTF-8");
                Logger2.info(jsonData);
                final JSONObject object = new JSONObject(jsonData);
                ics.originalString = CardDataParser.encode(buf);
                ics.originalBytes = imageData;
                ics.name = object.getString("name");
                ics.address = object.getString("address");
                ics.authority = object.getString("authority");
                ics.birth = object.getString("birth");
                ics.birthPrim = ics.formatBirth(object
                        .getString("birth"));
                ics.cardNo = object.getString("cardNo");
                ics.ethnicity = object.getString("ethnicity");
                ics.period = object.getString("period");

                // The period is expected as "start-end", for example "20200101-20300101", which
                // gives start 20200101 and end 20300101. Without a hyphen strp2[1] throws
                // ArrayIndexOutOfBoundsException, which these catch clauses do not handle, so it
                // propagates to the thread's run method.
                String[] strp2 = ics.period.split("-");
                ics.periodStart = strp2[0];
                ics.periodEnd = strp2[1];

                ics.periodPrim = ics.formatPeriod(
                        ics.periodStart, ics.periodEnd);

                ics.gender = object.getString("");
                // The raw JSON period and birth values are replaced by their formatted forms once
                // the formatted forms have been derived.
                ics.period = ics.periodPrim;
                ics.birth = ics.birthPrim;

                if (ics.gender.equals("1")) {
                    ics.gender = "";
                } else {
                    ics.gender = "";
                }

                // The photo arrives Base64-encoded in the picture field and is decoded straight
                // into the avatar.
                byte[] smallArray = Base64.decode(object.getString("picture"), Base64.DEFAULT);
                ics.avatar = smallArray;

                ics.dn = object.getString("");
                ics.UUID = object.getString("UUID");
                ics.nfcSignature = object.getString("nfcSignature");
                ics.timeTag = object.getString("timeTag");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // 获取加密结果，并提取数据
            byte[] imageData = new byte[256];
            Map<String, String> cardInfo;
            // The 256-byte text block starts at offset 3. The two bytes at offset 248 of that
            // block select which of the three field parsers below reads it.
            System.arraycopy(buf, 3, imageData, 0, 256);
            String type = IdentityCardZ.extract(imageData, 248, 2);
            if (type != null && type.equals("")) {
                Map<String, String> cardInfo1;
                cardInfo1 = IdentityCardZ
                        .extractFPRIDInfo(imageData, null);
                ics.originalString = CardDataParser.encode(buf);
                ics.originalBytes = imageData;
                ics.idType = "";
                ics.chineseName = cardInfo1
                        .get("ID_CHINESE_NAME");
                ics.englishName = cardInfo1
                        .get("ID_NAME");
                ics.authorityCode = cardInfo1
                        .get("ID_ASSIGN_ORG");
                ics.birth = cardInfo1.get("ID_BIRTHDAY");
                ics.birthPrim = ics.formatBirth(cardInfo1
                        .get("ID_BIRTHDAY"));
                ics.cardNo = cardInfo1.get("ID_NUMBER");
                ics.nationality = cardInfo1
                        .get("ID_NATION_NAME");
                ics.gender = cardInfo1
                        .get("ID_GENDER_NAME");

                ics.issuanceDate = cardInfo1.get("ID_VALID_FROM");
                ics.expiryDate = cardInfo1.get("ID_VALID_TO");
                ics.idCardVersion = cardInfo1.get("ID_VERSION");
            } else if (type != null && type.equals("")) {
                Map<String, String> camap;
                camap = IdentityCardZ
                        .extractGATIDInfo(imageData, null);
                ics.originalString = CardDataParser.encode(buf);
                ics.originalBytes = imageData;
                ics.idType = "";
                ics.CertType = "";
                ics.name = camap.get("ID_NAME");
                ics.address = camap.get("ID_ADDRESS");
                ics.authority = camap.get("ID_ASSIGN_ORG");
                ics.birth = camap.get("ID_BIRTHDAY");
                ics.birthPrim = ics.formatBirth(camap.get("ID_BIRTHDAY"));
                ics.cardNo = camap.get("ID_NUMBER");
                ics.PassCardNo = camap.get("ID_ACESSNUM");
                ics.PassNu = camap.get("ID_SIGNNUM");
                ics.period = camap.get("ID_VALID_FROM") + "-"
                        + camap.get("ID_VALID_TO");
                DebugLog.writeLog(ics.period);
                ics.periodPrim = ics.formatPeriod(
                        camap.get("ID_VALID_FROM"),
                        camap.get("ID_VALID_TO"));
                ics.gender = camap.get("ID_GENDER_NAME");

                ics.periodStart = camap.get("ID_VALID_FROM");
                ics.periodEnd = camap.get("ID_VALID_TO");

                // This variant fills UUID from the configured capture mode and stamps the time
                // locally instead of reading them from the card.
                ics.UUID = config.getCaptureMode();
                ics.timeTag = ReaderUtil.INSTANCE.getCurrentTime();

            } else {
                cardInfo = CardInfoParser.parse(imageData, null);
                ics.originalString = CardDataParser.encode(buf);
                ics.originalBytes = imageData;
                ics.name = cardInfo.get("ID_NAME");
                ics.address = cardInfo.get("ID_ADDRESS");
                ics.authority = cardInfo.get("ID_ASSIGN_ORG");
                ics.birth = cardInfo.get("ID_BIRTHDAY");
                ics.birthPrim = ics.formatBirth(cardInfo.get("ID_BIRTHDAY"));
                ics.cardNo = cardInfo.get("ID_NUMBER");
                ics.ethnicity = cardInfo.get("ID_NATION_NAME");
                ics.period = cardInfo.get("ID_VALID_FROM") + "-"
                        + cardInfo.get("ID_VALID_TO");
                DebugLog.writeLog(ics.period);
                ics.periodPrim = ics.formatPeriod(
                        cardInfo.get("ID_VALID_FROM"), cardInfo.get("ID_VALID_TO"));
                ics.gender = cardInfo.get("ID_GENDER_NAME");

                ics.periodStart = cardInfo.get("ID_VALID_FROM");
                ics.periodEnd = cardInfo.get("ID_VALID_TO");
            }

            // The photo length is a little-endian 16-bit value at bytes 260 and 261. For example
            // 0x00 and 0x04 give 1024. It is clamped to the bytes left after offset 262: with a
            // 1200-byte buffer, 1024 becomes 938. buf must therefore hold at least 262 bytes.
            int imageLength = (buf[260] & 0xff)
                    + ((buf[261] & 0xff) << 8);
            if (imageLength > buf.length - 262) {
                imageLength = buf.length - 262;
            }
            Logger2.debug("ReadIDCardDriver", "len: " + imageLength);
            // 图片数组
            byte[] image = new byte[imageLength];
            // 完成拷贝
            System.arraycopy(buf, 262, image, 0,
                    imageLength);
            ics.avatar = image;

            // When the buffer runs more than 3 bytes past the photo, the 16 bytes after that
            // 3-byte gap are hex-encoded into dn.
            if (buf.length > (262 + imageLength + 3)) {
                byte[] fInfo = new byte[16];
                System.arraycopy(buf, 262 + imageLength + 3, fInfo, 0,
                        16);
                String dn = HexUtil.bytesToHex(fInfo, 0, 0,
                        fInfo.length);
                ics.dn = dn;
                Logger2.debug(dn);
            }
        }

        if (null == callback)
            return;

        // Callbacks fire in a fixed order: raw text bytes, then photo, then the parsed card.
        callback.idInfoText(ics.originalBytes);
        callback.idImage(ics.avatar);
        DebugLog.writeLog("idImageLen:" + ics.avatar.length);
        callback.idInfo(ics);
    }


    private void initSession() {
        // Binds the shared connection manager to this reader's config, then reports states 0 and 4
        // when a listener is present.
        this.session = BtConnectionManager.getInstance().setConfig(config);
        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }

    }

    /**
     * 验证权限,开启身份证读取,识别证件
     *
     * @return 结果码
     */
    private int readCard() {

        // Each read gets a new GUID, which becomes the config signature and tags this read's log
        // lines.
        GuidManager.getInstance().generateGuid();
        String guidinfo = GuidManager.getInstance().getGuid();
        DebugLog.writeLog("正在读取,流水号:" + guidinfo);
        config.setSignature(guidinfo);
        int res = -1;
        try {
            // A reader that is missing or not in state 3 ends the read with -1 before any server
            // contact.
            ensureReaderReady();

            if (config.getAddress().equals("unicom_china")) {
                configureSam();
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReadIDCardDriver", "", e);
            DebugLog.writeLog(e.getMessage());
            return -1;
        }

        // One connector serves every attempt of this read; only its server address changes, and
        // the finally block disconnects it.
        final ReaderConnector conn = new ReaderConnector(stateListener);
        try {
            synchronized (serverLock) {
                if (null == session) {
                    serverLock.wait();
                }
            }
            if (null == session)
                return -10;

            // The server must accept the config (result 0) before any card transaction; any other
            // code is returned unchanged.
            res = ApiAuthenticator.INSTANCE.getIdentityFromServerV2(config);
            if (res != 0) {
                Logger2.error("ReadIDCardDriver", "reqAuth : " + res);
                return res;
            }

            if (null == session) {
                res = -10;
                return res;
            }

            // The server list is copied so that changes in the manager during the retries do not
            // affect this loop.
            final List<Server> currentlist = new ArrayList<>(
                    session.getServers());
            if (session.getConfig().getDeviceName() != null
                    && !session.getConfig().getDeviceName().equals("")) {
                if (currentlist.size() == 0) {
                    res = -10;
                    return res;
                }
            }
            // 当前访问越界
            int currentIndex = session.getServerIndex();
            // lastIndex is the server just before currentIndex in circular order, so the rotation
            // stops after one lap. With 3 servers and currentIndex 1, lastIndex is 0: the first
            // attempt uses server 0, later switches go to 2 and then 0, and the next switch breaks
            // out.
            int lastIndex = currentIndex > 0 ? currentIndex - 1 : currentlist
                    .size() - 1;
            int catchCount = 0;

            int i = 0;
            do {
                // The first attempt always uses the first listed server, not the manager's current
                // index.
                if (i == 0) {
                    conn.setServerAddress(currentlist.get(i));
                } else if (catchCount >= catchMaxNum) {
                    if (currentIndex != lastIndex) {
                        currentIndex++;
                        if (currentIndex >= currentlist.size())
                            currentIndex = 0;
                        DebugLog
                                .writeLog(""
                                        + conn.getServerAddress()
                                        + "] 已经连续 2 次失败，切换到下一个服务器");
                        Logger2
                                .debug("ReadIDCardDriver",
                                        ""
                                                + conn
                                                .getServerAddress()
                                                + "] 已经连续 2 次失败，切换到下一个服务器");
                        conn
                                .setServerAddress(currentlist
                                        .get(currentIndex
                                                % currentlist
                                                .size()));
                        catchCount = 0;
                    } else {
                        break;
                    }
                }
                try {
                    // A 50 ms pause precedes each attempt; an interrupt here only shortens it.
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                    // 忽略中断，继续读卡
                }

                DebugLog.writeLog(""
                        + conn.getServerAddress()
                        + "");
                i++;
                DebugLog.writeLog("" + i + "");

                res = transceive(conn);
                catchCount++;
                // These codes end the read: -8 (reader open failed), -10, -11, a positive SAM
                // connect code, or 0 for success. Codes such as -1, -3, -5, -6 and -9 fall through
                // to the retry check.
                if (res == -8
                        || res == -10
                        || res == -11
                        || res > 0) {
                    return res;
                } else if (res == 0) {
                    return res;
                }
            } while (retryPolicy != null && retryPolicy.tryAgain(i + 1));

            // Unless the address is china_telecom, a device name being set triggers one more pass
            // over the config's own servers, stopping at the first success. res then holds the
            // last attempt's result.
            if (!config.getAddress().equals("china_telecom")
                    && session.getConfig().getDeviceName() != null
                    && !session.getConfig().getDeviceName().equals("")) {
                List<Server> listSer = new ArrayList<Server>(session
                        .getConfig().getServers());
                for (int j = 0; j < listSer.size(); j++) {
                    Server addr = listSer.get(j);
                    conn.setServerAddress(addr);

                    res = transceive(conn);

                    if (res == 0) {
                        break;
                    }
                }
            }
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            Log.e("ReadIDCardDriver", "", ie);
            DebugLog.writeLog(ie.getMessage());
            return -5;
        } finally {
            conn.disconnect();
        }
        return res;
    }

    /**
     * 检查读卡器是否已打开
     */
    private void ensureReaderReady() throws IOException {
        // State 3 is the only state accepted for card operations; any other state is logged before
        // the IOException.
        if (null == reader || reader.state() != 3) {
            DebugLog.writeLog(null != reader ? "reader state: " + reader.state() : "reader null");
            throw new IOException("");
        }

    }


    /**
     * 设置联通 SAM 交易所需的参数.
     */
    private void configureSam() {
        try {
            // Fixed SAM protocol, encryption, key index, key version and algorithm values are set
            // before each unicom_china read.
            SamKeyParams.setProtocolFlag((byte) 0x1);
            SamKeyParams.setEncryptFlag((byte) 0x1);
            SamKeyParams.setKeyIndex((byte) 0x0);
            SamKeyParams.setKeyVersion((byte) 0x1);
            SamKeyParams.setAlgorithmId((byte) 0x6);


            // The reader serial feeds both the reader-serial parameter and the session seed.
            String serialNo = readCardSerial();
            SamKeyParams.setReaderSerial(HexUtil.hexToBytes(serialNo));

            // pinCode 长度为奇数时补齐后再转换为字节
            SamKeyParams.setDeviceId(HexUtil.hexToBytes(pinCode.length() % 2 != 0 ? pinCode + "" : pinCode));

            // The seed is the hex of the serial followed by the formatted timestamp.
            SamKeyParams.setSessionSeed(HexUtil.hexToBytes(""
                    + serialNo + formatTimestamp()));

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private int transceive(ReaderConnector conn) {
        // -1 here is treated by readCard as retryable, so a missing reader uses up the retry
        // policy's attempts.
        if (reader == null)
            return -1;

        TransceiveThread trans = new TransceiveThread(reader, conn);
        try {
            // The thread is started inside the synchronized block so that its final notify cannot
            // arrive before this wait begins.
            synchronized (readLock) {
                trans.start();
                readLock.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Each attempt ends by interrupting the thread and closing the ID session, whether or
            // not the wait returned normally.
            trans.interrupt();
            reader.closeId();
        }

        // netDelay takes the measured round trip, or the latency-based fallback, from the latest
        // attempt.
        netDelay = trans.getElapsedMillis();
        return trans.getResultCode();
    }

    public int readWithTimeout(long timeout) throws IOException {
        message = "";
        // Resetting closed lets a read run again after an earlier close().
        closed = false;
        BtConnectionManager.getInstance().setInitialized(true);

        // Stays -5 when the timeout elapses before readCard finishes; the worker thread keeps
        // running after this method returns.
        final int[] result = {-5, 0};
        final Object lock = new Object();
        // Holding lock while starting the worker means its notify can only run once this thread is
        // waiting; a timeout of 0 waits without limit, as Object.wait defines.
        synchronized (lock) {
            netDelay = -1;
            new Thread() {
                @Override
                public void run() {
                    try {
                        result[0] = IdCardReader.this.readCard();
                        // netDelay was set to -1 before the read, so -1 is reported when no
                        // transceive attempt ran; a null callback throws here and is caught below.
                        callback.onNetDelayChange(netDelay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        synchronized (lock) {
                            lock.notify();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.start();
            try {
                lock.wait(timeout);
            } catch (InterruptedException e) {
                // An interrupt while waiting gives -7.
                result[0] = -7;
                e.printStackTrace();
            }
        }
        // The initialized flag is cleared here even if the worker is still running after a
        // timeout.
        BtConnectionManager.getInstance().setInitialized(false);

        return result[0];
    }

    /**
     * 向卡片传输数据
     *
     * @param b 发送给卡片的数据
     * @return 卡片返回的数据
     * @throws IOException 读卡器未就绪或传输失败
     */
    public byte[] transmitCard(byte[] b) throws IOException {
        ensureReaderReady();
        // Wraps the caller's bytes in command 18 with parameter 0.
        ApduPacket pkg = reader.transmitAPDU(new ApduPacket().setCmd((byte) 18).setParam((byte) 0x0).setData(b));
        if (null == pkg) {

            throw new IOException("TransmitCard失败pkg null");
        }
        // The reply is logged only when it carries data; the checks below turn a nonzero status or
        // empty data into IOException.
        if (null != pkg && null != pkg.getRawBytes() && null != pkg.getData() && pkg.getData().length > 0) {
            Logger2.debug("ReadIDCardDriver", "transmitCard receive:" + HexUtil.bytesToHex(pkg.getRawBytes(), 0, 0, pkg.getRawBytes().length));
        }
        if (0 != pkg.getStatusCode()) {
            throw new IOException("TransmitCard失败status:" + pkg.getStatusCode());
        }
        if (null == pkg.getData() || pkg.getData().length <= 0) {
            throw new IOException("TransmitCard失败data null");
        }
        return pkg.getData();
    }

    public int reopen() {
        if (null == reader) {
            return -2;
        }
        // Failures while closing are ignored so that open is always attempted; its code is
        // returned. -2 means there is no reader.
        try {
            reader.closeId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        reader.setStateAdapter(stateListener);
        return reader.open();
    }

    /**
     * Closes the card reader and stops the reading loop.
     */
    public void close() {
        if (null != reader) {
            reader.close();
        }
        // The relay loop checks this flag at the top of each pass, so a transaction in progress
        // finishes its current pass first.
        closed = true;
    }

    public String readCardSerial() throws IOException {
        ensureReaderReady();
        // Command 40 with data byte 40 requests the serial; a null reply gives null.
        ApduPacket apdu = reader.transCmd(new ApduPacket().setCmd((byte) 40).setParam((byte) 0x0).setDataByte((byte) 40));
        if (null == apdu) {
            return null;
        } else {
            byte[] serialHexBytes = apdu.getData();
            byte[] tmpSerialHexBytes = new byte[16];
            // The first 10 reply bytes go into positions 6 to 15 of a zeroed 16-byte buffer,
            // giving a 32-character hex string that starts with 12 zeros. The reply must hold at
            // least 10 bytes.
            System.arraycopy(serialHexBytes, 0, tmpSerialHexBytes, 6, 10);
            return HexUtil.bytesToHex(tmpSerialHexBytes, 0, 0, tmpSerialHexBytes.length);
        }
    }

    public byte[] powerOn() throws IOException {
        ensureReaderReady();
        ApduPacket pkg = reader.cardPowerOn();
        // Any reply other than status 0, or no reply, raises IOException.
        if (null != pkg && pkg.getStatusCode() == 0) {
            return pkg.getData();
        } else {
            throw new IOException("");
        }

    }

    public void sendResetCommand() throws IOException {
        ensureReaderReady();
        // Sends command 19 with data byte 19; the reply is discarded.
        reader.transCmd(new ApduPacket().setCmd((byte) 19).setParam((byte) 0x0).setDataByte((byte) 19));
    }
    /**
     * Starts empty and changes only when a -11 card packet is parsed.
     */
    private String lastIdInfo = "";

    public String getLastIdInfo() {
        return lastIdInfo;
    }
}
