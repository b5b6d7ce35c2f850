package com.landicorp.android.eptapi.utils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for Landi's native 1D barcode encoder (com.landicorp.android.eptapi, a JNI library):
 * encodes with ZXing and writes a 1-bit BMP. Returns 0 on success, 1 for data the symbology
 * cannot encode, 2 for a type without a ZXing writer, 3 for a file error.
 */
public class IODCode {
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.CODE_39, BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.CODE_93};

    public int create1DCode(String data, int type, BytesBuffer out) {
        return create1DCodeWithExpectedWHBuff(out, type, 2, 0, 80, data);
    }

    public int create1DCodeWithExpectedWHBuff(BytesBuffer out, int type, int moduleWidth, int width, int height,
                                              String data) {
        byte[] bmp = encode(type, moduleWidth, width, height, data);
        if (bmp == null) {
            return type < 0 || type >= FORMATS.length ? 2 : 1;
        }
        out.setBytes(bmp);
        return 0;
    }

    public int create1DCodeWithExpectedWHFile(String path, int type, int moduleWidth, int width, int height,
                                              String data) {
        byte[] bmp = encode(type, moduleWidth, width, height, data);
        if (bmp == null) {
            return type < 0 || type >= FORMATS.length ? 2 : 1;
        }
        try (FileOutputStream f = new FileOutputStream(path)) {
            f.write(bmp);
            return 0;
        } catch (IOException e) {
            return 3;
        }
    }

    private static byte[] encode(int type, int moduleWidth, int width, int height, String data) {
        if (type < 0 || type >= FORMATS.length) {
            return null;
        }
        BitMatrix m;
        try {
            BitMatrix narrow = new MultiFormatWriter().encode(data, FORMATS[type], 0, 1);
            int w = Math.max(width, narrow.getWidth() * Math.max(1, moduleWidth));
            m = new MultiFormatWriter().encode(data, FORMATS[type], w, Math.max(1, height));
        } catch (Exception e) {
            return null;
        }
        return bmp(m);
    }

    /** A monochrome BMP (bottom-up rows, padded to 4 bytes; palette 0 white, 1 black). */
    private static byte[] bmp(BitMatrix m) {
        int w = m.getWidth(), h = m.getHeight(), row = ((w + 31) / 32) * 4;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int size = 62 + row * h;
        le(o, 0x4D42, 2);
        le(o, size, 4);
        le(o, 0, 4);
        le(o, 62, 4);
        le(o, 40, 4);
        le(o, w, 4);
        le(o, h, 4);
        le(o, 1, 2);
        le(o, 1, 2);
        le(o, 0, 4);
        le(o, row * h, 4);
        le(o, 2835, 4);
        le(o, 2835, 4);
        le(o, 2, 4);
        le(o, 0, 4);
        le(o, 0x00FFFFFF, 4);
        le(o, 0, 4);
        for (int y = h - 1; y >= 0; y--) {
            byte[] r = new byte[row];
            for (int x = 0; x < w; x++) {
                if (m.get(x, y)) {
                    r[x / 8] |= 0x80 >> (x % 8);
                }
            }
            o.write(r, 0, row);
        }
        return o.toByteArray();
    }

    private static void le(ByteArrayOutputStream o, int v, int n) {
        for (int i = 0; i < n; i++) {
            o.write((v >> (8 * i)) & 0xFF);
        }
    }
}
