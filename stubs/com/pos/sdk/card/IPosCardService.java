/*
 * Declares the card service's calls: open, detect and remove, APDU transmission, Mifare, memory
 * and ID card commands, and listeners. The Stub attaches itself under DESCRIPTOR, but unlike
 * AIDL-generated code it has no onTransact dispatch for calls from another process.
 */
package com.pos.sdk.card;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

import java.util.List;

/**
 * Stand-in for the interface of the terminal's card service "com.pos.service.card" (an AIDL
 * interface on the device). Calls stay in process: {@link Stub#asInterface} returns the local
 * service object.
 */
public interface IPosCardService extends IInterface {
    int open(int category, Bundle param, IBinder token) throws RemoteException;

    int close(IBinder token) throws RemoteException;

    int openEx(int param, String callerId, IBinder token) throws RemoteException;

    int closeEx(int param, IBinder token) throws RemoteException;

    int switchCard(int param, Bundle bundle) throws RemoteException;

    int switchCardEx(int param, String callerId) throws RemoteException;

    int detectCard(Bundle bundle, int timeoutMs) throws RemoteException;

    int detectCardEx(String callerId, int timeoutMs) throws RemoteException;

    int getCardInfo(int param, PosCardInfo info) throws RemoteException;

    int getCardInfoList(List<PosCardInfo> infoList) throws RemoteException;

    int resetCard() throws RemoteException;

    int removeCard(Bundle bundle) throws RemoteException;

    int removeCardEx(String callerId) throws RemoteException;

    int resetCardEx(String callerId) throws RemoteException;

    int transmitApduToCard(byte[] command, PosByteArray response, PosByteArray sw) throws RemoteException;

    int getCurrentOperation() throws RemoteException;

    void registerListener(IPosCardListener listener) throws RemoteException;

    void unregisterListener(IPosCardListener listener) throws RemoteException;

    void setParameters(String flattened) throws RemoteException;

    String getParameters() throws RemoteException;

    int MifareCardTransmitCmd(byte[] command, PosByteArray response) throws RemoteException;

    int PiccCardTransmitCmd(byte[] command, PosByteArray response) throws RemoteException;

    int ViccCardTransmitCmd(int expectedResponseLen, byte[] command, PosByteArray response) throws RemoteException;

    int M1CardKeyAuth(int block, int keyType, byte[] key, byte[] uid) throws RemoteException;

    int M1CardReadBlock(int block, PosByteArray value) throws RemoteException;

    int M1CardWriteBlock(int block, byte[] value) throws RemoteException;

    int M1CardOperateBlock(int block, int operation, int value, int outBlock) throws RemoteException;

    int MemoryCardTransmitCmd(byte[] command, PosByteArray response) throws RemoteException;

    int SidCardTransmitCmd(byte[] command, PosByteArray response) throws RemoteException;

    int SidCardGetSidInfo(PosByteArray response) throws RemoteException;

    abstract class Stub extends Binder implements IPosCardService {
        public static final String DESCRIPTOR = "com.pos.sdk.card.IPosCardService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * AIDL-generated code wraps a binder from another process in a proxy. This returns null
         * unless the binder is a local IPosCardService attached under DESCRIPTOR.
         */
        public static IPosCardService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPosCardService ? (IPosCardService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
