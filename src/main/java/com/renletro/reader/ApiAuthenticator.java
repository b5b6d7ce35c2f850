/*
 * Builds the card reader's authentication requests, encrypts them with DES and reads the replies,
 * as a singleton whose key comes from Reader when the constant is created and is hex-encoded by
 * getAuthKey. authenticateOverChannel wraps an encrypted JSON object in an ApduPacket, exchanges
 * it over an AuthRequest channel and returns the reply's CODE. getIdentityFromServerV2 posts a
 * signed, encrypted and URL-encoded JSON object to authPath through ReaderUtil. When the result is
 * 0, it writes the token, decode id, backup servers, log switch, sign key and additional data back
 * into ReaderConfig. Failures come back as negative codes instead of exceptions, and the static
 * authPath and overrideServers are shared by every caller.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import android.os.Build;

import com.renletro.util.HexUtil;
import com.renletro.crypto.DesCipher;
import com.renletro.log.LogcatHelper;
import com.renletro.nfc.Reader;
import com.renletro.packet.ApduPacket;
import com.renletro.transport.AuthRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum ApiAuthenticator {
    INSTANCE;
    
    public static String authPath;
    public static Map<String, String> overrideServers;
    /**
     * Lowercase hex digits indexed by nibble value 0 to 15, used by toHexChars.
     */
    private static final char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Read once in the constructor; getAuthKey hex-encodes it for both DES encryption and
     * decryption in each request path.
     */
    private byte[] authServerKey;

    static {
        overrideServers = new HashMap();
        // The key is the "dalvator.auth.host" system property, or the built-in host when the
        // property is unset, and it maps to an empty string.
        overrideServers.put(System.getProperty("dalvator.auth.host", "api.cardauth.example"), "");
        authPath = "/api/sdk/v2/auth";
    }

    public static String md5Hex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII input
            // depends on that setting.
            instance.update(str.getBytes());
            return String.valueOf(toHexChars(instance.digest()));
        } catch (Exception e) {
            // Any failure yields null; sign and buildSignature would then concatenate the literal
            // text "null" ahead of the timestamp.
            return null;
        }
    }

    /**
     * The mPOS attestation signature of a timestamp: its MD5 hex followed by the timestamp.
     */
    public static String sign(String timestamp) {
        return md5Hex(timestamp) + timestamp;
    }

    private String buildSignature(String appKey, String appSecret, String data, String timestamp) {
        String signature = null;
        try {
            // Digest input order is appKey, appSecret, timestamp, data, and the timestamp is
            // appended again after the hex. Example: key "k", secret "s", timestamp "T", data "D"
            // gives md5Hex("ksTD") + "T". String.valueOf turns a null appKey into "null".
            signature = md5Hex(new StringBuilder(String.valueOf(appKey)).append(appSecret).append(timestamp).append(data).toString()) + timestamp;
            Logger2.debug("AuthServerClient", "md5Str:" + signature);
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each entry has the form "host:port".
     */
    private void applyDecodeServers(List list, ReaderConfig readerConfig) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // An entry without a colon throws ArrayIndexOutOfBoundsException and a non-numeric
                // port throws NumberFormatException. Both propagate to getIdentityFromServerV2's
                // outer catch, which returns -10007, and servers added before the bad entry stay
                // in the list.
                String[] split = list.get(i).toString().split(":");
                readerConfig.addBackupServer(new Server().setHost(split[0]).setPort(Integer.valueOf(split[1]).intValue()));
            }
        }
    }

    private static char[] toHexChars(byte[] bytes) {
        // The output is fixed at 32 characters and reads exactly the first 16 bytes, which matches
        // an MD5 digest; a shorter array throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[32];
        int i = 0;
        for (int pos = 0; pos < 32; pos += 2) {
            byte b = bytes[pos / 2];
            int next = i + 1;
            // The high nibble is written first, and the mask removes sign extension: byte 0xA7
            // (-89) becomes int 0xFFFFFFA7, >>> 4 gives 0x0FFFFFFA, and & 15 gives 10, so the
            // output is 'a' then '7'.
            chars[i] = hexChars[(b >>> 4) & 15];
            i = next + 1;
            chars[next] = hexChars[b & 15];
        }
        return chars;
    }

    private ApiAuthenticator() {
        this.authServerKey = new Reader().getAuthServerKey();
    }

    public int authenticateOverChannel(AuthRequest authRequest, ReaderConfig readerConfig) throws JSONException, IOException {
        String format = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date());
        JSONObject json = new JSONObject();
        // AUTH_TOKEN is sent only when the stored value is non-empty; getIdentityFromServerV2
        // stores the server's token into this same field through setFirmwareVersion, so a prior
        // successful V2 call supplies it here.
        if (!(readerConfig.getFirmwareVersion() == null || readerConfig.getFirmwareVersion().equals(""))) {
            json.put("AUTH_TOKEN", readerConfig.getFirmwareVersion());
        }
        json.put("APP_ID", readerConfig.getModel());
        json.put("READER_TYPE", readerConfig.getMode());
        json.put("READER_SERIAL", readerConfig.getSerialNumber());
        json.put("READER_MODEL", readerConfig.getSessionId());
        json.put("READER_CODE", readerConfig.getSessionKey());
        json.put("TERMINAL_SERIAL", readerConfig.getCardType());
        json.put("TERMINAL", Build.MANUFACTURER + " " + Build.MODEL);
        json.put("TERMINAL_VERSION", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        json.put("BUSI_SERIAL", readerConfig.getDisplayName());
        json.put("BUSI_DATA", readerConfig.getExtraJson());
        json.put("SDK_VERSION", readerConfig.getSdkVersion());
        json.put("ACCESS_ID", readerConfig.getHostAddress());
        json.put("AUTH_CODE", readerConfig.getReaderName());
        json.put("TERMINAL_SN", readerConfig.getCardType());
        json.put("TIMESTAMP", format);
        json.put("ADDITIONAL_DATA", readerConfig.getConfig());
        Logger2.debug("AuthServerClient", "request fields:" + json.names());
        byte[] encrypted = null;
        try {
            // Encryption runs only when the host address is non-empty; otherwise the packet is
            // sent with null data.
            if (!(readerConfig.getHostAddress() == null || readerConfig.getHostAddress().equals(""))) {
                encrypted = DesCipher.encrypt(json.toString(), getAuthKey()).getBytes("UTF-8");
            }
            ApduPacket apduPacket = new ApduPacket();
            apduPacket.setCommand((byte) -63);
            apduPacket.setData(encrypted);
            Logger2.debug("AuthServerClient", HexUtil.toHexString(apduPacket.toBytes(), 0, 0, apduPacket.toBytes().length));
            Logger2.info("connected s..");
            authRequest.send(apduPacket);
            Logger2.info("star auth s..");
            // Blocks on the channel for the reply; a null packet is reported as -10009.
            apduPacket = authRequest.receive();
            Logger2.info("end auth s..");
            if (apduPacket == null) {
                return -10009;
            }
            Logger2.debug("AuthServerClient", HexUtil.toHexString(apduPacket.toBytes(), 0, 0, apduPacket.toBytes().length));
            // The reply body is decrypted with the same key and parsed as JSON, and its CODE is
            // returned; a decryption error, bad JSON or a missing CODE all land in the catch and
            // return -10009.
            return new JSONObject(DesCipher.decrypt(new String(apduPacket.getData()), getAuthKey())).getInt("CODE");
        } catch (Exception e) {
            e.printStackTrace();
            return -10009;
        }
    }

    public int getIdentityFromServerV2(ReaderConfig readerConfig) {
        try {
            // Vendor and protocol act as the app key and secret for buildSignature, so both must
            // be non-empty before anything is built or sent.
            if (StringUtil2.isEmpty(readerConfig.getVendor())) {
                Logger2.error("AuthServerClient", "appKey null");
                return -10401;
            } else if (StringUtil2.isEmpty(readerConfig.getProtocol())) {
                Logger2.error("AuthServerClient", "appSecret null");
                return -10401;
            } else {
                JSONObject json = new JSONObject();
                json.put("reader_serial", readerConfig.getSerialNumber());
                json.put("app_id", readerConfig.getModel());
                json.put("reader_code", readerConfig.getSessionKey());
                json.put("reader_type", readerConfig.getMode());
                json.put("reader_model", readerConfig.getSessionId());
                json.put("terminal", Build.MANUFACTURER + " " + Build.MODEL);
                json.put("terminal_version", Build.VERSION.RELEASE);
                json.put("sdk_version", readerConfig.getSdkVersion());
                json.put("app_key", readerConfig.getVendor());
                json.put("busi_serial", readerConfig.getDisplayName());
                json.put("busi_data", readerConfig.getExtraJson());
                json.put("terminal_serial", readerConfig.getCardType());
                json.put("tamper_resistant", readerConfig.isReady());
                json.put("factory_code", readerConfig.getStatus());
                // A null session id throws here, and the outer catch turns that into -10007;
                // additional_data is included only for "MPOS" with a non-null config.
                if (readerConfig.getSessionId().equals("MPOS") && readerConfig.getConfig() != null) {
                    json.put("additional_data", readerConfig.getConfig());
                }
                json.put("platform", 1);
                try {
                    // The reader status is a comma-separated list, for example "a,b" becomes
                    // ["a","b"]; a null status throws and the field falls back to an empty array.
                    String[] split = readerConfig.getReaderStatus().split(",");
                    JSONArray imeiArray = new JSONArray();
                    if (split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            imeiArray.put(i, split[i]);
                        }
                    }
                    json.put("terminal_imei", imeiArray);
                } catch (Exception e) {
                    Logger2.debug("AuthServerClient", "终端设备信息imei err", e);
                    json.put("terminal_imei", new JSONArray());
                }
                // Each optional terminal field falls back to an empty string if its getter throws,
                // so one failing getter does not abort the request.
                try {
                    json.put("terminal_ip", readerConfig.getDeviceInfo());
                } catch (Exception e) {
                    json.put("terminal_ip", "");
                }
                try {
                    json.put("terminal_mac", readerConfig.getCardInfo());
                } catch (Exception e) {
                    json.put("terminal_mac", "");
                }
                try {
                    json.put("terminal_meid", readerConfig.getHardwareId());
                } catch (Exception e) {
                    json.put("terminal_meid", "");
                }
                try {
                    json.put("app_name", readerConfig.getLicenseKey());
                } catch (Exception e) {
                    json.put("app_name", "");
                }
                // The signed data is serial + card type + mode, and the timestamp uses 24-hour
                // time with milliseconds.
                String buildSignature = buildSignature(readerConfig.getVendor(), readerConfig.getProtocol(), readerConfig.getSerialNumber() + readerConfig.getCardType() + readerConfig.getMode(), new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
                json.put("signature", buildSignature);
                buildSignature = json.toString();
                Logger2.debug("AuthServerClient", "reqString:" + buildSignature);
                // Order matters: the signature sits inside the JSON before it is encrypted, and
                // the ciphertext is URL-encoded last for the POST body.
                buildSignature = DesCipher.encrypt(buildSignature, getAuthKey());
                Logger2.debug("AuthServerClient", "reqEncString:" + buildSignature);
                buildSignature = URLEncoder.encode(buildSignature, "UTF-8");
                Logger2.info("req iden s...");
                String response = ReaderUtil.INSTANCE.postWithFallback("https", authPath, buildSignature).getBody();
                Logger2.info("rsp iden r...");
                if (StringUtil2.isEmpty(response)) {
                    Logger2.error("rsp iden null");
                    return -10007;
                }
                Logger2.debug("AuthServerClient", "responEncodeStr:" + response);
                response = DesCipher.decrypt(response, getAuthKey());
                Logger2.debug("AuthServerClient", "responStr length:" + response.length());
                json = new JSONObject(response);
                // A missing "result" throws JSONException, and the outer catch returns -10007.
                int resultCode = json.getInt("result");
                if (resultCode == 0) {
                    int i3;
                    try {
                        response = json.getString("token");
                    } catch (JSONException e) {
                        Logger2.info("Auth", "No value for AUTHTOKEN");
                        response = "";
                    }
                    readerConfig.setFirmwareVersion(response);
                    try {
                        response = json.getString("DECODE_ID");
                    } catch (JSONException e) {
                        Logger2.info("Auth", "No value for DECODEID");
                        response = "";
                    }
                    readerConfig.setToken(response);
                    // The old backup servers are cleared only when decode_servers is a non-empty
                    // array, so a missing or empty array leaves the existing list and adds
                    // nothing.
                    if (readerConfig.isAutoClose()) {
                        JSONArray serverArray = null;
                        try {
                            serverArray = json.getJSONArray("decode_servers");
                            if (!(serverArray == null || serverArray.length() <= 0)) {
                                readerConfig.clearBackupServers();
                                Logger2.debug("AuthServerClient", "clear servers temp");
                            }
                        } catch (JSONException e) {
                            Logger2.info("Auth", "No value for DECODESERVERS");
                        }
                        List serverList = new ArrayList();
                        if (serverArray != null) {
                            for (i3 = 0; i3 < serverArray.length(); i3++) {
                                serverList.add(serverArray.get(i3).toString());
                            }
                        }
                        applyDecodeServers(serverList, readerConfig);
                    }
                    try {
                        // A READER_LOG value of 1 starts logcat capture; any other value, or no
                        // value, stops it.
                        i3 = json.getInt("READER_LOG");
                    } catch (JSONException e) {
                        Logger2.info("Auth", "No value for READERLOG");
                        i3 = 0;
                    }
                    if (i3 == 1) {
                        LogcatHelper.INSTANCSE.logging = true;
                        LogcatHelper.INSTANCSE.startLogging();
                    } else {
                        LogcatHelper.INSTANCSE.logging = false;
                        LogcatHelper.INSTANCSE.stopLogging();
                    }
                    try {
                        response = json.getString("SIGN_KEY");
                    } catch (JSONException e) {
                        Logger2.info("Auth", "No value for SIGNKEY");
                        response = "";
                    }
                    // The SIGN_KEY value is stored through setMacAddress; a missing, null or empty
                    // key stores "".
                    if (response == null || response.equals("")) {
                        readerConfig.setMacAddress("");
                    } else {
                        readerConfig.setMacAddress(response);
                    }
                    try {
                        // additional_data must be a string containing JSON; when it is missing or
                        // cannot be parsed, the JSONException is caught and the existing config is
                        // kept.
                        String additionalData = json.getString("additional_data");
                        readerConfig.setConfig(new JSONObject(additionalData));
                    } catch (JSONException e) {
                        Logger2.info("Auth", "No value for ADDITIONAL_DATA");
                    }
                    return 0;
                }
                try {
                    Logger2.info("Auth", json.getString("MESSAGE"));
                } catch (JSONException e) {
                    Logger2.info("Auth", "No value for MESSAGE");
                }
                // A non-zero server result is returned unchanged after its MESSAGE is logged, and
                // ReaderConfig is left unmodified.
                return resultCode;
            }
        } catch (Exception e) {
            Logger2.debug("AuthServerClient", "getIdentityFromServerV2 err", e);
            return -10007;
        }
    }

    public String getAuthKey() {
        return HexUtil.toHexString(this.authServerKey, 0, 0, this.authServerKey.length);
    }
}
