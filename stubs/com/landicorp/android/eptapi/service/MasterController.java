package com.landicorp.android.eptapi.service;

import android.app.Application;
import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.pos.service.EmvCard;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Landi's master controller service (com.landicorp.android.eptapi), the terminal
 * service every EPT device class sends its Parcel requests to. This terminal has a contactless
 * reader ("USERCARD"): open/close, poll (the event comes when a card is in the field, see
 * {@link #putCardInField}), UID, transparent APDU and LEDs. Other devices (FeliCa, fiscal module,
 * sign panel) are not fitted: their requests answer status 141 (device disabled).
 * <p>
 * Replies hold the status int first, then the data, and are rewound for reading.
 */
public class MasterController {

    public static final int ERROR_NONE = 0;
    public static final int ERROR_NOCARD = 165;
    public static final int ERROR_CARDNOACT = 179;
    public static final int ERROR_DEVICE_DISABLE = 141;
    public static final int ERROR_PARAM = 139;

    private static final MasterController instance = new MasterController();

    private final Map<Integer, RemoteListener> installed = new HashMap<>();
    private EmvCard fieldCard;
    private boolean rfOpen;
    private boolean cardActive;
    private RemoteListener pendingPoll;
    private String pollDevice;

    public static MasterController getInstance() {
        return instance;
    }

    /** The package of the running application. */
    public String getDefaultAppName() {
        return Application.getProcessName();
    }

    public synchronized void installListener(String pkg, RemoteListener listener) {
        installed.put(ServiceVariable.idOf(pkg, listener), listener);
    }

    public void uninstallListener(String pkg, int id) {
        RemoteListener l;
        synchronized (this) {
            l = installed.remove(id);
            if (l != null && l == pendingPoll) {
                pendingPoll = null;
            }
        }
        if (l != null) {
            l.onDetached();
        }
    }

    public void setTaskID(String pkg, int taskId) {
    }

    /** Puts a card into the contactless field (null takes it away); a pending poll then reports. */
    public void putCardInField(EmvCard card) {
        synchronized (this) {
            fieldCard = card;
            cardActive = false;
        }
        firePoll();
    }

    private void firePoll() {
        RemoteListener l;
        String device;
        synchronized (this) {
            if (pendingPoll == null || fieldCard == null || !rfOpen) {
                return;
            }
            l = pendingPoll;
            device = pollDevice;
            pendingPoll = null;
            cardActive = true;
            fieldCard.reset();
        }
        Parcel event = Parcel.obtain();
        event.writeInt(ERROR_NONE);
        event.writeString(device);
        l.post(event);
    }

    /** A request answered by a later event to {@code listener}. */
    public void request(String pkg, int code, Parcel request, RemoteListener listener) throws RequestException {
        request.setDataPosition(0);
        if (code == RequestCode.RF_POLL) {
            synchronized (this) {
                pollDevice = device(request);
                pendingPoll = listener;
            }
            firePoll();
            return;
        }
        Parcel event = Parcel.obtain();
        event.writeInt(ERROR_DEVICE_DISABLE);
        listener.post(event);
    }

    /** A request without reply. */
    public void request(String pkg, int code, Parcel request) throws RequestException {
        Parcel reply = Parcel.obtain();
        try {
            request(pkg, code, request, reply);
        } finally {
            reply.recycle();
        }
    }

    /** A request answered in {@code reply}. */
    public synchronized void request(String pkg, int code, Parcel request, Parcel reply) throws RequestException {
        request.setDataPosition(0);
        switch (code) {
            case RequestCode.RF_OPEN:
                device(request);
                rfOpen = true;
                reply.writeInt(ERROR_NONE);
                break;
            case RequestCode.RF_CLOSE:
                rfOpen = false;
                cardActive = false;
                pendingPoll = null;
                reply.writeInt(ERROR_NONE);
                break;
            case RequestCode.RF_STOP_POLL:
                pendingPoll = null;
                reply.writeInt(ERROR_NONE);
                break;
            case RequestCode.RF_GET_UID:
                if (!cardActive || fieldCard == null) {
                    reply.writeInt(ERROR_CARDNOACT);
                } else {
                    reply.writeInt(ERROR_NONE);
                    reply.writeByteArray(fieldCard.getUid());
                }
                break;
            case RequestCode.RF_TRANSPARENT:
                device(request);
                byte[] apdu = request.createByteArray();
                if (!cardActive || fieldCard == null) {
                    reply.writeInt(fieldCard == null ? ERROR_NOCARD : ERROR_CARDNOACT);
                } else if (apdu == null || apdu.length < 4) {
                    reply.writeInt(ERROR_PARAM);
                } else {
                    reply.writeInt(ERROR_NONE);
                    reply.writeByteArray(fieldCard.transmit(apdu));
                }
                break;
            case RequestCode.RF_SET_LED:
                reply.writeInt(ERROR_NONE);
                break;
            default:
                reply.writeInt(ERROR_DEVICE_DISABLE);
                break;
        }
        reply.setDataPosition(0);
    }

    /** Reads the device name the request starts with. */
    private static String device(Parcel request) {
        byte[] name = request.createByteArray();
        return com.landicorp.android.eptapi.utils.StringUtil.fromGBK(name);
    }
}
