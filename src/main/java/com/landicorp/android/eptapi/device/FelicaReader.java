/*
 * Gives one cached reader object per package name and device name, and turns each call into a
 * request to the MasterController service. Synchronous calls go through RemoteInvoker. It writes
 * the device name in GBK, then the call's own fields, and sends them under an action code; the
 * reply starts with a status int, followed by any reply data. The listener form of felicaCommand
 * registers an OnCommandListener in ServiceVariable, keeps its id in mCommandListenerID and
 * installs it on the controller. When the reply arrives, onListened unregisters the listener and
 * then reports onError or onSuccess.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;
import android.text.TextUtils;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.listener.RemoteListener;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.service.ServiceVariable;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.PausableHandler;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>读卡器类</p>
 * <p>访问本公司读卡器（IC卡、M1卡、113/UHF/NFC卡等）的类。<p/>
 *  注意：
 * <p></p>
 *                       1.调用getInstance()获得FelicaReader的对象。
 * <p></p>
 *                       2.调用openDevice()打开磁卡机设备。
 * <p></p>
 *                       3.调用其它接口进行相应的功能操作，如felicaCommand()发送命令操作。
 *                       4.调用closeDevice()关闭磁卡机设备。
 *
 *
 */
public class FelicaReader
{
	/**
	 * 执行状态-无错误。
	 */
	public static final int ERROR_NONE = 0;

	/**
	 * 执行状态-执行失败。
	 */
	public static final int ERROR_FAIL = 1;

	/**
	 * 执行状态-无应答错误。
	 */
	public static final int ERROR_NOTAGERR = 2;

	/**
	 * 执行状态-CRC校验错误。
	 */
	public static final int ERROR_CRCERR = 3;

	/**
	 * 执行状态-验证错误。
	 */
	public static final int ERROR_AUTHERR = 4;

	/**
	 * 执行状态-帧偶校验错误。
	 */
	public static final int ERROR_PARITYERR = 5;

	/**
	 * 执行状态-帧校验错误。
	 */
	public static final int ERROR_CODEERR = 6;

	/**
	 * 执行状态-防冲突错误。
	 */
	public static final int ERROR_SERNRERR = 7;

	/**
	 * 执行状态-帧格式错 误。
	 */
	public static final int ERROR_NOTAUTHERR = 8;

	/**
	 * 执行状态-接收数据的位总数错误。
	 */
	public static final int ERROR_BITCOUNTERR = 9;

	/**
	 * 执行状态-传输数据的字节总数错误。
	 */
	public static final int ERROR_BYTECOUNTERR = 10;

	/**
	 * 执行状态-RFID模块使用中(使用本设备之前没有关闭设备)。
	 */
	public static final int ERROR_DEVICE_USED = 0x89;

	/**
 	 * 执行状态-RFID模块被禁用。
 	 */
	public static final int ERROR_DEVICE_DISABLE = 0x8D;

	/**
	 * 执行状态-传输参数错误。
	 */
	public static final int ERROR_ERRPARAM = 0x8B;

	/**
	 * 执行状态-传输错误。
	 */
	public static final int ERROR_TRANSERR = 0xA2 - 0;

	/**
	 * 执行状态-通讯协议错误。
	 */
	public static final int ERROR_PROTERR = 0xA3;

	/**
	 * 执行状态-防高速硬件溢出错误。
	 */
	public static final int ERROR_OVFLERR = 0x11;

	/**
 	 * 执行状态-帧疵错误。
 	 */
	public static final int ERROR_FRAMINGERR = 0x12;

	/**
	 * 执行状态-防冲突时，检测到一张及一张以上的卡。
	 */
	public static final int ERROR_MULTIERR = 0xA4;

	/**
	 * 执行状态-通信时，检测到一个以上的卡。
	 */
	public static final int ERROR_NOCARD = 0xA5;

	/**
	 * 执行状态-IC卡已存在。
	 */
	public static final int ERROR_CARDEXIST = 0xA6;

	/**
	 * 执行状态-卡收发超时。
	 */
	public static final int ERROR_TIMEOUT = 0xA7;

	/**
	 * 执行状态-非sleep状态卡。
	 */
	public static final int ERROR_CARDNOACT = 0xB3;

	/**
	 * 执行状态-不可预见错误。
	 */
	public static final int ERROR_ABNORMAL = 0xB4;

	/**
	 * M1卡类型-S50卡。
	 */
	public static final int CARD_MIFS_S50 = 0;

	/**
	 * M1卡类型-S70卡。
	 */
	public static final int CARD_MIFS_S70 = 1;

	/**
	 * M1卡类型-PRO卡。
	 */
	public static final int CARD_MIFS_PRO = 2;

	/**
	 * M1卡类型-PROS50卡。
	 */
	public static final int CARD_MIFS_PROS50 = 3;

	/**
	 * M1卡类型-PROS70卡。
	 */
	public static final int CARD_MIFS_PROS70 = 4;

	/**
	 * M1卡类型-TYPE-B协议单张卡操作模式。
	 */
	public static final int CARD_MIFS_TYPEB = 5;

	/**
	 * 设置或获取参数值-打开M1卡类型A的操作模式。
	 */
	public static final int OM_MIFS_TYPEA = 0;

	/**
	 * 设置或获取参数值-打开M1卡类型B的操作模式。
	 */
	public static final int OM_MIFS_TYPEB = 8;

	/**
	 * 设置或获取参数值-打开M1卡类型F的操作模式。
	 */
	public static final int OM_MIFS_TYPEF = 16;

	/**
	 * 设置或获取参数值-传输速率。
	 */
	public static final int PARAM_MIFS_SETFSC = 15;

	/**
	 * 设置或获取参数值-接收增益。
	 */
	public static final int PARAM_MIFS_GAINA = 16;

	/**
	 * 设置或获取参数值-接收增益。
	 */
	public static final int PARAM_MIFS_GAINB = 17;

	/**
	 * 设置或获取参数值-EMV参数设置。
	 */
	public static final int PARAM_MIFS_EMVCONFIG = 14;

	/**
	 * 设置或获取参数值-CID支持。
	 */
	public static final int PARAM_MIFS_CIDSUPPORT = 18;

	/**
	 * 设置或获取参数值-载波频率。
	 */
	public static final int PARAM_MIFS_CARRIER_SET = 19;

	/**
	 *有参数配置
	 */
	public static final int PARAM_MIFS_TYPEBCONFIG = 12;

	/**
	 * 设置或获取参数值-卡选择模式。
	 */
	public static final int PARAM_MIFS_SETCARDTYPE = 13;

	/**
	 * Device name used when a caller gives none; getInstance(String) and the no-argument
	 * constructor both fall back to it.
	 */
	private static final String DEFAULT_DEVICE_NAME = "USERCARD";

	/**
	 * Cache keyed by DeviceKeys.createKey(packageName, deviceName); getInstance and removeInstance
	 * also lock on this map so that the check-then-put stays atomic.
	 */
	private static Map<String, FelicaReader> sInstances = new ConcurrentHashMap<String, FelicaReader>();

	final static Logger logger = Logger.getLogger(FelicaReader.class);

	private String packageName;

	private String deviceName;

	/**
	 * Id returned by ServiceVariable.saveListener for the pending listener command; stopLocal and
	 * removeInstance use it to unregister, and felicaCommand refuses a new command while a
	 * listener is still stored under it.
	 */
	private int mCommandListenerID = 0;

	private MasterController mMCtl;

	private FelicaReader() {
		this(DEFAULT_DEVICE_NAME);
	}

	private FelicaReader(String deviceName)
	{
		// Each reader holds the shared MasterController singleton, which carries all its requests.
		mMCtl = MasterController.getInstance();
		this.deviceName = deviceName;
	}

	/**
	 * <p>获得FelicaReader的对象。
	 * 该方法通过命名包的默认名自动获取对象。</p>
	 *
	 * @return 读卡器类（FelicaReader）的实例对象。
	 */
	public static FelicaReader getInstance()
	{
		String packageName = MasterController.getInstance()
				.getDefaultAppName();

		return getInstance(packageName);
	}

	/**
	 * <p>使用命名包获得FelicaReader的对象。
	 * 该方法通过设置包名和使用默认设备自动获取对象。</p>
	 *
	 * @param packageName 命名包名
	 * @return 读卡器类（FelicaReader）的实例对象。
	 */
	public static FelicaReader getInstance(String packageName)
	{
		return getInstance(packageName, DEFAULT_DEVICE_NAME);
	}

	public static FelicaReader getInstance(String packageName, String deviceName)
	{
		// Both names must be non-empty, as together they form the cache key.
		Precondition.checkNotEmpty(packageName);
		Precondition.checkNotEmpty(deviceName);

		synchronized (FelicaReader.sInstances)
		{
			String deviceKey = DeviceKeys.createKey(packageName, deviceName);
			
			FelicaReader instance = null;

			if (FelicaReader.sInstances.containsKey(deviceKey))
			{
				instance = FelicaReader.sInstances.get(deviceKey);
			}

			// A new reader gets the given device name and package and is stored, so later calls
			// with the same pair return this same object.
			if (instance == null)
			{
				instance = new FelicaReader(deviceName);
				instance.packageName = packageName;
				FelicaReader.sInstances.put(deviceKey, instance);
			}

			return instance;
		}
	}

	/**
	 * Drops every cached reader whose key matches the package. For each one it removes the stored
	 * command listener from ServiceVariable and, when an id comes back, uninstalls that listener
	 * from the controller. Removing through the map while iterating its key set is allowed because
	 * ConcurrentHashMap iterators are weakly consistent.
	 */
	private static void removeInstance(String packageName)
	{
		synchronized (FelicaReader.sInstances)
		{
			Set<String> keys = FelicaReader.sInstances.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext())
			{
				String key = iterator.next();
				if (DeviceKeys.matchPackageName(key, packageName))
				{
					FelicaReader instance = FelicaReader.sInstances.remove(key);
					if (instance != null)
					{
						Integer objectId = ServiceVariable.removeListener(instance.packageName, instance.mCommandListenerID);

						if (objectId != null)
						{
							MasterController.getInstance().uninstallListener(instance.packageName, objectId.intValue());
						}
					}
				}
			}
		}
	}

	/**
	 * Sends an action that carries only the device name and reads only the status, as closeDevice
	 * does with action 4354.
	 */
	private int simpleRequest(int action)
	{
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel parcel)
			{
			}

			protected void readReply(Parcel parcel)
			{
			}
		}.invoke(action);
	}

	/**
	 * <p>关闭M1卡。</p>
	 *
	 * @return 执行状态。
	 */
	public int closeDevice()
	{
		return simpleRequest(4354);
	}

	/**
	 * <p>M1卡指令操作。</p>
	 *
	 * @param commandNumber 命令号。
	 * @param commandInfo 发送命令。
	 * @param responseInfo 读卡返回数据缓冲区。
	 * @return 执行状态。
	 */
	public int felicaCommand(int commandNumber, byte[] commandInfo, final BytesBuffer responseInfo)
	{
		// Only responseInfo is checked here; it is filled only when the reply holds a byte array
		// after the status, and is left as it was otherwise.
		Precondition.checkNotNull(responseInfo);
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel parcel)
			{
				// Request layout after the device name is the command number, then the command
				// bytes; this synchronous form uses action 4359, the listener form 4360.
				parcel.writeInt(commandNumber);
				parcel.writeByteArray(commandInfo);
			}

			protected void readReply(Parcel parcel)
			{
				byte[] buffer = parcel.createByteArray();
				if (buffer != null)
				{
					responseInfo.setBuffer(buffer);
				}
			}
		}.invoke(4359);
	}

	/**
	 * <p>M1卡指令操作。</p>
	 *
	 * @param commandNumber 命令号。
	 * @param commandInfo 命令参数。
	 * @param listener 监听器(读取或读取响应数据)。
	 */
	public synchronized void felicaCommand(int commandNumber, byte[] commandInfo, FelicaReader.OnCommandListener listener) throws RequestException
	{
		Precondition.checkNotNull(commandInfo);
		Precondition.checkNotNull(listener);

		// A listener still registered under mCommandListenerID means an earlier command has had no
		// reply yet; this call then logs and returns without calling the new listener or throwing.
		if (ServiceVariable.getListener(this.packageName, this.mCommandListenerID) != null)
		{
			FelicaReader.logger.error("### felicaCommand has not finished! ###");
			return;
		}

		// Locks the listener so that its started flag and owner are checked and set together. A
		// started listener owned by another reader is rejected, while one already bound to this
		// reader may be reused.
		synchronized (listener)
		{
			if ((listener.isStarted()) && (listener.getReader() != this))
			{
				throw new IllegalArgumentException(
						"one listener cannot be used to listen two devices!");
			}
			listener.setReader(this);
			listener.setStarted(true);
			listener.setDeviceName(this.deviceName);
			listener.setPackageName(this.packageName);
		}

		// Registers the listener before the request is sent, so that onListened and stopLocal can
		// find it by this id.
		this.mCommandListenerID = ServiceVariable.saveListener(this.packageName, listener);

		// Same layout as the synchronous form: GBK device name, command number, command bytes.
		Parcel parcel = Parcel.obtain();
		parcel.writeByteArray(StringUtil.getGBK(this.deviceName));
		parcel.writeInt(commandNumber);
		parcel.writeByteArray(commandInfo);
		try
		{
			this.mMCtl.installListener(this.packageName, listener);
			this.mMCtl.setTaskID(this.packageName, -1);
			this.mMCtl.request(this.packageName, 4360, parcel, listener);
		}
		catch (RequestException e)
		{
			// On a failed request the listener is unregistered and marked stopped before the
			// exception goes on, so the next felicaCommand is not refused; the parcel is recycled
			// in finally on both paths.
			listener.stopLocal(this.mCommandListenerID);
			throw e;
		}
		finally
		{
			parcel.recycle();
		}
	}

	/**
	 * <p>打开M1卡。</p>
	 * 在交易之前调用该方法打开设备。
	 *
	 * @return 执行状态。
	 */
	public int openDevice(int mode)
	{
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel parcel)
			{
				// The mode is the only field after the device name and is sent under action 4353;
				// nothing is read past the status.
				parcel.writeInt(mode);
			}

			protected void readReply(Parcel parcel)
			{
			}
		}.invoke(4353);
	}

	/**
	 * 设置各种链接方式中的一些参数值。
	 *
	 * @param commandNumber command number of parameter setting
	 * @param parameters setting parameters
	 * @return 执行状态
	 */
	public int setParamConfig(int commandNumber, int parameters)
	{
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel parcel)
			{
				// Sends two ints, the command number and its value, under action 4361; only the
				// status comes back.
				parcel.writeInt(commandNumber);
				parcel.writeInt(parameters);
			}

			protected void readReply(Parcel parcel)
			{
			}
		}.invoke(4361);
	}

	/**
	 * Callback for the listener form of felicaCommand. Event id 2563 ties it to that request's
	 * reply, and callers implement onError and onSuccess.
	 */
	public static abstract class OnCommandListener extends ReaderListener
	{
		public static final int ID = 2563;

		public OnCommandListener()
		{
		}

		public OnCommandListener(PausableHandler handler)
		{
			super(handler);
		}

		@Override
		public final int getEventId()
		{
			return 2563;
		}

		public abstract void onError(int paramInt);

		public abstract void onSuccess(byte[] data);

		@Override
		protected final void onListened(Parcel parcel)
		{
			// Reply layout is a status int, then response bytes, then an optional device name; a
			// non-zero status is passed straight to onError.
			int error = parcel.readInt();
			FelicaReader.logger.debug("# onListened | dataSize: " + parcel.dataSize() + ", error: " + error);
			if (error != 0)
			{
				// stopLocal runs before each callback, so the listener is already unregistered and
				// felicaCommand can be called again from inside onError or onSuccess.
				stopLocal(super.reader.mCommandListenerID);
				onError(error);
				return;
			}

			byte[] responseData = parcel.createByteArray();

			// A zero status with no response bytes is still reported as ERROR_FAIL.
			if ((responseData == null) || (responseData.length == 0))
			{
				stopLocal(super.reader.mCommandListenerID);
				onError(FelicaReader.ERROR_FAIL);
				return;
			}

			FelicaReader.logger.debug("# onListened | responseSize: " + responseData.length);

			// A device name is present only when data is left in the parcel. A non-empty name that
			// differs from this listener's deviceName gives ERROR_FAIL on a path that does not
			// call stopLocal, so the registration under mCommandListenerID stays in place.
			if (parcel.dataAvail() > 0)
			{
				String deviceName = parcel.readString();
				FelicaReader.logger.debug("# onListened | this.deviceName: " + super.deviceName + ", deviceName: " + deviceName);
				if ((!TextUtils.isEmpty(deviceName)) && (!deviceName.equals(super.deviceName)))
				{
					onError(FelicaReader.ERROR_FAIL);
					return;
				}
			}

			stopLocal(super.reader.mCommandListenerID);
			onSuccess(responseData);
		}
	}

	/**
	 * Sends the device name plus the request data to the service and returns
	 * the status code read from the reply.
	 */
	abstract class RemoteInvoker
	{
		/**
		 * Returns the status int from the reply, or ERROR_FAIL when the reply is empty or the
		 * request throws RequestException; readReply runs after the status has been read, whatever
		 * its value.
		 */
		public final int invoke(int action)
		{
			Parcel source = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			
			// Starts as 1, the value of ERROR_FAIL.
			int error = 1;

			try
			{
				source.writeByteArray(StringUtil.getGBK(deviceName));
				writeRequest(source);
				mMCtl.request(packageName, action, source, reply);
				// An empty reply returns before readReply; the finally block still recycles both
				// parcels.
				if (reply.dataAvail() == 0)
				{
					FelicaReader.logger.error("RemoteInvoker | reply data error!");
					return FelicaReader.ERROR_FAIL;
				}

				error = reply.readInt();

				readReply(reply);
			}
			catch (RequestException e)
			{
				e.printStackTrace();
				error = ERROR_FAIL;
			}finally{
				source.recycle();
				reply.recycle();
			}

			return error;
		}

		protected void writeRequest(Parcel request)
		{
		}

		protected void readReply(Parcel reply)
		{
		}
	}

	/**
	 * Base for reader listeners that holds the owning reader, its device name and a started flag;
	 * felicaCommand, onDetached and stopLocal change the flag only under the listener's lock.
	 */
	private static abstract class ReaderListener extends RemoteListener
	{
		protected FelicaReader reader;

		protected String deviceName;

		protected boolean isStarted;

		public ReaderListener()
		{
		}

		public ReaderListener(PausableHandler handler)
		{
			super(handler);
		}

		public FelicaReader getReader()
		{
			return this.reader;
		}

		public boolean isStarted()
		{
			return this.isStarted;
		}

		@Override
		public void onDetached()
		{
			synchronized (this)
			{
				setStarted(false);
			}
		}

		public void setDeviceName(String deviceName)
		{
			this.deviceName = deviceName;
		}

		void setReader(FelicaReader reader)
		{
			this.reader = reader;
		}

		public void setStarted(boolean isStarted)
		{
			this.isStarted = isStarted;
		}

		protected void stopLocal(int objectId)
		{
			// Clears the started flag, then removes the listener stored under objectId; the
			// listener is uninstalled from the controller only when ServiceVariable returns an id.
			FelicaReader reader = this.reader;

			synchronized (this)
			{
				setStarted(false);
			}

			Integer listenerId = ServiceVariable.removeListener(reader.packageName, objectId);
			if (listenerId == null)
			{
				return;
			}

			MasterController.getInstance().uninstallListener(reader.packageName, listenerId.intValue());
		}
	}
}
