package sunrise;

/**
 * Reader identity: its serial bytes, reader type and hardware (firmware) version.
 */
public class DeviceInfo {
    /**
     * Plain fields with no checks; id and hardwareVersion stay null until set.
     */
    public byte[] id;
    public int type;
    public String hardwareVersion;
}
