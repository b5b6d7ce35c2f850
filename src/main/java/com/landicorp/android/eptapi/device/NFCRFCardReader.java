package com.landicorp.android.eptapi.device;

import android.os.Parcel;
import android.text.TextUtils;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.RequestCode;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Card reading device for Near Field Communication(NFC) radio frequency cards.
 * With the {@link NFCRFCardReader#transparent(byte[], BytesBuffer) transparent} function
 * apdu data can be exchanged with the card.
 */

public class NFCRFCardReader {

    /**
     * Shared logger for this reader and its poll listener.
     */
    static final Logger logger = Logger.getLogger(NFCRFCardReader.class);
    /**
     * One reader per app and device name pair, keyed by DeviceKeys.createKey(appName, deviceName).
     */
    private static Map<String, NFCRFCardReader> sInstances = new ConcurrentHashMap<String, NFCRFCardReader>();

    //////////////////////////////////////////////////////////////////////////////////
    // Error Code
    //////////////////////////////////////////////////////////////////////////////////
    /**
     * no error.
     */
    public static final int ERROR_NONE = 0;
    /**
     * operation fail.
     */
    public static final int ERROR_FAIL = 1;
    /**
     * card type error.
     */
    public static final int ERROR_NOTAGERR = 2;
    /**
     * collision error, there are more than one radio frequency card in sense field.
     */
    public static final int ERROR_COLLERR = 20;
    /**
     * function abolishes, the previous function was break off.
     */
    public static final int ERROR_ABOLISH = 24;
    /**
     * type error.
     */
    public static final int ERROR_ERRTYPE = 25;
    /**
     * parameters error, when it return, please check input.
     */
    public static final int ERROR_PARAM = 139;
    /**
     * device is disable.
     */
    public static final int ERROR_DEVICE_DISABLE = 141;
    /**
     * transit error.
     */
    public static final int ERROR_TRANSERR = 162;
    /**
     * multi card error, there are more than one radio frequency card in sense field.
     */
    public static final int ERROR_MULTIERR = 164;
    /**
     * no card found in field.
     */
    public static final int ERROR_NOCARD = 165;
    /**
     * card still exists in field.
     */
    public static final int ERROR_CARDEXIST = 166;
    /**
     * card time out.
     */
    public static final int ERROR_CARD_TIMEOUT = 167;
    /**
     * card was not activated.
     */
    public static final int ERROR_CARDNOACT = 179;

    //////////////////////////////////////////////////////////////////////////////////
    /**
     * led id enumerate.
     */
    public enum LEDID {
        /**
         * yellow
         */
        YELLOW,
        /**
         * blue
         */
        BLUE,
        /**
         * green
         */
        GREEN,
        /**
         * red
         */
        RED
    }

    private MasterController mMCtl;
    private static final int OPEN_MODE = 8;
    private String packageName;
    private int mOnPollListenerID = 0;
    String deviceName = "USERCARD";

    /**
     * Uses "USERCARD" as the device name.
     */
    private NFCRFCardReader() {
        this("USERCARD");
    }

    private NFCRFCardReader(String deviceName) {
        mMCtl = MasterController.getInstance();
        this.deviceName = deviceName;
    }

    /**
     * Get instance of NFCRFCardReader for the default app.
     *
     * @param deviceName -- name of the device.
     * @return instance of NFC card reader.
     */
    public static NFCRFCardReader getInstance(String deviceName) {
        // Binds the reader to the default app name from MasterController.
        return getInstance(MasterController.getInstance().getDefaultAppName(), deviceName);
    }

    /**
     * Get instance of NFCRFCardReader for specify app.
     *
     * @param appName    --the package name of application which will registered.
     * @param deviceName -- the name of the device.
     * @return instance of NFCRFCardReader.
     */
    public static NFCRFCardReader getInstance(String appName, String deviceName) {
        Precondition.checkNotEmpty(appName);
        Precondition.checkNotEmpty(deviceName);
        // The lock makes the lookup and insert one step, so two callers asking for the same key
        // get the same object. The map alone would not prevent two inserts racing. Callers that
        // share an instance also share its poll listener ID.
        synchronized (sInstances) {
            String key = DeviceKeys.createKey(appName, deviceName);
            if (sInstances.containsKey(key)) {
                return sInstances.get(key);
            }
            NFCRFCardReader r = new NFCRFCardReader(deviceName);
            r.packageName = appName;
            sInstances.put(key, r);
            return r;
        }
    }

    /**
     * Drops every reader of the given package and uninstalls any poll listener each one still has
     * registered.
     */
    private static void removeInstance(String packageName) {
        synchronized (sInstances) {
            Set<String> keys = sInstances.keySet();
            // Removing entries while walking a ConcurrentHashMap key set does not throw
            // ConcurrentModificationException, because its iterator is weakly consistent.
            for (String key : keys) {
                if (DeviceKeys.matchPackageName(key, packageName)) {
                    NFCRFCardReader reader = sInstances.remove(key);
                    if (reader != null) {
                        Integer lid = ServiceVariable.removeListener(reader.packageName, reader.mOnPollListenerID);
                        if (lid != null) {
                            MasterController.getInstance().uninstallListener(reader.packageName, lid);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one request parcel, sends it and decodes the reply. Subclasses override fillRequest
     * and readReply, and write fields in the order the service reads them.
     */
    private abstract class RemoteInvoker {
        /**
         * Returns the service's status int, or ERROR_FAIL when the reply is empty or a
         * RequestException is thrown.
         */
        public final int invoke(int requestId) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int ret = 0;
            try {
                fillRequest(request);
                mMCtl.request(packageName, requestId, request, reply);
                // An empty reply has no status to read, so it counts as failure.
                if (reply.dataAvail() == 0) {
                    NFCRFCardReader.logger.error("# RemoteInvoker | invoke[" + RequestCode.getDescription(requestId)
                            + "]" + "| reply data error!");
                    return ERROR_FAIL;
                }
                ret = reply.readInt();
                if (ret != ERROR_NONE) {
                    NFCRFCardReader.logger.warn("invoke[" + RequestCode.getDescription(requestId) + "] | error: " + ret);
                    return ret;
                }
                // Output fields are parsed only on success when data follows the status, so caller
                // buffers stay untouched on any error.
                if (reply.dataAvail() > 0) {
                    readReply(reply);
                }
            } catch (RequestException e) {
                e.printStackTrace();
                return ERROR_FAIL;
            } finally {
                request.recycle();
                reply.recycle();
            }
            return ret;
        }

        /**
         * No reply parcel here: the result arrives later through the listener's onListened.
         */
        final void invokeWithListener(int requestId, RemoteListener listener) {
            Parcel request = Parcel.obtain();
            try {
                fillRequest(request);
                // The listener is installed before the request is sent, so an event raised by the
                // request has a receiver.
                mMCtl.installListener(packageName, listener);
                mMCtl.request(packageName, requestId, request, listener);
            } catch (RequestException e) {
                e.printStackTrace();
                if (listener instanceof OnPollCardListener) {
                    OnPollCardListener pollListener = (OnPollCardListener) listener;
                    pollListener.stopSearchLocal();
                    pollListener.onFail(ERROR_FAIL);
                }
            } finally {
                request.recycle();
            }
        }

        protected void readReply(Parcel reply) {
        }

        protected void fillRequest(Parcel request) {
        }
    }

    /**
     * openDevice the device, must be called firstly.
     *
     * @return operate result, true or false.
     */
    public boolean openDevice() {
        RemoteInvoker invoker = new RemoteInvoker() {
            public void fillRequest(Parcel request) {
                // The device name goes to the service as GBK-encoded bytes, written before any
                // other field.
                request.writeByteArray(StringUtil.getGBK(deviceName));
                request.writeInt(OPEN_MODE);
            }
        };

        return invoker.invoke(3841) == ERROR_NONE;
    }

    /**
     * closeDevice the open device.
     */
    public void closeDevice() {
        RemoteInvoker invoker = new RemoteInvoker() {
            public void fillRequest(Parcel request) {
                request.writeByteArray(StringUtil.getGBK(deviceName));
            }
        };
        invoker.invoke(3842);
    }

    /**
     * Start polling for a radio frequency card. The listener is called once,
     * when a card is detected or an error has occurred.
     * If a previous poll has not finished, nothing is started.
     *
     * @param listener {@link OnPollCardListener}
     */
    public void startPollCard(OnPollCardListener listener) throws RequestException {
        // Only one poll may be pending per reader. A listener still saved under the current ID
        // means the earlier poll has not reported yet.
        Precondition.checkNotNull(listener);
        if (ServiceVariable.getListener(packageName, mOnPollListenerID) != null) {
            NFCRFCardReader.logger.error("### startPollCard has not finished! ###");
            return;
        }
        // Locks on the listener, the same lock stopSearchLocal and onDetached use for the started
        // flag. A listener already started on another reader is rejected. Reusing it on this
        // reader is allowed.
        synchronized (listener) {
            if (listener.isStarted() && listener.getReader() != this) {
                throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
            }
            listener.setReader(this);
            listener.setStarted(true);
            listener.setPackageName(packageName);
        }


        // The saved ID is what the pending check above and stopPollLocal look up.
        mOnPollListenerID = ServiceVariable.saveListener(packageName, listener);
        RemoteInvoker invoker = new RemoteInvoker() {
            public void fillRequest(Parcel request) {
                request.writeByteArray(StringUtil.getGBK(deviceName));
            }
        };

        invoker.invokeWithListener(3844, listener);
    }

    /**
     * stop to detect card.
     */
    public void stopPollCard() {
        RemoteInvoker invoker = new RemoteInvoker() {
            public void fillRequest(Parcel request) {
                request.writeByteArray(StringUtil.getGBK(deviceName));
            }
        };
        // The listener is released locally before the remote stop, so it is gone even if that
        // request fails.
        stopPollLocal();
        invoker.invoke(3845);
    }

    /**
     * Unregisters the poll listener, if any, from both ServiceVariable and the controller.
     */
    private void stopPollLocal() {
        Integer lid = ServiceVariable.removeListener(packageName, mOnPollListenerID);
        if (lid != null) {
            mMCtl.uninstallListener(packageName, lid);
        }
    }

    /**
     * set led status.
     *
     * @param id     LED id {@link LEDID}.
     * @param bLight of if on then true or false.
     * @return true or false.
     */
    public boolean setLed(LEDID id, boolean bLight) {
        Precondition.checkNotNull(id);
        RemoteInvoker invoker = new RemoteInvoker() {
            public void fillRequest(Parcel request) {
                request.writeByteArray(StringUtil.getGBK(deviceName));
                // The LED is sent by enum constant name, so renaming a LEDID value changes what
                // the service receives.
                request.writeString(id.name());
                request.writeInt(bLight ? 1 : 0);
            }
        };

        return invoker.invoke(3848) == ERROR_NONE;
    }

    /**
     * Get card UID.
     *
     * @param byteBufferUID --buffer that receives the UID.
     * @return error code, ERROR_NONE if success.
     */
    public int getCardUid(BytesBuffer byteBufferUID) {
        Precondition.checkNotNull(byteBufferUID);

        RemoteInvoker invoker = new RemoteInvoker() {
            public void fillRequest(Parcel request) {
                request.writeByteArray(StringUtil.getGBK(deviceName));
            }

            public void readReply(Parcel reply) {
                // The UID bytes replace the buffer contents only on success.
                byteBufferUID.setBytes(reply.createByteArray());
            }
        };
        return invoker.invoke(3847);
    }

    /**
     * Exchange apdu with the radio frequency card. The {@link #openDevice() openDevice}
     * and {@link #startPollCard(OnPollCardListener)}
     * functions must be called firstly. Data returned by the card is stored
     * in the second parameter.
     *
     * @param apduWrite --data sent to tag.
     * @param apduDataReceived  --data buffer return from tag.
     * @return error code, ERROR_NONE if success.
     * @throws RequestException on RequestException
     */
    public int transparent(final byte[] apduWrite, BytesBuffer apduDataReceived) throws RequestException {
        Precondition.checkNotNull(apduWrite);
        Precondition.checkNotNull(apduDataReceived);
        // Any reply data replaces the buffer contents. On error the buffer is left as it was.
        final BytesBuffer buffer = apduDataReceived;

        RemoteInvoker invoker = new RemoteInvoker() {
            public void fillRequest(Parcel request) {
                request.writeByteArray(StringUtil.getGBK(deviceName));
                request.writeByteArray(apduWrite);
            }

            public void readReply(Parcel reply) {
                buffer.setBytes(reply.createByteArray());
            }
        };

        return invoker.invoke(3846);
    }

    /**
     * Listener for the result of {@link #startPollCard(OnPollCardListener)}.
     */
    public static abstract class OnPollCardListener extends RemoteListener {
        /**
         * Event ID this listener is registered for.
         */
        public static final int ID = 2049;
        private NFCRFCardReader reader;
        private boolean isStarted;

        public OnPollCardListener() {

        }

        public OnPollCardListener(PausableHandler handler) {
            super(handler);
        }


        /**
         * <p>
         * called when a card is felt.
         * </p>
         * <p>
         * Attention：the listener object is for one poll only,
         * and you can call startPollCard again in this method, as below show:
         * </p>
         * <p>
         * <code>
         * public void onCardPass() {
         * ...
         * OnPollCardListener listener = this;
         * mNFCCardReader.startPollCard(listener);
         * }
         * </code>
         * </p>
         */
        public abstract void onCardPass();

        /**
         * called when an error has occurred.
         *
         * @param errorCode error code
         */
        public abstract void onFail(int errorCode);

        /**
         * Reads reader before locking because onListened may start a new poll. The flag is cleared
         * under the listener lock.
         */
        private void stopSearchLocal() {
            NFCRFCardReader reader = this.reader;
            synchronized (this) {
                setStarted(false);
            }
            reader.stopPollLocal();
        }

        @Override
        public final int getEventId() {
            return ID;
        }

        @Override
        protected final void onListened(Parcel parcelReq) {
            // The poll is torn down before any callback runs. This lets onCardPass call
            // startPollCard again without hitting the "not finished" check.
            stopSearchLocal();
            if (parcelReq.dataAvail() == 0) {
                NFCRFCardReader.logger.error("# OnPollCardListener | onListened | reply data error!");
            } else {
                // Event layout: status int, then device name. A nonzero status goes straight to
                // onFail with that code.
                int errorCode = parcelReq.readInt();
                if (errorCode != 0) {
                    onFail(errorCode);
                    return;
                }
                String deviceName = parcelReq.readString();
                // An empty device name is accepted as this reader's card.
                if (TextUtils.isEmpty(deviceName) || reader.deviceName.equals(deviceName)) {
                    onCardPass();
                    return;
                } else {
                    NFCRFCardReader.logger.error("# OnPollCardListener | onListened | device name error: " + deviceName);
                }
            }
            // An empty event or a wrong device name reports ERROR_FAIL (1).
            onFail(1);
        }

        @Override
        public void onDetached() {
            // Clears the started flag so the listener can later be bound to another reader.
            synchronized (this) {
                setStarted(false);
            }
        }

        void setReader(NFCRFCardReader device) {
            this.reader = device;
        }

        public NFCRFCardReader getReader() {
            return reader;
        }

        public void setStarted(boolean isStarted) {
            this.isStarted = isStarted;
        }

        public boolean isStarted() {
            return isStarted;
        }
    }
}
