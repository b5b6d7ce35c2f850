/*
 * Stand-in: the Newland terminal's IC card slots.
 */
package com.newland.mtype.module.common.iccard;

public enum ICCardSlot {
    IC1, IC2, IC3
}
