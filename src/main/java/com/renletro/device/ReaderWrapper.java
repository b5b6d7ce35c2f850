/*
 * Forwards each a_2 operation to a delegate instance that the static factory a_2.a builds from the
 * context and listener, so callers hold this wrapper rather than the delegate. Calling a()
 * releases the delegate; after that the guarded methods do nothing and the boolean ones return
 * false.
 */
package com.renletro.device;

import android.content.Context;

import com.newland.c.a_2;

public final class ReaderWrapper extends a_2 {
    private a_2 delegate;

    public interface ReaderListener {
        void a();

        void a(DecodeError decodeError);

        void a(int value);

        void a(int value, String text);

        void a(byte[] data, int value);

        void b();

        void c();

        void d();

        void e();

        void f();
    }

    /**
     * The listener is handed straight to the factory; this class never calls it itself.
     */
    public ReaderWrapper(Context context, ReaderListener listener) {
        delegate = a_2.a(context, listener);
    }

    @Override
    public void a() {
        if (delegate != null) {
            delegate.a();
        }
        // Cleared even when already null, so a repeated call is harmless and each later forwarding
        // method sees null.
        delegate = null;
    }

    @Override
    public void a(int i) {
        if (delegate != null) {
            delegate.a(i);
        }
    }

    @Override
    public void a(boolean flag) {
        if (delegate != null) {
            delegate.a(flag);
        }
    }

    /**
     * False means either the delegate reported failure or it has already been released; callers
     * cannot tell which.
     */
    @Override
    public boolean a(byte[] data) {
        if (delegate != null) {
            return delegate.a(data);
        }
        return false;
    }

    @Override
    public boolean b() {
        if (delegate != null) {
            return delegate.b();
        }
        return false;
    }

    @Override
    public ReaderState c() {
        return delegate.c();
    }

    @Override
    public void d() {
        if (delegate != null) {
            delegate.d();
        }
    }

    @Override
    public void e() {
        if (delegate != null) {
            delegate.e();
        }
    }

    @Override
    public boolean f() {
        if (delegate != null) {
            return delegate.f();
        }
        return false;
    }

    public enum DecodeError {
        DECODE_SWIPE_FAIL(1),
        DECODE_CRC_ERROR(2),
        DECODE_COMM_ERROR(3),
        DECODE_UNKNOWN_ERROR(4);
        
        private int value;

        private DecodeError(int value) {
            this.value = value;
        }
    }

    /**
     * Numeric codes follow declaration order, from 1 for idle to 4 for decoding.
     */
    public enum ReaderState {
        STATE_IDLE(1),
        STATE_WAITING_FOR_DEVICE(2),
        STATE_RECORDING(3),
        STATE_DECODING(4);
        
        private int value;

        private ReaderState(int value) {
            this.value = value;
        }
    }
}
