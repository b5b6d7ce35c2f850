package pax.util;

/**
 * Stand-in for the PAX OS RPC channel (pax.util, a JNI library on the device): one channel that
 * can be open once; opening it again answers ERROR_DATA_INITED.
 */
public class OsPaxApi {
    public static final int ERROR_DATA_INITED = -2147479552;
    private static boolean open;

    public static synchronized int open_rpc() {
        if (open) {
            return ERROR_DATA_INITED;
        }
        open = true;
        return 0;
    }

    public static synchronized int close_rpc() {
        open = false;
        return 0;
    }
}
