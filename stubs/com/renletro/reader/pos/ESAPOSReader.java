/*
 * Stand-in: this vendor's POS card readers, as the simulated terminal SimulatedPosReader.
 */
package com.renletro.reader.pos;

public class ESAPOSReader extends SimulatedPosReader {
}
