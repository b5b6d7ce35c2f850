package com.pos.service;

import android.os.RemoteException;

import com.pos.sdk.accessory.IPosAccessoryListener;
import com.pos.sdk.accessory.IPosAccessoryService;
import com.pos.sdk.utils.PosByteArray;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's accessory service: version strings, the secure processor's clock
 * (BCD YYMMDDhhmmss, kept as an offset from the host clock), beeper, LEDs and RF registers.
 */
public class PosAccessoryService extends IPosAccessoryService.Stub {

    private final Map<Integer, String> versions = new HashMap<>();
    private final Map<Integer, Integer> rfRegisters = new HashMap<>();
    private long clockOffsetMs = 0;

    PosAccessoryService() {
        versions.put(1, "SP-V1.2.05");
        versions.put(2, "MP-V1.0.11");
        versions.put(3, "AP-V2.3.0");
        versions.put(4, "HW-V1.1");
        versions.put(5, "SDK-V1.4.2");
        versions.put(6, "PSN0000001");
        versions.put(7, "N7NL00012345");
        versions.put(8, "FFFF9876543210E00000");
        versions.put(9, "4.19.111");
        rfRegisters.put(0x3d, 0xf8);
        rfRegisters.put(0x3e, 0xf8);
    }

    @Override
    public String getApVersion() {
        return versions.get(3);
    }

    @Override
    public int getAttackedLogs(byte[] logTag, PosByteArray outLogs) {
        outLogs.set(new byte[0]);
        return 0;
    }

    @Override
    public synchronized byte[] getDateTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffsetMs);
        int[] v = {c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        byte[] out = new byte[6];
        for (int i = 0; i < 6; i++) {
            out[i] = (byte) (((v[i] / 10) << 4) | (v[i] % 10));
        }
        return out;
    }

    @Override
    public synchronized void setDateTime(byte[] t) throws RemoteException {
        if (t == null || t.length < 6) {
            throw new RemoteException("date time needs 6 BCD bytes");
        }
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            v[i] = ((t[i] >> 4) & 0x0F) * 10 + (t[i] & 0x0F);
        }
        Calendar c = Calendar.getInstance();
        c.set(2000 + v[0], v[1] - 1, v[2], v[3], v[4], v[5]);
        c.set(Calendar.MILLISECOND, 0);
        clockOffsetMs = c.getTimeInMillis() - System.currentTimeMillis();
    }

    /** The RF register values as one TLV: E1 { 3D 02 27 a, 3E 02 27 b }. */
    @Override
    public synchronized int getRFRegister(byte[] fileName, PosByteArray out) {
        byte[] inner = {0x3d, 2, 0x27, (byte) (int) rfRegisters.get(0x3d), 0x3e, 2, 0x27, (byte) (int) rfRegisters.get(0x3e)};
        byte[] tlv = new byte[inner.length + 2];
        tlv[0] = (byte) 0xE1;
        tlv[1] = (byte) inner.length;
        System.arraycopy(inner, 0, tlv, 2, inner.length);
        out.set(tlv);
        return 0;
    }

    @Override
    public synchronized int getRFRegisterValue(int addr, int addrType) {
        Integer v = rfRegisters.get(addr);
        return v == null ? -1 : v;
    }

    @Override
    public synchronized void setRFRegister(int addr, int addrType, int value) {
        rfRegisters.put(addr, value);
    }

    @Override
    public String getSdkVersion() {
        return versions.get(5);
    }

    @Override
    public String getSpVersion() {
        return versions.get(1);
    }

    @Override
    public String getVersion(int type) {
        return versions.get(type);
    }

    @Override
    public void registerListener(IPosAccessoryListener listener) {
    }

    @Override
    public void unregisterListener(IPosAccessoryListener listener) {
    }

    @Override
    public void setBeep(boolean useInternal, int timeOn, int timeOff) {
    }

    @Override
    public void setLed(int led, boolean on) {
    }

    @Override
    public void setLedFlash(int led, int timeOn, int timeOff) {
    }

    @Override
    public int switchI2CInteractive(byte[] i2cData, PosByteArray out) {
        return -1;
    }

    @Override
    public int transmitRawCmd(boolean checkHeader, byte[] data, PosByteArray out) {
        return -1;
    }
}
