package com.renletro.factory;

import com.renletro.packet.ApduPacket;

public class PacketFactory {

    /**
     * A new packet for the given command (CLS) byte.
     */
    public static ApduPacket create(byte cls) {
        return new ApduPacket().setCls(cls);
    }
}
