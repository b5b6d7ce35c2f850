/*
 * Stand-in: the China Unicom SAM channel (taken only when the app key is "unicom_china"): reader
 * packets wrapped in PacketCodec frames on the decode-server socket.
 */
package com.renletro.reader;

import com.renletro.packet.ApduPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import union.IdcardpackInterface.PacketCodec;

public class UnicomChannel {
    public final DataInputStream input;
    public final DataOutputStream output;
    private final Socket socket;

    public UnicomChannel(Socket socket) throws IOException {
        this.socket = socket;
        this.input = new DataInputStream(socket.getInputStream());
        this.output = new DataOutputStream(socket.getOutputStream());
    }

    public void send(ApduPacket packet) throws IOException {
        byte[] data = packet.toBytes();
        byte[] out = new byte[data.length + 5];
        short[] len = new short[1];
        PacketCodec.encode(data, (short) data.length, out, len, 0);
        output.write(out, 0, len[0]);
        output.flush();
    }

    public ApduPacket receive(ApduPacket request) throws IOException {
        input.readByte();
        int len = input.readUnsignedShort();
        input.readByte();
        byte[] data = new byte[len - 3];
        input.readFully(data);
        input.readByte();
        return new ApduPacket().parse(data);
    }

    public void close(boolean force) {
        try {
            socket.close();
        } catch (IOException e) {
            // closed already
        }
    }
}
