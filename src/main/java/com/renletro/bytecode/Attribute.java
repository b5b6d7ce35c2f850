package com.renletro.bytecode;

/**
 * A field_info of the class being written: access flags and the pool indexes of its name and
 * descriptor, with no attributes. Fields are chained through next.
 */
public class Attribute {
    final int access;
    final int name;
    final int desc;
    Attribute next;

    Attribute(int access, int name, int desc) {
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
