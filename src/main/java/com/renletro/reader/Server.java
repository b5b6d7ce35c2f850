package com.renletro.reader;

/**
 * A decode server address (host and port), with its measured delay (-1 while unknown) and how
 * often it has been used.
 */
public class Server {
    private String host;
    private int port;
    private long delay = -1;
    private int count;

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
        return delay;
    }

    public long getLatency() {
        return delay;
    }

    public int getCount() {
        return count;
    }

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
        return (host == null ? 0 : host.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
