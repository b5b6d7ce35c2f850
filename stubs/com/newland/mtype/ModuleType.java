/*
 * Stand-in: the Newland terminal's standard module types (those the project asks for).
 */
package com.newland.mtype;

public enum ModuleType {
    COMMON_ICCARDREADER
}
