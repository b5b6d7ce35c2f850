/*
 * Stand-in: the contactless chip of a second-generation ID card. It answers the card-number
 * command (00 36 00 00 08) with its 8-byte number and 90 00; the rest of its dialogue is with the
 * security module behind the decode server, which is not rebuilt: any other command gets 6D 00.
 */
package srreader;

import java.util.Arrays;

public class IdCard {
    private final byte[] number;

    public IdCard(byte[] number) {
        this.number = number.clone();
    }

    public byte[] getNumber() {
        return number.clone();
    }

    public byte[] process(byte[] apdu) {
        if (apdu.length == 5 && apdu[0] == 0x00 && apdu[1] == 0x36 && apdu[4] == 0x08) {
            byte[] answer = Arrays.copyOf(number, number.length + 2);
            answer[number.length] = (byte) 0x90;
            return answer;
        }
        return new byte[]{0x6D, 0x00};
    }
}
