/*
 * Serves as the process-wide application object: onCreate publishes it as a static singleton and
 * then runs init. attachBaseContext installs MultiDex first. init sets up Framework and
 * MMKVDataManager, then logs the current process name. It starts Bugly crash reporting only when
 * MMKVDataManager reports the private flag. Four fonts are loaded from assets on first request and
 * cached, and a delivery address is cached in memory backed by the SharedPreferences key
 * "key-address".
 */
package com.dalvator.dalvator;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.LogUtils;
import com.dalvator.dalvator.manage.MMKVDataManager;
import com.dalvator.dalvator.utils.SharedPreferencesUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.zensavo.framework.Framework;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class MyApplication extends Application {
    /**
     * Log tag used when the process name is logged in notStartManyTimes.
     */
    private static final String TAG = "DalvaTor";
    /**
     * Assigned in onCreate, so getInstance returns null for any call made before the application
     * has been created.
     */
    private static MyApplication application = null;
    /**
     * Font caches stay null until their getter is first called; each getter then creates the
     * Typeface once and returns the same instance afterwards.
     */
    private Typeface din;
    private Typeface normal;
    private Typeface bold;
    private Typeface thin;

    /**
     * Null means the address has not been read yet; after the first read it holds the stored value
     * or "" when nothing was stored.
     */
    private String sAddress;

    public static MyApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        init();
    }

    public void init() {
        // Must run before the getIsPrivate check below, because MMKVDataManager is initialised
        // inside initFrame.
        initFrame();
        notStartManyTimes();
        if (MMKVDataManager.getInstance().getIsPrivate()) {
            initCrashReport();
        }

    }

    public Typeface getDinTypeFace() {
        if (din == null) {
            // Same lazy pattern as the other three getters: the asset path is read only on the
            // first call, while din is still null.
            din = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/din_alternate_bold.ttf");
        }
        return din;
    }

    public Typeface getNormalTypeFace() {
        if (normal == null) {
            normal = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/pingfang_normal.ttf");
        }
        return normal;
    }

    public Typeface getBoldTypeFace() {
        if (bold == null) {
            bold = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/pingfang_bold.ttf");
        }
        return bold;
    }

    public Typeface getThinTypeFace() {
        if (thin == null) {
            thin = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/pingfang_thin.ttf");
        }
        return thin;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex classes are available by the
        // time init touches the libraries.
        MultiDex.install(this);
    }

    private void initFrame() {
        Framework.initFrame(this, "");
        MMKVDataManager.getInstance().init(this);
    }

    /**
     * 记录当前进程名，并判断是否为主进程
     */
    private void notStartManyTimes() {
        // Resolves the name through ActivityManager by matching this process's pid.
        String processName = getProcessName(this, android.os.Process.myPid());
        LogUtils.e(TAG, "com.dalvator.dalvator----" + processName);
        if (!"com.dalvator.dalvator".equals(processName)) {
        }
    }

    /**
     * Returns null when the ActivityManager service or its process list is unavailable, or when no
     * running process has the given pid.
     */
    private String getProcessName(Context cxt, int pid) {
        ActivityManager am = ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public String getsAddress() {
        if (sAddress == null) {
            // The read happens only while the cache is null; "" is the default when the key is
            // absent.
            sAddress = (String) new SharedPreferencesUtil(MyApplication.this).getSharedPreference("key-address", "");
        }
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        // Writes through to SharedPreferences before updating the cache, so later getsAddress
        // calls return the new value without re-reading.
        new SharedPreferencesUtil(MyApplication.this).put("key-address", sAddress);
        this.sAddress = sAddress;
    }


    /**
     * 初始化异常上报Bugly
     */
    private void initCrashReport() {
        final Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 初始化Bugly
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash uploads are allowed from the process whose name equals the package name, or when
        // the name could not be read (null).
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // Delay given in milliseconds, 20000 ms being 20 seconds.
        strategy.setAppReportDelay(20000);//20s
        // 第三个参数为 SDK 调试模式开关
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        // Starts as null so the finally block only closes a reader that was actually opened.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // String.trim removes leading and trailing characters at or below U+0020, which
                // strips padding around the name read from cmdline.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
