/*
 * Sends and receives ApduPacket frames over a DataInputStream/DataOutputStream pair.
 * create(Socket, ...) also keeps the socket and an AuthHandler, so handshake can pass this channel
 * to the handler and close(true) can close the socket. The stream-only create leaves both null.
 * receiveInto reads the 4-byte head first, then exactly the rest its length field announces,
 * checks the XOR sum, and lets ApduPacket.parse split the fields.
 */
package com.renletro.transport;

import com.renletro.apdu.ApduContext;
import com.renletro.auth.AuthHandler;
import com.renletro.packet.ApduPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * A framed ApduPacket channel over a pair of streams (a Bluetooth socket or a decode-server
 * socket), with an optional authorisation handshake.
 */
public class AuthRequest {

    private final DataInputStream input;
    private final DataOutputStream output;
    private Socket socket;
    private AuthHandler handler;

    private AuthRequest(DataInputStream input, DataOutputStream output) {
        this.input = input;
        this.output = output;
    }

    public static AuthRequest create(DataInputStream input, DataOutputStream output) {
        return new AuthRequest(input, output);
    }

    public static AuthRequest create(Socket socket, ApduContext context, AuthHandler handler) throws IOException {
        AuthRequest request = new AuthRequest(new DataInputStream(socket.getInputStream()),
                new DataOutputStream(socket.getOutputStream()));
        request.socket = socket;
        request.handler = handler;
        return request;
    }

    /**
     * Runs the handler's authorisation on this channel; 0 when there is no handler.
     */
    public int handshake(ApduContext context) {
        return handler == null ? 0 : handler.authorize(this, context);
    }

    /**
     * toBytes recomputes the checksum, and the flush pushes the whole frame out before the call
     * returns.
     */
    public void send(ApduPacket packet) throws IOException {
        output.write(packet.toBytes());
        output.flush();
    }

    public ApduPacket receive() throws IOException {
        return receiveInto(null);
    }

    public ApduPacket receive(ApduPacket request) throws IOException {
        return receiveInto(null);
    }

    /**
     * Reads one frame into packet (a new one when null); a wrong checksum throws.
     */
    public ApduPacket receiveInto(ApduPacket packet) throws IOException {
        byte[] head = new byte[4];
        input.readFully(head);
        int len = (head[3] & 0xFF) << 8 | (head[2] & 0xFF);
        if (len < 2) {
            throw new IOException("bad frame length " + len);
        }
        byte[] frame = new byte[len + 5];
        System.arraycopy(head, 0, frame, 0, 4);
        // Example: len 3 makes an 8-byte frame. After the 4 head bytes come CLS, INS, one data
        // byte and SUM, so len + 1 = 4 bytes are read. readFully throws EOFException if the stream
        // ends first.
        input.readFully(frame, 4, len + 1);
        // Covers LEN, CLS, INS and DATA (indexes 2 to len + 3), the same span that
        // ApduPacket.toBytes sums.
        if (ApduPacket.checksum(frame, 2, len + 2) != frame[frame.length - 1]) {
            throw new IOException("bad frame checksum");
        }
        return (packet == null ? new ApduPacket() : packet).parse(frame);
    }

    /**
     * Closes both streams, and also the socket when asked and one was given. An IOException here
     * is swallowed.
     */
    public void close(boolean closeSocket) {
        try {
            input.close();
            output.close();
            if (closeSocket && socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
