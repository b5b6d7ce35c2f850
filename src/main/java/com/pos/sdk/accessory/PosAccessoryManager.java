/*
 * Singleton client that forwards accessory operations to a system service looked up by name
 * through ServiceManager. These cover version queries, tamper logs, date and time, beeper, LEDs,
 * RF registers, the I2C channel and raw commands. A RemoteException is printed, and the method
 * then returns its default (null or -1) or, if void, returns nothing. Events travel back through
 * one AccessoryListener binder stub, which posts messages to an EventHandler on the looper picked
 * at construction, and the handler fans each message out to the registered EventListeners. The
 * stub is registered with the service when the listener list goes from empty to one entry, and
 * unregistered when the list empties. mListeners is shared between caller threads and the handler
 * thread and is guarded by synchronizing on it.
 */
package com.pos.sdk.accessory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.PosConstants;
import com.pos.sdk.PosLog;
import com.pos.sdk.servicemanager.PosServiceManager;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosUtils;

import java.util.ArrayList;

public class PosAccessoryManager {
	/**
	 * Gates all debug logging in this class, including logs inside the registration lock and the
	 * dispatch loops.
	 */
	private static final boolean DEBUG = PosConstants.DEBUG;
	private static final String TAG = "PosAccessoryManager";
	private AccessoryListener mAccessoryListener;
	private EventHandler mEventHandler;
	/**
	 * Built eagerly at class initialization, so the constructor runs on whichever thread first
	 * loads this class, and that thread's looper decides where callbacks are delivered.
	 */
	private static PosAccessoryManager mInstance = new PosAccessoryManager();
	/**
	 * Holds the app-side listeners and also serves as the lock for registration and dispatch.
	 */
	private ArrayList<EventListener> mListeners = new ArrayList<EventListener>();

	/**
	 * Message "what" codes that AccessoryListener posts and EventHandler switches on.
	 */
	private static final int ACCESSORY_MSG_ONINFO = 1;
	private static final int ACCESSORY_MSG_ONERROR = 2;
	private static final int ACCESSORY_MSG_ONTRANSMIT_RAW_CMD_RET = 3;
	
	/**
	 * Bit masks that can be OR-ed into the led argument, e.g. LED_BLUE | LED_GREEN gives 0x30.
	 */
	public static final int LED_BLUE = 0x10;
	public static final int LED_GREEN = 0x20;
	public static final int LED_RED = 0x80;
	public static final int LED_YELLOW = 0x40;
	
	/**
	 * Codes accepted by getVersion(int); the values jump from 9 straight to 16.
	 */
	public static final int VERSION_TYPE_SP = 1; //!< SP版本
	public static final int VERSION_TYPE_MP = 2; //!< MP版本
	public static final int VERSION_TYPE_AP = 3; //!< AP版本
	public static final int VERSION_TYPE_HW = 4; //!< 硬件版本
	public static final int VERSION_TYPE_SDK = 5; //!< SDK版本
	public static final int VERSION_TYPE_PSN = 6; //!< Sid/PSN
	public static final int VERSION_TYPE_DSN = 7; //!< Sid
	public static final int VERSION_TYPE_DSN2 = 8; //!< Sid
	public static final int VERSION_TYPE_KERNEL = 9; //!< 内核版本
	public static final int VERSION_TYPE_FLASHID = 16; //!< flash id
	public static final int VERSION_TYPE_CUSTOMER_NAME = 17; //!< 厂商名称
	public static final int VERSION_TYPE_CUSTOMER_SUBNAME = 18; //!< 厂商定制名称

	public static final int RF_REGISTER_TYPE_A = 0x3d; //!< PICC TYPE A register
	public static final int RF_REGISTER_TYPE_B = 0x3e; //!< PICC TYPE B register
	public static final int RF_REGISTER_ADDR = 0x27; //!< PICC TYPE A / B  register addr
	/** 事件回调 */
	public static interface EventListener {
		/** 错误回调 */
		void onError(PosAccessoryManager arg0, int arg1, int arg2);

		/** 消息回调 */
		void onInfo(PosAccessoryManager arg0, int arg1, int arg2);

		/** 直连命令通道返回结果回调 */
		void onTransmitRawCmdRet(PosAccessoryManager arg0, byte[] arg1);
	}

	/**
	 * Prefers the calling thread's looper and falls back to the main looper; if neither exists,
	 * mEventHandler stays null and every service event is dropped.
	 */
	private PosAccessoryManager() {
		Looper looper = Looper.myLooper();
		if (looper != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				mEventHandler = new EventHandler(this, looper);
			} else {
				mEventHandler = null;
			}
		}
		mAccessoryListener = new AccessoryListener();
		PosUtils.checkVersion("PosAccessoryManager");
	}

	/** 获取默认实例 */
	public static PosAccessoryManager getDefault() {
		return mInstance;
	}

	/**
	 * Looks the service up again on each call instead of caching the binder, so every method uses
	 * whatever the ServiceManager returns at that moment.
	 */
	private IPosAccessoryService getService() {
		return IPosAccessoryService.Stub.asInterface(ServiceManager.getService("com.pos.service.accessory"));
	}
	
	/**
	 * 获取AP版本号
	 * 
	 * @return: 版本号，失败返回null
	 */
	public String getApVersion() {
		String str = null;
		try {
			// Returns straight from the try; str is returned only when the remote call throws.
			return getService().getApVersion();
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 获取防拆报警日志
	 * 
	 * @param byte[] logTag : 获取标签
	 * @param PosByteArray outLogs : 输出的日志
	 * @return: 错误码，失败返回-1
	 */
	public int getAttackedLogs(byte[] logTag, PosByteArray outLogs) {
		int ret = -1;
		try {
			return getService().getAttackedLogs(logTag, outLogs);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取时间
	 * 
	 * @return: 时间数据，失败返回null
	 */
	public byte[] getDateTime() {
		byte[] arrayOfByte = null;
		try {
			arrayOfByte = getService().getDateTime();
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return arrayOfByte;
	}

	/**
	 * 读取RF寄存器数据
	 * 
	 * @param byte[] fileName : 输入数据
	 * @param PosByteArray ByteToRead : 输出数据
	 * @return: 错误码，失败返回-1
	 */
	public int getRFRegister(byte[] fileName, PosByteArray ByteToRead) {
		int ret = -1;
		try {
			// ret keeps -1 only when the call throws; otherwise the service's own code is returned
			// unchanged.
			ret = getService().getRFRegister(fileName, ByteToRead);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return ret;
	}

	/**
	 * 读取RF的寄存器
	 * 
	 * @param addr : 要读取的寄存器的地址
	 * @param addrType : 要读取的寄存器的类型
	 * @return: 寄存器的值，失败返回-1
	 */
	public int getRFRegisterValue(int addr, int addrType) {
		int ret = -1;
		try {
			// The register value and the failure marker share the int range, so a register that
			// reads -1 cannot be told apart from a failed call.
			ret = getService().getRFRegisterValue(addr, addrType);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 获取SDK版本号
	 * 
	 * @return: 版本号，失败返回null
	 */
	public String getSdkVersion() {
		String str = null;
		try {
			str = getService().getSdkVersion();
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return str;
	}
	
	/**
	 * 获取SP版本号
	 * 
	 * @return: 版本号，失败返回null
	 */
	public String getSpVersion() {
		String str = null;
		try {
			return getService().getSpVersion();
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取版本号
	 * 
	 * @param type : 版本类型，见VERSION_TYPE_*
	 * @return: 版本号，失败返回null
	 */
	public String getVersion(int type) {
		String str = null;
		try {
			str = getService().getVersion(type);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return str;
	}

	/**
	 * 注册事件回调
	 */
	public void registerListener(EventListener listener) {
		// The whole check-add-register sequence runs under the lock, so it cannot interleave with
		// another registration or with a dispatch loop in EventHandler.
		synchronized (mListeners) {
			if (DEBUG) {
				PosLog.d(TAG, "registerListener listener= " + listener);
			}
			// Null and already-registered listeners are ignored, so each listener receives each
			// event at most once.
			if (listener != null && !mListeners.contains(listener)) {
				// When the service cannot call back to several users, the new listener replaces
				// any earlier one instead of joining it.
				if(!PosServiceManager.getDefault().isSupportMultiUsersCallback()) {
					mListeners.clear(); // only keep one
				}
				mListeners.add(listener);
				// The binder stub is registered only on the first listener; in single-listener
				// mode the clear leaves the size at 1 every time, so the service registration call
				// is repeated on each replacement.
				if (mListeners.size() == 1) {
					try {
						getService().registerListener(mAccessoryListener);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}


	/**
	 * 通知蜂鸣器发声
	 * 
	 * @param useInternal
	 *            : true 表示用内部蜂鸣器，fals表示使用外部蜂鸣器
	 * @param timeOn : 蜂鸣开启时间(单位:ms)
	 * @param timeOff : 蜂鸣关闭时间(单位:ms)
	 */
	public void setBeep(boolean useInternal, int timeOn, int timeOff)
	{
		try {
			// Void methods like this one swallow remote failures, so the caller receives no signal
			// that the call did not reach the service.
			getService().setBeep(useInternal, timeOn, timeOff);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}
	
	/**
	 * 设置时间
	 * 
	 * @param byte[] dateTime : 设置的时间
	 */
	public void  setDateTime(byte[] dateTime)
	{
	  try
	  {
	   getService().  setDateTime(dateTime);
	  }
	  catch (RemoteException localRemoteException)
	  {
	   localRemoteException.printStackTrace();
	  }
	}
	
	/**
	 * 控制灯亮灭
	 * 
	 * @param int led : 表示哪个灯 例如 (LED_BLUE | LED_GREEN)
	 * @param onStatus : true表示开启，false表示关闭
	 */
	public void setLed(int led, boolean onStatus)
	{
		try {
			getService().setLed(led, onStatus);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}
	
	/**
	 * 设置灯闪烁
	 * 
	 * @param led : 颜色
	 * @param timeOn : 灯亮的时间 (单位：毫秒)
	 * @param timeOff : 灯灭的时间 （单位：毫秒）
	 */
	public void setLedFlash(int led, int timeOn, int timeOff)
	{
		try {
			getService().setLedFlash(led, timeOn, timeOff);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	/**
	 * 写RF的寄存器
	 * 
	 * @param addr : 要写的寄存器的地址
	 * @param addrType : 要写的寄存器的类型
	 * @param value : 要写寄存器的值
	 */
	public void setRFRegister(int addr, int addrType, int value)
	{
		try {
			getService().setRFRegister(addr, addrType, value);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
	}

	/**
	 * 切换I2C通道到交互模式
	 * 
	 * @param i2cData 传入需要写入的命令数据
	 * @param outPut  I2C通道交互接口返回的数据
	 * @return : 错误码，失败返回-1
	 */
	public int switchI2CInteractive(byte[] i2cData, PosByteArray outPut)
	{
		int ret = -1;
		try {
			ret = getService().switchI2CInteractive(i2cData, outPut);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return ret;
	}

	/**
	 * 发送数据到其他外设
	 * 
	 * @param checkHeader : 是否检查包头
	 * @param dataToSend  : 需要发送的数据
	 * @param ouPut       : 发送数据后的返回
	 * @return : 错误码，失败返回-1
	 */
	public int transmitRawCmd(boolean checkHeader, byte[] dataToSend, PosByteArray ouPut)
	{
		int ret = -1;
		try {
			ret = getService().transmitRawCmd(checkHeader, dataToSend, ouPut);
		} catch (RemoteException localRemoteException) {
			localRemoteException.printStackTrace();
		}
		return ret;
	}

	/** 注销事件回调 */
	public void unregisterListener(EventListener listener) {
		// Logging happens before the lock is taken, unlike in registerListener.
		if (DEBUG) {
			PosLog.d(TAG, "unregisterListener listener= " + listener);
		}
		synchronized (mListeners) {
			// Removing a listener that is absent, or null, leaves the list as it is; if the list
			// is empty, the service is still asked to unregister the stub.
			mListeners.remove(listener);
			if (mListeners.size() == 0) {
				try {
					getService().unregisterListener(mAccessoryListener);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 服务端回调，转发到EventHandler */
	private class AccessoryListener extends IPosAccessoryListener.Stub {
		/**
		 * 错误回调 arg0 : 错误类型编号 arg1 : 错误操作码
		 */
		@Override
		public void onError(int arg0, int arg1) {
			// Runs on a binder thread; posting to the handler moves delivery onto the looper
			// thread chosen in the constructor.
			if (mEventHandler != null) {
				mEventHandler.sendMessage(mEventHandler.obtainMessage(ACCESSORY_MSG_ONERROR, arg0, arg1));
			}
		}

		/**
		 * 消息回调 arg0 : 信息类型编号 arg1 : 补充信息
		 */
		@Override
		public void onInfo(int arg0, int arg1) {
			if (mEventHandler != null) {
				mEventHandler.sendMessage(mEventHandler.obtainMessage(ACCESSORY_MSG_ONINFO, arg0, arg1));
			}
		}
		
		/**
		 * 直连命令通道返回结果回调 arg0 : 返回结果
		 */
		@Override
		public void onTransmitRawCmdRet(byte[] arg0)
		{
			if (mEventHandler != null) {
				// The byte array travels as msg.obj and is cast back to byte[] in EventHandler.
				mEventHandler.sendMessage(mEventHandler.obtainMessage(ACCESSORY_MSG_ONTRANSMIT_RAW_CMD_RET, arg0));
			}
		}
	}

	/**
	 * Delivers the posted messages to app listeners on its looper thread.
	 */
	private class EventHandler  extends Handler {
		private PosAccessoryManager mAccessoryManager;

		public EventHandler (PosAccessoryManager accessoryManager, Looper looper) {
			super(looper);
			// Passed to every listener as the first argument of each callback.
			mAccessoryManager = accessoryManager;
		}

		@Override
		public void handleMessage(Message msg) {
			ArrayList<EventListener> arrayOfTextureListener;
			// Each case snapshots the listeners under the lock; message codes other than the three
			// defined ones are ignored.
			switch(msg.what) {
			case ACCESSORY_MSG_ONINFO: 
				arrayOfTextureListener = mListeners;
				synchronized (arrayOfTextureListener) {
					// Iterating a copy lets a listener register or unregister from inside its
					// callback (the lock is reentrant on this thread) without a
					// ConcurrentModificationException, though it may still receive this event.
					for (EventListener ev : new ArrayList<EventListener>(mListeners)) {
						try {
							if (DEBUG) {
								PosLog.d(TAG, "onInfo listener= " + ev + ", msg.arg1= " + msg.arg1 + ", msg.arg2="
										+ msg.arg2);
							}
							ev.onInfo(mAccessoryManager, msg.arg1, msg.arg2);
						} catch (Exception e) {
							PosLog.e(TAG, "Listener for onInfo failed", e);
						}
					}
				}
				break;
			case ACCESSORY_MSG_ONERROR:
				arrayOfTextureListener = mListeners;
				synchronized (arrayOfTextureListener) {
					for (EventListener ev : new ArrayList<EventListener>(mListeners)) {
						try {
							if (DEBUG) {
								PosLog.d(TAG, "onError listener= " + ev + ", msg.arg1= " + msg.arg1 + ", msg.arg2="
										+ msg.arg2);
							}
							ev.onError(mAccessoryManager, msg.arg1, msg.arg2);
						} catch (Exception e) {
							PosLog.e(TAG, "Listener for onError failed", e);
						}
					}
				}
				break;
			case ACCESSORY_MSG_ONTRANSMIT_RAW_CMD_RET :
				arrayOfTextureListener = mListeners;
				synchronized (arrayOfTextureListener) {
					for (EventListener ev : new ArrayList<EventListener>(mListeners)) {
						try {
							if (DEBUG) {
								PosLog.d(TAG, "onTransmitRawCmdRet listener= " + ev);
							}
							// Every listener receives the same array reference, so a change one
							// listener makes to it is visible to the listeners after it.
							ev.onTransmitRawCmdRet(mAccessoryManager, (byte[]) msg.obj);
						} catch (Exception e) {
							PosLog.e(TAG, "Listener for onTransmitRawCmdRet failed", e);
						}
					}
				}
			}
		}
	}
}
