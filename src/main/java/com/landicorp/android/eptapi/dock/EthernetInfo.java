package com.landicorp.android.eptapi.dock;

import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.CStruct;

import java.util.Arrays;

/**
 * 以太网信息：模式、IP、掩码、网关、DNS1、DNS2、DNS3、Inner IP
 */
public class EthernetInfo extends CStruct {
    /**
     * Each text field is a fixed 40-byte buffer, and setters write into these same arrays.
     */
    private static final int LEN = 40;
    int mode;// 模式
    byte[] ip = new byte[LEN];// ip
    byte[] netmask = new byte[LEN];// 掩码
    byte[] gateway = new byte[LEN];// 网关
    byte[] dns1 = new byte[LEN];// DNS1
    byte[] dns2 = new byte[LEN];// DNS2
    byte[] dns3 = new byte[LEN];// DNS3
    byte[] innerIp = new byte[LEN];// innerIp

    private static boolean isVisibleCharacter(byte b) {
        return b >= 0x20 && b <= 0x7e;
    }

    /**
     * Cuts the bytes before the first and after the last visible ASCII byte (0x20 to 0x7e), such
     * as zero padding, so {0,'1','.','2',0,0} gives "1.2". Bytes inside that span are kept. Null
     * or empty input comes back as is, and input with no visible byte gives an empty array.
     */
    private static byte[] trimData(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return bytes;
        }
        int index1 = -1;
        for (int i = 0; i < bytes.length; i++) {
            if (isVisibleCharacter(bytes[i])) {
                index1 = i;
                break;
            }
        }
        if (index1 == -1) {
            return new byte[0];
        }
        // Cannot stay 0 here, because index1 proved that at least one visible byte exists.
        int index2 = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            if (isVisibleCharacter(bytes[i])) {
                index2 = i;
                break;
            }
        }
        // Makes the end exclusive for copyOfRange.
        index2 += 1;
        return Arrays.copyOfRange(bytes, index1, index2);
    }

    /**
     * These names must match the field names above; keep the list in step when adding or renaming
     * a field.
     */
    @Override
    protected String[] getDeclaredMemberNames() {
        return new String[]{"mode", "ip", "netmask", "gateway", "dns1", "dns2", "dns3", "innerIp"};
    }

    /**
     * 获取 DNS1
     *
     * @return DNS1
     */
    public String getDns1() {
        // The getters trim, so padding in the fixed buffer never appears in the returned string.
        return BytesUtil.fromBytes(trimData(dns1));
    }

    /**
     * 获取 DNS2
     *
     * @return DNS2
     */
    public String getDns2() {
        return BytesUtil.fromBytes(trimData(dns2));
    }

    /**
     * 获取 DNS3
     *
     * @return DNS3
     */
    public String getDns3() {
        return BytesUtil.fromBytes(trimData(dns3));
    }

    /**
     * 获取 网关
     *
     * @return 网关
     */
    public String getGateway() {
        return BytesUtil.fromBytes(trimData(gateway));
    }

    /**
     * 获取 内部IP
     *
     * @return 内部IP
     */
    public String getInnerIp() {
        return BytesUtil.fromBytes(trimData(innerIp));
    }

    /**
     * 获取 ip
     *
     * @return ip
     */
    public String getIp() {
        return BytesUtil.fromBytes(trimData(ip));
    }

    /**
     * 获取 模式
     *
     * @return mode 模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取 掩码
     *
     * @return netmask 掩码
     */
    public String getNetmask() {
        return BytesUtil.fromBytes(trimData(netmask));
    }

    /**
     * 设置 DNS1
     *
     * @param value DNS1
     */
    public void setDns1(String value) {
        setBytes(dns1, BytesUtil.toBytes(value));
    }

    /**
     * 设置 DNS2
     *
     * @param value DNS2
     */
    public void setDns2(String value) {
        setBytes(dns2, BytesUtil.toBytes(value));
    }

    /**
     * 设置 DNS3
     *
     * @param value DNS3
     */
    public void setDns3(String value) {
        setBytes(dns3, BytesUtil.toBytes(value));
    }

    /**
     * 设置 网关
     *
     * @param value 网关
     */
    public void setGateway(String value) {
        setBytes(gateway, BytesUtil.toBytes(value));
    }

    /**
     * 设置 内部ip
     *
     * @param value 内部ip
     */
    public void setInnerIp(String value) {
        setBytes(innerIp, BytesUtil.toBytes(value));
    }

    /**
     * 设置 ip
     *
     * @param value ip
     */
    public void setIp(String value) {
        setBytes(ip, BytesUtil.toBytes(value));
    }

    /**
     * 设置 模式
     *
     * @param mode 模式
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置 netmask
     *
     * @param value netmask
     */
    public void setNetmask(String value) {
        setBytes(netmask, BytesUtil.toBytes(value));
    }
}
