package com.renletro.bytecode;

/**
 * A method handle constant: its kind (tag), owner class, name and descriptor.
 */
public class Handle {
    final int tag;
    final String owner;
    final String name;
    final String desc;

    public Handle(int tag, String owner, String name, String desc) {
        this.tag = tag;
        this.owner = owner;
        this.name = name;
        this.desc = desc;
    }

    public String getOwner() {
        return owner;
    }

    public String getDesc() {
        return desc;
    }
}
