package com.renletro.btreader;

import com.renletro.packet.ApduPacket;

/**
 * 读卡器服务
 */
public interface ReaderService {

	/**
	 * 返回当前和读卡器的连接状态
	 * 
	 * @return int 整数值
	 */
	 int getState();

	/**
	 * 连接到读卡器上
	 * 
	 * @return 成功返回0，否则返回错误码
	 */
	int connect(String sn);

	/**
	 * 发送APDU指令给读卡器
	 * 
	 * @return 返回读卡器的响应结果
	 */
	ApduPacket transceive(ApduPacket request);

	/**
	 * 断开读卡器连接
	 */
	void disconnect();
}
