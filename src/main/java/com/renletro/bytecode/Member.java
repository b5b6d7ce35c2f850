package com.renletro.bytecode;

/**
 * A method_info of the class being written: access flags and the pool indexes of its name and
 * descriptor, with no attributes (an abstract or native method). Methods are chained through next.
 */
public class Member {
    final int access;
    final int name;
    final int desc;
    Member next;

    Member(int access, int name, int desc) {
        this.access = access;
        this.name = name;
        this.desc = desc;
    }

    int getSize() {
        return 8;
    }

    void put(ByteVector out) {
        out.putShort(access).putShort(name).putShort(desc).putShort(0);
    }
}
