package com.renletro.pboc;

/**
 * Hands the PBOC flows' results to the caller: result code and its values. Codes: 0 final Intent,
 * 3 application list, 4 certificate check, 5 card data, 6 PIN request (online?, tries), 7 online
 * request data, 8 result (513 approved, 516 declined, 64257 card read, 64261 failed), 9 amount
 * missing, 10 balance, 11 transaction log.
 */
public class ResultSender {

    /** Receives the results. */
    public interface Receiver {
        void onResult(int code, Object... values);
    }

    private static final ResultSender instance = new ResultSender();
    private Receiver receiver;

    public static ResultSender getInstance() {
        return instance;
    }

    public synchronized void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    /**
     * The receiver is read under the lock but called outside it, so onResult can call setReceiver.
     * With no receiver set, the result is dropped.
     */
    public void send(int code, Object... values) {
        Receiver r;
        synchronized (this) {
            r = receiver;
        }
        if (r != null) {
            r.onResult(code, values);
        }
    }

    /**
     * Always passes exactly two values, and nulls are passed on as given.
     */
    public void sendResult(int code, Object a, Object b) {
        send(code, a, b);
    }
}
