package com.pos.sdk.accessory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the accessory service's callback interface (an AIDL interface on the device). */
public interface IPosAccessoryListener extends IInterface {
    void onError(int what, int extra) throws RemoteException;

    void onInfo(int what, int extra) throws RemoteException;

    void onTransmitRawCmdRet(byte[] data) throws RemoteException;

    /**
     * Unlike AIDL stubs, handles no transactions.
     */
    abstract class Stub extends Binder implements IPosAccessoryListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
