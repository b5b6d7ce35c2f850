/*
 * Drives a Bluetooth identity-card reader and relays card traffic to a remote decoding server.
 * openReader picks a classic or BLE connection by device type and stores it in reader; the card
 * and info helpers then wrap single commands in ApduPacket exchanges over that connection.
 * readIdentity runs readWithServers on a worker thread, which rotates through the configured
 * servers and, for each attempt, runs a ReaderTransThread that shuttles packets between card and
 * server until a final packet arrives for handleResponse to decode and pass to the callback. The
 * flags stopped and lastResult, the lock and the shared ReaderConfig tie these threads together.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.renletro.btreader.BtReaderService;
import com.renletro.btreader.ReaderService;
import com.renletro.packet.ApduPacket;
import com.renletro.codec.CardInfoParser;
import com.renletro.codec.CryptoHelper;
import com.renletro.util.HexUtil;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.idcard2.CardDataParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 蓝牙读卡器驱动：连接读卡器，并配合解析服务器读取身份证
 */
public class BtReaderDriver {

    /**
     * Shared configuration: readWithServers writes signature, mode, session id and card type into
     * it before each read, openReader writes the device name as serial number, and handleResponse
     * reads the host address from it as the hex decryption key.
     */
    private ReaderConfig params;
    private CardEventListener callback;
    private ReaderStateListener stateListener;
    private IDecodeIDServerListener listener;
    private RetryPolicy retryPolicy;

    private ReaderService reader = null;
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Cancellation flag read by the server loop and by ReaderTransThread; closeReader sets it and
     * a server status of -95 sets it, while readIdentity and readWithServers clear it at the start
     * of a read.
     */
    private boolean stopped;

    /**
     * Monitor for the handshake between executeTransaction, which waits on it, and
     * ReaderTransThread, which notifies it in its finally block.
     */
    private Object lock = new Object();
    private byte[] sessionKey;
    private BtConnectionManager connectionManager;
    /**
     * Set to -1 when a read starts, then overwritten with each transaction's deadline value and
     * reported through onNetDelayChange once the read ends.
     */
    private long netDelay = 0;
    private Context context;
    private String address = "";
    /**
     * Result of the most recent transaction; the server loop and the fallback pass both read it to
     * decide whether to continue and what to return.
     */
    private int lastResult = -7;
    private String rawText = "";
    /**
     * Set by openReader from the detected device type; getFirmwareVersion uses it to choose how to
     * read the version reply.
     */
    private int deviceType = BluetoothDevice.DEVICE_TYPE_CLASSIC;

    public int retryCount = 3;
    public int failLimit = 2;

    /**
     * The fields are assigned before initSession runs because it reads params and stateListener;
     * the session key is then derived by hex-decoding the configured host address.
     */
    public BtReaderDriver(Context context, String address, CardEventListener callback,
            ReaderStateListener stateListener, RetryPolicy retryPolicy, ReaderConfig params) {
        this.address = address;
        this.callback = callback;
        this.stateListener = stateListener;
        this.retryPolicy = retryPolicy;
        this.params = params;
        this.context = context;
        initSession();
        sessionKey = HexUtil.hexToBytes(params.getHostAddress());
    }

    public void setListener(IDecodeIDServerListener listener) {
        this.listener = listener;
    }

    /**
     * 基于蓝牙协议传输APDU包
     *
     * @param request  请求APDU包
     * @return  返回APDU包
     */
    public ApduPacket transmit(ApduPacket request) {
        // Passes the packet straight to the current connection with no readiness check, so
        // openReader must have succeeded first.
        return reader.transceive(request);
    }

    /**
     * 关闭读卡器
     */
    public void closeReader() {
        // Sets stopped even when no reader exists, so a server loop or transaction running at that
        // moment ends at its next check; any exception from disconnect is logged and swallowed.
        try {
            if (reader != null) {
                reader.disconnect();
            }
            stopped = true;
        } catch (Exception e) {
            Logger2.debug("BTReaderDriver", "closeReader err", e);
        }

    }

    /**
     * 卡片上电
     *
     * @throws IOException
     */
    public byte[] powerOnCard() throws IOException {
        // A null reply or any nonzero status is logged, written to the debug log and turned into
        // an IOException; otherwise the reply's data bytes are returned.
        checkReaderReady();
        ApduPacket pack = reader.transceive(new ApduPacket().setCommand((byte) 0x11).setStatus((byte) 0x00).setDataByte((byte) 0x11));
        if (pack == null || pack.getStatus() != 0) {
            String msg = "";
            if (pack != null) {

                msg = "上电返回: " + HexUtil.bytesToHex(pack.toBytes(), 0, 0, pack.toBytes().length);
                Logger2.debug("BTReaderDriver", msg);
            } else {
                msg = "上电返回为空 ";
                Logger2.debug("BTReaderDriver", msg);
            }
            DebugLog.writeLog(msg);
            throw new IOException("SIM卡上电失败");
        } else {
            return pack.getData();
        }
    }

    /**
     * 卡片掉电
     *
     * @throws IOException
     */
    public void powerOffCard() throws IOException {
        checkReaderReady();
        // The reply is ignored, so this method throws only if the readiness check does.
        reader.transceive(new ApduPacket().setCommand((byte) 0x13).setStatus((byte) 0x00).setDataByte((byte) 0x13));
    }

    /**
     * 发送透传APDU包
     *
     * @param cmdApduPacket 请求APDU包
     * @return  返回APDU包
     * @throws IOException
     */
    public byte[] transmitCard(byte[] cmdApduPacket) throws IOException {
        // The caller's APDU bytes go as the data of a command-0x12 packet. The reply is rejected
        // with separate messages for a null packet, a nonzero status and empty data, so only a
        // successful reply carrying at least one byte reaches the return.
        checkReaderReady();
        ApduPacket pkg = reader.transceive(new ApduPacket().setCommand((byte) 0x12).setStatus((byte) 0x00).setData(cmdApduPacket));
        if (pkg == null) {
            throw new IOException("TransmitCard失败pkg null");
        }

        if (pkg != null && pkg.toBytes() != null && pkg.getData() != null && pkg.getData().length > 0) {
            Logger2.debug("BTReaderDriver", "transmitCard receive:" + HexUtil.bytesToHex(pkg.toBytes(), 0, 0, pkg.toBytes().length));
        }

        if (pkg.getStatus() != 0) {
            throw new IOException("TransmitCard失败status:" + (int) pkg.getStatus());
        }

        if (pkg.getData() == null || pkg.getData().length <= 0) {
            throw new IOException("TransmitCard失败data null");
        }

        return pkg.getData();
    }

    /**
     * 获取读卡器序列号，也叫设备唯一码
     *
     * @return  唯一码
     * @throws IOException
     */
    public String getReaderSerial() throws IOException {
        checkReaderReady();
        ApduPacket response = reader.transceive(new ApduPacket().setCommand((byte) 0x28).setStatus((byte) 0x00).setDataByte((byte) 0x28));
        if (response == null) {
            return null;
        }
        byte[] data = response.getData();
        if (data == null || data.length < 10) {
            return null;
        }
        // The first ten reply bytes are copied into positions 6 to 15 of a 16-byte buffer, so the
        // six leading bytes stay zero before hex conversion; replies shorter than ten bytes yield
        // null.
        byte[] result = new byte[16];
        System.arraycopy(data, 0, result, 6, 10);
        Logger2.info("BTReaderDriver", HexUtil.bytesToHex(result, 0, 0, 16));
        return HexUtil.bytesToHex(result, 0, 0, 16);
    }

    public void setRawText(String text) {
        this.rawText = text;
    }

    /**
     * 获取读卡器名称
     *
     * @return  设备名称
     * @throws IOException
     */
    public String getReaderName() throws IOException {
        // The name command 0x2E is tried first and its data is returned as text; if it gives
        // nothing, the reply to command 0x28 is reformatted as described below; any exception,
        // such as a non-hex character or a reply too short to slice, ends with an empty string.
        checkReaderReady();
        StringBuffer stringBuffer = new StringBuffer("");
        try {
            ApduPacket response = reader.transceive(new ApduPacket().setCommand((byte) 0x2E).setStatus((byte) 0x00).setDataByte((byte) 0x2E));
            if (response == null || response.getData() == null || response.getData().length < 1) {
                ApduPacket response2 = reader.transceive(new ApduPacket().setCommand((byte) 0x28).setStatus((byte) 0x00).setDataByte((byte) 0x28));
                if (response2 == null || response2.getData() == null || response2.getData().length < 1) {
                    return "";
                } else {
                    Logger2.info("BTReaderDriver", "getReaderName success " + new String(response2.getData()));
                    byte[] data = response2.getData();
                    String strData = new String(data);
                    // The text is rebuilt as: first character, characters 1 to 3 read as hex and
                    // written in decimal, character 4, character 5 read as hex. For example
                    // "A0FFB3001F" gives "A", "255", "B", "3".
                    stringBuffer.append(strData.charAt(0)).append(String.valueOf(Integer.parseInt(strData.substring(1, 4), 16)))
                            .append(String.valueOf(strData.charAt(4)))
                            .append(String.valueOf(Integer.parseInt(String.valueOf(strData.charAt(5)), 16)));
                    // Everything from character 6 on is read as hex and left-padded to five
                    // decimal digits, so "001F" becomes "00031" and the example name is
                    // "SRA255B300031"; a value above five digits is kept whole.
                    String cardCount = String.valueOf(Integer.parseInt(strData.substring(6, strData.length()), 16));
                    while (cardCount.length() < 5) {
                        cardCount = "0" + cardCount;
                    }
                    stringBuffer.append(cardCount);
                    return "SR" + stringBuffer.toString();
                }
            } else {
                Logger2.info("BTReaderDriver", "getReaderName success " + new String(response.getData()));
                return new String(response.getData());
            }
        } catch (Exception e) {
            Logger2.debug("BTReaderDriver", "getReaderName err", e);

        }
        return "";
    }

    /**
     * 获取读卡器固件版本
     *
     * @return  固件版本号
     * @throws IOException
     */
    public String getFirmwareVersion() throws IOException {
        // Classic and dual devices return the whole reply as text; BLE devices need more than 19
        // bytes and build the version from bytes 16 and 17 in hex, so 0x01 and 0x0A give "V1.a". A
        // null reply gives null and null data gives an empty string.
        checkReaderReady();
        ApduPacket response = reader.transceive(new ApduPacket().setCommand((byte) 0x26).setStatus((byte) 0x00).setDataByte((byte) 0x26));
        if (response == null) {
            return null;
        } else {
            byte[] data = response.getData();
            if (data != null) {
                if (deviceType != BluetoothDevice.DEVICE_TYPE_LE) {
                    return new String(data);
                } else {
                    if (data.length > 19) {
                        return "V" + Integer.toHexString(data[16]) + "." + Integer.toHexString(data[17]);
                    } else {
                        return "";
                    }
                }
            } else {
                return "";
            }

        }
    }

    /**
     * Takes the shared connection manager, configures it with params, and reports states 0 and
     * then 4 to the state listener if there is one.
     */
    private void initSession() {
        connectionManager = BtConnectionManager.getInstance().setConfig(params);
        if (stateListener != null) {
            stateListener.stateChanged(0);
            stateListener.stateChanged(4);
        }
    }

    /**
     * 关闭射频
     */
    private void stopRadio() {
        // Called from ReaderTransThread's finally block, so it uses the same connection the
        // transaction used and does not check it for null.
        reader.transceive(new ApduPacket().setCommand((byte)0x91).setStatus((byte)0x00));//停止射频
    }

    /**
     * 读卡主方法
     *
     * @return 读卡状态
     */
    private int readWithServers() {
        // A fresh GUID becomes the request signature for this read, and the session id is cleared
        // so the server call below starts a new session.
        GuidManager.getInstance().generateGuid();
        String serialNumber = GuidManager.getInstance().getGuid();
        params.setSignature(serialNumber);
        params.setMode(1);
        params.setSessionId("");
        params.setCardType(ReaderUtil.INSTANCE.getDeviceSerial(context));
        try {
            // checkReaderReady throws only when there is no reader at all, which is mapped to
            // -10101; a connected reader in another state only logs and the read goes on.
            checkReaderReady();
        } catch (Exception e) {
            Logger2.debug("BTReaderDriver", "driverReaderId err", e);
            return -10101;
        }

        ReaderConnector serverInfo = new ReaderConnector(stateListener);
        int error = 0;
        try {
            if (connectionManager == null) {
                return -10010;
            }

            // Server-side authorisation must succeed first; any nonzero code from it is returned
            // as-is and no transaction runs.
            error = ApiAuthenticator.INSTANCE.getIdentityFromServerV2(params);
            if (error != 0) {
                Logger2.error("BTReaderDriver", "reqAuth : " + error);
                return error;
            }

            List<Server> servers = params.getBackupServers();
            if (servers == null || servers.size() == 0) {
                return -10010;
            }

            // preIndex is the server just before the saved index in cyclic order and serves as the
            // stop point of the rotation. With three servers and a saved index of 1, preIndex is
            // 0.
            int currentIndex = connectionManager.getServerIndex();
            int preIndex = (currentIndex > 0 ? currentIndex - 1 : servers.size() - 1);


            int tryCount = 0;
            int tryCountPServ = 0;
            stopped  = false;

            while (true) {
                // The first attempt always goes to server 0, whatever index was saved.
                if (tryCount == 0) {
                    serverInfo.setServerAddress(servers.get(0));
                } else if (tryCountPServ >= failLimit) {
                    if (currentIndex == preIndex) {
                        break;
                    }

                    ++currentIndex;
                    if (currentIndex >= servers.size()) {
                        currentIndex = 0;
                    }

                    Logger2.debug("BTReaderDriver", "服务器 [" + serverInfo.getServerAddress() + "] 已经连续 " + 2 + " 次失败，切换到下一个服务器");
                    tryCountPServ = 0;
                    serverInfo.setServerAddress(servers.get(currentIndex % servers.size()));
                }

                try {
                    // Fixed 50 ms pause before each attempt; an interrupt only cuts the pause
                    // short.
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }

                Logger2.debug("使用服务器 [" + serverInfo.getServerAddress() + "]进行解析");
                ++tryCount;
                Logger2.debug("正在读取:" + tryCount + "次");
                if (listener != null) {
                    listener.getThisServer(serverInfo.getServerAddress().getHost(), serverInfo.getServerAddress().getPort(), tryCountPServ + 1);
                }
                lastResult = executeTransaction(serverInfo);
                // The attempt counts toward the current server's failure streak before its result
                // is checked; the counter goes back to zero only when the server changes.
                ++tryCountPServ;
                Logger2.debug("BTReaderDriver", "tryCountPServ:" + tryCountPServ);
                // The codes -10106 and -10104 come from the card-opening step in
                // ReaderTransThread; they end the read only on the first attempt and are retried
                // like other failures after that.
                if (1 ==tryCount && (lastResult == -10106 || lastResult == -10104)) {
                    return lastResult;
                }

                // -10010 and any positive code end the read at once without trying another server.
                if (lastResult == -10010 || lastResult > 0) {
                    return lastResult;
                }

                if (lastResult == 0) {
                    // On success the index in use is saved for the next read. On the first attempt
                    // this is the saved index, even though server 0 handled the request.
                    connectionManager.saveServerIndex(currentIndex);
                    return lastResult;
                }

                // The retry policy is asked about the number of the next attempt; a missing policy
                // means no retries after the first failure.
                if (retryPolicy == null || !retryPolicy.tryAgain(tryCount + 1)) {
                    break;
                }

                if (stopped) {
                    break;
                }
            }

            // When the configured address equals this constant, the read ends here with the last
            // result and skips the fallback servers.
            if (params.getAddress().equals("china_telecom")) {
                error = lastResult;
                return error;
            }

            // With a device name configured, each server in the manager's configured list is tried
            // once in order, stopping at the first success; the result of the last attempt is
            // returned.
            if (connectionManager.getConfig().getDeviceName() != null && !connectionManager.getConfig().getDeviceName().equals("")) {
                List<Server> localHostAddress = new ArrayList(connectionManager.getConfig().getServers());

                for (int i = 0; i < localHostAddress.size(); ++i) {
                    serverInfo.setServerAddress(localHostAddress.get(i));
                    lastResult = executeTransaction(serverInfo);
                    if (lastResult == 0) {
                        break;
                    }
                }
                error = lastResult;
                return error;
            }

            error = lastResult;
            return error;
        } catch (Exception e) {
            Logger2.debug("BTReaderDriver", "driverReaderId exception", e);
            return -99;
        } finally {
            // Runs on every exit path, including the early returns inside the loop, so the server
            // connection is always closed.
            serverInfo.disconnect();
        }
    }

    /**
     * 检查设备是否已经准备就绪
     *
     * @throws IOException
     */
    private void checkReaderReady() throws IOException {
        // Throws only when no reader exists; a reader whose state is not 3 is just logged, and the
        // caller goes on to use it.
        if (reader == null || reader.getState() != 3) {
            if (reader == null) {
                Logger2.info("reader null");
                throw new IOException("阅读器未连接，请先连接阅读器再执行cardPowerOn");
            } else {
                Logger2.info("reader state: " + reader.getState());
            }
        }
    }

    /**
     * 读取身份证
     * @param timeout  读卡的超时时间
     * @throws IOException
     */
    public int readIdentity(long timeout) throws IOException {
        Logger2.info("BTReaderDriver", "调用蓝牙方式读身份证");
        stopped = false;

        // The manager's initialized flag is raised only for the length of this call and lowered
        // after the wait ends, even if the worker is still running.
        BtConnectionManager.getInstance().setInitialized(true);
        Object signal = new Object();
        int[] res = new int[]{-99};
        // The caller holds signal while starting the worker, and the worker must take signal
        // before notifying, so the notify cannot happen before this thread waits.
        synchronized (signal) {
            netDelay = -1;
            new Thread() {
                public void run() {
                    try {
                        res[0] = readWithServers();
                        Logger2.info("BTReaderDriver", "driverReaderId res:" + res[0]);
                        // The delay from the last transaction reaches the callback only when
                        // readWithServers returns without throwing.
                        callback.onNetDelayChange(netDelay);
                    } catch (Exception e) {
                        Logger2.debug("BTReaderDriver", e);
                    }
                    try {
                        synchronized(signal) {
                            signal.notify();
                        }
                    } catch (Exception e) {
                        Logger2.debug("BTReaderDriver", e);
                    }
                }
            }.start();
            try {
                // Object.wait treats a timeout of 0 as no limit. If the time runs out first, the
                // method returns -99 from res while the worker keeps running and may still deliver
                // a card later.
                signal.wait(timeout);
            } catch (InterruptedException e) {
                Logger2.debug("BTReaderDriver", e);
            }
        }

        BtConnectionManager.getInstance().setInitialized(false);
        return res[0];
    }

    /**
     * 打开指定蓝牙读卡器
     *
     * @param address 读卡器的mac地址
     * @return 打开的状态
     */
    public int openReader(String address) {
        // Any earlier connection is dropped first, and a disconnect failure does not stop the new
        // connection.
        if (reader != null)
            try {
                reader.disconnect();
            } catch (Exception e) {
                Logger2.debug("BTReaderDriver", "openReader err", e);
            }
        int result;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the result is -1; an address the platform cannot parse makes
        // getRemoteDevice throw, and this method does not catch that.
        BluetoothDevice bluetoothDevice = mBluetoothAdapter == null ? null : mBluetoothAdapter.getRemoteDevice(address);
        if (mBluetoothAdapter == null || bluetoothDevice == null) {
            result = -1;
        } else {
            int type = BluetoothDevice.DEVICE_TYPE_CLASSIC;
            // The device type query needs API level 18, so older systems and failed queries both
            // fall back to the classic connection path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                try {
                    type = bluetoothDevice.getType();
                } catch (Exception e) {
                    Logger2.debug("BTReaderDriver", "openReader err", e);
                }
            }
            Logger2.info("BTReaderDriver", "bluetoothDevice:" + bluetoothDevice.getName()+",type"+type);

            this.params.setSerialNumber(bluetoothDevice.getName());
            // Dual-mode devices take the classic connection path.
            if (type == BluetoothDevice.DEVICE_TYPE_DUAL || type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                Logger2.info("BTReaderDriver", "蓝牙类型：传统");
                reader = new ClassicReaderConnection(stateListener);
                result = ((ClassicReaderConnection) reader).connect(address);
            } else if (type == BluetoothDevice.DEVICE_TYPE_LE) {
                Logger2.info("BTReaderDriver", "蓝牙类型：BLE");
                reader = new BtReaderService(context, stateListener);
                result = ((BtReaderService) reader).connect(address);
                // A negative BLE result other than -7 gets one retry after disconnecting and
                // waiting 800 ms; the retry's result is final.
                if (result < 0 && result != -7) {
                    Logger2.info( "BTReaderDriver", "fail,openr ble again");
                    ((BtReaderService) reader).disconnect();
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    result = ((BtReaderService) reader).connect(address);
                    Logger2.info("BTReaderDriver", "fail,open ble again res:" + result);
                }
                // After a successful BLE connect the name is read once and discarded; a failure
                // there is printed and does not change the result.
                if (result == 0) {
                    try {
                        getReaderName();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Logger2.info("BTReaderDriver", "蓝牙类型：未知");
                result = -4;
            }

            // The type is stored only when a device was found, so deviceType keeps its old value
            // when the adapter or device is missing.
            deviceType = type;
        }

        Logger2.info( "BTReaderDriver", "openreader address res:" + result);
        return result;
    }

    /**
     * Runs one full card-to-server exchange and blocks until it ends; -10101 means no reader was
     * opened.
     */
    private int executeTransaction(ReaderConnector conn) {
        if (reader == null) {
            return -10101;
        } else {
            ReaderTransThread idReadListener = new ReaderTransThread(reader, conn);
            try {
                // The thread starts while lock is held, so its notify in finally cannot come
                // before this wait. There is no timeout: the wait lasts until the transaction
                // thread finishes.
                synchronized(lock) {
                    idReadListener.start();
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            idReadListener.interrupt();
            // The deadline is the server's delay plus 150, or -1 if the server reported -1; it
            // becomes netDelay.
            netDelay = idReadListener.getDeadline();
            return idReadListener.getResultCode();
        }
    }

    /**
     * 处理SAM返回的数据
     * @param pack SAM返回的APDU包
     */
    private void handleResponse(ApduPacket pack) {
        byte[] response;
        // Packets with command 0xF4, and in simulate mode any other packet when a host address is
        // set, are decrypted with a key hex-decoded from the host address; otherwise the data is
        // used as it came.
        if (pack.getCommand() == (byte)0xf4) {

            byte[] cipherData = pack.getData();
            sessionKey = HexUtil.hexToBytes(params.getHostAddress());
            CryptoHelper helper = new CryptoHelper();
            response = helper.decrypt(cipherData, sessionKey);
        } else if (pack.getCommand() == (byte)0xf5){
            byte[] cipherData = pack.getData();
            sessionKey = HexUtil.hexToBytes(params.getHostAddress());
            CryptoHelper helper = new CryptoHelper();
            byte[] plainData = helper.decrypt(cipherData, sessionKey);
            Logger2.debug("BTReaderDriver",rawText = new String(plainData));
            if (callback!=null) {
                callback.idInfo(CardDataParser.decode(rawText));
            }

            return;
        } else if (params.isSimulate()  && params.getHostAddress() != null && !params.getHostAddress().equals("")) {
            sessionKey = HexUtil.hexToBytes(params.getHostAddress());
            CryptoHelper helper = new CryptoHelper();
            response = helper.decrypt(pack.getData(), sessionKey);
        } else {
            response = pack.getData();
        }

        IdentityCardZ identityCardZ = new IdentityCardZ();
        // With no host address, the undecoded packet data is delivered as both string and bytes,
        // and no parsing or length check takes place.
        if (params.getHostAddress()==null || params.getHostAddress().equals("")) {
            identityCardZ.originalStringNotDecode = new String(pack.getData());
            identityCardZ.originalBytesNotDecode = pack.getData();
            if (callback != null) {
                callback.idInfo(identityCardZ);
            }
            return;
        }

        // The decoded layout is: 3 header bytes, 256 bytes of card text at offsets 3 to 258, a
        // picture length at 260 and 261, and picture bytes from 262 on. Anything shorter than 262
        // bytes is rejected with an IllegalArgumentException.
        if (response == null || response.length < 262) {
            throw new IllegalArgumentException("身份证数据长度不足");
        }
        byte[] idCardInfo = new byte[256];
        System.arraycopy(response, 3, idCardInfo, 0, 256);
        // Two characters taken at offset 248 of the text block choose the parser: "I" and "J" have
        // their own field sets, and any other value, including null, uses CardInfoParser.
        String idType = IdentityCardZ.extract(idCardInfo, 248, 2);


        if (idType != null && idType.equals("I")) {
            Map<String, String> stringMap = null;
            stringMap = IdentityCardZ.extractFPRIDInfo(idCardInfo, stringMap);
            identityCardZ.originalString = CardDataParser.encode(response);
            identityCardZ.originalBytes = idCardInfo;
            identityCardZ.idType = "I";
            identityCardZ.chineseName = stringMap.get("ID_CHINESE_NAME");
            identityCardZ.englishName = stringMap.get("ID_NAME");
            identityCardZ.authorityCode = stringMap.get("ID_ASSIGN_ORG");
            identityCardZ.birth = stringMap.get("ID_BIRTHDAY");
            identityCardZ.birthPrim = identityCardZ.formatBirth(stringMap.get("ID_BIRTHDAY"));
            identityCardZ.cardNo = stringMap.get("ID_NUMBER");
            identityCardZ.nationality = stringMap.get("ID_NATION_NAME");
            identityCardZ.gender = stringMap.get("ID_GENDER_NAME");
            identityCardZ.issuanceDate = stringMap.get("ID_VALID_FROM");
            identityCardZ.expiryDate = stringMap.get("ID_VALID_TO");
            identityCardZ.idCardVersion = stringMap.get("ID_VERSION");

        }else  if (idType != null && idType.equals("J")) {
            Map<String, String> stringMap = null;
            stringMap = IdentityCardZ.extractGATIDInfo(idCardInfo, stringMap);
            identityCardZ.originalString = CardDataParser.encode(response);
            identityCardZ.originalBytes = idCardInfo;
            identityCardZ.idType="J";//证件类型标识
            identityCardZ.CertType= "J";//证件类型
            identityCardZ.name= stringMap.get("ID_NAME");
            identityCardZ.address= stringMap.get("ID_ADDRESS");
            identityCardZ.authority= stringMap.get("ID_ASSIGN_ORG");
            identityCardZ.birth= stringMap.get("ID_BIRTHDAY");//出生日期
            identityCardZ.birthPrim=identityCardZ.formatBirth(stringMap.get("ID_BIRTHDAY"));//出生日期（格式化）
            identityCardZ.cardNo= stringMap.get("ID_NUMBER");//证件号码
            identityCardZ.PassCardNo =  stringMap.get("ID_ACESSNUM");//通行证件号码
            identityCardZ.PassNu =  stringMap.get("ID_SIGNNUM");//签发次数
            // The validity period is joined with a hyphen, so a missing start or end shows up as
            // the text "null".
            identityCardZ.period = (stringMap.get("ID_VALID_FROM") + "-" + stringMap.get("ID_VALID_TO"));
            DebugLog.writeLog(identityCardZ.period);
            identityCardZ.periodPrim=identityCardZ.formatPeriod(stringMap.get("ID_VALID_FROM"),stringMap.get("ID_VALID_TO"));//证件有效期（格式化）
            identityCardZ.gender= stringMap.get("ID_GENDER_NAME");
            identityCardZ.periodStart= stringMap.get("ID_VALID_FROM");
            identityCardZ.periodEnd= stringMap.get("ID_VALID_TO");
            identityCardZ.UUID =  params.getCaptureMode();
            identityCardZ.timeTag= ReaderUtil.INSTANCE.getCurrentTime();

        }else {
            Map<String, String> stringMap = null;
            stringMap = CardInfoParser.parse(idCardInfo, stringMap);
            identityCardZ.originalString = CardDataParser.encode(response);
            identityCardZ.originalBytes = idCardInfo;
            identityCardZ.name= stringMap.get("ID_NAME");
            identityCardZ.address= stringMap.get("ID_ADDRESS");
            identityCardZ.authority= stringMap.get("ID_ASSIGN_ORG");
            identityCardZ.birth= stringMap.get("ID_BIRTHDAY");
            identityCardZ.birthPrim=identityCardZ.formatBirth(stringMap.get("ID_BIRTHDAY"));
            identityCardZ.cardNo= stringMap.get("ID_NUMBER");
            identityCardZ.ethnicity= stringMap.get("ID_NATION_NAME");
            identityCardZ.period = (stringMap.get("ID_VALID_FROM") + "-" + stringMap.get("ID_VALID_TO"));
            identityCardZ.periodPrim=identityCardZ.formatPeriod(stringMap.get("ID_VALID_FROM"),stringMap.get("ID_VALID_TO"));
            identityCardZ.gender= stringMap.get("ID_GENDER_NAME");
            identityCardZ.periodStart= stringMap.get("ID_VALID_FROM");
            identityCardZ.periodEnd= stringMap.get("ID_VALID_TO");

        }

        // Little-endian 16-bit length: bytes 0x00 and 0x04 at 260 and 261 give 0 | 4 << 8 = 1024,
        // so the response must be at least 262 + 1024 = 1286 bytes long.
        int picLen = response[260] & 255 | (response[261] & 255) << 8;
        Logger2.debug("BTReaderDriver","len: " + picLen);
        if (picLen > response.length - 262) {
            throw new IllegalArgumentException("照片数据长度不足");
        }
        byte[] picture = new byte[picLen];
        System.arraycopy(response, 262, picture, 0, picLen);
        identityCardZ.avatar= picture;
        // An optional 16-byte block follows 3 bytes after the picture; with a 1024-byte picture it
        // runs from offset 1289 and needs at least 1305 bytes, and when present it is stored in
        // hex as dn.
        if(response.length >= 262 + picLen + 3 + 16){
            final byte[] msg = new byte[16];
            System.arraycopy(response, 262+picLen + 3, msg, 0, 16);
            identityCardZ.dn= HexUtil.bytesToHex(msg, 0, 0, 16);
            Logger2.debug(identityCardZ.dn);
        }
        if (callback == null) {
            return;
        }
        // Text bytes, picture and then the full record are delivered in that order.
        callback.idInfoText(identityCardZ.originalBytes);
        callback.idImage(identityCardZ.avatar);
        callback.idInfo(identityCardZ);
    }

    /**
     * One transaction on its own daemon thread: it opens the card, then relays packets between
     * card and server until the server sends a final packet or something fails, recording the
     * outcome in resultCode for executeTransaction.
     */
    private class ReaderTransThread extends Thread {
        /**
         * Starts at 0 and is set on each failure path, so a path that leaves it unset reads as
         * success.
         */
        int resultCode;
        private ReaderService mmReader;
        private ReaderConnector serverInfo;
        private long deadline = -1L;
        private long startTime = -1L;

        public ReaderTransThread(ReaderService reader, ReaderConnector serverInfo) {
            this.setName("Reader-Trans");
            // Holds the server's reported delay, which getDeadline turns into the network delay
            // value.
            startTime = serverInfo.getServerAddress().getDelay();
            this.setDaemon(true);
            this.mmReader = reader;
            this.serverInfo = serverInfo;
        }

        /**
         * Worked out once and cached: a delay of 30 gives 180, and -1 stays -1.
         */
        private long getDeadline() {
            if (this.deadline == -1L) {
                if (this.startTime == -1L) {
                    this.deadline = -1L;
                } else {
                    this.deadline = this.startTime + 150L;
                }
            }
            return this.deadline;
        }

        int getResultCode() {
            return this.resultCode;
        }

        @Override
        public void run() {
            try {
                ApduPacket commandFromSam = null;
                // A cancelled read returns before any card traffic, but the finally block still
                // notifies the waiting caller.
                if (stopped) {
                    return;
                }
                stateListener.stateChanged(10);

                // Up to three open attempts with command 0x90. A reply that is missing, has a
                // nonzero status, or has no data or exactly two data bytes counts as failure. A
                // failure reply with bytes is retried and ends with -10106 on the third try; a
                // null or empty reply ends at once with -10104.
                for (int i = 0; i < 3; ++i) {
                    commandFromSam = mmReader.transceive(new ApduPacket().setCommand((byte) 0x90).setStatus((byte) 0x00));
                    if (commandFromSam == null || commandFromSam.getStatus() != 0
                            || commandFromSam.getData() == null || commandFromSam.getData().length == 0 || commandFromSam.getData().length == 2) {
                        if (commandFromSam != null && commandFromSam.toBytes().length > 0) {
                            resultCode = -10106;
                            Logger2.error("BTReaderDriver",HexUtil.bytesToHex(commandFromSam.toBytes(), 0, 0, commandFromSam.toBytes().length));
                            if (i + 1 == 3) {
                                Logger2.error("BTReaderDriver","打开身份证: 失败");
                                return;
                            }
                        } else {
                            Logger2.error("BTReaderDriver","OPENID REUTN NULL");
                            resultCode = -10104;
                            Logger2.error("BTReaderDriver","打开身份证: 失败null");
                            return;
                        }
                        continue;
                    }
                    Logger2.info("BTReaderDriver","打开身份证: 成功");
                    break;
                }

                // The server connection is opened only after the card has opened, and any nonzero
                // result is returned as the transaction result.
                int res = serverInfo.connect(params);
                Logger2.info("BTReaderDriver","connect sam result: " + res);
                if (res != 0) {
                    resultCode = res;
                    return;
                }


                while (true) {
                    if (stopped) {
                        return;
                    }
                    Logger2.info("BTReaderDriver","STS");
                    // The first packet sent to the server is the card's open reply; after that,
                    // each card reply is sent on in turn.
                    commandFromSam = serverInfo.transmit(commandFromSam);//每次得从sam服务取数据
                    Logger2.info("BTReaderDriver","RFS");
                    if (commandFromSam == null) {
                        resultCode = -10012;
                        return;
                    }

                    Logger2.info("BTReaderDriver", "CMD:" + Integer.toHexString(commandFromSam.getCommand() & 0xFF) + ",SAM resStatus:" + commandFromSam.getStatus());
                    // Any nonzero server status ends the exchange with -10317; status -95 also
                    // sets stopped, which ends the server loop and skips closing the radio in
                    // finally.
                    if (commandFromSam != null && commandFromSam.getStatus() != 0) {
                        if (commandFromSam.getStatus() == -95) {
                            stopped = true;
                        }

                        resultCode = -10317;
                        return;
                    }

                    // 0xF5 and 0xF2 are the final packets; handleResponse decodes them on this
                    // thread, and any exception it throws becomes -99.
                    if (commandFromSam.getCommand() == (byte) 0xf5) {
                        stateListener.stateChanged(16);
                        if (commandFromSam.getStatus() == 0) {
                            handleResponse(commandFromSam);
                            resultCode = 0;
                            return;
                        }

                        Logger2.error("识别失败:SAM处理失败");
                        resultCode = -10331;
                        return;
                    }

                    if (commandFromSam.getCommand() == (byte) 0xf2) {
                        stateListener.stateChanged(16);
                        if (commandFromSam.getStatus() == 0) {
                            handleResponse(commandFromSam);
                            resultCode = 0;
                            return;
                        }

                        Logger2.error("识别失败:SAM处理失败");
                        resultCode = -10331;
                        return;
                    }

                    // Only 0xA4 and 0xA5 packets are forwarded to the card; any other command ends
                    // with -10317.
                    if (commandFromSam.getCommand() != (byte) 0xa4 && commandFromSam.getCommand() != (byte) 0xa5) {
                        resultCode = -10317;
                        Logger2.error(HexUtil.bytesToHex(commandFromSam.toBytes(), 0, 0, commandFromSam.toBytes().length));
                        return;
                    }

                    ApduPacket respFromCard = mmReader.transceive(commandFromSam);//send
                    if (respFromCard == null) {
                        resultCode = -10113;
                        return;
                    }

                    // A failed card reply maps to -10115 for 0xA4 and -10121 for 0xA5.
                    if (respFromCard != null && respFromCard.getStatus() != 0) {
                        Logger2.error(HexUtil.bytesToHex(respFromCard.toBytes(), 0, 0, respFromCard.toBytes().length));
                        if (respFromCard.getCommand() == (byte) 0xa4) {
                            resultCode = -10115;
                        }

                        if (respFromCard.getCommand() == (byte) 0xa5) {
                            resultCode = -10121;
                        }

                        return;
                    }

                    commandFromSam = respFromCard;
                }
            } catch (Exception e) {
                Logger2.debug("idread err", e);
                resultCode = -99;
            } finally {
                // The radio is closed on every exit except a cancelled one, and lock is notified
                // last so executeTransaction wakes only after that.
                if (!stopped) {
                    stopRadio();
                    Logger2.debug("BTReaderDriver","关闭射频");
                }
                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }

    public double getBatteryLevel() throws IOException {
        checkReaderReady();
        // Unlike the other commands, this packet sets no status before sending.
        ApduPacket response = reader.transceive(new ApduPacket().setCommand((byte) 0xf4).setDataByte((byte) 0xf4));
        if (response == null || response.getStatus() != 0) {
            String msg = "";
            if (response != null) {
                msg = "电量返回: " + HexUtil.bytesToHex(response.toBytes(), 0, 0, response.toBytes().length);
                Logger2.debug("BTReaderDriver", msg);
            } else {
                msg = "电量返回为空 ";
                Logger2.debug("BTReaderDriver", msg);
            }
            DebugLog.writeLog(msg);
            throw new IOException("获取电量失败");
        } else {
            double v = ReaderUtil.readFloat(response.getData(), 0);
            // The first float in the reply is mapped linearly, with no clamping: 3.4 gives 0, 4.05
            // gives 0.5 and 4.7 gives 1.0, and values outside that span give results below 0 or
            // above 1.
            return (v - 3.4) / 1.3000000000000003;
        }
    }

    /**
     * Holds the text from the last 0xF5 packet, or whatever setRawText last stored.
     */
    public String getRawText() {
        return rawText;
    }
}
