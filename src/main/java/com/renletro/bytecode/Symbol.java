package com.renletro.bytecode;

import java.util.Objects;

/**
 * A constant pool entry of a ClassFileWriter (tag, its index and the values it stands for), also
 * used as the lookup key; entries of one hash bucket are chained through next.
 */
public class Symbol {
    int index;
    int tag;
    int intVal;
    String strVal1;
    String strVal2;
    String strVal3;
    int hash;
    Symbol next;

    Symbol() {
    }

    Symbol(int index, Symbol key) {
        this.index = index;
        this.tag = key.tag;
        this.intVal = key.intVal;
        this.strVal1 = key.strVal1;
        this.strVal2 = key.strVal2;
        this.strVal3 = key.strVal3;
        this.hash = key.hash;
    }

    void set(int tag, String strVal1, String strVal2, String strVal3) {
        this.tag = tag;
        this.strVal1 = strVal1;
        this.strVal2 = strVal2;
        this.strVal3 = strVal3;
        this.hash = (tag + hashOf(strVal1) * hashOf(strVal2) * hashOf(strVal3)) & 0x7FFFFFFF;
    }

    void setInteger(int intVal) {
        this.tag = 3;
        this.intVal = intVal;
        this.hash = (tag + intVal) & 0x7FFFFFFF;
    }

    boolean sameAs(Symbol other) {
        if (tag == 3) {
            return other.intVal == intVal;
        }
        return Objects.equals(strVal1, other.strVal1) && Objects.equals(strVal2, other.strVal2)
                && Objects.equals(strVal3, other.strVal3);
    }

    private static int hashOf(String s) {
        return s == null ? 1 : s.hashCode();
    }
}
