/*
 * Singleton that owns one cached instance of each device service (beeper, device info, LED, Pboc,
 * pinpad, printer, scan, GPS, card reader, serial port), all built on one shared Android context.
 * init(Context) is meant to run first: it initializes the shared helpers, records app and version
 * data into AppContext, writes VERSION to a system property, creates any missing service and then
 * sets bInitDevice. forceinit rebuilds most services unconditionally and reports through a
 * callback. Each getter checks ifVersionPerfect and bInitDevice, then returns the cached service,
 * creating it when null. The verify* methods forward tagged strings to DataVerify, gated by
 * VerifyFlag.
 */
package com.tormerix.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.tormerix.verify.DataVerify;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.renletro.ag.SdkException;
import com.renletro.ah.InitCallback;
import com.renletro.i18n.LocalizedMessages;
import com.renletro.log.Logger2;
import com.renletro.util.AppContext;
import com.renletro.util.ByteUtil;
import com.renletro.util.HexUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceManager extends BaseApplicationService {
	private static final String TAG = "ServiceManager";
	/**
	 * System property key under which init stores VERSION.
	 */
	private static final String PROPTAG= "sys.pos.main_sdk_version";
	/**
	 * The single instance, created on the first getInstence call.
	 */
	private static ServiceManager instence;
	/**
	 * Device-reported SDK version, filled by init from version selector 5. It stays empty until
	 * init runs.
	 */
	public String SDK_VERSION="";
	/**
	 * The SDK's own version. It is copied into AppContext, written to the PROPTAG property, and
	 * returned by DeviceInfo.getSDKVersion.
	 */
	public static final String VERSION="2.0.19";

	/**
	 * Each cached service stays null until init, forceinit or its getter creates it.
	 */
	private Beeper beep = null;
	private DeviceInfo deviceinfo = null;
	private Led led = null;
	private Pboc pboc = null;
	private PinpadKeyService pinpad = null;
	private PrinterService printer = null;
	private Scan scan = null;
	private Gps gps = null;
	private CardReaderBridge card = null;
	private SerialPort serialPort=null;

	/**
	 * Gate checked by every getter. Only init and forceinit set it, and only after their services
	 * are built.
	 */
	private boolean bInitDevice = false;
	private boolean isLibExist = false;
	/**
	 * 0 means verifyData and verifyPrint record; setVerifyFlag accepts only 0 or 1.
	 */
	private int VerifyFlag = 0;

	/**
	 * Private so that instances come only from getInstence.
	 */
	private ServiceManager() {
	}

	@JavascriptInterface
	public static ServiceManager getInstence() {
		if (instence == null) {
			instence = new ServiceManager();
		}
		return instence;
	}


	private byte[] getVersionCodes(String version) throws Exception {
		byte[] versionCodesByte = new byte[3];
		Logger2.debug(ServiceManager.class,"getVersionCodes:" + version);
		int i = version.split("\\.").length;
		Logger2.debug(ServiceManager.class,"getVersionCodes:version.split().length" + i);
		String[] versionArrayStrings = version.split("\\.");
		int versionArray = versionArrayStrings.length;
		Logger2.debug(ServiceManager.class,"getVersionCodes:versionArrayStrings.length"
				+ versionArray);
		if (versionArrayStrings.length < 3) {
			throw new SdkException(LocalizedMessages.getInstance().select(
					"", "Version number exception"));

		}

		for (int i1 = 0; i1 < versionArrayStrings.length; i1++) {
			String v = versionArrayStrings[i1];
			Logger2.debug(ServiceManager.class,"" + i1 + ": " + v);
		}
		versionCodesByte[0] = Byte.parseByte(versionArrayStrings[0]);
		versionCodesByte[1] = Byte.parseByte(versionArrayStrings[1]);
		versionCodesByte[2] = Byte.parseByte(versionArrayStrings[2]);
		for (int i1 = 0; i1 < versionCodesByte.length; i1++) {
			byte v = versionCodesByte[i1];
			Logger2.debug(ServiceManager.class,"获取版本号byte数组" + i1 + ": " + v);

		}
		return versionCodesByte;
	}

	/**
	 * Always returns true, so the version-exception branch in each getter is never taken as shown.
	 */
	private boolean ifVersionPerfect() throws Exception {
		return true;
	}

	private void synchSpTime() throws Exception {
		Log.d(TAG, "");
		byte[] sptimes = deviceinfo.getSpTime();
		Log.d(TAG, "" + HexUtil.toHexString(sptimes, sptimes.length));
		SimpleDateFormat sdf = new SimpleDateFormat("");
		String time = sdf.format(new Date());
		Log.d(TAG, "获取系统时间:" + time);
		byte[] systimes = HexUtil.toBytes(time, time.length());
		boolean result = HexUtil.regionMatches(sptimes, 0, systimes, 1, 5);
		if (result == false) {
			Log.d(TAG, "");
			System.arraycopy(systimes, 1, sptimes, 0, 5);
			deviceinfo.setSpTime(sptimes);
		}
	}

	@SuppressWarnings("unused")
	@JavascriptInterface
	public void forceinit(Context context,InitCallback initCallback) {
		androidContext = context;
		beep = new Beeper(androidContext);
		deviceinfo = new DeviceInfo(androidContext);
		led = new Led(androidContext);
		pinpad = new PinpadKeyService(androidContext);
		printer = new PrinterService(androidContext);
		pboc = new Pboc(androidContext);
		scan = new Scan(androidContext);
		try {
			// A failing Gps constructor is only logged. gps then keeps its previous value, which
			// is null on a first run.
			gps = new Gps(context);
		}catch(Exception e){
			e.printStackTrace();
			Logger2.debug(getClass(),e.getMessage());
		}
		serialPort=new SerialPort(androidContext);
		// The flag is set before the callback fires, so the callback can already use the getters.
		bInitDevice = true;
		initCallback.onFinished();
	}

	@JavascriptInterface
	public Beeper getBeeper() throws Exception {
		// Checks run in a fixed order: version first, then initialization. Each failure logs and
		// throws SdkException with a message chosen by LocalizedMessages.
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
							"Service version exception, please confirm the system version! "));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		// Returns the cached instance. A new one built from the current androidContext is made
		// only when the field is null.
		if (beep != null) {
			return beep;
		}
		beep = new Beeper(androidContext);
		return beep;
	}

	@JavascriptInterface
	public CardReaderBridge getCard() throws Exception {
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.debug(ServiceManager.class,"");
			throw new SdkException(LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
					"Service version exception, please confirm the system version!"));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		if (card != null) {
			return card;
		}
		// Reached lazily when only forceinit has run, because forceinit never creates the card
		// reader.
		card = new CardReaderBridge(androidContext);
		return card;
	}

	@JavascriptInterface
	public DeviceInfo getDeviceinfo() throws Exception {
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.debug(ServiceManager.class,"");
			throw new SdkException(LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
					"Service version exception, please confirm the system version!"));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		if (deviceinfo != null) {
			return deviceinfo;
		}
		deviceinfo = new DeviceInfo(androidContext);
		return deviceinfo;
	}

	@JavascriptInterface
	public Gps getGPS() throws Exception {
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.debug(ServiceManager.class,"");
			throw new SdkException(LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
					"Service version exception, please confirm the system version!"));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		if (gps != null) {
			return gps;
		}
		// Unlike init and forceinit, this construction is not wrapped, so a Gps failure they
		// swallowed surfaces here as an exception to the caller.
		gps = new Gps(androidContext);
		return gps;
	}

	/**
	 * Only stored and returned here. Nothing shown reads it for any decision.
	 */
	public boolean getIsLibExist() {
		return isLibExist;
	}

	@JavascriptInterface
	public Led getLed() throws Exception {
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.debug(ServiceManager.class,"");
			throw new SdkException(LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
					"Service version exception, please confirm the system version!"));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		if (led != null) {
			return led;
		}
		led = new Led(androidContext);
		return led;
	}

	@JavascriptInterface
	public Pboc getPboc() throws Exception {
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.debug(ServiceManager.class,"");
			throw new SdkException(LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
					"Service version exception, please confirm the system version!"));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		if (pboc != null) {
			return pboc;
		}
		pboc = new Pboc(androidContext);
		return pboc;
	}

	@JavascriptInterface
	public PinpadKeyService getPinpad() throws Exception {
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.debug(ServiceManager.class,"");
			throw new SdkException(LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
					"Service version exception, please confirm the system version!"));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		if (pinpad != null) {
			return pinpad;
		}
		pinpad = new PinpadKeyService(androidContext);

		return pinpad;
	}

	@JavascriptInterface
	public PrinterService getPrinter() throws Exception {
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.debug(ServiceManager.class,"");
			throw new SdkException(LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
					"Service version exception, please confirm the system version!"));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		if (printer != null) {
			return printer;
		}
		printer = new PrinterService(androidContext);
		return printer;
	}

	@JavascriptInterface
	public Scan getScan() throws Exception {
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.debug(ServiceManager.class,"");
			throw new SdkException(LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
					"Service version exception, please confirm the system version!"));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		if (scan != null) {
			return scan;
		}
		scan = new Scan(androidContext);
		return scan;
	}

	@JavascriptInterface
	public SerialPort getSerialPort() throws Exception {
		if (!ifVersionPerfect()) {
			// 尽可能不提示
			Logger2.debug(ServiceManager.class,"");
			throw new SdkException(LocalizedMessages.getInstance().select("service版本异常，请确认系统版本!",
					"Service version exception, please confirm the system version!"));
		}
		if (!bInitDevice) {
			// 尽可能不提示
			Logger2.warn(ServiceManager.class,"");
			throw new SdkException(
					LocalizedMessages
							.getInstance()
							.select("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!",
									"ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
		}
		if (serialPort != null) {
			return serialPort;
		}
		serialPort = new SerialPort(androidContext);
		return serialPort;
	}

	public int getVerifyFlag() {
		return VerifyFlag;
	}

	@JavascriptInterface
	public void init(Context context) {
		// 在父类中已声明
		androidContext = context;
		LocalizedMessages.getInstance().init(context);
		Logger2.init();
		DataVerify.getInstance().init();
		AppContext.getInstance().init(context);

		Logger2.debug(getClass(), "");
		AppContext.getInstance().appInfo.sdkVersion = VERSION;
		try {
			// If the package lookup fails, versionName, appName and packageName stay unset in
			// appInfo, and init continues.
			PackageInfo packateInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							16384);
			AppContext.getInstance().appInfo.versionName = packateInfo.versionName;
			AppContext.getInstance().appInfo.appName = packateInfo.applicationInfo
					.loadLabel(context.getPackageManager()).toString();
			AppContext.getInstance().appInfo.packageName = packateInfo.packageName;
			Logger2.debug(getClass(),
					"" + AppContext.getInstance().appInfo.versionName);
			Logger2.debug(getClass(),
					"" + AppContext.getInstance().appInfo.appName);
			Logger2.debug(getClass(),"" + AppContext.getInstance().appInfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Each version selector is only logged under its label. Selector 5 alone is kept, in
		// SDK_VERSION.
		Logger2.debug(getClass(),"VERSION_TYPE_SP版本："+ PosAccessoryManager.getDefault().getVersion(1));
		Logger2.debug(getClass(),"VERSION_TYPE_AP版本："+ PosAccessoryManager.getDefault().getVersion(3));
		Logger2.debug(getClass(),"VERSION_TYPE_DSN版本："+ PosAccessoryManager.getDefault().getVersion(7));
		Logger2.debug(getClass(),"VERSION_TYPE_DSN2版本："+ PosAccessoryManager.getDefault().getVersion(8));
		Logger2.debug(getClass(),"VERSION_TYPE_HW版本："+ PosAccessoryManager.getDefault().getVersion(4));
		Logger2.debug(getClass(),"VERSION_TYPE_KERNEL版本："+ PosAccessoryManager.getDefault().getVersion(9));
		Logger2.debug(getClass(),"VERSION_TYPE_MP版本："+ PosAccessoryManager.getDefault().getVersion(2));
		Logger2.debug(getClass(),"VERSION_TYPE_PSN版本："+ PosAccessoryManager.getDefault().getVersion(6));
		SDK_VERSION= PosAccessoryManager.getDefault().getVersion(5);
		Logger2.debug(getClass(),"VERSION_TYPE_SDK版本："+SDK_VERSION );
		// AP版本+SDK版本
		AppContext.getInstance().appInfo.fullVersion=PosAccessoryManager.getDefault().getVersion(3)+PosAccessoryManager.getDefault().getVersion(5);
		Logger2.debug(getClass(),"");
		// 将SDK的版本写入系统属性
		ByteUtil.setProperty(PROPTAG, VERSION);
		Logger2.debug(getClass(),""+ AppContext.getInstance().appInfo.toString());


		// Only missing services are created, so a repeated init keeps the existing instances,
		// unlike forceinit.
		if (beep == null) {
			beep = new Beeper(androidContext);
		}
		if (deviceinfo == null) {
			deviceinfo = new DeviceInfo(androidContext);
		}

		if (led == null) {
			led = new Led(androidContext);
		}

		if (pinpad == null) {
			pinpad = new PinpadKeyService(androidContext);
		}

		if (printer == null) {
			printer = new PrinterService(androidContext);
		}
		if (pboc == null) {
			pboc = new Pboc(androidContext);
		}
		if (scan == null) {
			scan = new Scan(androidContext);
		}
		if (card == null) {
			card = new CardReaderBridge(androidContext);
		}

		if (gps == null) {
			// Gps failure is logged and swallowed here, leaving gps null, so getGPS will try again
			// later.
			try {
				gps = new Gps(androidContext);
			}catch(Exception e){
				e.printStackTrace();
				Logger2.debug(getClass(),e.getMessage());
			}
		}
		if(serialPort==null){
			serialPort=new SerialPort(androidContext);
		}

		// Set last, so an exception from any earlier step leaves every getter rejecting calls.
		bInitDevice = true;

	}

	public void setIsLibExist(boolean isLibExist2) {
		this.isLibExist = isLibExist2;
	}

	/**
	 * Any other value is ignored; for example, setVerifyFlag(2) leaves the flag unchanged.
	 */
	public void setVerifyFlag(int flag) {
		if ((flag == 0) || (flag == 1))
			VerifyFlag = flag;
	}

	public void verifyData(String log) {
		// Records only while VerifyFlag is 0. The "0##" prefix marks the entry as data.
		if (VerifyFlag == 0)
			DataVerify.getInstance().recordData("0##" + log);
	}

	public void verifyPrint(String log) {
		// Same gate as verifyData. The "1##" prefix marks the entry as print output.
		if (VerifyFlag == 0)
			DataVerify.getInstance().recordPrint("1##" + log);
	}

	public void verifySelf(String log) {
		// Records regardless of VerifyFlag, with the "2##" prefix.
		DataVerify.getInstance().recordSelf("2##" + log);
	}
}
