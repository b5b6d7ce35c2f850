/*
 * Client-side front end to a card service that it looks up by name through ServiceManager. It
 * exposes reader category bit flags, slot selectors, Bundle keys and values for switchCard, and
 * reader parameters that travel to the service as a flattened string. A single instance is created
 * when the class loads; its constructor registers one binder stub with the service. The service
 * calls that stub on binder threads, and the stub turns each call into a Handler message, so every
 * EventListener runs on the looper chosen at construction. Most operation methods look the service
 * up again, forward their arguments unchanged and return -1 when the remote call throws
 * RemoteException.
 */
package com.pos.sdk.card;

import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.PosConstants;
import com.pos.sdk.PosLog;
import com.pos.sdk.servicemanager.PosServiceManager;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosParameters;
import com.pos.sdk.utils.PosUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * POS卡设备管理类
 *
 */

public class PosCardManager {
    /**
     * 表示读取ICC卡开关
     */
    public static final int POSCARD_READER_CATEGORY_ICC = 0x1;
    /**
     * 表示非接触卡开关
     */
    public static final int POSCARD_READER_CATEGORY_PICC = 0x2;
    /**
     * 表示磁条卡开关
     */
    public static final int POSCARD_READER_CATEGORY_MAG = 0x4;
    /**
     * 表示读取存储卡开关
     */
    public static final int POSCARD_READER_CATEGORY_MEMORY = 0x8;
    /**
     * 同时读取ICC卡、非接卡和磁条卡开关
     */
    public static final int POSCARD_READER_ALL = 0X7;

    /**
     * 选择激活第1个ICC卡槽
     */
    public static final int SWITCH_CARD_TYPE_ICC_SLOT0 = 0;

    /**
     * 选择激活第2个ICC卡槽
     */
    public static final int SWITCH_CARD_TYPE_ICC_SLOT1 = 1;

    /**
     * 选择激活第3个ICC卡槽
     */
    public static final int SWITCH_CARD_TYPE_ICC_SLOT2 = 2;

    /**
     * 选择激活非接卡槽
     */
    public static final int SWITCH_CARD_TYPE_PICC = 3;

    /**
     * 选择激活磁条卡槽
     */
    public static final int SWITCH_CARD_TYPE_MAG = 4;

    /**
     * 选择激活存储卡槽
     */
    public static final int SWITCH_CARD_TYPE_MEMORY = 5;

    // ICC卡Key
    /**
     * 波特率 {@link #switchCard(int, Bundle)}
     */
    public static final String ICCCARD_READER_KEY_BAUDRATE = "icccard-baudrate";
    /**
     * These are codes sent under ICCCARD_READER_KEY_BAUDRATE, not the rates themselves: choosing
     * 9600 sends the value 17.
     */
    public static final int ICCCARD_READER_BAUDRATE_9600 = 17;
    public static final int ICCCARD_READER_BAUDRATE_19200 = 18;
    public static final int ICCCARD_READER_BAUDRATE_38400 = 19;
    public static final int ICCCARD_READER_BAUDRATE_76800 = 20;

    /**
     * 是否检测后复位{@link #switchCard(int, Bundle)}
     */
    public static final String ICCCARD_READER_RESET_AFTER_DETECT = "icccard-reset-after-detect";

    /**
     * SLOT{@link #switchCard(int, Bundle)}
     */
    public static final String ICCCARD_READER_KEY_SLOT = "icccard-slot";

    // PICC卡Key
    /**
     * 非接模式{@link #switchCard(int, Bundle)}
     */
    public static final String PICCCARD_READER_KEY_MODE = "picccard-mode";

    /**
     * EMV and ISO14443 use 1 and 0, while A, B and M1 use character codes ('A' is 65, 'M' is 77),
     * so the values of all five modes differ.
     */
    public static final int PICCCARD_READER_DETECT_CARD_MODE_EMV = 1;
    public static final int PICCCARD_READER_DETECT_CARD_MODE_ISO14443 = 0;
    public static final int PICCCARD_READER_DETECT_CARD_MODE_A = 'A';
    public static final int PICCCARD_READER_DETECT_CARD_MODE_B = 'B';
    public static final int PICCCARD_READER_DETECT_CARD_MODE_M1 = 'M';

    /**
     * The remove modes are also character codes ('R' is 82, 'E' is 69, 'H' is 72) and do not
     * overlap the detect-mode values above.
     */
    public static final int PICCCARD_READER_REMOVE_CARD_MODE_REMOVE = 'R';
    public static final int PICCCARD_READER_REMOVE_CARD_MODE_EMV = 'E';
    public static final int PICCCARD_READER_REMOVE_CARD_MODE_HALT = 'H';

    /**
     * 逻辑信道{@link #switchCard(int, Bundle)}
     */
    public static final String PICCCARD_READER_KEY_LOGICAL_CHANNEL = "picccard-logic-channel";

    // magCard Key

    /**
     * 设置数据类型{@link #switchCard(int, Bundle)}
     */
    public static final String MAGCARD_READER_KEY_FETCH_DATA_TYPE = "magcard-fetch-data-type";
    /**
     * 设置轨道数据加密方式{@link #switchCard(int, Bundle)}
     */
    public static final String MAGCARD_READER_KEY_ENCRYPT_DATA_MODE = "magcard-encrypt-data-mode";
    /**
     * 设置密钥{@link #switchCard(int, Bundle)}
     */
    public static final String MAGCARD_READER_KEY_ENCRYPT_DATA_TTKIDX = "magcard-encrypt-data-ttkidx";

    /**
     * Each tag number equals the number of the track it marks.
     */
    public static final int MAGCARD_TRACK_TLV_TAG_1 = 1;
    public static final int MAGCARD_TRACK_TLV_TAG_2 = 2;
    public static final int MAGCARD_TRACK_TLV_TAG_3 = 3;

    /**
     * These values are distinct, 1 for plain and 2 for encrypted, so that either one can be stored
     * under a single key.
     */
    public static final int MAGCARD_DATA_TYPE_PLAIN = 1;
    public static final int MAGCARD_DATA_TYPE_ENCRYPT = 2;

    // memcard Key

    /**
     * 卡片类型{@link #switchCard(int, Bundle)}
     *
     * @see #MEMORYCARD_TYPE_AT88SC101
     * @see #MEMORYCARD_TYPE_AT88SC102
     * @see #MEMORYCARD_TYPE_AT88SC1604
     * @see #MEMORYCARD_TYPE_AT88SC153
     * @see #MEMORYCARD_TYPE_AT88SC1608
     * @see #MEMORYCARD_TYPE_UNKNOW
     */
    public static final String MEMORYCARD_READER_KEY_CARD_TYPE = "memorycard-type";

    /**
     * The numbering has a gap: the AT88SC and SLE types use 0 to 7, and the AT24C series starts at
     * 16 and runs to 25.
     */
    public static final int MEMORYCARD_TYPE_UNKNOW = 0;
    public static final int MEMORYCARD_TYPE_AT88SC101 = 1;
    public static final int MEMORYCARD_TYPE_AT88SC102 = 2;
    public static final int MEMORYCARD_TYPE_AT88SC1604 = 3;
    public static final int MEMORYCARD_TYPE_AT88SC153 = 4;
    public static final int MEMORYCARD_TYPE_AT88SC1608 = 5;
    public static final int MEMORYCARD_TYPE_SLE4428 = 6;
    public static final int MEMORYCARD_TYPE_SLE4442 = 7;
    public static final int MEMORYCARD_TYPE_AT24C01 = 16;
    public static final int MEMORYCARD_TYPE_AT24C02 = 17;
    public static final int MEMORYCARD_TYPE_AT24C04 = 18;
    public static final int MEMORYCARD_TYPE_AT24C08 = 19;
    public static final int MEMORYCARD_TYPE_AT24C16 = 20;
    public static final int MEMORYCARD_TYPE_AT24C32 = 21;
    public static final int MEMORYCARD_TYPE_AT24C64 = 22;
    public static final int MEMORYCARD_TYPE_AT24C128 = 23;
    public static final int MEMORYCARD_TYPE_AT24C256 = 24;
    public static final int MEMORYCARD_TYPE_AT24C512 = 25;

    /**
     * These are the what codes of handler messages. arg1 always carries the category; arg2 carries
     * the info or error value, or 0 for a detection.
     */
    private static final int CARD_MSG_ONINFO = 1;
    private static final int CARD_MSG_ONERROR = 2;
    private static final int CARD_MSG_DETECTED = 3;

    private static final String TAG = "PosCardManager";
    /**
     * Gates only the debug logging of registration and of each listener call.
     */
    private static final boolean DEBUG = PosConstants.DEBUG;

    /**
     * These arrive in onError as errorCategory, because CardListener.onError puts the service's
     * category into arg1.
     */
    public static final int POSCARD_ERROR_DETECT_TIMEOUT = 0x01;
    public static final int POSCARD_ERROR_DETECT_ERROR = 0x02;

    /**
     * This arrives in onInfo as infoCategory.
     */
    public static final int PICCCARD_INFO_OTHER_CARD_DETECTED = 0x01;

    /**
     * Null only when neither the constructing thread nor the process has a looper. The stub then
     * drops every service callback.
     */
    private EventHandler mEventHandler;
    /**
     * Created eagerly, so the constructor runs on whichever thread first touches this class. That
     * thread's looper, if it has one, is where all listener callbacks are delivered.
     */
    private static PosCardManager mInstance = new PosCardManager();
    /**
     * Guarded by synchronizing on the list itself, both here and in the handler, so registration
     * and dispatch never interleave.
     */
    private ArrayList<EventListener> mListeners = new ArrayList<EventListener>();
    /**
     * One stub serves all listeners. It is registered with the service in the constructor and
     * again each time the listener list grows to one entry.
     */
    private CardListener mCardListener;
    /**
     * A plain Binder that identifies this client to the service in open, close, openEx and
     * closeEx, so that a close can be matched to this client's open.
     */
    private IBinder mICallBack;

    private PosCardManager() {
        Looper looper;
        // Prefers the calling thread's looper. If that thread has none, it falls back to the main
        // looper, and if neither exists the handler is left null.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }
        mICallBack = new Binder();
        mCardListener = new CardListener();
        // Registering here means service events already reach the handler before any EventListener
        // exists. With an empty list those messages are simply not delivered to anyone.
        try {
            IPosCardService service = getService();
            if (service != null) {
                service.registerListener(mCardListener);
            }
        } catch (RemoteException e) {
            // A failed registration is only printed, and construction continues, so the instance
            // still exists without receiving events.
            e.printStackTrace();
        }
        PosUtils.checkVersion(TAG);
    }

    public static PosCardManager getDefault() {
        return mInstance;
    }

    /**
     * Looked up on every call rather than cached, so each operation uses whatever binder is
     * registered under that name at that moment.
     */
    private IPosCardService getService() {
        return IPosCardService.Stub.asInterface(ServiceManager.getService("com.pos.service.card"));
    }

    /**
     * Service callbacks run on binder threads. This stub only posts messages, so listener code
     * never runs on a binder thread.
     */
    private class CardListener extends IPosCardListener.Stub {
        @Override
        public void onInfo(int category, int info) {
            if (mEventHandler != null) {
                // obtainMessage reuses pooled Message objects; the category goes into arg1 and the
                // info value into arg2.
                mEventHandler.sendMessage(mEventHandler.obtainMessage(CARD_MSG_ONINFO, category, info));
            }
        }

        @Override
        public void onError(int category, int error) {
            if (mEventHandler != null) {
                mEventHandler.sendMessage(mEventHandler.obtainMessage(CARD_MSG_ONERROR, category, error));
            }
        }

        @Override
        public void onCardDetected(int category) {
            if (mEventHandler != null) {
                // Detection carries only a category, so arg2 is fixed at 0 and the handler ignores
                // it.
                mEventHandler.sendMessage(mEventHandler.obtainMessage(CARD_MSG_DETECTED, category, 0));
            }
        }

    }

    /**
     * Holds the manager explicitly so that the listener callbacks receive the manager as their
     * first argument.
     */
    private class EventHandler extends Handler {
        private PosCardManager mCardManager;

        public EventHandler(PosCardManager posCardManager, Looper looper) {
            super(looper);
            mCardManager = posCardManager;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CARD_MSG_ONINFO: {
                    // The lock is held while listeners run. They run over a copy of the list, so a
                    // listener may call registerListener or unregisterListener from inside a
                    // callback.
                    synchronized (mListeners) {
                        // Iterating a copy means a listener that registers or unregisters during
                        // the loop cannot throw ConcurrentModificationException; the change takes
                        // effect from the next message.
                        for (EventListener listener : new ArrayList<EventListener>(mListeners)) {
                            try {
                                if (DEBUG) {
                                    PosLog.d(TAG, "onInfo" + "listener= " + listener);
                                }
                                listener.onInfo(mCardManager, msg.arg1, msg.arg2);
                            } catch (Exception e) {
                                // Catching per listener lets the remaining listeners still receive
                                // the event when one of them throws.
                                PosLog.e(TAG, "Listener for onInfo failed", e);
                            }
                        }
                    }
                    break;
                }
                case CARD_MSG_ONERROR: {
                    // Same dispatch pattern as onInfo. arg1 becomes errorCategory and arg2 becomes
                    // errorInfo.
                    synchronized (mListeners) {
                        for (EventListener listener : new ArrayList<EventListener>(mListeners)) {
                            try {
                                if (DEBUG) {
                                    PosLog.d(TAG, "onError" + "listener= " + listener);
                                }
                                listener.onError(mCardManager, msg.arg1, msg.arg2);
                            } catch (Exception e) {
                                PosLog.e(TAG, "Listener for onError failed", e);
                            }
                        }
                    }
                    break;
                }
                case CARD_MSG_DETECTED: {
                    synchronized (mListeners) {
                        for (EventListener listener : new ArrayList<EventListener>(mListeners)) {
                            try {
                                if (DEBUG) {
                                    PosLog.d(TAG, "onCardDetected" + "listener= " + listener);
                                }
                                // Only arg1 is passed, as the detected category, for example
                                // POSCARD_READER_CATEGORY_PICC (0x2) for a contactless card.
                                listener.onCardDetected(mCardManager, msg.arg1);
                            } catch (Exception e) {
                                PosLog.e(TAG, "Listener for onCardDetected failed", e);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 卡事件监听器
     */
    public interface EventListener {
        /**
         * 错误信息回调
         *
         * @param cardManager
         * @param errorCategory 错误类别，见 POSCARD_ERROR_DETECT_TIMEOUT、POSCARD_ERROR_DETECT_ERROR
         * @param errorInfo     错误信息
         */
        void onError(PosCardManager cardManager, int errorCategory, int errorInfo);

        /**
         * 信息回调
         *
         * @param cardManager
         * @param infoCategory 信息类别，见 PICCCARD_INFO_OTHER_CARD_DETECTED
         * @param infoContent  信息内容
         */
        void onInfo(PosCardManager cardManager, int infoCategory, int infoContent);

        /**
         * 检测到卡片
         *
         * @param cardManager
         * @param cardCategory POSCARD_READER_CATEGORY_ICC: 检测到IC卡
         *                     POSCARD_READER_CATEGORY_PICC: 检测到非接卡
         *                     POSCARD_READER_CATEGORY_MAG: 检测到磁条卡
         *                     POSCARD_READER_CATEGORY_MEMORY: 检测到存储卡
         */
        void onCardDetected(PosCardManager cardManager, int cardCategory);
    }

    /**
     * 打开读卡器，如果要关闭卡的检测，请使用close接口。
     *
     * @param category 要打开的读卡器类型，见 POSCARD_READER_CATEGORY_*
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int open(int category, Bundle param) {
        try {
            // category is a bit mask: ICC|MAG is 0x1|0x4 = 0x5. POSCARD_READER_ALL is 0x7, so it
            // leaves out MEMORY (0x8), which must be OR-ed in separately.
            return getService().open(category, param, mICallBack);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 关闭读卡器
     *
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int close() {
        try {
            // Passes the same mICallBack token as open, which lets the service pair the two calls.
            return getService().close(mICallBack);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * open
     */
    public int openEx(int param, String callerId) {
        try {
            // The caller id and the client token both go to the service. The int param is passed
            // unchanged.
            return getService().openEx(param, callerId, mICallBack);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * close
     */
    public int closeEx(int param) {
        try {
            return getService().closeEx(param, mICallBack);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 切换到指定的卡类型
     *
     * @param param  卡类型，见 SWITCH_CARD_TYPE_*
     * @param bundle 卡参数
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int switchCard(int param, Bundle bundle) {
        try {
            // The Bundle keys depend on the target: for example ICCCARD_READER_KEY_SLOT for the
            // ICC slots 0 to 2, or PICCCARD_READER_KEY_MODE for SWITCH_CARD_TYPE_PICC (3).
            return getService().switchCard(param, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * switchCard
     */
    public int switchCardEx(int param, String callerId) {
        try {
            return getService().switchCardEx(param, callerId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * detectCard
     */
    public int detectCard(Bundle bundle, int timeoutMs) {
        try {
            // The timeout is passed in milliseconds without being checked, so zero or negative
            // values are left to the service to interpret.
            return getService().detectCard(bundle, timeoutMs);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * detectCardEx
     */
    public int detectCardEx(String callerId, int timeoutMs) {
        try {
            return getService().detectCardEx(callerId, timeoutMs);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取卡片信息
     *
     * @param posCardInfo
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int getCardInfo(int param, PosCardInfo posCardInfo) {
        try {
            // The caller supplies posCardInfo, and it is handed to the service as the argument of
            // the remote call.
            return getService().getCardInfo(param, posCardInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getCardInfoList(List<PosCardInfo> posCardInfoList) {
        try {
            // The caller's list is passed to the service as the argument of the remote call.
            return getService().getCardInfoList(posCardInfoList);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 复位当前卡片
     *
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int resetCard() {
        try {
            return getService().resetCard();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int removeCard(Bundle bundle) {
        try {
            // The Bundle is handed to the service as is.
            return getService().removeCard(bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int removeCardEx(String callerId) {
        try {
            return getService().removeCardEx(callerId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int resetCardEx(String callerId) {
        try {
            return getService().resetCardEx(callerId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 向卡片发送APDU命令，只发送 command 的前 apduLen 个字节。
     *
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int transmitApduToCard(byte[] command, int apduLen, PosByteArray response, PosByteArray sw) {
        try {
            // Arrays.copyOf trims or pads the command. A 7-byte command with apduLen 5 sends its
            // first 5 bytes; apduLen 9 sends the 7 bytes plus 2 zero bytes. A negative apduLen
            // throws NegativeArraySizeException and a null command throws NullPointerException,
            // both before the try can turn them into -1.
            return getService().transmitApduToCard(Arrays.copyOf(command, apduLen), response, sw);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 用户调用了{@link #open(int, Bundle)}后，所处的状态。
     *
     * @return PosCardStatus
     */
    public int getCurrentOperation() {
        try {
            // A remote failure also returns -1, so callers cannot tell it apart from a status the
            // service itself reports as -1.
            return getService().getCurrentOperation();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 注册事件监听器。不支持多用户回调时，只保留最后注册的监听器。
     *
     * @param listener
     */
    public void registerListener(EventListener listener) {
        if (DEBUG) {
            PosLog.d(TAG, "registerListener" + "listener= " + listener);
        }
        synchronized (mListeners) {
            // Null and already-registered listeners are ignored, so registering the same listener
            // twice leaves a single entry.
            if (listener != null && !mListeners.contains(listener)) {
                // Without multi-user callback support only the newest listener is kept. If A is
                // registered and then B, the list becomes [B].
                if (!PosServiceManager.getDefault().isSupportMultiUsersCallback()) {
                    mListeners.clear();
                }
                mListeners.add(listener);
                // The size reaches 1 both on a first registration and after the list was cleared
                // above. In single-listener mode, therefore, every new listener re-registers the
                // stub with the service.
                if (mListeners.size() == 1) {
                    try {
                        getService().registerListener(mCardListener);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Unregister a listener
     *
     * @param listener
     */
    public void unregisterListener(EventListener listener) {
        if (DEBUG) {
            PosLog.d(TAG, "unregisterListener" + "listener= " + listener);
        }
        synchronized (mListeners) {
            // Removal only edits the local list. The stub stays registered with the service, and
            // events that arrive while the list is empty reach no one.
            mListeners.remove(listener);
        }
    }

    public void setParameters(Parameters params) {
        try {
            // The parameters travel as the string produced by flatten. A null params throws
            // NullPointerException, which is not caught.
            getService().setParameters(params.flatten());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public Parameters getParameters() {
        Parameters params = null;
        try {
            // Parameters is an inner class, so each instance is tied to this manager. It is filled
            // by unflatten from the service's string.
            params = new Parameters();
            String result = getService().getParameters();
            params.unflatten(result);
        } catch (RemoteException e) {
            e.printStackTrace();
            // Unlike the int methods, a remote failure here yields null rather than -1.
            return null;
        }
        return params;
    }

    /**
     * 读卡器参数，调用接口 setParameters 设置
     *
     * @see #setParameters
     */
    public class Parameters extends PosParameters {
        /**
         * ICC卡APDU执行之后是否自动发一条GET RESPONSE命令,参数形式 1:发 0:不发
         *
         * @see #getParameters()
         */
        public static final String KEY_ICCCARD_GET_RESPONSE = "icccard-get-response";

        /**
         * ICC卡apdu发送超时时间，单位ms
         *
         * @see #setParameters(Parameters)
         * @see #getParameters()
         */
        public static final String KEY_ICCCARD_APDU_TIMEOUT = "icccard-apdu-timeout";

        /**
         * 设置是否自动发送GET RESPONSE
         *
         * @param responsePolicy 0 不发，1发
         * @see #setParameters(Parameters)
         */
        public void IccCardSetGetResponse(int responsePolicy) {
            set(KEY_ICCCARD_GET_RESPONSE, responsePolicy);
        }

        /**
         * 获取是否自动发送GET RESPONSE
         *
         * @return 0 不发，1发
         * @see #getParameters()
         */
        public int IccCardGetGetResponse() {
            // Reads the same key that IccCardSetGetResponse writes, so the value comes back as the
            // stored 0 or 1.
            return getInt(KEY_ICCCARD_GET_RESPONSE);
        }

        /**
         * 设置ICC卡APDU超时时间
         *
         * @param ms :单位为毫秒
         */
        public void IccCardSetApduTimeout(int ms) {
            set(KEY_ICCCARD_APDU_TIMEOUT, ms);
        }

        /**
         * 获取ICC卡APDU超时时间
         *
         * @return 单位为毫秒
         */
        public int IccCardGetApduTimeout() {
            // Returns the APDU timeout in milliseconds under the same key that
            // IccCardSetApduTimeout writes.
            return getInt(KEY_ICCCARD_APDU_TIMEOUT);
        }

        /**
         * 非接卡检测优化开关，调用接口 setParameters 设置
         *
         * @see #setParameters(Parameters)
         */

        public static final String KEY_PICCCARD_DETECT_OPTIMIZATION = "picccard-detect-optimization";

        /**
         * 是否非接卡快速检测
         *
         * @see #getParameters()
         */
        public boolean PiccCardGetDetectOptimization() {
            return getBoolean(KEY_PICCCARD_DETECT_OPTIMIZATION);
        }

        /**
         * Stores a boolean under the key that PiccCardGetDetectOptimization reads. The value takes
         * effect only after it has been sent with setParameters.
         */
        public void PiccCardSetDetectOptimization(boolean fastDetect) {
            set(KEY_PICCCARD_DETECT_OPTIMIZATION, fastDetect);
        }
    }

    // ICC卡 ▲
    // PICC 卡▼

    /**
     * M1卡命令透传接口
     *
     * @param command
     * @param response
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int MifareCardTransmitCmd(byte[] command, PosByteArray response) {
        try {
            // Unlike transmitApduToCard, the whole command array is sent without any length
            // trimming.
            return getService().MifareCardTransmitCmd(command, response);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int PiccCardTransmitCmd(byte[] command, PosByteArray response) {
        try {
            return getService().PiccCardTransmitCmd(command, response);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 向卡片发送命令
     *
     * @param expectedResponseLen
     * @param command
     * @param response
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int ViccCardTransmitCmd(int expectedResponseLen, byte[] command, PosByteArray response) {
        try {
            // expectedResponseLen is forwarded unchanged beside the command, and the response is
            // passed to the service for the reply.
            return getService().ViccCardTransmitCmd(expectedResponseLen, command, response);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    // M1 卡

    /**
     * M1卡认证接口
     * 输入：1、需要进行认证的块号。 2、keyType:KEY A or KEY B 3、密码 4、卡片UID
     */
    public int M1CardKeyAuth(int block, int keyType, byte[] key, byte[] uid) {
        try {
            // The block number, key type, key bytes and UID are all passed through unchanged.
            return getService().M1CardKeyAuth(block, keyType, key, uid);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 用于数据块读取，在M1的某个物理块的数据进行读取
     * 输入：1、M1物理块号 输出：1、M1卡物理块数据返回
     */
    public int M1CardReadBlock(int block, PosByteArray value) {
        try {
            // The block number is forwarded unchanged, and value is the holder passed to the
            // service for the block data.
            return getService().M1CardReadBlock(block, value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 用于M1卡数据回写，将数据写入某个物理块
     * 输入：1、M1物理块号。2、待写入的物理块数据
     */
    public int M1CardWriteBlock(int block, byte[] value) {
        try {
            // The block number and the data bytes are forwarded unchanged.
            return getService().M1CardWriteBlock(block, value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * M1卡，对某个物理块进行钱包操作
     */
    public int M1CardOperateBlock(int block, int operation, int value, int outBlock) {
        try {
            // operation, value and outBlock are forwarded unchanged.
            return getService().M1CardOperateBlock(block, operation, value, outBlock);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * @param command
     * @param response
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int MemoryCardTransmitCmd(byte[] command, PosByteArray response) {
        try {
            // The whole command array is sent, as in the other transmit methods except
            // transmitApduToCard.
            return getService().MemoryCardTransmitCmd(command, response);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 透传命令，将卡片命令发送到卡片
     *
     * @param command  送入的卡片指令数据
     * @param response 卡片响应数据
     * @return 服务返回值，远程调用失败时返回 -1
     */
    public int SidCardTransmitCmd(byte[] command, PosByteArray response) {
        try {
            // The whole command array is sent, and response is the holder passed to the service
            // for the card's reply.
            return getService().SidCardTransmitCmd(command, response);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int SidCardGetSidInfo(PosByteArray response) {
        try {
            // Only a response holder is passed, and the int result comes back from the service.
            return getService().SidCardGetSidInfo(response);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
