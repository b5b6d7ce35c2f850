/*
 * Stand-in: this vendor's POS card readers, as the simulated terminal SimulatedPosReader.
 */
package com.renletro.reader.pos;

public class JBPosNFC extends SimulatedPosReader {
}
