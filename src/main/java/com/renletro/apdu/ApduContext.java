package com.renletro.apdu;

/**
 * Context handed to an AuthHandler during a channel handshake.
 */
public interface ApduContext {
}
