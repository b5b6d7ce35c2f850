/*
 * Gives one cached Fiscal object per package name and device name, and sends each device operation
 * to the MasterController service as a numbered action. Each public operation builds a
 * RemoteInvoker whose writeRequest adds that call's fields after the GBK device name, and whose
 * readReply reads any data that follows the status int. All calls return a status, which is
 * ERROR_FAIL when the reply is empty or the request fails.
 */
package com.landicorp.android.eptapi.device;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.service.MasterController;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.DeviceKeys;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;
import com.landicorp.android.eptapi.utils.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>主要实现与ISAM-POR之间的通信。</p>
 *
 * 注意：设备不被使用时，应调用closeDevice()方法关闭设备，以确保其他软件能正常使用。
 *
 */
public class Fiscal
{
	/**
     * <p>错误码——成功</p>
     */
	public final static int ERROR_NONE = 0;
	
	/**
     * <p>错误码——失败</p>
     */
	public final static int ERROR_FAIL = 1;
	/**
     * <p>错误码——传输参数错误</p>
     */
	public final static int ERROR_ERRPARAM = 139;
	/**
     * <p>错误码——内存溢出</p>
     */
	public final static int ERROR_MEMORY_OUT = 12;
	/**
     * <p>错误码——设备未打开</p>
     */
	public final static int ERROR_DEVICE_DISABLE = 141;
	/**
     * <p>错误码——上电失败</p>
     */
	public final static int ERROR_POWER_FAILED = 144;
	/**
     * <p>错误码——掉电失败</p>
     */
	public final static int ERROR_NO_POWER = 145;
	/**
     * <p>错误码——不允许识别</p>
     */
	public final static int ERROR_NOTPERMIT = 134;
	/**
     * <p>错误码——异常错误</p>
     */
	public final static int ERROR_ERRHANDLE = 140;

	/**
     * <p>错误码——连接失败</p>
     */
	public final static int ERROR_CONNECT_FAILED = 0x6b;

	/**
	 * <p>错误码——连接超时</p>
	 */
	public final static int ERROR_CONNECT_TIMEOUT = 0x6e;

	/**
	 * Device name used by the getInstance paths that take no device name.
	 */
	private static final String DEFAULT_DEVICE_NAME = "fiscal";

	/**
	 * Instances keyed by DeviceKeys.createKey(packageName, deviceName); access is also serialized
	 * on this map.
	 */
	private static Map<String, Fiscal> sInstances = new ConcurrentHashMap<String, Fiscal>(); 

	final static Logger logger = Logger.getLogger(Fiscal.class);
	
	private String packageName;

	private String deviceName;
	
	private MasterController mMCtl;

	private Fiscal() {
		this(DEFAULT_DEVICE_NAME);
	}

	private Fiscal(String deviceName)
	{
		mMCtl = MasterController.getInstance();
		this.deviceName = deviceName;
	}
	
	/**
	 * <p>获得ISAM-POR ESAMPOR1对象。该方法通过命名包的默认名自动获取对象。</p>
	 * @return Fiscal对象。
	 */
    public static Fiscal getInstance()
    {
    	String packageName = MasterController.getInstance()
				.getDefaultAppName();
    	return getInstance(packageName);
    }

	/**
	 * <p>使用命名包获得ISAM-POR ESAMPOR0对象。<p>
	 * 该方法通过设置包名和使用默认设备自动获取对象。
	 * @param packageName - 命名包名
	 * @return Fiscal对象。 */
    public static Fiscal getInstance(String packageName)
    {
    	return getInstance(packageName, DEFAULT_DEVICE_NAME);
    }

	/**
	 * Both names must be non-empty; the first call for a pair creates and stores the object, and
	 * later calls return that same one.
	 */
	public static Fiscal getInstance(String packageName, String deviceName)
	{
		Precondition.checkNotEmpty(packageName);
		Precondition.checkNotEmpty(deviceName);

		synchronized (Fiscal.sInstances)
		{
			String deviceKey = DeviceKeys.createKey(packageName, deviceName);
			
			Fiscal instance = null;

			if (Fiscal.sInstances.containsKey(deviceKey))
			{
				instance = Fiscal.sInstances.get(deviceKey);
			}

			if (instance == null)
			{
				instance = new Fiscal(deviceName);
				instance.packageName = packageName;
				Fiscal.sInstances.put(deviceKey, instance);
			}

			return instance;
		}
	}

	/**
	 * Drops every cached object whose key matches the package; this class keeps no listeners, so
	 * nothing else is released.
	 */
	private static void removeInstance(String packageName)
	{
		synchronized (Fiscal.sInstances)
		{
			Set<String> keys = Fiscal.sInstances.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext())
			{
				String key = iterator.next();
				if (DeviceKeys.matchPackageName(key, packageName))
				{
					Fiscal.sInstances.remove(key);
				}
			}
		}
	}
	
	/**
	 * 打开ISAM-POR ESAMPOR1设备以进行进一步的POR操作。
	 * @param pass 设备打开参数。
	 * @return 打开错误代码或正常打开（ERROR_NONE）。
	 */
	public int openDevice(final int pass)
	{
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel request)
			{
				// pass is the only request field, sent under action 4609.
				request.writeInt(pass);
			}

			protected void readReply(Parcel reply)
			{
			}
		}.invoke(4609);
	}
	
	/**
	 * 关闭设备，打开ISAM-POR ESAMPOR1时打开之后应调用此函数。
	 * @return 错误代码或正常关闭（ERROR_NONE）。
	 */
	public int closeDevice()
	{
		// Sends just the device name under action 4610 and reads only the status.
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel request)
			{
			}

			protected void readReply(Parcel reply)
			{
			}
		}.invoke(4610);
	}
	
	/**
	 * <p>向ESAM+ 设备上电操作。</p>
	 * @return 错误代码或执行成功（ERROR_NONE）。
	 */	
	public int powerOn()
	{
		// The power calls send only the device name and read only the status.
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel request)
			{
			}

			protected void readReply(Parcel reply)
			{
			}
		}.invoke(4616);
	}
	
	/**
	 * <p>向ESAM+ 设备掉电操作。</p>
	 * @return 错误代码或执行成功（ERROR_NONE）。
	 */
	public int powerOff()
	{
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel request)
			{
			}

			protected void readReply(Parcel reply)
			{
			}
		}.invoke(4616);
	}
	
	/**
	 * 读取ISAM-POR ESAMPOR1的数据。
	 * @param readLength 要读取的数据的长度。
	 * @param response 读取的数据回显。
	 * @return 错误代码或执行成功（ERROR_NONE）。
	 */
	public int readData(final int readLength, final BytesBuffer response)
	{
		Precondition.checkNotNull(response);
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel request)
			{
				// Asks for readLength bytes under action 4611; response is replaced only when the
				// reply carries a byte array after the status.
				request.writeInt(readLength);
			}

			protected void readReply(Parcel reply)
			{
				byte[] responseData = reply.createByteArray();
				if (responseData != null) {
					response.setBuffer(responseData);
				}
			}
		}.invoke(4611);
	}
	
	/**
	 * 写ISAM-POR数据。
	 * @param data 要写入的数据。
	 * @return 错误代码或执行成功（ERROR_NONE）。
	 */
	public int writeData(final byte[] data)
	{
		Precondition.checkNotNull(data);
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel request)
			{
				// The bytes go after the device name, under action 4612.
				request.writeByteArray(data);
			}

			protected void readReply(Parcel reply)
			{
			}
		}.invoke(4612);
	}
	
	/**
	 * 写并读ISAM-POR数据。
	 * 该方法结合了 writeData（） 和 readData（）。
	 * @param writeData 要写入的数据。
	 * @param readLength 要读取的数据的长度。
	 * @param response 读取的数据。
	 * @return 错误代码或执行成功（ERROR_NONE）。
	 */
	public int writeRead(final byte[] writeData, final int readLength,final BytesBuffer response)
	{
		Precondition.checkNotNull(writeData);
		Precondition.checkNotNull(response);
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel request)
			{
				// The bytes go first and then the length, under action 4613; response is set in
				// the same way as in readData.
				request.writeByteArray(writeData);
				request.writeInt(readLength);
			}

			protected void readReply(Parcel reply)
			{
				byte[] responseData = reply.createByteArray();
				if(responseData != null){
					response.setBuffer(responseData);
				}
			}
		}.invoke(4613);
	}
	
	/**
	 * 获取掉电状态标志
	 * @param powerState powerState特定标志
	 * @return 错误代码或执行成功（ERROR_NONE）。
	 */
	public int getPowerState(final IntegerBuffer powerState)
	{
		// powerState must be non-null, because readReply writes the int that follows the status
		// into it without a check; it is set only when the reply is non-empty.
		return new RemoteInvoker()
		{
			protected void writeRequest(Parcel request)
			{
			}

			protected void readReply(Parcel reply)
			{
				powerState.setInt(reply.readInt());
			}
		}.invoke(4617);
	}
	
	/**
	 * Sends the device name plus the request data to the service and returns
	 * the status code read from the reply.
	 */
	abstract class RemoteInvoker
	{
		/**
		 * Returns the reply's status int. The initial 1 equals ERROR_FAIL and is what comes back
		 * when the request throws, while an empty reply returns ERROR_FAIL directly; both parcels
		 * are recycled in finally on every path.
		 */
		public final int invoke(int action)
		{
			Parcel source = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			
			int error = 1;

			try
			{
				source.writeByteArray(StringUtil.getGBK(deviceName));
				writeRequest(source);
				mMCtl.request(packageName, action, source, reply);
				if (reply.dataAvail() == 0)
				{
					logger.error("RemoteInvoker | reply data error!");
					return Fiscal.ERROR_FAIL;
				}

				// The status always comes first, so readReply sees only what follows it.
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
	
}
