package com.cydaza.tty;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libttyjni, the native serial-port library behind {@link TtyDevice}, as a Robolectric
 * shadow of its native methods (use with {@code @Config(shadows = ShadowTtyDevice.class,
 * instrumentedPackages = "com.cydaza.tty")}). Every "/dev/tty*" port is a loopback line: bytes
 * written to it can be read back. Other names fail to open (-1). Reads return what is buffered,
 * up to the length asked; a select reports the buffered count.
 */
@Implements(TtyDevice.class)
public class ShadowTtyDevice {

    private static final Map<Integer, ByteArrayOutputStream> lines = new HashMap<>();
    private static final Map<Integer, Integer> speeds = new HashMap<>();
    private static int nextFd = 3;

    @Implementation
    protected static synchronized int nativeTtyOpen(String port, int flags) {
        if (port == null || !port.startsWith("/dev/tty")) {
            return -1;
        }
        int fd = nextFd++;
        lines.put(fd, new ByteArrayOutputStream());
        return fd;
    }

    @Implementation
    protected static synchronized int nativeTtyClose(int fd) {
        return lines.remove(fd) != null ? 0 : -1;
    }

    @Implementation
    protected static synchronized int nativeTtyInit(int fd, int speed, int db, int sb, int pa, int vmin, int vtime,
                                                    boolean rtscts) {
        if (!lines.containsKey(fd)) {
            return -1;
        }
        speeds.put(fd, speed);
        return 0;
    }

    @Implementation
    protected static synchronized int nativeTtyUsbInit(int fd, int vmin, int vtime) {
        return lines.containsKey(fd) ? 0 : -1;
    }

    @Implementation
    protected static synchronized int nativeTtyRead(int fd, boolean block, byte[] buf, int offset, int len) {
        ByteArrayOutputStream line = lines.get(fd);
        if (line == null) {
            return -1;
        }
        byte[] data = line.toByteArray();
        int n = Math.min(len, data.length);
        System.arraycopy(data, 0, buf, offset, n);
        line.reset();
        line.write(data, n, data.length - n);
        return n;
    }

    @Implementation
    protected static int nativeTtyReadBlock(int fd, boolean block, byte[] buf, int offset, int len) {
        return nativeTtyRead(fd, block, buf, offset, len);
    }

    @Implementation
    protected static synchronized int nativeTtySelectTimeout(int fd, int timeoutMs) {
        ByteArrayOutputStream line = lines.get(fd);
        return line == null ? -1 : line.size();
    }

    @Implementation
    protected static int nativeTtySelect(int fd) {
        return nativeTtySelectTimeout(fd, 0);
    }

    @Implementation
    protected static synchronized int nativeTtyWrite(int fd, byte[] buf, int offset, int len) {
        ByteArrayOutputStream line = lines.get(fd);
        if (line == null) {
            return -1;
        }
        line.write(buf, offset, len);
        return len;
    }
}
