/*
 * Stand-in: the China Unicom SAM protocol library's session key parameters. It only holds the
 * values the readers set.
 */
package union.IdcardpackInterface;

public class SamKeyParams {
    static byte protocolFlag, encryptFlag, keyIndex, keyVersion, algorithmId;
    static byte[] readerSerial, deviceId, sessionSeed;

    public static void setProtocolFlag(byte b) {
        protocolFlag = b;
    }

    public static void setEncryptFlag(byte b) {
        encryptFlag = b;
    }

    public static void setKeyIndex(byte b) {
        keyIndex = b;
    }

    public static void setKeyVersion(byte b) {
        keyVersion = b;
    }

    public static void setAlgorithmId(byte b) {
        algorithmId = b;
    }

    public static void setReaderSerial(byte[] b) {
        readerSerial = b;
    }

    public static void setDeviceId(byte[] b) {
        deviceId = b;
    }

    public static void setSessionSeed(byte[] b) {
        sessionSeed = b;
    }
}
