/*
 * Drives a handwritten-signature pad through the MasterController service. Each operation writes
 * its arguments into a Parcel, sends it with a numeric request code, and reads the reply, whose
 * leading int is a status code. Panels are cached per app and device name. startSign registers a
 * one-shot OnSignListener in ServiceVariable and keeps its id in mOnSignListenerID. That id lets
 * endSign and startSign see that a signature is still pending, and lets closeDevice, stopSign and
 * the listener's own callback remove the registration. endSign is refused until that registration
 * is gone.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.RequestCode;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供手写签名的功能
 */

public class SignPanel {

    /**
     * Value accepted by jbigDecompression; it and DATA_TYPE_PBM are the only two allowed, and any
     * other dataType throws before a request is sent.
     */
    public static final int DATA_TYPE_BMP = 0x00;

    public static final int DATA_TYPE_PBM = 0x01;
    /**
     * error code
     */
    public static final int EM_SUCCESS = 0;
    public static final int EM_ERROR = 1;
    /**
     * As a handshake result, onListened routes this to onCancel instead of onFail; EM_TIMEOUT
     * likewise goes to onTimeout.
     */
    public static final int EM_CANCEL = 50;
    public static final int EM_TIMEOUT = 138;
    public static final int EM_SIGN_COMMERR = 51;
    public static final int EM_ERRPARAM = 139;
    public static final int EM_ALLOCERR = 142;
    public static final int EM_ABOLISH = 27;
    public static final int EM_DEVICE_DISABLE = 141;
    public static final int EM_DEVICE_USED = 137;
    public static final int EM_ERRHANDLE = 140;
    public static final int EM_RECONNECT = 64961;
    public static final int EM_DISCONNECT = 64962;
    static final Logger logger = Logger.getLogger(SignPanel.class);
    /**
     * Keyed by DeviceKeys.createKey(appName, deviceName), so every caller asking for the same pair
     * shares one panel and its pending-listener id.
     */
    private static Map<String, SignPanel> sInstances = new ConcurrentHashMap<String, SignPanel>();
    String deviceName;
    /**
     * Id returned by ServiceVariable.saveListener for the current sign listener; it stays 0 until
     * the first startSign, and the pending checks look it up.
     */
    private int mOnSignListenerID = 0;
    private MasterController mMCtl;
    private String packageName;

    private SignPanel(String deviceName) {
        mMCtl = MasterController.getInstance();
        this.deviceName = deviceName;
    }

    public static SignPanel getInstance(String deviceName) {
        return getInstance(MasterController.getInstance().getDefaultAppName(), deviceName);
    }

    /**
     * Check and insert run under the map's lock, so two threads asking for the same key get the
     * same object; packageName is set after construction because the constructor only takes the
     * device name.
     */
    public static SignPanel getInstance(String appName, String deviceName) {
        Precondition.checkNotEmpty(appName);
        Precondition.checkNotEmpty(deviceName);
        synchronized (sInstances) {
            String key = DeviceKeys.createKey(appName, deviceName);
            if (sInstances.containsKey(key)) {
                return sInstances.get(key);
            }
            SignPanel r = new SignPanel(deviceName);
            r.packageName = appName;
            sInstances.put(key, r);
            return r;
        }
    }

    /**
     * Drops every cached panel whose key matches the package and uninstalls its pending sign
     * listener; removing entries while iterating the ConcurrentHashMap key set does not throw,
     * since its iterators are weakly consistent.
     */
    private static void removeInstance(String packageName) {
        synchronized (sInstances) {
            Set<String> keys = sInstances.keySet();
            for (String key : keys) {
                if (DeviceKeys.matchPackageName(key, packageName)) {
                    SignPanel remove = sInstances.remove(key);
                    if (remove != null) {
                        Integer lid = ServiceVariable.removeListener(remove.packageName, remove.mOnSignListenerID);
                        if (lid != null) {
                            MasterController.getInstance().uninstallListener(packageName, lid);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the local registration first so the id no longer counts as a pending signature; the
     * device name goes out as a plain string here, whereas startSign and endSign send GBK bytes.
     */
    public boolean closeDevice() {
        stopSignLocal();
        return new RemoteInvoker() {

            public void fillRequest(Parcel request) {
                request.writeString(deviceName);
            }
        }.invoke(4098);
    }

    /**
     * Returns silently while a sign listener is still registered, that is until onListened,
     * closeDevice or stopSign has removed it; the request expects no reply, so a failure is only
     * printed.
     */
    public void endSign() {
        if (ServiceVariable.getListener(packageName, mOnSignListenerID) != null) {
            SignPanel.logger.error("### sign panel should be confirmed or canelled before end sign! ###");
            return;
        }
        Parcel request = Parcel.obtain();
        request.writeByteArray(StringUtil.getGBK(deviceName));
        try {
            mMCtl.request(packageName, 4100, request);
        } catch (RequestException e) {
            e.printStackTrace();
        } finally {
            request.recycle();
        }
    }

    /**
     * The caller must set ipen_data_len to the expected length first; that value is both sent and
     * used to size the receive array. For example, 2048 gives a 2048-byte array, and
     * Parcel.readByteArray requires the reply array to have that same length.
     */
    public boolean getSignData(final BytesBuffer esp_data_buf,
                               final IntegerBuffer ipen_data_len) {
        Precondition.checkNotNull(esp_data_buf);
        Precondition.checkNotNull(ipen_data_len);
        return new RemoteInvoker() {

            public void readReply(Parcel reply) {
                byte[] array = new byte[ipen_data_len.getInt()];
                esp_data_buf.setBytes(array);
                reply.readByteArray(array);
            }

            public void fillRequest(Parcel request) {
                request.writeInt(ipen_data_len.getInt());
            }
        }.invoke(4103);
    }

    /**
     * Sends the command's ordinal and stores the int that follows the status in butValue; butValue
     * is untouched if the call fails or the reply carries no payload.
     */
    public boolean getSignParam(final SignCmd sigCmd,
                                final IntegerBuffer butValue) {
        Precondition.checkNotNull(sigCmd);
        Precondition.checkNotNull(butValue);

        return new RemoteInvoker() {

            public void fillRequest(Parcel request) {
                request.writeInt(sigCmd.ordinal());
            }

            public void readReply(Parcel reply) {
                butValue.setInt(reply.readInt());
            }
        }.invoke(4102);

    }

    /**
     * call jbig compression for the input image
     *
     * @param inputData   --inputdata image data in BMP format
     * @param outputData  --outputdata image data in PBM format
     * @param dataByteLen --dataByteLen input&output image data len
     * @return true if success, otherwise false
     */
    public final boolean jbigCompression(
            final byte[] inputData,
            final BytesBuffer outputData,
            final IntegerBuffer dataByteLen) {
        // dataByteLen is only read and sent; it is not updated, so the output size is the length
        // of the array placed in outputData.
        Precondition.checkNotNull(inputData);
        Precondition.checkNotNull(outputData);
        Precondition.checkNotNull(dataByteLen);

        return new RemoteInvoker() {

            public void fillRequest(Parcel request) {
                request.writeByteArray(inputData);
                request.writeInt(dataByteLen.getInt());
            }

            public void readReply(Parcel reply) {
                outputData.setBytes(reply.createByteArray());
            }
        }.invoke(4104);
    }

    public final boolean jbigDecompression(final byte[] data,
                                           final int dataType, final BytesBuffer dataExtract) {

        Precondition.checkNotNull(data);
        Precondition.checkNotNull(dataExtract);
        // Validated locally, so an unknown type never reaches the service.
        if (dataType != DATA_TYPE_BMP && dataType != DATA_TYPE_PBM) {
            throw new IllegalArgumentException("dataType illegal");
        }

        return new RemoteInvoker() {

            public void fillRequest(Parcel request) {
                request.writeByteArray(data);
                request.writeInt(dataType);
            }

            public void readReply(Parcel reply) {
                dataExtract.setBytes(reply.createByteArray());
            }
        }.invoke(4105);
    }

    public boolean openDevice() {
        return new RemoteInvoker() {

            public void fillRequest(Parcel request) {
                request.writeString(deviceName);
            }
        }.invoke(4097);
    }

    /**
     * Returns false without any request when Precondition.checkNotInRange reports butValue outside
     * 0..10.
     */
    public boolean setSignParam(final SignCmd sigCmd, final int butValue) {
        if (Precondition.checkNotInRange(butValue, 0L, 10L)) {
            return false;
        }
        return new RemoteInvoker() {

            public void fillRequest(Parcel request) {
                request.writeInt(sigCmd.ordinal());
                request.writeInt(butValue);
            }

        }.invoke(4101);
    }

    /**
     * Steps run in a fixed order: refuse if a previous sign is pending, bind the listener to this
     * panel under its monitor, save it, then send. A listener still marked started for another
     * panel is rejected with IllegalArgumentException.
     */
    public void startSign(String prompt, int waitSeconds, OnSignListener listener) throws RequestException {
        Precondition.checkNotNull(listener);
        Precondition.checkNotNull(prompt);

        if (ServiceVariable.getListener(packageName, mOnSignListenerID) != null) {
            logger.error("### startSign has not finished! ###");
            return;
        }
        synchronized (listener) {
            if (listener.isStarted() && listener.getSignPanel() != this) {
                throw new IllegalArgumentException("one listener cannot be used to listen two devices!");
            }
            listener.setSignPanel(this);
            listener.setStarted(true);
            listener.setPackageName(packageName);
        }

        // Saved before the request, so both the failure path in invokeWithListener and onListened
        // can find and remove the registration.
        mOnSignListenerID = ServiceVariable.saveListener(packageName, listener);

        new RemoteInvoker() {

            protected void fillRequest(Parcel request) {
                request.writeByteArray(StringUtil.getGBK(deviceName));
                request.writeString(prompt);
                request.writeInt(waitSeconds);
            }

        }.invokeWithListener(4099, listener);
    }

    /**
     * Same sequence as closeDevice, but with request code 4108.
     */
    @Deprecated
    public boolean stopSign() {
        stopSignLocal();
        return new RemoteInvoker() {

            public void fillRequest(Parcel request) {
                request.writeString(deviceName);
            }
        }.invoke(4108);
    }

    /**
     * Sends the raw bitmap and replaces printerBuf's content with the converted bytes from the
     * reply.
     */
    public boolean transBitmapToPrinter(final byte[] bitmapBuf,
                                        final BytesBuffer printerBuf) {
        Precondition.checkNotNull(bitmapBuf);
        Precondition.checkNotNull(printerBuf);

        return new RemoteInvoker() {

            public void fillRequest(Parcel request) {
                request.writeByteArray(bitmapBuf);
            }

            public void readReply(Parcel reply) {
                printerBuf.setBytes(reply.createByteArray());
            }
        }.invoke(4106);
    }

    /**
     * Subclasses override fillRequest to write arguments and readReply to parse the payload after
     * the status int; invoke and invokeWithListener frame the exchange around them.
     */
    abstract class RemoteInvoker {

        protected void fillRequest(Parcel request) {

        }

        protected void readReply(Parcel response) {
        }

        /**
         * True only when the reply has data, its first int is EM_SUCCESS and no RequestException
         * occurs; the numeric error is logged but not returned to callers. readReply is skipped
         * when nothing follows the status, and both Parcels are recycled on every path, including
         * early returns.
         */
        final boolean invoke(int requestId) {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean ret = false;
            try {
                fillRequest(request);
                mMCtl.request(packageName, requestId, request, reply);

                if (reply.dataAvail() == 0) {
                    SignPanel.logger.error("# RemoteInvoker | invoke[" + RequestCode.getDescription(requestId)
                            + "]" + "| reply data error!");
                    return false;
                }
                int r = reply.readInt();
                if (r != EM_SUCCESS) {
                    SignPanel.logger.warn("invoke[" + RequestCode.getDescription(requestId) + "] | error: " + r);
                    return false;
                }
                if (reply.dataAvail() > 0) {
                    readReply(reply);
                }
                // Any nonzero status has already returned false above, so this always yields true.
                ret = r == EM_SUCCESS;
            } catch (RequestException e) {
                e.printStackTrace();
            } finally {
                request.recycle();
                reply.recycle();
            }
            return ret;
        }

        /**
         * The listener is installed before the request, so the asynchronous reply has a target. On
         * RequestException an OnSignListener drops its registration and gets onFail(EM_ERROR) on
         * the calling thread; otherwise the result arrives only through onListened.
         */
        final void invokeWithListener(int requestCode, RemoteListener listener) {
            Parcel request = Parcel.obtain();
            try {
                fillRequest(request);
                mMCtl.installListener(packageName, listener);
                mMCtl.request(packageName, requestCode, request, listener);
            } catch (RequestException e) {
                e.printStackTrace();
                if (listener instanceof OnSignListener) {
                    ((OnSignListener) listener).stopSignLocal();
                    ((OnSignListener) listener).onFail(EM_ERROR);
                }
            } finally {
                request.recycle();
            }
        }
    }

    /**
     * ServiceVariable.removeListener yields the controller's listener id, or null when nothing is
     * saved; only a non-null id is uninstalled.
     */
    private void stopSignLocal() {
        Integer lid = ServiceVariable.removeListener(packageName, mOnSignListenerID);
        if (lid != null) {
            mMCtl.uninstallListener(packageName, lid);
        }
    }

    /**
     * The ordinal is what goes over the wire in getSignParam and setSignParam, so reordering or
     * inserting constants changes the command sent.
     */
    public enum SignCmd {
        CHECKSIGNED,
        /* check if signed or not, integer type */
        LANGUAGE,
        /* set prompt language,integer type */
        DATAFORMAT,
        /* output data format,integer type */
        DEJBIGDATAFMT,
        /* input data format for decompress,integer type */
        CALLBRATE,
        /* set calibrate, integer type */
        STORAGE,
        /* set storage, integer type */
        SETPENTHICK
    }

    /**
     * onListened accepts only an event id equal to HANDSHAKE.ordinal(); any other value ends in
     * onFail(1).
     */
    public enum ESP_RES_CMD {
        START,
        HANDSHAKE,
        NUMS
    }

    public static abstract class OnSignListener extends RemoteListener {

        public static final int ID = 2305;
        static final int RECONNECT = EM_RECONNECT;
        private SignPanel device;
        private boolean isStarted;

        public OnSignListener() {
        }

        public OnSignListener(PausableHandler handler) {
            super(handler);
        }


        /**
         * Clears the started flag under the listener's monitor, the same lock startSign holds,
         * then removes the panel's registration so a new startSign is allowed.
         */
        private void stopSignLocal() {
            SignPanel device = this.device;
            synchronized (this) {
                setStarted(false);
            }
            device.stopSignLocal();

        }

        @Override
        public final int getEventId() {
            return ID;
        }

        /**
         * Registration is cleared first, so callbacks may start a new sign. The parcel is read as
         * status, device name, event id and result, and the name must match exactly. For example,
         * status 0, matching name, event 1 and result 50 calls onCancel. A matching name with a
         * nonzero status calls onFail with that status; empty data or another name calls
         * onFail(1).
         */
        @Override
        protected final void onListened(Parcel parcelReq) {
            stopSignLocal();
            if (parcelReq.dataAvail() == 0) {
                SignPanel.logger.error("# OnSignListener | onListened | reply data error!");
            } else {
                int errorCode = parcelReq.readInt();
                String deviceName = parcelReq.readString();
                if (device.deviceName.equals(deviceName)) {
                    if (errorCode != EM_SUCCESS) {
                        onFail(errorCode);
                        return;
                    }
                    int eventId = parcelReq.readInt();
                    int result = parcelReq.readInt();
                    if (eventId != ESP_RES_CMD.HANDSHAKE.ordinal()) {
                        SignPanel.logger.error("# OnSignListener | onListened | cmd error: " + eventId);
                        onFail(1);
                    } else {
                        if (result == EM_SUCCESS) {
                            onSigned();
                        } else if (result == EM_CANCEL) {
                            onCancel();
                        } else if (result == EM_TIMEOUT) {
                            onTimeout();
                        } else {
                            onFail(result);
                        }
                    }
                    return;
                } else {
                    SignPanel.logger.error("# OnSignListener | onListened | device name error: " + deviceName);
                }
            }
            onFail(1);
        }

        public abstract void onFail(int ret);

        public abstract void onSigned();

        public abstract void onCancel();

        public abstract void onTimeout();

        /**
         * Only resets the started flag; it leaves the ServiceVariable registration and
         * mOnSignListenerID in place.
         */
        @Override
        public void onDetached() {
            synchronized (this) {
                setStarted(false);
            }
        }

        void setSignPanel(SignPanel device) {
            this.device = device;
        }

        public SignPanel getSignPanel() {
            return device;
        }

        /**
         * Read by startSign together with getSignPanel to stop one listener from serving two
         * panels at once.
         */
        public void setStarted(boolean isStarted) {
            this.isStarted = isStarted;
        }

        public boolean isStarted() {
            return isStarted;
        }
    }
}
