/*
 * Builds a JVM class file in memory. Constant pool bytes are appended to pool as entries are
 * requested, and a chained hash table of Symbol objects keeps each distinct entry only once.
 * Reference entries (field, method, class, name-and-type) first create the entries they point to,
 * so those bytes and indexes come earlier in the pool. setHeader must run before toBytes so the
 * access flags and the this and super class indexes are set. toBytes then lays out the header,
 * pool, interfaces and the fields and methods lists around it.
 */
package com.renletro.bytecode;

public class ClassFileWriter {
    final ByteVector pool;
    /**
     * Next constant pool index to hand out. It starts at 1 because the class file format leaves
     * index 0 unused, and toBytes writes it as the pool count.
     */
    int symbolCount;
    /**
     * Hash buckets of pool entries, chained through Symbol.next and grown by addEntry.
     */
    Symbol[] entries;
    Attribute fields;
    Member methods;
    Attribute lastField;
    int version;
    private int access;
    private int thisClass;
    private int superClass;
    private int interfaceCount;
    private int[] interfaces;

    /**
     * Reusable lookup keys. Several are needed because a lookup can make nested calls while the
     * outer key must still hold its value when the new Symbol is built from it: classRef and
     * nameAndType use scratchRef, new_utf8 uses scratchKey, and fieldRef and methodRef use
     * scratchMember.
     */
    final Symbol scratchKey;
    final Symbol scratchRef;
    final Symbol scratchMember;
    /**
     * Entry count above which addEntry grows the table; 192 for the initial 256 buckets.
     */
    int threshold;

    public ClassFileWriter() {
        this(0);
    }

    private ClassFileWriter(int flags) {
        symbolCount = 1;
        pool = new ByteVector();
        entries = new Symbol[256];

        threshold = (int) ((entries.length * 0.75));
        scratchKey = new Symbol();
        scratchRef = new Symbol();
        scratchMember = new Symbol();
    }

    private Symbol findEntry(Symbol key) {
        // The bucket is the hash modulo the table length. A match needs both the same tag and
        // sameAs, so equal text under different tags stays in separate entries.
        int index = key.hash % entries.length;
        Symbol entry;
        for (entry = entries[index]; entry != null; entry = entry.next) {
            if (entry.tag == key.tag && key.sameAs(entry)) {
                break;
            }
        }
        return entry;
    }

    private void addEntry(Symbol entry) {
        // The count is checked before inserting. At 256 buckets the table grows once symbolCount
        // passes 192, to 513 buckets with threshold (int)(513*0.75)=384.
        if (symbolCount > threshold) {
            int oldCapacity = entries.length;
            int newCapacity = oldCapacity * 2 + 1;
            Symbol[] newTable = new Symbol[newCapacity];

            for (int i = oldCapacity - 1; i >= 0; i--) {
                Symbol next;
                // Each entry is relinked at the head of its new bucket, computed from its stored
                // hash, so order within a chain may reverse.
                for (Symbol old = entries[i]; old != null; old = next) {
                    int idx = old.hash % newCapacity;
                    next = old.next;
                    old.next = newTable[idx];
                    newTable[idx] = old;
                }
            }
            entries = newTable;
            threshold = (int) (newCapacity * 0.75);
        }

        int index = entry.hash % entries.length;
        entry.next = entries[index];
        entries[index] = entry;
    }

    private Symbol stringConst(String str) {
        scratchRef.set(8, str, null, null);
        Symbol symbol = findEntry(scratchRef);
        if (symbol == null) {
            // The argument new_utf8(str) runs first, so the UTF8 entry's bytes land in pool ahead
            // of the string tag. If that UTF8 entry is new it takes index n, which leaves n+1 for
            // this entry.
            pool.putByteShort(8, new_utf8(str));
            symbol = new Symbol(symbolCount++, scratchRef);
            addEntry(symbol);
        }
        return symbol;
    }

    /**
     * Returns the pool index of the UTF8 entry for value; tag 1 and the text are appended only the
     * first time.
     */
    public int new_utf8(String value) {
        scratchKey.set(1, value, null, null);
        Symbol symbol = findEntry(scratchKey);
        if (symbol == null) {
            pool.putByte(1).putUtf8(value);
            symbol = new Symbol(symbolCount++, scratchKey);
            addEntry(symbol);
        }
        return symbol.index;
    }

    /**
     * Only Integer, String and Handle are accepted; anything else, null included, throws
     * IllegalArgumentException.
     */
    Symbol constant(Object cst) {
        Symbol symbol;
        if (cst instanceof Integer) {
            int val = (Integer) cst;
            scratchKey.setInteger(val);
            symbol = findEntry(scratchKey);
            if (symbol == null) {
                pool.putByte(3).putInt(val);
                symbol = new Symbol(symbolCount++, scratchKey);
                addEntry(symbol);
            }
        } else if (cst instanceof String) {
            symbol = stringConst((String) cst);
        } else if (cst instanceof Handle) {
            Handle handle = (Handle) cst;
            // A Handle becomes a class entry named by its owner when its tag is 10, and by its
            // descriptor otherwise.
            symbol = classRef(handle.tag == 10 ? handle.getOwner() : handle.getDesc());
        } else {
            throw new IllegalArgumentException("value " + cst);
        }
        return symbol;
    }

    public Symbol nameAndType(String name, String desc) {
        scratchRef.set(12, name, desc, null);
        Symbol symbol = findEntry(scratchRef);
        if (symbol == null) {
            // Both UTF8 entries are added before the NameAndType bytes are written, because those
            // bytes hold their indexes.
            int nameIdx = new_utf8(name);
            int typeIdx = new_utf8(desc);
            pool.putByteShort(12, nameIdx).putShort(typeIdx);

            symbol = new Symbol(symbolCount++, scratchRef);
            addEntry(symbol);
        }
        return symbol;

    }

    Symbol fieldRef(String owner, String name, String desc) {
        scratchMember.set(9, owner, name, desc);
        Symbol symbol = findEntry(scratchMember);
        if (symbol == null) {
            int ownerIndex = classRef(owner).index;
            int nameTypeIndex = nameAndType(name, desc).index;
            pool.putByteShort(9, ownerIndex).putShort(nameTypeIndex);

            symbol = new Symbol(symbolCount++, scratchMember);
            addEntry(symbol);
        }
        return symbol;
    }

    Symbol methodRef(String owner, String name, String desc, boolean itf) {
        // Interface methods use tag 11 and class methods tag 10, so the same owner, name and
        // descriptor can yield two separate entries.
        int type = itf ? 11 : 10;
        scratchMember.set(type, owner, name, desc);
        Symbol symbol = findEntry(scratchMember);
        if (symbol == null) {
            int ownerIndex = classRef(owner).index;
            int nameTypeIndex = nameAndType(name, desc).index;
            pool.putByteShort(type, ownerIndex).putShort(nameTypeIndex);

            symbol = new Symbol(symbolCount++, scratchMember);
            addEntry(symbol);
        }
        return symbol;
    }

    String className;
    Member lastMethod;

    public void setHeader(int version, int access, String name,
                          String superName, String[] interfaces) {
        this.version = version;
        this.access = access;
        thisClass = classRef(name).index;
        className = name;
        superClass = superName == null ? 0 : classRef(superName).index;
        // With null or empty interfaces, interfaceCount and the array are left unchanged.
        if (interfaces != null && interfaces.length > 0) {
            interfaceCount = interfaces.length;
            this.interfaces = new int[interfaceCount];
            for (int i = 0; i < interfaceCount; ++i) {
                this.interfaces[i] = classRef(interfaces[i]).index;
            }
        }

    }

    public byte[] toBytes() {
        // 24 covers the fixed parts: magic and version at 4 bytes each, plus eight two-byte fields
        // (pool count, access, this, super, interface count, field count, method count and
        // attribute count).
        int size = 24 + 2 * interfaceCount;
        int nbFields = 0;
        Attribute field = fields;
        while (field != null) {
            ++nbFields;
            size += field.getSize();
            field = field.next;
        }
        int nbMethods = 0;
        Member method = methods;
        while (method != null) {
            ++nbMethods;
            size += method.getSize();
            method = method.next;
        }
        size += pool.length;
        ByteVector b = new ByteVector(size);
        // version goes out as one four-byte int, filling both the minor and major version fields.
        b.putInt(0xCAFEBABE).putInt(version);
        b.putShort(symbolCount).putBytes(pool.data, 0, pool.length);
        // clear the 0x20000 and 0x40000 access bits before writing
        int mask = 0xFFFFFFFF & ~(0x20000 | 0x40000);
        int i = 0;
        b.putShort(access & mask).putShort(thisClass).putShort(superClass);
        b.putShort(interfaceCount);
        for (i = 0; i < interfaceCount; ++i) {
            b.putShort(interfaces[i]);
        }

        b.putShort(nbFields);
        field = fields;
        while (field != null) {
            field.put(b);
            field = field.next;
        }
        method = methods;
        b.putShort(nbMethods);
        while (method != null) {
            method.put(b);
            method = method.next;
        }

        // The class attribute count is always zero.
        b.putShort(0);
        return b.data;
    }


    public Symbol classRef(String type) {
        scratchRef.set(7, type, null, null);
        Symbol symbol = findEntry(scratchRef);
        if (symbol == null) {
            int index = new_utf8(type);
            pool.putByteShort(7, index);
            symbol = new Symbol(symbolCount++, scratchRef);
            addEntry(symbol);
        }
        return symbol;
    }
}
