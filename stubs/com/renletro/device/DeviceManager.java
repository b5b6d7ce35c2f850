/*
 * Stand-in: the AIDL device manager of the Shida POS service (com.start.smartpos), which is not
 * installed here. Stub.asInterface gives the in-process simulated terminal for any binder.
 */
package com.renletro.device;

import android.os.IBinder;

import com.renletro.iccreader.IccReader;

public interface DeviceManager {

    IccReader getIccReader();

    abstract class Stub implements DeviceManager {
        public static DeviceManager asInterface(IBinder binder) {
            // Ignores the binder, even null; generated AIDL asInterface returns null for a null
            // binder.
            IccReader reader = new IccReader();
            return () -> reader;
        }
    }
}
