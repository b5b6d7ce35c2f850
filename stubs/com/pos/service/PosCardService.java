package com.pos.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.pos.sdk.card.IPosCardListener;
import com.pos.sdk.card.IPosCardService;
import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.utils.PosByteArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import srreader.SimCard;

/**
 * Stand-in for the terminal's card service: an IC slot and a contactless field into which a test
 * puts an {@link EmvCard} (or, in the IC slot, a srreader.SimCard). Detection with a timeout
 * reports through the listeners (card detected, or error 1 on timeout); detection without one
 * answers at once with the category found (0 when none). APDUs go to the card of the last detected
 * or selected category. Memory, M1, VICC and ID card modules are not fitted: their commands fail.
 */
public class PosCardService extends IPosCardService.Stub {

    public static final int ICC = 1;
    public static final int PICC = 2;
    public static final int MAG = 4;
    public static final int ERR_NO_CARD = -3;
    public static final int ERR_NOT_SUPPORTED = -4;

    private final List<IPosCardListener> listeners = new ArrayList<>();
    private EmvCard iccCard;
    private EmvCard piccCard;
    private int openMask = 0;
    private int activeCategory = 0;
    private String parameters = "icccard-get-response=1;icccard-apdu-timeout=5000;picccard-detect-optimization=false";
    private Timer detectTimer;
    private boolean detecting = false;

    PosCardService() {
    }

    /** Puts a card into the IC slot (null takes it out). */
    public synchronized void insertIcc(EmvCard card) {
        iccCard = card;
        if (card != null) {
            finishDetection(ICC);
        }
    }

    /** Puts a SIM card into the IC slot: the card's APDUs go to the SIM. */
    public void insertIcc(SimCard sim) {
        insertIcc(new EmvCard("", "0000", "", 0) {
            @Override
            public byte[] getAtr() {
                return SimCard.ATR;
            }

            @Override
            public byte[] transmit(byte[] apdu) {
                return sim.process(apdu);
            }
        });
    }

    /** Holds a card in the contactless field (null takes it away). */
    public synchronized void tapPicc(EmvCard card) {
        piccCard = card;
        if (card != null) {
            finishDetection(PICC);
        }
    }

    private synchronized int presentCategory() {
        if ((openMask & ICC) != 0 && iccCard != null) {
            return ICC;
        }
        if ((openMask & PICC) != 0 && piccCard != null) {
            return PICC;
        }
        return 0;
    }

    private synchronized EmvCard activeCard() {
        return activeCategory == ICC ? iccCard : activeCategory == PICC ? piccCard : null;
    }

    private synchronized void finishDetection(int category) {
        if (!detecting || (openMask & category) == 0) {
            return;
        }
        detecting = false;
        if (detectTimer != null) {
            detectTimer.cancel();
        }
        activeCategory = category;
        EmvCard card = activeCard();
        if (card != null) {
            card.reset();
        }
        for (IPosCardListener l : new ArrayList<>(listeners)) {
            try {
                l.onCardDetected(category);
            } catch (RemoteException ignored) {
            }
        }
    }

    @Override
    public synchronized int open(int category, Bundle param, IBinder token) {
        openMask |= category == 0 ? ICC : category;
        return 0;
    }

    @Override
    public synchronized int close(IBinder token) {
        openMask = 0;
        activeCategory = 0;
        detecting = false;
        if (detectTimer != null) {
            detectTimer.cancel();
        }
        return 0;
    }

    @Override
    public int openEx(int param, String callerId, IBinder token) {
        return open(param, null, token);
    }

    @Override
    public int closeEx(int param, IBinder token) {
        return close(token);
    }

    @Override
    public synchronized int switchCard(int type, Bundle bundle) {
        int category = type <= 2 ? ICC : type == 3 ? PICC : type == 4 ? MAG : 0;
        if (category == ICC && iccCard == null || category == PICC && piccCard == null || category == 0 || category == MAG) {
            return ERR_NO_CARD;
        }
        activeCategory = category;
        return 0;
    }

    @Override
    public int switchCardEx(int param, String callerId) {
        return switchCard(param, null);
    }

    @Override
    public synchronized int detectCard(Bundle bundle, int timeoutMs) {
        int found = presentCategory();
        if (timeoutMs <= 0) {
            if (found != 0) {
                activeCategory = found;
                activeCard().reset();
            }
            return found;
        }
        detecting = true;
        if (found != 0) {
            finishDetection(found);
            return 0;
        }
        detectTimer = new Timer("card-detect", true);
        detectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (PosCardService.this) {
                    if (!detecting) {
                        return;
                    }
                    detecting = false;
                    for (IPosCardListener l : new ArrayList<>(listeners)) {
                        try {
                            l.onError(1, 0);
                        } catch (RemoteException ignored) {
                        }
                    }
                }
            }
        }, timeoutMs);
        return 0;
    }

    @Override
    public int detectCardEx(String callerId, int timeoutMs) {
        return detectCard(null, timeoutMs);
    }

    @Override
    public synchronized int getCardInfo(int slot, PosCardInfo info) {
        EmvCard card = activeCard();
        if (card == null) {
            return ERR_NO_CARD;
        }
        info.mCardType = activeCategory;
        info.mSlot = slot;
        info.mAttribute = card.getAtr();
        info.mSerialNum = card.getUid();
        return 0;
    }

    @Override
    public synchronized int getCardInfoList(List<PosCardInfo> infoList) {
        PosCardInfo info = new PosCardInfo();
        int ret = getCardInfo(0, info);
        if (ret == 0) {
            infoList.add(info);
        }
        return ret;
    }

    @Override
    public synchronized int resetCard() {
        EmvCard card = activeCard();
        if (card == null) {
            return ERR_NO_CARD;
        }
        card.reset();
        return 0;
    }

    @Override
    public synchronized int removeCard(Bundle bundle) {
        activeCategory = 0;
        return 0;
    }

    @Override
    public int removeCardEx(String callerId) {
        return removeCard(null);
    }

    @Override
    public int resetCardEx(String callerId) {
        return resetCard();
    }

    @Override
    public synchronized int transmitApduToCard(byte[] command, PosByteArray response, PosByteArray sw) {
        EmvCard card = activeCard();
        if (card == null) {
            return ERR_NO_CARD;
        }
        byte[] r = card.transmit(command);
        byte[] data = new byte[r.length - 2];
        System.arraycopy(r, 0, data, 0, data.length);
        response.set(data);
        sw.set(new byte[]{r[r.length - 2], r[r.length - 1]});
        return 0;
    }

    @Override
    public int getCurrentOperation() {
        return activeCategory;
    }

    @Override
    public synchronized void registerListener(IPosCardListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public synchronized void unregisterListener(IPosCardListener listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized void setParameters(String flattened) {
        parameters = flattened;
    }

    @Override
    public synchronized String getParameters() {
        return parameters;
    }

    @Override
    public int MifareCardTransmitCmd(byte[] command, PosByteArray response) {
        return ERR_NOT_SUPPORTED;
    }

    @Override
    public synchronized int PiccCardTransmitCmd(byte[] command, PosByteArray response) {
        if (piccCard == null) {
            return ERR_NO_CARD;
        }
        response.set(piccCard.transmit(command));
        return 0;
    }

    @Override
    public int ViccCardTransmitCmd(int expectedResponseLen, byte[] command, PosByteArray response) {
        return ERR_NOT_SUPPORTED;
    }

    @Override
    public int M1CardKeyAuth(int block, int keyType, byte[] key, byte[] uid) {
        return ERR_NOT_SUPPORTED;
    }

    @Override
    public int M1CardReadBlock(int block, PosByteArray value) {
        return ERR_NOT_SUPPORTED;
    }

    @Override
    public int M1CardWriteBlock(int block, byte[] value) {
        return ERR_NOT_SUPPORTED;
    }

    @Override
    public int M1CardOperateBlock(int block, int operation, int value, int outBlock) {
        return ERR_NOT_SUPPORTED;
    }

    @Override
    public int MemoryCardTransmitCmd(byte[] command, PosByteArray response) {
        return ERR_NOT_SUPPORTED;
    }

    @Override
    public int SidCardTransmitCmd(byte[] command, PosByteArray response) {
        return ERR_NOT_SUPPORTED;
    }

    @Override
    public int SidCardGetSidInfo(PosByteArray response) {
        return ERR_NOT_SUPPORTED;
    }
}
