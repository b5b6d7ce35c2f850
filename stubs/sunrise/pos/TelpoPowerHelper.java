/*
 * Stand-in: the Telpo terminal's peripheral power control; powering the IC reader always works.
 */
package sunrise.pos;

import android.content.Context;

import com.telpo.tps550.api.TelpoException;

public class TelpoPowerHelper {
    public TelpoPowerHelper(Context context) {
    }

    /**
     * This does nothing and never throws here.
     */
    public void powerOn(int device, int mode) throws TelpoException {
    }
}
