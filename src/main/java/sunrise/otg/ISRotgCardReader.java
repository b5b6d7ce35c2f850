package sunrise.otg;

import com.renletro.icardreader.model.IdentityCardZ;

/**
 * The USB-OTG / serial-port reader facade: register the reader, read ID cards, read and write SIMs.
 */
public interface ISRotgCardReader {
    boolean registerOTGCard();

    void readCard();

    IdentityCardZ readCardSync();

    int readSimICCID(byte[] iccid);

    boolean writeSimCard(String imsi, String msgNumber);

    /**
     * Takes two addresses, primary and backup, each as host and port.
     */
    void setTheServer(String primaryIP, int primaryPort, String backupIP, int backupPort);
}
