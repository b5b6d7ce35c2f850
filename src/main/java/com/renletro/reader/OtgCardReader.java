/*
 * Talks to a USB card reader with vendor id 8213 and product id 8 through Android's USB host API,
 * moving data in 64-byte transfers. connect finds the device and asks for permission if needed;
 * openReader then claims interface 0 and stores the connection and the interrupt IN and OUT
 * endpoints in fields that the transfer methods read. sendPacket writes outgoing bytes in 64-byte
 * blocks. readFrame and readFrameLittleEndian read a first block, take a length from its bytes 2
 * and 3, and read on until the frame is complete. sendCommand and exchange pair a send with a
 * read.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.renletro.packet.ApduPacket;
import com.renletro.util.HexUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class OtgCardReader {
    private Context context;
    /**
     * Starts at 0 and changes through setState, which also reports each new value to the listener.
     */
    private int state =0;
    private UsbManager usbManager;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private UsbDeviceConnection connection;
    /**
     * Broadcast intent given to UsbManager.requestPermission when connect finds the device without
     * permission.
     */
    private PendingIntent permissionIntent;

    public OtgCardReader(Context context) {
        this.context = context;
    }

    /**
     * Expects interface 0 to have endpoints at indexes 0 and 1. Each is used only if it is an
     * interrupt endpoint, and its direction decides whether it becomes inEndpoint or outEndpoint.
     * Returns false unless both directions are found, the device opens and the interface is
     * claimed with force set to true, which lets Android detach a kernel driver from it.
     */
    private boolean openReader(UsbDevice device) {
        UsbInterface usbInterface = device.getInterface(0);
        UsbEndpoint ep1 = usbInterface.getEndpoint(0);
        UsbEndpoint ep2 = usbInterface.getEndpoint(1);
        if ((ep1 != null) && (ep2 != null)) {
            if (ep1.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                if (ep1.getDirection() == UsbConstants.USB_DIR_IN) {
                    inEndpoint = ep1;
                }
                if (ep1.getDirection() == UsbConstants.USB_DIR_OUT) {
                    outEndpoint = ep1;
                }
            }
            if (ep2.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                if (ep2.getDirection() == UsbConstants.USB_DIR_IN) {
                    inEndpoint = ep2;
                } else if (ep2.getDirection() == UsbConstants.USB_DIR_OUT) {
                    outEndpoint = ep2;
                }
            }
            if ((inEndpoint == null) || (outEndpoint == null)) {
                return false;
            }
        } else {
            return false;
        }
        if (device != null) {
            UsbDeviceConnection connection = null;
            // usbManager is assigned in connect, and openReader is called only from there.
            connection = usbManager.openDevice(device);
            if ((connection != null) && connection
                    .claimInterface(usbInterface, true)) {
                Logger2.log("hidreader", "openReader SUCCESS");
            } else {
                Logger2.log("hidreader", "openReader FAIL");
                connection = null;
            }
            // A failed open or claim stores null, so this returns false and later transfers stop
            // at their null-connection checks.
            this.connection = connection;
        }
        return this.connection != null;
    }


    /**
     * Returns 0 on success and -1 otherwise. Each write sends a 64-byte buffer with a 100 ms
     * timeout. Input under 64 bytes is zero-padded and succeeds only if all 64 bytes are written.
     * Longer input goes out in 64-byte slices, and a transfer result of zero or less aborts with
     * -1. Example: 150 bytes are sent as slices at offsets 0, 64 and 128, the last carrying 22
     * bytes.
     */
    private int sendPacket(byte[] send_buf) {
        byte[] in = new byte[64];
        byte[] out = send_buf;
        int out_length = out.length;
        int offset = 0;
        int length = 0;
        int result = 0;
        if (connection == null) {
            return -1;
        }
        if (out_length < 64) {
            System.arraycopy(out, offset, in, 0, out_length);
            result = connection.bulkTransfer(outEndpoint, in, 64, 100);
            if (result == 64) {
                return 0;
            }
        } else {
            // Send the data in 64-byte frames
            while (offset < out.length) {
                if (out_length < 64) {
                    length = out_length;
                    System.arraycopy(out, offset, in, 0, length);
                } else {
                    length = 64;
                    System.arraycopy(out, offset, in, 0, length);
                }
                if (connection == null) {
                    return -1;
                }
                result = connection.bulkTransfer(outEndpoint, in, 64, 100);
                if (result <= 0) {
                    return -1;
                }

                // out_length holds the bytes still to send; once it drops below 64, the next slice
                // copies only that remainder.
                out_length = out_length - 64;
                offset = offset + 64;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Polls the IN endpoint up to 10000 times, each with a 5000 ms timeout, until a transfer
     * returns nonzero, and then requires exactly 64 bytes. Example: bytes 2 and 3 holding 0x3C and
     * 0x00 give 60, so the frame is 65 bytes. The first 64 bytes come from the first block and the
     * last byte from a second block.
     */
    private byte[] readFrameLittleEndian() {
        byte[] buffer = new byte[64];

        int result = 0;
        for (int j = 0; j < 10000; j++) {
            if (connection == null) {
                return null;
            }
            result = connection.bulkTransfer(inEndpoint, buffer, 64, 5000);
            if (result != 0) {
                break;
            }
        }

        // Payload length is stored little-endian in bytes 2..3; the frame adds 5 bytes around it
        int included = Integer.valueOf(buffer[2]&0xff) + (Integer.valueOf(buffer[3]&0xff) << 8);
        final byte[] frame = new byte[included + 4 + 1];
        if (result < 0 || result != buffer.length) {
            return null;
        }
        if (included + 5 < 64) {
            System.arraycopy(buffer, 0, frame, 0, included + 5);
        } else {
            System.arraycopy(buffer, 0, frame, 0, 64);

            int hasReadCount = 64;
            while (hasReadCount < included + 5 && frame != null) {
                buffer = new byte[64];
                if (connection == null) {
                    return null;
                }
                result = connection.bulkTransfer(inEndpoint, buffer, 64, 5000);
                if (result < 0 || result != buffer.length) {
                    return null;
                }

                int needReadCount = included + 5 - hasReadCount;
                if (needReadCount < 64) {
                    System.arraycopy(buffer, 0, frame, hasReadCount, needReadCount);
                } else {
                    System.arraycopy(buffer, 0, frame, hasReadCount, 64);
                }
                // Each block counts as a full 64 bytes even when fewer are copied, which ends the
                // loop after the final partial block.
                hasReadCount += buffer.length;

            }
        }
        return frame;
    }

    /**
     * Polls and reads blocks the same way as readFrameLittleEndian, but here the header length is
     * the whole frame size with nothing added. Example: bytes 2 and 3 holding 0x00 and 0x80 give
     * 128, which is read as two full 64-byte blocks. exchange uses this reader.
     */
    private byte[] readFrame() {
        byte[] buffer = new byte[64];

        int result = 0;
        for (int j = 0; j < 10000; j++) {
            if (connection == null) {
                // On failure this method returns null, which the null check in exchange catches.
                return null;
            }
            result = connection.bulkTransfer(inEndpoint, buffer, 64, 5000);
            if (result != 0) {
                break;
            }
        }

        // Total frame length is stored big-endian in bytes 2..3
        int included = (Integer.valueOf(buffer[3]&0xff)) + (Integer.valueOf(buffer[2]&0xff) << 8);
        final byte[] frame = new byte[included];
        if (result < 0 || result != buffer.length) {
            return null;
        }
        if (included < 64) {
            System.arraycopy(buffer, 0, frame, 0, included);
        } else {
            System.arraycopy(buffer, 0, frame, 0, 64);

            int hasReadCount = 64;
            while (hasReadCount < included && frame != null) {
                buffer = new byte[64];
                if (connection == null) {
                    return null;
                }
                result = connection.bulkTransfer(inEndpoint, buffer, 64, 5000);
                if (result < 0 || result != buffer.length) {
                    return null;
                }

                int needReadCount = included - hasReadCount;
                if (needReadCount < 64) {
                    System.arraycopy(buffer, 0, frame, hasReadCount, needReadCount);
                } else {
                    System.arraycopy(buffer, 0, frame, hasReadCount, 64);
                }
                hasReadCount += buffer.length;

            }
        }
        return frame;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns null without sending when the packet's status is nonzero. An encoding longer than 64
     * bytes is cut into zero-padded 64-byte arrays, each passed to sendPacket. For example, 100
     * bytes go out as 64 bytes, then 36 bytes followed by 28 zeros. The reply is read with
     * readFrameLittleEndian and parsed into a new ApduPacket.
     */
    public ApduPacket sendCommand(ApduPacket capdu) {
        try {
            if(capdu.getStatus()!=0) return null;
            if (capdu.toBytes().length > 64) {
                // 每一帧64个字节，16进制下是128个字符
                for (int i = 0; i < capdu.toBytes().length; i = i + 64) {
                    byte[] reqData = new byte[64];
                    if ((capdu.toBytes().length - i) < 64) {
                        System.arraycopy(capdu.toBytes(), i, reqData, 0, capdu.toBytes().length - i);
                    } else {
                        System.arraycopy(capdu.toBytes(), i, reqData, 0, 64);
                    }
                    sendPacket(reqData);
                }
            } else {
                sendPacket(capdu.toBytes());
            }

            byte[] rcv_bytes = readFrameLittleEndian();
            if(rcv_bytes == null) return null;
            ApduPacket m = new ApduPacket();
            m.parse(rcv_bytes);
            Logger2.log("OTGCardReader",HexUtil.toHexString(m.toBytes(),0,0,m.toBytes().length));
            return m;
        } catch (IOException e) {
            Logger2.log("OTGCardReader",e.getMessage());
            return null;
        }
    }

    /**
     * Logs the value, stores it and then calls the listener, if set, on the caller's thread.
     */
    public void setState(int state) {
        DebugLog.writeLog("READER_STATE:"+state);
        this.state = state;
        if(listener!=null) listener.stateChanged(state);
    }


    /**
     * Sends a raw frame unchanged and reads the reply with readFrame. Returns null if the read
     * fails or if any exception is thrown, after printing its stack trace.
     */
    public byte[] exchange(byte[] frame) {
        try {
            Logger2.log("OTGCardReader","send to reader:"+HexUtil.toHexString(frame,0,0,frame.length));
            sendPacket(frame);

            byte[] tmp_in = readFrame();
            if(tmp_in==null) {
                DebugLog.writeLog("recive from reader fail:"+HexUtil.toHexString(frame,0,0,frame.length));
                return null;
            }
            Logger2.log("OTGCardReader","recive from reader:"+HexUtil.toHexString(tmp_in,0,0,tmp_in.length));
            return tmp_in;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This closes the connection and drops the references. A later transfer sees a null
     * connection and fails until connect succeeds again.
     */
    public void close(){
        if (connection != null) connection.close();
        connection = null;
        inEndpoint = null;
        outEndpoint = null;
    }

    /**
     * Takes the first attached device with vendor id 8213 and product id 8. If permission is
     * already granted, it returns the result of openReader. Otherwise it requests permission and
     * returns false, so connect has to be called again once permission is granted. Any exception
     * is printed and yields false.
     */
    public boolean connect(){
        try {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            UsbDevice device2 = null;
            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                if ((device.getVendorId() == 8213)
                        && (device.getProductId() == 8)) {
                    device2 = device;
                    break;
                }
            }
            if (device2 != null) {
                if (usbManager.hasPermission(device2)) {
                    return  openReader(device2);
                } else {
                    // The permission result is delivered as a broadcast with the
                    // USB_DEVICE_ATTACHED action, request code 0 and flags 0.
                    permissionIntent = PendingIntent.getBroadcast(
                            context, 0,
                            new Intent(
                                    "android.hardware.usb.action.USB_DEVICE_ATTACHED"),
                            0);
                    usbManager.requestPermission(device2, permissionIntent);
                }
            }
            return false;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Sends command byte 0x91 with parameter 0x00 and checksum 0x91 and returns the whole encoded
     * response packet. If sendCommand returns null, the toBytes call throws, and the catch turns
     * that into a null return.
     */
    public byte[] getUid() {
        try {
            ApduPacket rspApdu;
            rspApdu = sendCommand(new ApduPacket().setCommand((byte) 0x91).setParam((byte) 0x00).setChecksum((byte) 0x91));
            return rspApdu.toBytes();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Notified of each new state by setState; while it is null, no notification is made.
     */
    private ReaderStateListener listener;
}
