package com.pos.sdk.card;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the card service's callback interface (an AIDL interface on the device). */
public interface IPosCardListener extends IInterface {
    void onInfo(int category, int info) throws RemoteException;

    void onError(int category, int error) throws RemoteException;

    void onCardDetected(int category) throws RemoteException;

    /**
     * Unlike AIDL stubs, handles no transactions.
     */
    abstract class Stub extends Binder implements IPosCardListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
