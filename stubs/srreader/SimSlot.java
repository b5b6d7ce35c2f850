/*
 * Stand-in: the IC card slot of the simulated POS terminals (Telpo, Shida, Bluetooth POS, ...):
 * the SIM card lying in it, or null when the slot is empty.
 */
package srreader;

public class SimSlot {
    public static volatile SimCard card;

    private SimSlot() {
    }
}
