package com.renletro.apdu;

import com.pos.sdk.utils.PosByteArray;

/** A card's answer to an APDU: the response data and the status word. */
public class ApduResult {
    private final PosByteArray response;
    private final PosByteArray status;

    public ApduResult(PosByteArray response, PosByteArray status) {
        this.response = response;
        this.status = status;
    }

    public PosByteArray getResponse() {
        return response;
    }

    public PosByteArray getStatus() {
        return status;
    }
}
