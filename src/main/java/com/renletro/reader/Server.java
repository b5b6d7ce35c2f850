package com.renletro.reader;

/**
 * A decode server address (host and port). Its delay is not measured (always -1, unknown) and
 * its use is not counted (always 0).
 */
public class Server {
    private String host;
    private int port;

    public Server setHost(String host) {
        this.host = host;
        return this;
    }

    public Server setPort(int port) {
        this.port = port;
        return this;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public long getDelay() {
        return -1;
    }

    public long getLatency() {
        return -1;
    }

    public int getCount() {
        return 0;
    }

    /**
     * Equality uses host and port only. A null host equals only a null host.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Server)) {
            return false;
        }
        Server s = (Server) o;
        return port == s.port && (host == null ? s.host == null : host.equals(s.host));
    }

    @Override
    public int hashCode() {
        // Matches equals. Changing host or port after the object is put in a hash set or map hides
        // it there.
        return (host == null ? 0 : host.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        // An unset server prints "null:0".
        return host + ":" + port;
    }
}
