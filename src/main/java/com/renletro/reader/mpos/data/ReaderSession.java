/*
 * Carries reader frames over a pair of data streams. readFrame pulls one frame field by field in a
 * fixed order and loads it into a FrameBuilder, and send writes a builder's encoded bytes to the
 * output stream. A session is created with open, which stores both streams, and close releases
 * them. After close, send and readResponse fail with IOException because the streams are null.
 */
package com.renletro.reader.mpos.data;

import com.renletro.util.ByteUtil;
import com.renletro.util.HexUtil;
import com.renletro.log.Logger2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class ReaderSession {
    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;
    private Map<String, Object> attributes = new HashMap<>();

    public static FrameBuilder readFrame(FrameBuilder frame, DataInputStream in, ReaderSession session) throws IOException {
        return readFrame(frame, in, session, false);
    }

    /**
     * Fields are read in wire order: 3-byte header, cmd, 2-byte version, 2-byte length, frame
     * type, sub command, two extra bytes for type 0, the payload, the end flag and a 2-byte
     * trailer. i counts the bytes consumed so far.
     */
    public static FrameBuilder readFrame(FrameBuilder frame, DataInputStream in, ReaderSession session, boolean debug) throws IOException {
        if (in == null) throw new IOException("无法获取输入流");

        int i = 0;
        byte[] header = new byte[3];
        byte cmd = 0;
        byte[] version = new byte[2];
        byte[] bytes = new byte[2];


        try {
            in.readFully(header);
            i += 3;
            cmd = in.readByte();
            i += 1;
            in.readFully(version);
            i += 2;
            in.readFully(bytes);
            i += 2;
            int size = ByteUtil.bytesToInt(true, 0, 2, bytes);
            byte frameType = in.readByte();
            i += 1;
            byte subCmd = in.readByte();
            i += 1;

            byte[] extraHeader = new byte[0];
            if (frameType == 0x00 /*chengxu*/) {
                extraHeader = new byte[2];
                in.readFully(extraHeader);
                i += 2;
                // The length also covers type, sub command and extra header. For type 0 a length
                // of 6 leaves a 2-byte payload, while for type 1 the same length leaves 4.
                size = size - 1/*frameType*/ - 1/*subCmd*/ - 2/*extraHeader*/;
            } else if (frameType == 0x01/*shuju*/) {
                size = size - 1/*frameType*/ - 1/*subCmd*/;
            }
            // A length smaller than the fixed fields it covers would give a negative array size,
            // so it is rejected here. For any other frame type the length is used unadjusted.
            if (size < 0) {
                throw new IOException("invalid frame length: " + size);
            }
            byte[] payload = new byte[size];
            in.readFully(payload);
            i += size;

            byte endFlag = in.readByte();
            i += 1;
            byte[] trailer = new byte[2];
            in.readFully(trailer);
            i += 2;

            // A null frame gets a new builder; either way the frame is bound to this session.
            if (frame == null) {
                frame = new FrameBuilder().setSession(session);
            } else {
                frame.setSession(session);
            }
            // For a type other than 0 or 1 the bytes are still consumed, but every builder field
            // except session is left as it was.
            if (frameType == 0x00) {
                frame.
                        setHeader(header).
                        setCmd(cmd).
                        setVersion(version).
                        setFrameType(frameType).
                        setSubCmd(subCmd).
                        setExtraHeader(extraHeader).
                        setPayload(payload).
                        setEndFlag(endFlag).
                        setTrailer(trailer);
            } else if (frameType == 0x01) {
                frame.
                        setHeader(header).
                        setCmd(cmd).
                        setVersion(version).
                        setFrameType(frameType).
                        setSubCmd(subCmd).
                        setPayload(payload).
                        setEndFlag(endFlag).
                        setTrailer(trailer);
            }
        } catch (SocketTimeoutException ex) {
            // a timeout before the header was complete ends in a NullPointerException
            if (i == 0) {
                throw null;
            }
            // Once any bytes were consumed, the timeout is rethrown as is, and the stream is left
            // partway through the frame.
            throw ex;
        }
        return frame;
    }

    public FrameBuilder readResponse(FrameBuilder builder) throws IOException {
        return readFrame(builder, input, this);
    }

    public static ReaderSession open(DataInputStream input, DataOutputStream output) {
        ReaderSession session = new ReaderSession();
        session.input = input;
        session.output = output;
        return session;
    }

    public static void writeFrame(ReaderSession session, FrameBuilder builder, DataOutputStream out) throws IOException {
        // encode builds a fresh array from the builder's current fields, and flush pushes it out
        // at once.
        byte[] bytes = builder.encode();
        out.write(bytes, 0, bytes.length);
        out.flush();
    }

    protected ReaderSession() {
    }

    public void send(FrameBuilder builder) throws IOException {
        if (output == null) {
            throw new IOException("无法获取输出流");
        }
        if (builder == null) throw new IOException("");
        // encode runs twice here only for the hex log, and once more inside writeFrame.
        Logger2.logTagged("ReaderSession", "sent to reader:" + HexUtil.toHexString(builder.encode(), 0, 0, builder.encode().length));
        writeFrame(this, builder, output);
    }

    public void close() {
        try {
            // With a socket set, only the socket is closed; otherwise each non-null stream is
            // closed. Errors are logged, and the fields are cleared in every case.
            if (socket != null) {
                socket.close();
            } else {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
        } catch (Exception ex) {
            Logger2.logTagged("ReaderSession", "close err");
        }
        input = null;
        output = null;
        socket = null;
    }
}
