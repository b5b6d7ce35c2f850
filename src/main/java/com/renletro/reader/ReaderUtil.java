/*
 * A singleton enum of helper routines for an ID-card reader app. It decodes little-endian floats,
 * builds SHA-1 hex digests and a table of messages for result codes, and gathers device
 * identifiers: IMEI, MEID, serial, WLAN MAC, or a UUID hashed from Build fields. It also reads
 * local IP addresses and whole files, and posts HTTP requests to each server in
 * ApiAuthenticator.overrideServers until one answers 200. Instance state links bindAuthService,
 * the serviceConnection callbacks and fetchAuthData: authService stays null until the asynchronous
 * bind completes.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.renletro.bb.IAuthService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

/**
 * The single constant INSTANCE is the only object, so instance methods and the auth-service
 * binding state are reached through ReaderUtil.INSTANCE.
 */
public enum ReaderUtil {
    INSTANCE;

    /**
     * Public, static and not final, so any caller can replace it; the static block below swaps the
     * empty initial map for the full table.
     */
    public static Map<Integer, String> errorMessages = new HashMap<>();
    public static boolean ready = false;

    static {
        // Runs once at class initialization, after the field initializer, so the HashMap created
        // above is discarded.
        errorMessages = buildErrorMessages();
    }

    /**
     * 按小端字节序将4个字节转换为float
     */
    public static float readFloat(byte[] data, int offset) {
        // Bytes are assembled lowest first; masking with 0xff stops sign extension, so byte 0x80
        // (-128) adds only 0x80 and not 0xFFFFFF80. Example: {0x00,0x00,0x80,0x3F} gives
        // 0x3F800000, which is 1.0f. Needs offset+3 < data.length, or the array access throws.
        long i = (long) ((0xff & data[offset + 0]) | ((long) (0xff & data[offset + 1]) << 8)
                | ((long) (0xff & data[offset + 2]) << 16) | ((long) (0xff & data[offset + 3]) << 24));
        // Only the low 32 bits are ever set, so narrowing to int loses nothing before the bits are
        // reinterpreted as an IEEE float.
        return Float.intBitsToFloat((int) i);
    }

    /**
     * The lowest byte becomes the first octet, matching the int layout from WifiInfo.getIpAddress.
     * Example: 0x0101A8C0 gives 192, 168, 1, 1. Masking after >> 24 removes the sign bits for
     * addresses above 127 in the last octet.
     */
    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 获取设备串号：先取IMEI，其次WLAN MAC，都取不到时由设备信息生成
     */
    public static String getDeviceId2(Context context) {
        // Identifiers are tried in order: telephony device id, then the wlan0 MAC, then
        // makeDeviceId; the outer catch turns any other failure into a fixed text and never
        // throws.
        try {
            String deviceId = "";
            String tag = "ReaderUtil";

            try {

                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without phone permission this throws SecurityException; a null id makes
                // toUpperCase throw NullPointerException. Both are caught, leaving deviceId empty.
                deviceId = tm.getDeviceId().toUpperCase();

            } catch (SecurityException e) {
                Logger2.warn(tag, "没授予手机权限:" + e.getMessage());
            } catch (NullPointerException e) {
                Logger2.warn(tag, "getDeviceId null");
            }

            // A "0" id counts as absent as well; getWlanMac may itself return null or "", and both
            // are handled below.
            if (StringUtil2.isEmpty(deviceId) || deviceId.equals("0")) {
                deviceId = getWlanMac();
            }
            // An all-zero MAC counts as missing. Upper-casing also applies to the UUID, so its hex
            // letters come out uppercase.
            return (StringUtil2.isEmpty(deviceId) || deviceId.equals("00:00:00:00:00:00")
                    ? makeDeviceId(context) : deviceId).toUpperCase();
        } catch (Exception e) {
            Logger2.error("ReaderUtil", "getDeviceId err", e);
            return "无法获取串号";
        }
    }

    /**
     * sha1摘要，返回十六进制字符串
     */
    public static String sha1(String decript) {
        // getBytes() uses the platform default charset, so the digest of non-ASCII input follows
        // that charset.
        try {
            MessageDigest digest = MessageDigest
                    .getInstance("SHA-1");
            digest.update(decript.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                // toHexString drops leading zeros, so byte 0x0A gives "a" and the check below pads
                // it to "0a"; the result is always 40 lowercase hex characters.
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when no SHA-1 provider exists; callers then get an empty string, not an
        // exception.
        return "";
    }

    /**
     * 错误码对应的提示信息
     */
    public static Map<Integer, String> buildErrorMessages() {
        // Builds a fresh map on each call. Negative codes cover connection, network, reader-module
        // and data failures; 1–20 and 95–99 are authentication failures. Every message ends with
        // its own code in parentheses, and get returns null for a code not listed.
        Map<Integer, String> data = new HashMap<>();
        data.put(-10101, "(蓝牙)连接设备失败，请重启设备再试（-10101）");
        data.put(-10102, "（OTG）连接设备失败，请重启设备再试（-10102）");
        data.put(-10201, "（NFC）连接设备失败，请重启设备再试（-10201）");
        data.put(-10202, "设备不支持（-10202）");
        data.put(-10104, "寻证异常（-10104）");
        data.put(-10105, "寻证异常（-10105）");
        data.put(-10106, "请检查身份证是否正确放置在感应区（-10106）");
        data.put(-10007, "请检查网络是否正常（-10007）");
        data.put(-10008, "请检查网络是否正常（-10008）");
        data.put(-10009, "请检查网络是否正常（-10009）");
        data.put(-10010, "请检查网络是否正常（-10010）");
        data.put(-10310, "请检查网络是否正常（-10310）");
        data.put(-10311, "请检查网络是否正常（-10311）");
        data.put(-10012, "\t请检查网络是否正常（-10012）");
        data.put(-10113, "读证模块异常，请断电重启设备后再次重试(-10113）");
        data.put(-10114, "读证模块异常，请断电重启设备后再次重试（-10114）");
        data.put(-10115, "读证模块异常，请断电重启设备后再次重试（-10115）");
        data.put(-10316, "请检查网络是否正常（-10316）");
        data.put(-10317, "请检查网络是否正常（-10317）");
        data.put(-10018, "请检查网络是否正常（-10018）");
        data.put(-10119, "读证模块异常，请断电重启设备后再次重试（-10119）");
        data.put(-10120, "读证模块异常，请断电重启设备后再次重试（-10120）");
        data.put(-10121, "读证模块异常，请断电重启设备后再次重试（-10121）");
        data.put(-10322, "请检查网络是否正常（-10322）");
        data.put(-10323, "请检查网络是否正常（-10323）");
        data.put(-10024, "请检查网络是否正常（-10024）");
        data.put(-10125, "读证模块异常，请断电重启设备后再次重试（-10125）");
        data.put(-10126, "读证模块异常，请断电重启设备后再次重试（-10126）");
        data.put(-10127, "读证模块异常，请断电重启设备后再次重试（-10127）");
        data.put(-10128, "读证模块异常，请断电重启设备后再次重试（-10128）");
        data.put(-10328, "请检查网络是否正常（-10328）");
        data.put(-10329, "请检查网络是否正常（-10329）");
        data.put(-10030, "请检查网络是否正常（-10030）");
        data.put(-10331, "请检查网络是否正常（-10331）");
        data.put(-10332, "请检查网络是否正常（-10332）");
        data.put(-10333, "请检查网络是否正常（-10333）");
        data.put(-10334, "请检查网络是否正常（-10334）");
        data.put(-10129, "读取存储数据异常（-10129）");
        data.put(-10130, "使用工作密钥加密异常（-10130）");
        data.put(-10401, "传入的接入参数有误（-10401）");
        data.put(-99, "读证超最大时限或者未知异常（-99）");
        data.put(-10131, "阅读器数据异常（-10131）");
        data.put(-10132, "阅读器数据异常（-10132）");
        data.put(-10133, "阅读器数据异常（-10133）");
        data.put(-10134, "阅读器数据异常（-10134）");
        data.put(-10135, "阅读器数据异常（-10135）");
        data.put(-10136, "阅读器数据异常（-10136）");
        data.put(1, "认证失败(1)");
        data.put(2, "认证失败(2)");
        data.put(3, "认证失败(3)");
        data.put(4, "认证失败(4)");
        data.put(5, "认证失败(5)");
        data.put(6, "认证失败(6)");
        data.put(7, "认证失败(7)");
        data.put(8, "认证失败(8)");
        data.put(9, "认证失败(9)");
        data.put(10, "认证失败(10)");
        data.put(11, "认证失败(11)");
        data.put(12, "认证失败(12)");
        data.put(13, "认证失败(13)");
        data.put(14, "认证失败(14)");
        data.put(15, "认证失败(15)");
        data.put(16, "认证失败(16)");
        data.put(17, "认证失败(17)");
        data.put(18, "认证失败(18)");
        data.put(19, "认证失败(19)");
        data.put(20, "认证失败(20)");
        data.put(95, "认证失败(95)");
        data.put(96, "认证失败(96)");
        data.put(97, "认证失败(97)");
        data.put(98, "认证失败(98)");
        data.put(99, "认证失败(99)");
        return data;
    }

    public static void handleResult(int resultCode, ReaderConfig config) {
    }

    /**
     * Returns the formatted MAC of the first interface named wlan0 (any case), "" if that
     * interface has no hardware address, and null when no wlan0 exists or enumeration throws.
     */
    public static String getWlanMac() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {

                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                // %02X on a byte formats its unsigned 8-bit value, so -1 prints "FF". Each byte
                // gets a trailing colon, and the last colon is removed below: {0x02,0,0,0,0,0}
                // gives "02:00:00:00:00:00".
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        return null;
    }


    // 静态方法：读取文件内容到字节数组
    public static byte[] readFileBytes(String filePath) {
        // Loads the whole file into memory and returns null when it is missing or a read fails, so
        // callers must check for null.
        byte[] fileBytes = null;
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;

        try {
            // 创建文件对象
            File file = new File(filePath);

            // 初始化文件输入流和字节数组输出流
            fileInputStream = new FileInputStream(file);
            byteArrayOutputStream = new ByteArrayOutputStream();

            // 定义缓冲区
            byte[] buffer = new byte[1024];
            int bytesRead;

            // 读取文件内容到字节数组输出流
            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                // Copies only bytesRead bytes, because the last read usually fills the 1024-byte
                // buffer only in part.
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }

            // 关闭文件输入流和字节数组输出流
            fileInputStream.close();
            byteArrayOutputStream.close();

            // 将字节数组输出流的内容转换为字节数组
            fileBytes = byteArrayOutputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileBytes;
    }

    /**
     * Returns the first non-loopback IPv4 address, in enumeration order, from any interface; ""
     * when there is none or enumeration fails.
     */
    private String getLocalIpV4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    // 获取IP地址信息
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // 如果不是回环地址
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Logger2.error("getLocalIpV4Address", ex);
            return "";
        }
        return "";
    }

    /**
     * Joins Build fields with '#' and hashes them into a name-based UUID, so the same build values
     * always give the same id, including on separate devices with identical builds. ANDROID_ID is
     * read only if UTF-8 encoding throws, and "" follows if that read fails too.
     */
    private static String makeDeviceId(Context context) {
        String mac = Build.BOARD + "#" + //主板
                Build.BRAND + "#" + //安卓系统定制商
                Build.DEVICE + "#" + //设备参数
                Build.DISPLAY + "#" + //显示的版本号
                Build.HOST + "#" + //编译主机
                Build.ID + "#" + //版本标识
                Build.MANUFACTURER + "#" + //硬件制造商
                Build.MODEL + "#" + //型号
                Build.PRODUCT + "#" + //产品名
                Build.TAGS + "#" + //描述build的标签
                Build.TYPE + "#" + //builder类型
                Build.USER + "#";
        try {
            return UUID.nameUUIDFromBytes(mac.getBytes("utf8")).toString();
        } catch (Exception e) {
            Logger2.error("ReaderUtil", "makeDeviceId err", e);
            try {
                return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e2) {
                Logger2.error("ReaderUtil", "makeDeviceId err", e2);
            }
        }
        return "";
    }

    // 方法：发送请求并处理失败切换地址的逻辑
    @SneakyThrows
    public HttpResponse postWithFallback(String httpType,
                                         String service, String json) {
        // Each key of overrideServers is tried in iteration order. The key "test" posts to its
        // mapped value, not to itself. Any other key posts to itself, and if that throws, retries
        // once at its mapped value. For key A mapped to B: post to scheme+A+service; on an
        // exception, post to scheme+B+service. The first 200 ends the loop; otherwise the last
        // response, possibly null or non-200, is returned.
        String scheme = httpType + "://";
        HttpResponse response = null;

        //利用缓存记录获取本次请求应用的server地址
        for (String key : ApiAuthenticator.overrideServers.keySet()) {
            String newUrl = "";
            String value = "";
            try {

                if (key.equals("test")) {
                    //测试环境从变量中获取地址
                    Logger2.info("ReaderUtil", "test");
                    value = ApiAuthenticator.overrideServers.get(key);

                    // An empty "test" value skips the request. response is not reset between keys,
                    // so an earlier non-200 result is carried over.
                    if (!value.equals("")) {

                        Logger2.error("ReaderUtil", "post url:" + scheme +
                                key + service);
                        // 向当前url发起请求
                        response = HttpClient.post(scheme +
                                value + service, json);
                    }
                } else {
                    Logger2.error("ReaderUtil", "post url:" + scheme +
                            key + service);
                    response = HttpClient.post(scheme +
                            key + service, json);
                }

            } catch (Exception e) {
                Logger2.warn("ReaderUtil", e.getMessage());

                value = ApiAuthenticator.overrideServers.get(key);
                // 获取下一个地址
                newUrl = value;
                if (!newUrl.equals("")) {
                    Logger2.error("ReaderUtil", "post url:" + scheme +
                            newUrl + service);
                    // If this retry throws, the exception leaves the method once finally has run;
                    // @SneakyThrows lets checked exceptions pass without a throws clause.
                    response = HttpClient.post(scheme +
                            newUrl + service, json);
                }

            } finally {
                // The finally block runs after both the try and the catch, so a 200 from either
                // the first post or the retry stops the loop here.
                if (null != response && response.getStatusCode().intValue() == 200) {
                    // 将新的可用地址保存到缓存中
                    if (!value.equals("")) {
                        ApiAuthenticator.overrideServers.put(key, value);
                    }
                    break;

                }
            }
        }

        return response;


    }

    /**
     * Set and cleared by the serviceConnection callbacks and read by fetchAuthData, perhaps on
     * another thread; volatile makes the latest proxy visible there.
     */
    private volatile IAuthService authService;

    private AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Starts the remote service and binds to it with an explicit package, which Android requires
     * for service intents. Binding completes asynchronously, so authService stays null until
     * onServiceConnected runs, and fetchAuthData called right after this returns null. A failure
     * to start or bind is only logged.
     */
    public void bindAuthService(Context context) {
        try {
            Intent serviceAction = new Intent("com.esaleb.sunrise.startserviceapp_1.action.MY_REMOTE_SERVICE");
            serviceAction.setPackage("com.esaleb.sunrise.startserviceapp_1");

            context.startService(serviceAction);
            context.bindService(serviceAction, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger2.info("ReaderUtil", "authcode service down");
        }
    }

    /**
     * Returns null when no service is connected or when the remote call throws, for example after
     * the service process dies.
     */
    public Map fetchAuthData() {
        try {
            return authService != null ? authService.getAuthData() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException if the connection was never bound, which is caught and
     * logged. Unbinding does not run onServiceDisconnected, so authService is not cleared here.
     */
    public void unbindAuthService(Context context) {
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            Logger2.info("ReaderUtil", "unbind authcode service error");

        }
    }

    /**
     * A single shared connection object, so unbindAuthService releases the same binding that
     * bindAuthService created.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger2.info("ReaderUtil", "service start");
            // asInterface returns the local object when the service runs in-process, and otherwise
            // a proxy for cross-process calls.
            authService = IAuthService.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName className) {
            Logger2.info("ReaderUtil", "service stop");
            authService = null;
        }
    };

    public String getCurrentTime() {

        //格式如 yyyy-MM-dd HH:mm:ss
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date myDate = new Date();
        String myTime = dateFormat.format(myDate);
        return myTime;
    }

    /**
     * The mobile network is checked first, so mobile wins when both are connected. The mobile path
     * takes the first non-loopback IPv4 address from any interface; the Wi-Fi path converts
     * WifiInfo's int with intToIp; "" when neither is connected.
     */
    public String getLocalIp(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            return getLocalIpV4Address();
        } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            String ip = intToIp(ipAddress);
            return ip;
        } else {
            return "";
        }
    }

    public String getImei(Context context) {
        //显示IMEI的方法：
        String IMEI = "";
        try {
            //1、获取Android手机系统版本号
            int apiVersion = Build.VERSION.SDK_INT;

            // Every identifier read below needs READ_PHONE_STATE; without it the method returns ""
            // at once.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                //请在手机授权！！
                System.out.println("请在手机授权！！");
                return "";
            }

            //2、创建 TelephonyManager 对象
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // API 26+: slot 0 decides. If it has an IMEI, slot 1 is appended after a comma, and a
            // null second slot prints as "null" (IMEI "X" gives "X,null"). If slot 0 is empty, a
            // makeDeviceId UUID is used instead.
            if (apiVersion >= Build.VERSION_CODES.O) {
                //3、获取IMEI号
                String imei0 = telephonyManager.getImei(0);
                if (!StringUtil2.isEmpty(imei0)) {

                    String imei1 = telephonyManager.getImei(1);
                    IMEI = imei0 + "," + imei1;
                } else {
                    IMEI = ReaderUtil.makeDeviceId(context);
                }
            } else if (apiVersion >= Build.VERSION_CODES.M) {
                //3、获取IMEI号
                try {
                    String imei0 = telephonyManager.getDeviceId(0);
                    String imei1 = telephonyManager.getDeviceId(1);
                    // On API 23–25 the joined string is never empty, so the getDeviceId() fallback
                    // below is reached only if these calls threw.
                    IMEI = imei0 + "," + imei1;
                } catch (Exception ex) {
                    Logger2.error("getIMEI", ex);
                }
            } else {
                try {
                    Class<?> clazz = Class.forName("android.os.SystemProperties");
                    Method getMethod = clazz.getMethod("get", String.class, String.class);
                    //参数
                    IMEI = (String) getMethod.invoke(null, "ril.gsm.imei", "");
                } catch (Exception e) {
                    Logger2.error("getIMEI", e);
                }
            }

            if (StringUtil2.isEmpty(IMEI)) {
                // Last fallback when every earlier path gave nothing; if it throws, the outer
                // catch returns the empty value.
                IMEI = telephonyManager.getDeviceId();
            }

        } catch (Exception ex) {
            Logger2.error("getIMEI", ex);
        }
        return IMEI;
    }

    public String getMeid(Context context) {
        String meid = "";
        try {
            //1、获取Android手机系统版本号
            int apiVersion = Build.VERSION.SDK_INT;
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                //请在手机授权！！
                System.out.println("请在手机授权！！");
                return "";
            }

            //2、创建 TelephonyManager 对象
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26+ asks TelephonyManager directly, and the result can be null; older versions
            // read a CDMA system property by reflection, with "" as the default.
            if (apiVersion >= Build.VERSION_CODES.O) {
                String imei = telephonyManager.getMeid();
                meid = imei;
            } else {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method getMethod = clazz.getMethod("get", String.class, String.class);
                //参数
                meid = (String) getMethod.invoke(null, "ril.cdma.meid", "");
            }

        } catch (Exception ex) {

            Logger2.error("getMEID", ex);
        }
        return meid;
    }

    public String getDeviceSerial(Context context) {
        String serial = "";
        try {
            //1、获取Android手机系统版本号
            int apiVersion = Build.VERSION.SDK_INT;
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                    PackageManager.PERMISSION_GRANTED) {
                //请在手机授权！！
                System.out.println("请在手机授权！！");
                return "";
            }

            // API 28+ needs Build.getSerial, which is why the permission is checked first; API
            // 25–27 use Build.SERIAL; 24 and below read ro.serialno through the one-argument
            // SystemProperties.get.
            if (apiVersion >= 28) {
                serial = Build.getSerial();
            } else if (apiVersion > 24) {
                serial = Build.SERIAL;
            } else {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                // get is static, so the receiver passed to invoke is ignored.
                serial = (String) get.invoke(c, "ro.serialno");
            }
        } catch (Exception ex) {
            Logger2.error("getDeviceSN", ex);
        }
        return serial;
    }

    public String getAppName(Context context) {
        if (context == null) return "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // The label comes from the app's manifest through PackageManager. Catching Throwable
            // means any failure returns "", and a null context returns "" before any lookup.
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable e) {
            Logger2.warn("getAppName");
        }
        return "";
    }
}
