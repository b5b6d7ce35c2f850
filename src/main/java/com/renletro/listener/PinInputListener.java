package com.renletro.listener;

import android.os.RemoteException;

/** Events of a PIN entry on the pinpad. */
public interface PinInputListener {
    /** A key was pressed; {@code count} digits are entered so far. */
    void onInput(int key, int count) throws RemoteException;

    /** The PIN was confirmed: the PIN block (hex text bytes), or none for a bypass. */
    void onConfirm(byte[] pinBlock, boolean bypass) throws RemoteException;

    /**
     * The entry ended without a confirmed PIN.
     */
    void onPinAbort() throws RemoteException;

    /**
     * The entry failed with this pinpad error code.
     */
    void onError(int code) throws RemoteException;

    /** The keypad is shown with this key layout. */
    void onKeyboardShow(byte[] layout) throws RemoteException;
}
