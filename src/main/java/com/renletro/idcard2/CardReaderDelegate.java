package com.renletro.idcard2;

import android.content.Context;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.ReaderConfig;

/**
 * The host of an NfcIdCardReader: it owns the NFC link to the card and receives the result.
 */
public interface CardReaderDelegate {
    ReaderConfig getManagerInfo();

    Context getmContext();

    /** The card's answer to opening, as a frame for the decode server; null when no card. */
    byte[] openId();

    byte[] authId(byte[] serverFrame);

    byte[] readInfo(byte[] serverFrame);

    void handlerError(int errorCode);

    void readIDSuccess(IdentityCardZ card);
}
