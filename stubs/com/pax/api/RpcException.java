package com.pax.api;

/** Stand-in for the PAX OS API's RPC failure (com.pax.api). */
public class RpcException extends Exception {
    public RpcException(String message) {
        super(message);
    }
}
