/*
 * Stand-in: the IC card types the Newland card reader module knows.
 */
package com.newland.mtype.module.common.iccard;

public enum ICCardType {
    CPUCARD
}
