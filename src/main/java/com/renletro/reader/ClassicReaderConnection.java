package com.renletro.reader;

import com.renletro.log.Logger2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import com.renletro.btreader.ReaderService;
import com.renletro.util.HexUtil;
import com.renletro.packet.ApduPacket;
import com.renletro.transport.AuthRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassicReaderConnection implements ReaderService {
    private AuthRequest channel;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private BluetoothAdapter bluetoothAdapter;
    private volatile char replyFlag;
    private volatile char stopFlag;
    private volatile ApduPacket receivedPacket;
    private BluetoothDevice remoteDevice;
    private ReaderStateListener listener;

    private String logTag;

    private volatile int state;

    public String deviceName;

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;

        public ConnectedThread(BluetoothSocket socket) {
            Logger2.info(ClassicReaderConnection.this.logTag, "create ConnectedThread");
            this.socket = socket;
            ClassicReaderConnection.this.receivedPacket = null;
            OutputStream outputStream;
            try {
                InputStream inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                ClassicReaderConnection.this.channel = AuthRequest.create(new DataInputStream(inputStream), new DataOutputStream(outputStream));
            }catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        public void cancel() {
            try {
                this.socket.close();
            } catch (IOException e1) {
                Logger2.error(ClassicReaderConnection.this.logTag, "close() of connect bluetoooth socket failed" + e1.getMessage());
            }
        }

        public void write(ApduPacket packet) {
            try {
                synchronized (this) {
                }
                ClassicReaderConnection.this.replyFlag = '\u0000';
                ClassicReaderConnection.this.channel.send(packet);
            } catch (IOException e1) {
                Logger2.error(ClassicReaderConnection.this.logTag, "Exception during write" + e1.getMessage());
            }
        }

        @Override
        public void run() {
            Logger2.info(ClassicReaderConnection.this.logTag, "BEGIN mConnectedThread");
            while (ClassicReaderConnection.this.state != 0 && ClassicReaderConnection.this.stopFlag == '\u0001') {
                if (ClassicReaderConnection.this.replyFlag != '\u0001') {
                    try {
                    	ClassicReaderConnection.this.receivedPacket = ClassicReaderConnection.this.channel.receiveInto(ClassicReaderConnection.this.receivedPacket);
                        ClassicReaderConnection.this.replyFlag = '\u0001';
                        ClassicReaderConnection.this.setState(3);
                    } catch (IOException e) {
                        Logger2.debug(ClassicReaderConnection.this.logTag, "Receive err");
                        if (ClassicReaderConnection.this.connectedThread == this) {
                            ClassicReaderConnection.this.resetState();
                        }
                        break;
                    }
                }
            }
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothSocket socket;

        public ConnectThread(BluetoothDevice device) {
            BluetoothSocket tmp = null;
            try {
                if (DeviceDependency.shouldUseFixChannel()) {
                    Logger2.info(ClassicReaderConnection.this.logTag, "DeviceDependency:shouldUseFixChannel");
                    // Insecure RFCOMM socket on fixed channel 6, opened via reflection
                    try {
                        Method m = device.getClass().getMethod("createInsecureRfcommSocket", new Class[]{Integer.TYPE});
                        tmp = (BluetoothSocket) m.invoke(device, Integer.valueOf(6));
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e2) {
                        e2.printStackTrace();
                    } catch (IllegalArgumentException e3) {
                        e3.printStackTrace();
                    } catch (IllegalAccessException e4) {
                        e4.printStackTrace();
                    } catch (InvocationTargetException e5) {
                        e5.printStackTrace();
                    }
                    Logger2.debug(ClassicReaderConnection.this.logTag, "DeviceDependency:shouldUseFixChannel");
                }else if (DeviceDependency.shouldUseSecure()){
                    Logger2.info(ClassicReaderConnection.this.logTag, "DeviceDependency:shouldUseSecure");
                    tmp=device.createRfcommSocketToServiceRecord(BtReaderDriver.SPP_UUID);
                }else{
                    Logger2.info(ClassicReaderConnection.this.logTag, "DeviceDependency:else");
                    tmp=device.createInsecureRfcommSocketToServiceRecord(BtReaderDriver.SPP_UUID);

                }

                if (tmp == null) {
                    if (Build.VERSION.SDK_INT >= 10) {
                        tmp = device.createInsecureRfcommSocketToServiceRecord(BtReaderDriver.SPP_UUID);
                    } else {
                        tmp = device.createRfcommSocketToServiceRecord(BtReaderDriver.SPP_UUID);
                    }
                }
            } catch (IOException e7) {
                Logger2.error(ClassicReaderConnection.this.logTag, "create() failed" + e7.getMessage());
            }
            this.socket = tmp;
        }

        public void cancel() {
            try {
                this.socket.close();
            } catch (IOException e1) {
                Logger2.error(ClassicReaderConnection.this.logTag, "close() of connect socket failed" + e1);
            }
        }

        @Override
        public void run() {
            Logger2.info(ClassicReaderConnection.this.logTag, "BEGIN mConnectThread");
            setName("ConnectThread");
            ClassicReaderConnection.this.bluetoothAdapter.cancelDiscovery();
            if (this.socket == null) {
                ClassicReaderConnection.this.resetState();
                return;
            }
            try {
                this.socket.connect();
                synchronized (this) {
                    ClassicReaderConnection.this.connectThread = null;
                }
                ClassicReaderConnection.this.connectedSocket(this.socket);
            } catch (IOException e) {
                ClassicReaderConnection.this.resetState();
                try {
                    this.socket.close();
                } catch (IOException e1) {
                    Logger2.error(ClassicReaderConnection.this.logTag, "unable to close() socket during connection failure" + e1.getMessage());
                }
                ClassicReaderConnection.this.startListening();
            }
        }
    }

    public ClassicReaderConnection(ReaderStateListener listener) {
    	this.logTag = "BTReader";
        this.replyFlag = '\u0001';
        this.state = 0;
        this.deviceName = "";
        this.stopFlag = '\u0000';
        this.listener = listener;
    }

    private void setState(int state) {
        Logger2.info(this.logTag, "READER_STATE:" + state);
        this.state = state;
        if (this.listener != null) {
            this.listener.stateChanged(state);
        }
    }

    private void connectDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null) {
            Logger2.info(this.logTag, "正在连接阅读器：" + bluetoothDevice);
            this.deviceName = bluetoothDevice.getName();
            setState(2);
            if (this.state == 2 && this.connectThread != null) {
                this.connectThread.cancel();
                this.connectThread = null;
            }
            if (this.connectedThread != null) {
                this.connectedThread.cancel();
                this.connectedThread = null;
            }
            this.connectThread = new ConnectThread(bluetoothDevice);
            this.connectThread.start();
            return;
        }
    }

    private synchronized void connectedSocket(BluetoothSocket bluetoothSocket) {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        this.connectedThread = new ConnectedThread(bluetoothSocket);
        this.connectedThread.start();
        setState(3);
    }

    private void resetState() {
        setState(0);
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public int connect(String deviceAddress) {
        if (this.state != 0 && this.state != 1) {
            return 0;
        }
        disconnect();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (this.bluetoothAdapter != null) {
            this.remoteDevice = this.bluetoothAdapter.getRemoteDevice(deviceAddress);
        }
        if (this.remoteDevice == null) {
            Logger2.error(this.logTag, "无可用设备");
            return -10101;
        }
        String name = this.remoteDevice.getName();
        if (name == null) {
            name = "";
        }
        this.deviceName = name;
        if (this.deviceName != null) {
            this.stopFlag = '\u0001';
            try {
                connectDevice(this.remoteDevice);
            } catch (Exception e) {
                e.printStackTrace();
                return -10101;
            }
            synchronized (this) {
            }
            // Wait until the connect thread leaves the connecting state
            while (getState() == 2) {
                synchronized (this) {
                }
            }
            if (getState() == 3) {
                return 0;
            }
            return -10101;
        }
        return -10101;
    }

    @Override
    public ApduPacket transceive(ApduPacket packet) {
        ConnectedThread thread;
        this.receivedPacket = null;
        synchronized (this) {
            if (this.state != 3) {
                return null;
            }
            thread = this.connectedThread;
        }
        setState(7);
        Logger2.info(this.logTag, "BTS");
        Logger2.debug(this.logTag, "sent to reader:" + HexUtil.toHexString(packet.toBytes(), 0, 0, packet.toBytes().length));
        this.replyFlag = '\u0000';
        thread.write(packet);
        long duration = 0;
        // Poll for the reply for up to 10 seconds
        while (this.replyFlag == '\u0000') {
            try {
                Thread.sleep(30);
                duration += 30;
                if (duration > 10000) {
                    break;
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (this.state == 7) {
            setState(3);
        }
        Logger2.info(this.logTag, "BTSE");
        if (this.receivedPacket == null || this.receivedPacket.toBytes() == null) {
            Logger2.info(this.logTag, "recive from reader null");
        } else {
            Logger2.debug(this.logTag, "recive from reader:" + HexUtil.toHexString(this.receivedPacket.toBytes(), 0, 0, this.receivedPacket.toBytes().length));
        }
        return this.receivedPacket;
    }

    @Override
    public void disconnect() {
        this.stopFlag = '\u0000';
        if (this.state != 0) {
            if (this.connectThread != null) {
                this.connectThread.cancel();
                this.connectThread = null;
            }
            if (this.connectedThread != null) {
                this.connectedThread.cancel();
                this.connectedThread = null;
            }
            if (this.channel != null) {
                this.channel.close(false);
                this.channel = null;
            }
            setState(0);
        }
    }

    public synchronized void startListening() {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        setState(1);
    }
}
