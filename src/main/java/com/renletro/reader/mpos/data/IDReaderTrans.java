/*
 * Passes card commands to an IdCardReader, with a two-step path while auth is set. In that path
 * the first command goes through rfCardTransmit, and its reply is split into two 10-byte parts:
 * the first is returned and the second is held back. A later command whose hex form equals
 * checkAPDU gets the held part and ends auth mode. Outside auth mode each command goes to
 * sendApdu. Any exception is printed and null is returned.
 */
package com.renletro.reader.mpos.data;

import com.renletro.util.HexUtil;
import com.renletro.ca.IdCardReader;
import com.renletro.log.Logger2;
import com.renletro.nfc.Transceiver;

public class IDReaderTrans implements Transceiver {
    private boolean isAuth = false;
    private String checkAPDU = "";
    private byte[] checkFirstAPDURes = null;
    private byte[] checkSecondAPDURes = null;
    private IdCardReader srMposAPI;

    public IDReaderTrans(IdCardReader srMposAPI) {
        this.srMposAPI = srMposAPI;
    }

    /**
     * Must be set before the command that starts the two-step exchange; transceive clears it after
     * the second step.
     */
    public void setAuth(boolean isAuth) {
        this.isAuth = isAuth;
    }

    private boolean isConnected() {
        return true;
    }

    public byte[] transceive(byte[] apduCommand) {
        byte[] retAPDU = null;
        byte[] resp = null;
        try {
            if (isAuth) {
                Logger2.log("idreadertrans isAuth");
                if (HexUtil.toHexString(apduCommand, 0, 0, apduCommand.length).equals(checkAPDU)) {
                    retAPDU = checkSecondAPDURes;
                    isAuth = false;
                } else {
                    // the reply holds two 10-byte results, at offsets 2 and 14
                    byte[] tempAPDURes = srMposAPI.rfCardTransmit(apduCommand);
                    checkFirstAPDURes = new byte[10];
                    System.arraycopy(tempAPDURes, 2, checkFirstAPDURes, 0, checkFirstAPDURes.length);
                    retAPDU = checkFirstAPDURes;

                    checkSecondAPDURes = new byte[10];
                    System.arraycopy(tempAPDURes, 14, checkSecondAPDURes, 0, checkSecondAPDURes.length);
                }
            } else {
                retAPDU = srMposAPI.sendApdu(apduCommand);

            }
            if (retAPDU != null) {
                // the returned response carries a trailing zero byte
                resp = new byte[retAPDU.length + 1];
                System.arraycopy(retAPDU, 0, resp, 0, retAPDU.length);
                resp[retAPDU.length] = 0;
                Logger2.log(HexUtil.toHexString(resp, 0, 0, resp.length));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
