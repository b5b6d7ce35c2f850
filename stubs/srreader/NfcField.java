/*
 * Stand-in: the field of the simulated terminals' NFC readers: the ID card held in it, or null.
 */
package srreader;

public class NfcField {
    public static volatile IdCard card;

    private NfcField() {
    }
}
