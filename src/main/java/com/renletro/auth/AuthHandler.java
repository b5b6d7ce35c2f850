package com.renletro.auth;

import com.renletro.apdu.ApduContext;
import com.renletro.transport.AuthRequest;

/**
 * Authorises a freshly opened packet channel; 0 means authorised.
 */
public interface AuthHandler {
    int authorize(AuthRequest request, ApduContext context);
}
