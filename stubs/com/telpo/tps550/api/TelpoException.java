/*
 * Stand-in: the Telpo terminal SDK's exception.
 */
package com.telpo.tps550.api;

public class TelpoException extends Exception {
    public TelpoException(String message) {
        super(message);
    }
}
