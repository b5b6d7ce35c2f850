/*
 * Declares the accessory service's calls: versions, beeper, LEDs, clock, RF registers and raw
 * commands. Unlike AIDL-generated code, Stub.asInterface returns null for a binder from another
 * process instead of wrapping it in a proxy.
 */
package com.pos.sdk.accessory;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

/**
 * Stand-in for the interface of the terminal's accessory service "com.pos.service.accessory" (an
 * AIDL interface on the device). Calls stay in process.
 */
public interface IPosAccessoryService extends IInterface {
    String getApVersion() throws RemoteException;

    int getAttackedLogs(byte[] logTag, PosByteArray outLogs) throws RemoteException;

    byte[] getDateTime() throws RemoteException;

    int getRFRegister(byte[] fileName, PosByteArray out) throws RemoteException;

    int getRFRegisterValue(int addr, int addrType) throws RemoteException;

    String getSdkVersion() throws RemoteException;

    String getSpVersion() throws RemoteException;

    String getVersion(int type) throws RemoteException;

    void registerListener(IPosAccessoryListener listener) throws RemoteException;

    void unregisterListener(IPosAccessoryListener listener) throws RemoteException;

    void setBeep(boolean useInternal, int timeOn, int timeOff) throws RemoteException;

    void setDateTime(byte[] dateTime) throws RemoteException;

    void setLed(int led, boolean on) throws RemoteException;

    void setLedFlash(int led, int timeOn, int timeOff) throws RemoteException;

    void setRFRegister(int addr, int addrType, int value) throws RemoteException;

    int switchI2CInteractive(byte[] i2cData, PosByteArray out) throws RemoteException;

    int transmitRawCmd(boolean checkHeader, byte[] data, PosByteArray out) throws RemoteException;

    abstract class Stub extends Binder implements IPosAccessoryService {
        public static final String DESCRIPTOR = "com.pos.sdk.accessory.IPosAccessoryService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosAccessoryService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPosAccessoryService ? (IPosAccessoryService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
