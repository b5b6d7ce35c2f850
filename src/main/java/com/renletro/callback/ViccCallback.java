package com.renletro.callback;

import com.pos.sdk.utils.PosByteArray;

/** Result of an ISO 15693 (VICC) exchange. */
public interface ViccCallback {
    void onResult(PosByteArray response);

    void onFailure();
}
