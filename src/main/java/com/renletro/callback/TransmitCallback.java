package com.renletro.callback;

import com.pos.sdk.utils.PosByteArray;

/** Result of an APDU exchange: response data and status word, or a failure. */
public interface TransmitCallback {
    void onResult(PosByteArray response, byte[] status);

    void onFailure();
}
