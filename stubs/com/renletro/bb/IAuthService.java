/*
 * Stand-in: the AIDL interface of the companion auth-code app (com.esaleb.sunrise.startserviceapp_1),
 * which is not installed here; binding to it fails and the SDK goes on without an auth code.
 */
package com.renletro.bb;

import android.os.IBinder;
import android.os.IInterface;

import java.util.Map;

public interface IAuthService extends IInterface {

    /** Keys "code" ("0" = ok) and "info" (the auth code). */
    Map getAuthData() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IAuthService {
        private static final String DESCRIPTOR = "com.renletro.bb.IAuthService";

        public static IAuthService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder gives null here, not an AIDL proxy.
            return local instanceof IAuthService ? (IAuthService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
