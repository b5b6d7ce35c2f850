package com.tormerix.verify;

/**
 * Stand-in for the terminal vendor's verify record (com.tormerix.verify): the content of the
 * print job being built, as the audit trail records it.
 */
public class VerifyInfo {
    public String printContent = "";

    public String getVerifyData() {
        return printContent;
    }
}
