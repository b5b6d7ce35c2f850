package com.renletro.btreader;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.renletro.aw.e;
import com.renletro.aw.h;
import com.renletro.util.HexUtil;
import com.renletro.factory.PacketFactory;
import com.renletro.packet.ApduPacket;
import com.renletro.log.Logger2;
import com.renletro.reader.ReaderStateListener;
import com.renletro.util.ByteUtil;

/**
 * 内置蓝牙蓝牙读卡器服务.
 */
public class BtReaderService implements ReaderService {
	String TAG = "btReaderService";

	/**
	 * 获取到SDK宿主的Application来构造它
	 */
	public BtReaderService(Context context,  ReaderStateListener listener) {
		this.listener = listener;

		try {
			com.renletro.au.a.a().a(((Activity) context).getApplication());
		} catch (Exception aex) {
			try {
				com.renletro.au.a.a().a(((Service) context).getApplication());
			} catch (Exception eex) {
				com.renletro.au.a.a().a((Application) context);
			}
		}

		Logger2.info(TAG, "isSupportBle:" + com.renletro.au.a.a().k());

		com.renletro.az.a configBuilder = new com.renletro.az.a.a_2().a(false).a();
		com.renletro.au.a.a().a(configBuilder);

		com.renletro.au.a.a().a(true).a(5000L).a(5000);

	}

	private ReaderStateListener listener;
	

	private int state = 0;

	private void setState(int state) {
		Logger2.info(TAG, "READER_STATE:" + state);
		this.state = state;
		if(listener!=null)
			listener.stateChanged(state);
				
	}

	private long connectTimeout = 6000;
	private long commandTimeout = 10000;
	private long notifyTimeout = 1000;

	/**
	 * 收发APDU指令,接受读卡器指令
	 */
	private byte[] sendCommand(byte[] cmd) {
		try {
			setState(7);
			responseLock = new Object();

			synchronized (responseLock) {
				response = null;//初始化
				remaining = 0;

				received = 0;
				Logger2.debug(TAG, "send_cmd_to_reader:" + HexUtil.toHex(cmd, 0, 0, cmd.length));
				Logger2.info(TAG, "send_cmd_to_reader");
				com.renletro.au.a.a().a(device, "49535343-fe7d-4ae5-8fa9-9fafd205e455",
						"49535343-8841-43f4-a8d4-ecbe34729bb3", cmd,
						true, new h() {

							@Override
							public void a(int current, int total, byte[] bytes) {
								Logger2.debug(TAG, "onWriteSuccess:" + current + "," + total + ","
										+ HexUtil.toHex(bytes, 0, 0, bytes.length));
							}

							@Override
							public void a(com.renletro.ay.a exception) {
								Logger2.debug(TAG, "onWriteFailure:" + exception.a());

							}

						});

				responseLock.wait(commandTimeout);

				if (response != null) {
					return response;
				}
				return null;

			}
		} catch (Exception e) {
			Logger2.error("send cmd to reader err");
			return null;
		}

	}

	/**
	 * 接受数据的包长
	 */
	private int received;
	/**
	 * 剩余未接收的字节数
	 */
	private int remaining;
	/**
	 * 一个完整的响应
	 */
	private byte[] response;

	/**
	 * 开启深度接收通知
	 */
	private int enableNotify() {
		final int[] result = { -17 };
		final Object lock = new Object();

		e callback = new e() {

			@Override
			public void a(com.renletro.ay.a exception) {
				Logger2.info(TAG, "onNotifyFailure:" + exception.a());
				synchronized (lock) {
					result[0] = -13;
					lock.notify();
				}
			}

			@Override
			public void a(byte[] value) {
				Logger2.info(TAG, "recive");
				try {
					if (value == null || value.length == 0) {
						Logger2.error(TAG, "recive null");
						return;
					}
					Logger2.debug(TAG, "onCharacteristicChanged:" + HexUtil.toHex(value, 0, 0, value.length));

					if (received == 0) {
						if (value.length < 4) {
							Logger2.error(TAG, "recive header too short");
							return;
						}
						remaining = value[2] & 0xff;
						remaining += (value[3] & 0xff) << 8;
						remaining += 6 - 1;

						if (value.length > remaining) {
							Logger2.error(TAG, "recive length mismatch");
							remaining = 0;
							return;
						}

						response = new byte[remaining];
						System.arraycopy(value, 0, response, 0, value.length);
					} else {
						if (response == null || value.length > response.length - received) {
							Logger2.error(TAG, "recive length mismatch");
							return;
						}
						System.arraycopy(value, 0, response, received, value.length);
					}

					received += value.length;
					remaining -= value.length;

					if (remaining == 0) {
						synchronized (responseLock) {
							if (device != null) {
								result[0] = 0;
							}
							responseLock.notify();
						}

					}
				} catch (Exception e) {
					Logger2.debug(TAG, "onCharacteristicChanged err", e);
				}
			}

			@Override
			public void c() {
				Logger2.info(TAG, "onNotifySuccess");

				synchronized (lock) {
					if (device != null) {
						result[0] = 0;
					}
					lock.notify();
				}

			}

		};
		com.renletro.au.a.a().a(device, "49535343-fe7d-4ae5-8fa9-9fafd205e455",
				"49535343-1e4d-4bd9-ba61-23c647249616", callback);

		synchronized (lock) {

			try {
				lock.wait(notifyTimeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		

		return result[0];

	}

	/**
	 * 连接回调
	 */
	private com.renletro.aw.b callback = new com.renletro.aw.b() {

		@Override
		public void a() {
			Logger2.info(TAG, "onStartConnect");
			setState(1);

		}

		@Override
		public void a(boolean isActiveDisConnected, com.renletro.ax.b device,
				BluetoothGatt gatt, int status) {
			BtReaderService.this.device = null;
			Logger2.info(TAG, "onDisConnected:" + device.a() + "," + gatt.getServices().size() + "," + status);

			gatt.close();
			
			setState(0);
			
			if (responseLock != null)
				synchronized (responseLock) {
					responseLock.notify();//关闭阻塞的接收
				}
			if (closeLock != null)
				synchronized (closeLock) {

					closeLock.notify();
				}

		}

		@Override
		public void a(com.renletro.ax.b device, com.renletro.ay.a exception) {
			Logger2.error(TAG, "onConnectFail:" + device.a() + "," + exception.a() + ","
					+ exception.toString());
			setState(0);
			synchronized (connectLock) {
				connectResult = -3;
				connectLock.notify();// 释放连接阻塞
			}
		}

		@Override
		public void a(com.renletro.ax.b device, BluetoothGatt gatt, int status) {
			int type = device.d().getType();
			Logger2.info(TAG, "onConnectSuccess:" + device.a() + "," + gatt.getServices().size() + "," + status
					+ "," + type);

			BtReaderService.this.device = device;
			setState(3);// 已经连接

			synchronized (connectLock) {

				connectResult = 0;
				connectLock.notify();// 释放连接线程，之后可以发送指令了
			}

		}

	};
	private com.renletro.ax.b device;

	private Object responseLock;
	private Object connectLock;
	private int connectResult;

	@Override
	public int getState() {
		return state;
	}

	@Override
	public int connect(String deviceId) {
		connectResult = -7;

		try {
			connectLock = new Object();

			setState(2);

			com.renletro.au.a.a().a(deviceId.toUpperCase(), callback);// 开始连接
			
			synchronized (connectLock) {
				connectLock.wait(connectTimeout);// 等待连接结果
			}
			
			if (connectResult == 0)// 连接成功后应该紧接着设置深度接收
			{
				connectResult = enableNotify();
			}

			return connectResult;
		

		} catch (Exception e) {
			Logger2.debug(TAG, "connect err", e);
			connectResult = -2;
			setState(0);
			return connectResult;
		} finally {
			return connectResult;
		}
	}

	@Override
	public ApduPacket transceive(ApduPacket request) {
		byte[] responsePacket = sendCommand(request.toBytes());

		if (responsePacket == null || responsePacket.length < 6) {
			return null;
		}
		try {
			byte[] nad = new byte[2];// NAD
			System.arraycopy(responsePacket, 0, nad, 0, 2);

			byte[] lenBytes = new byte[2];
			System.arraycopy(responsePacket, 2, lenBytes, 0, 2);
			int length = ByteUtil.toInt(true, 0, 2, lenBytes);// LEN
			if (length > responsePacket.length - 5) {
				Logger2.error(TAG, "response length mismatch");
				return null;
			}

			byte cls = responsePacket[4];// CLS
			byte ins = responsePacket[5];// INS
			if (request == null) {
				request = PacketFactory.create(cls);
			}

			byte[] dataBytes = new byte[length - 2];
			System.arraycopy(responsePacket, 6, dataBytes, 0, dataBytes.length);// DATA

			byte sum = responsePacket[6 + dataBytes.length];// SUM

			request.setNad(nad).setCls(cls).setIns(ins).setSum(sum).setData(dataBytes);
		} catch (NegativeArraySizeException e) {
			
			Logger2.error(e.getMessage());
		}

		if(request!=null&&request.toBytes()!=null)
		{
		Logger2.debug(TAG, "recive_from_reader:" + HexUtil.toHex(request.toBytes(), 0, 0, request.toBytes().length));
		}
		
		return request;
	}

	private Object closeLock;

	@Override
	public void disconnect() {
		
		if(state==0)
			return;
		Logger2.info(TAG, "closeReader");
		closeLock = new Object();
		com.renletro.au.a.a().a(device, "49535343-fe7d-4ae5-8fa9-9fafd205e455",
				"49535343-1e4d-4bd9-ba61-23c647249616");
		 com.renletro.au.a.a().m();
		synchronized (closeLock) {
			try {
				closeLock.wait(750);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		com.renletro.au.a.a().n();

		setState(0);

	}

}
