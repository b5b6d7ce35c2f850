/*
 * Reads an ID card over NFC by relaying APDU packets between the card, reached through the
 * CardReaderDelegate, and a remote SAM server, reached through ReaderConnector. startReadIdCard
 * runs on a new thread: it checks the device with the server API, then tries the backup servers
 * and, if all fail, the preset servers, calling readIdFromServer for each attempt.
 * readIdFromServer opens the card, forwards its packets to the server, and answers the server's A4
 * and A5 requests through authenticate and readInfo until card data comes back. parseCardData
 * turns that data into an IdentityCardZ for the delegate, while failures reach handlerError with
 * the code kept in lastError. When the thread ends, it reports the result and wakes any thread
 * waiting on lock.
 */
package com.renletro.idcard2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.renletro.packet.ApduPacket;
import com.renletro.codec.CardInfoParser;
import com.renletro.codec.CryptoHelper;
import com.renletro.util.HexUtil;
import com.renletro.image.BitmapHelper;
import com.renletro.image.PictureDecoder;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.log.LogcatHelper;
import com.renletro.reader.ApiAuthenticator;
import com.renletro.reader.GuidManager;
import com.renletro.reader.IDecodeIDServerListener;
import com.renletro.reader.DebugLog;
import com.renletro.log.Logger2;
import com.renletro.reader.ReaderConfig;
import com.renletro.reader.ReaderConnector;
import com.renletro.reader.BtConnectionManager;
import com.renletro.reader.ReaderStateListener;
import com.renletro.reader.ReaderUtil;
import com.renletro.reader.Server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NfcIdCardReader implements ReaderStateListener {
	
	private String logTag = "NfcIDCardReader";
	/**
	 * Error code of the latest step. Each failure overwrites it, 0 marks success, and
	 * startReadIdCard decides whether to retry from its value.
	 */
	private int lastError = -7;
	/**
	 * Notified by every read thread in its finally block, so callers can wait on it until the read
	 * ends.
	 */
	public Object lock = new Object();
	List<Server> servers = new ArrayList<>();
	private ReaderConfig managerInfo;
	/**
	 * Decryption key parsed from the host address hex string. It is parsed again before each
	 * decrypt in readIdFromServer.
	 */
	private byte[] key;

	private BtConnectionManager serverSelector;
	/**
	 * Number of readIdFromServer calls made for one server on each pass over the backup list.
	 */
	public int retryCount = 2;
	/**
	 * Highest progress code reached. Only stateChanged raises it, and startReadIdCard resets it to
	 * 0.
	 */
	int state;
	private String rawText = "";
	/**
	 * Set when the server replies with INS -11. No method here clears it, so later parseCardData
	 * calls on this instance also take the text path.
	 */
	private boolean textMode = false;
	/**
	 * Checked only at the start of each pass over the backup servers, so a pass already running
	 * can go past it.
	 */
	private int timeoutSeconds = 14;
	private Context context;
	private CardReaderDelegate reader;

	public NfcIdCardReader(CardReaderDelegate reader) {
		this.reader = reader;
		managerInfo = reader.getManagerInfo();
		context = reader.getmContext();
		// Device details are filled in and the server selector is set up only when the delegate
		// supplies a config. Without one, serverSelector stays null.
		if (managerInfo != null) {
			key = HexUtil.hexToBytes(managerInfo.getHostAddress());
			managerInfo.setModel(getAppPackageName());
			managerInfo.setReaderStatus(ReaderUtil.INSTANCE.getImei(context));
			managerInfo.setDeviceInfo(ReaderUtil.INSTANCE.getLocalIp(context));
			managerInfo.setHardwareId(ReaderUtil.INSTANCE.getMeid(context));
			managerInfo.setCardInfo(ReaderUtil.getWlanMac());
			managerInfo.setLicenseKey(ReaderUtil.INSTANCE.getAppName(context));
			serverSelector = BtConnectionManager.getInstance().setConfig(managerInfo);
			LogcatHelper.INSTANCSE.init(context, managerInfo);
		}
		// Runs even when managerInfo is null.
		ReaderUtil.INSTANCE.bindAuthService(context);
	}

	private int connectSam(ReaderConnector samConnector) {
		int result = samConnector.connect(managerInfo);
		Logger2.info(logTag,
				"connect sam:" + samConnector.getServerAddress().getHost() + "," + "result: " + result);
		Logger2.debug(logTag, "connect sam result: " + result);
		return result;
	}

	/**
	 * Returns the card data, or null with lastError set. The SAM connection is closed in finally
	 * on every path.
	 */
	private byte[] readIdFromServer(Server server) {
		Logger2.debug(logTag, "readid");
		byte[] idBytes = null;
		ReaderConnector samConnector = new ReaderConnector(null);
		ApduPacket packet = null;
		try {
			stateChanged(10);
			packet = openId();
			// A null packet means the delegate returned no bytes (-10104), and a non-zero status
			// gives -10106. startReadIdCard stops retrying on either code.
			if (packet == null || packet.getStatus() != 0) {
				Logger2.warn(logTag, "OpenID error");
				if (packet != null) {
					Logger2.warn(logTag, "Reader OpenID ERROR:" + (int) packet.getStatus());
					lastError = -10106;
					return null;
				}
				lastError = -10104;
				return null;
			}
			samConnector.setServerAddress(server);
			int result = connectSam(samConnector);
			if (result != 0) {
				lastError = result;
				return null;
			}
			// Each turn sends the current packet to the server and acts on the INS byte of the
			// reply.
			while (true) {
				stateChanged(11);
				Logger2.info(
						"Sent to Server:" + HexUtil.bytesToHex(packet.getBytes(), 0, 0, packet.getBytes().length));
				Logger2.debug(logTag, "Sent to Server");
				ApduPacket apduPacket = samConnector.transmit(packet);
				Logger2.debug(logTag, "Recive from Server");
				if (apduPacket == null) {
					Logger2.warn(logTag,
							"SAM ERROR:" + (apduPacket == null ? "" : Integer.toHexString(apduPacket.getStatus())));
					lastError = -10012;
					break;
				}
				if (apduPacket.getStatus() != 0) {
					Logger2.warn(logTag,
							"SAM ERROR:" + (apduPacket == null ? "" : Integer.toHexString(apduPacket.getStatus())));
					lastError = -10317;
					Logger2.info(
							"Recive from Server:" + HexUtil.bytesToHex(apduPacket.getBytes(), 0, 0, apduPacket.getBytes().length));
					break;
				}
				Logger2.info(
						"Recive from Server:" + HexUtil.bytesToHex(apduPacket.getBytes(), 0, 0, apduPacket.getBytes().length));
				byte ins = apduPacket.getIns();
				// -14 is the signed byte 0xF2 and marks the final card data.
				if (ins == -14) {
					stateChanged(16);
					//出现返回数据就表明 读卡成功
					if(managerInfo.isSimulate() && managerInfo.getHostAddress() != null && !managerInfo.getHostAddress().equals("")) {
						key = HexUtil.hexToBytes(managerInfo.getHostAddress());
					return new CryptoHelper().decrypt(apduPacket.getData(), key);
					}

					return apduPacket.getData();
					}
				// -11 is the signed byte 0xF5. The reply is always decrypted, and the text path is
				// selected for parseCardData.
				if (ins == -11) {
					textMode = true;
					stateChanged(16);
					key = HexUtil.hexToBytes(managerInfo.getHostAddress());
					idBytes = new CryptoHelper().decrypt(apduPacket.getData(), key);
					Logger2.info(new String(idBytes, "UTF-8"));
					return idBytes;
				}

				if (ins == (byte) 0xA4) {
					stateChanged(13);
					Logger2.info("Reader AuthID");
					packet = authenticate(apduPacket.getBytes());
					if (packet == null || packet.getStatus() != 0) {
						Logger2.warn("Reader A4 ERROR");
						if (packet != null) {
							lastError = -10115;
							break;
						}
						lastError = -10113;
						break;
					}
					// Goes back to send the card's answer to the server.
					continue;
				} else if (ins == (byte) 0xA5) {
					stateChanged(15);
					Logger2.info("Reader ReadInfo");
					// The new packet is sent on the next turn. A reply with any other INS leaves
					// packet unchanged, so the previous packet is sent again.
					packet = readInfo(apduPacket.getBytes());
					if (packet == null || packet.getStatus() != 0) {
						Logger2.warn("Reader A5 ERROR:" + (packet != null ? Integer.toHexString(packet.getStatus()) : ""));
						if (packet != null) {
							lastError = -10121;
							break;
						}
						lastError = -10119;
						break;
					}
				}
			}
			return null;
		} catch (Exception e) {
			// Any exception lands here, including an ArrayIndexOutOfBounds from a card reply
			// shorter than 6 bytes in the copy helpers.
			lastError = -99;
			Logger2.error("readid exception", e);
		} finally {
			samConnector.disconnect();
		}
		return null;
	}

	/**
	 * Forwards the server's A4 bytes to the card and wraps the card's reply as the next packet, or
	 * returns null if the card gave nothing.
	 */
	private ApduPacket authenticate(byte[] src) throws Exception {
		Logger2.debug(logTag, "authid");
		byte[] res = reader.authId(src);
		Logger2.debug(logTag, "authid end");
		if (res == null) {
			return null;
		}
		Logger2.info(HexUtil.bytesToHex(res, 0, 0, res.length));
		// The block length is the largest multiple of 16 that fits in length minus 7; a 45-byte
		// reply gives ((45-7)/16)*16 = 32. The bytes at 6 are copied out and back into place
		// unchanged.
		int len = ((res.length - 7) / 16) * 16;
		byte[] temp = new byte[len];
		System.arraycopy(res, 6, temp, 0, len);
		System.arraycopy(temp, 0, res, 6, len);
		ApduPacket packet = new ApduPacket();
		packet.setBytes(res);
		return packet;
	}

	/**
	 * Same handling as authenticate, for the server's A5 request.
	 */
	private ApduPacket readInfo(byte[] src) throws Exception {
		Logger2.debug(logTag, "readinfo");
		byte[] res = reader.readInfo(src);
		Logger2.debug(logTag, "readinfo end");
		if (res == null) {
			return null;
		}
		Logger2.info(HexUtil.bytesToHex(res, 0, 0, res.length));
		int len = ((res.length - 7) / 16) * 16;
		byte[] temp = new byte[len];
		System.arraycopy(res, 6, temp, 0, len);
		System.arraycopy(temp, 0, res, 6, len);
		ApduPacket packet = new ApduPacket();
		packet.setBytes(res);
		return packet;
	}

	/**
	 * Opens the card through the delegate, which starts each exchange, and wraps the reply in the
	 * same way as authenticate.
	 */
	private ApduPacket openId() throws Exception {
		Logger2.debug(logTag, "openid");
		byte[] openid = reader.openId();
		if (openid == null) {
			return null;
		}
		Logger2.info(logTag, "openid res:" + HexUtil.bytesToHex(openid, 1, 0, openid.length));
		Logger2.info(HexUtil.bytesToHex(openid, 0, 0, openid.length));
		new BitmapHelper();
		int len = ((openid.length - 7) / 16) * 16;
		byte[] temp = new byte[len];
		System.arraycopy(openid, 6, temp, 0, len);
		System.arraycopy(temp, 0, openid, 6, len);
		ApduPacket packet = new ApduPacket();
		packet.setBytes(openid);
		return packet;
	}

	/**
	 * 非接方式读身份证
	 */
	public void startReadIdCard() {
		Logger2.debug(logTag, "调用非接方式读身份证");
		// The whole read runs off the caller's thread, and results come back through the delegate
		// callbacks.
		new Thread() {
			@Override
			public void run() {
				GuidManager.getInstance().clearGuid();
				try {
					// Resets progress so the stateChanged calls in this read can raise it again.
					state = 0;
					Map tmp;
					try {
						tmp = ReaderUtil.INSTANCE.fetchAuthData();
						// A missing "code" or "info" entry throws here. The catch below ignores
						// it, and the read continues without setting the reader name.
						if (tmp != null && tmp.get("code").toString().equals("0")) {
							Logger2.debug(logTag, "ac-" + tmp.get("info").toString());
							managerInfo.setReaderName(tmp.get("info").toString());//保存接口信息
						}
					} catch (Exception e1) {
						Logger2.debug(logTag, "none");
					}

					// Only 0 lets the read go ahead. Any other value becomes lastError.
					int authState = ApiAuthenticator.INSTANCE.getIdentityFromServerV2(managerInfo);

					if (authState == 0) {
						List<Server> backups = managerInfo.getBackupServers();
						// The saved index of the last good server sets where a full circle ends.
						// With 3 backups and a saved index of 1, indexFinal is 0, and with a saved
						// index of 0 it is the last entry.
						int index = serverSelector.getServerIndex();
						int indexFinal = 0;
						//循环一圈后停止的服务器索引
						if (index > 0) {
							indexFinal = index - 1;
						} else {
							indexFinal = backups.size() - 1;
						}
						Server server = new Server();
						//是否超时
						boolean timeout = false;
						boolean decodeSuccess = false;
						//计时
						long start = System.currentTimeMillis();
						if (backups.size() == 0) {
							lastError = -10010;
							reader.handlerError(lastError);
						} else {
							//有备用服务器的话，进入这个流程
							int i = 0;
							int retry = 0;
						 while (true) {
							 if ((System.currentTimeMillis() - start) > timeoutSeconds * 1000) {
								timeout = true;
								break;
							}

				      if (i == 0) {
				        //第一次运行 取第一个设备地址
				        server = backups.get(0);
				      } else {
						// retry is at least 1 on every pass after the first, so each later pass
						// moves to the next server, wrapping at the end of the list. In the
						// 3-server example with a saved index of 1, the passes use servers 0, 2
						// and then 0.
						if (retry >= 1) {  //每台服务器连接一次
							if (index == indexFinal) {
								break;  //循环完一整圈
							}

							index++;
							if (index >= backups.size()) {
								index = 0;
							}
							Logger2.info(logTag,"服务器 [" + server.getHost() + "] 已经失败，切换到下一个服务器");
							server = backups.get(index % backups.size());
							//重新计数
							retry = 0;  //次数重置

						}
				      }
						//重试间隔
						try {
								Thread.sleep(50);
							} catch (InterruptedException e) {
								Logger2.warn(logTag,"重试间隔等待睡眠失败:"+e.getMessage());
						    }

						Logger2.info("当前使用的服务地址 [" + server.getHost() + ":" + server.getPort() + "]");

							//连接次数 1次更换服务器地址
							i++;
							Logger2.info("正在读取:"+i+"次");

							//如果服务器地址有多个，那读每个地址的次数为retryCount
							for (int t = 0; t < retryCount; t++) {
								if (listener != null) {
									listener.getThisServer(server.getHost(), server.getPort(), t+1);
								}
								// Data of 1024 bytes or more counts as a card. An error of -8
								// stops the remaining tries on this server.
								byte[] data = readIdFromServer(server);
								if (data != null && data.length >= 1024) {
									//解析成功
									parseCardData(data);
									//重置错误
									lastError = 0;
									serverSelector.saveServerIndex(index); //记录服务器索引
									decodeSuccess = true;
									break;
								} else if ((-8) == lastError) {
									break;
								}
							}
														
							retry++;//重试次数+1
									
						    // The loop also stops on an open failure, on no servers, on a positive
						    // or zero code, or after three passes. In each of these cases timeout
						    // is false, so the preset servers can still be tried.
						    if (lastError == -10106
								|| lastError == -10104
								|| lastError == -10010
								|| lastError > 0
								|| lastError == 0
								|| i >= 3) {
										//跳出循环
									timeout = false; 
									break;			
							}								
							
						} //while (true) 备用服务器结束	
						
						
						//如果全部的服务器都不行，那就用预设的 
						if (!decodeSuccess) {
							//绑定设备编码不为空时才使用预设的服务器
							if (!(serverSelector.getConfig().getDeviceName() == null || serverSelector.getConfig().getDeviceName().equals(""))) {
								//预设的服务器
								List<Server> defaultServers = new ArrayList<>(serverSelector.getConfig().getServers());
								// Each preset server gets one try, and all of them are skipped if
								// the backup loop ended by timeout.
								for (int m = 0; m < defaultServers.size(); m++) {
									
									Logger2.info("预设地址");
										if(timeout){
											break;
									
									} else {
										// Here success needs more than 1024 bytes, so exactly 1024
										// bytes passes in the backup loop but not here.
										byte[] data = readIdFromServer(defaultServers.get(m));
										//如果数据大于1024则为成功
										if (data != null && data.length > 1024) {
											parseCardData(data);
											//把错误置为0
											lastError = 0;
											// Saves the backup-list index, not the position of the
											// preset server that worked.
											serverSelector.saveServerIndex(index);
											decodeSuccess = true;
											break;
										}
									}
								}
							}

							// Reached with the last code from the final attempt.
							if(!decodeSuccess) {
								reader.handlerError(lastError);
							}
						}
							

						}

					} else {
						// The authentication code is reported as the read error.
						Logger2.debug(logTag,"reqAuth : " + authState);
						lastError = authState;
						reader.handlerError(lastError);
					}
				} catch (Exception e) {
					Logger2.error("idread excepion", e);
					lastError = -99;
					reader.handlerError(lastError);
				}finally {
                    // Every outcome except -10007 is reported, including success (0).
                    if (lastError != -10007)
                       	ReaderUtil.handleResult(lastError, managerInfo);
					try {
						// Wakes every thread waiting on lock after the result has been handled or
						// reported.
						synchronized (lock) {
							lock.notifyAll();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}.start();
	}

	/**
	 * Takes effect on the next read, since each read compares against it at the start of every
	 * pass.
	 */
	public void setTimeoutSeconds(int timeoutSeconds){
		this.timeoutSeconds = timeoutSeconds;
	}

	private IDecodeIDServerListener listener;

	/**
	 * The listener is told the host, port and 1-based try number before each attempt on a backup
	 * server.
	 */
	public void setListener(IDecodeIDServerListener idLis) {
		this.listener = idLis;
	}

	/**
	 * Builds an IdentityCardZ from the decoded bytes and always ends in readIDSuccess unless an
	 * exception escapes. The binary path needs at least 262 bytes.
	 */
	public void parseCardData(byte[] originalBytesNotDecode) {
		IdentityCardZ identityCardZ = new IdentityCardZ();
		// The undecoded bytes are attached only when no host address, and so no key, is
		// configured.
		if (managerInfo.getHostAddress() == null || managerInfo.getHostAddress().equals("")) {
			identityCardZ.originalStringNotDecode = new String(originalBytesNotDecode);
			identityCardZ.originalBytesNotDecode = originalBytesNotDecode;
		}
		String idType;
		if (textMode) {
			rawText = new String(originalBytesNotDecode);
			Logger2.info(logTag, rawText);
			// The text path replaces the object built above, so the raw fields set just before are
			// not kept.
			identityCardZ = CardDataParser.parse(rawText);
		} else {
			// The 256-byte text block starts after a 3-byte header.
			byte[] data = new byte[256];
			System.arraycopy(originalBytesNotDecode, 3, data, 0, 256);
			// For this vendor, the whole buffer is read as JSON. A parse error is passed on to the
			// caller, and no card is sent to readIDSuccess.
			if (managerInfo.getVendor().equals("china_mobile")) {
				try {
					String json = new String(originalBytesNotDecode, "UTF-8");
					JSONObject jsonObject = new JSONObject(json);
					identityCardZ.originalString = CardDataParser.toText(originalBytesNotDecode);
					identityCardZ.originalBytes = data;
					identityCardZ.name = jsonObject.getString("name");
					identityCardZ.address = jsonObject.getString("address");
					identityCardZ.authority = jsonObject.getString("authority");
					identityCardZ.birth = jsonObject.getString("birth");
					identityCardZ.birthPrim = identityCardZ.formatBirth(jsonObject.getString("birth"));
					identityCardZ.cardNo = jsonObject.getString("cardNo");
					identityCardZ.ethnicity = jsonObject.getString("ethnicity");
					identityCardZ.period = jsonObject.getString("period");
					identityCardZ.periodPrim = jsonObject.getString("period");
					identityCardZ.gender = jsonObject.getString("sex");
					byte[] image = PictureDecoder.decode(jsonObject.getString("picture"));
					identityCardZ.avatar = image;
					identityCardZ.dn = jsonObject.getString("dn");
					identityCardZ.UUID = jsonObject.getString("UUID");
					identityCardZ.nfcSignature = jsonObject.getString("nfcSignature");
					identityCardZ.timeTag = jsonObject.getString("timeTag");
				} catch (JSONException e) {
					throw new RuntimeException(e);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// A two-byte type field at offset 248 of the text block selects the layout: "I",
				// "J" or the default parser.
				idType = IdentityCardZ.extract(data, 248, 2);
				if (idType != null && idType.equals("I")) {
					Map<String, String> tmp = null;
					Map<String, String> map = IdentityCardZ.extractFPRIDInfo(data, tmp);
					identityCardZ.originalString = CardDataParser.toText(originalBytesNotDecode);
					identityCardZ.originalBytes = data;
					identityCardZ.idType = "I";
					identityCardZ.chineseName = map.get("ID_CHINESE_NAME");
					identityCardZ.englishName = map.get("ID_NAME");
					identityCardZ.authorityCode = map.get("ID_ASSIGN_ORG");
					identityCardZ.birth = map.get("ID_BIRTHDAY");
					identityCardZ.birthPrim = identityCardZ.formatBirth(map.get("ID_BIRTHDAY"));
					identityCardZ.cardNo = map.get("ID_NUMBER");
					identityCardZ.nationality = map.get("ID_NATION_NAME");
					identityCardZ.gender = map.get("ID_GENDER_NAME");
					identityCardZ.issuanceDate = map.get("ID_VALID_FROM");
					identityCardZ.expiryDate = map.get("ID_VALID_TO");
					identityCardZ.idCardVersion = map.get("ID_VERSION");
				} else if (idType != null && idType.equals("J")) {
					Map<String, String> tmp = null;
					Map<String, String> map = IdentityCardZ.extractGATIDInfo(data, tmp);
					identityCardZ.originalString = CardDataParser.toText(originalBytesNotDecode);
					identityCardZ.originalBytes = data;
					identityCardZ.idType = "J";
					identityCardZ.CertType = "J";
					identityCardZ.name = map.get("ID_NAME");
					identityCardZ.address = map.get("ID_ADDRESS");
					identityCardZ.authority = map.get("ID_ASSIGN_ORG");
					identityCardZ.birth = map.get("ID_BIRTHDAY");
					identityCardZ.birthPrim = identityCardZ.formatBirth(map.get("ID_BIRTHDAY"));
					identityCardZ.cardNo = map.get("ID_NUMBER");
					identityCardZ.PassCardNo = map.get("ID_ACESSNUM");
					identityCardZ.PassNu = map.get("ID_SIGNNUM");
					identityCardZ.period = map.get("ID_VALID_FROM") + "-" + map.get("ID_VALID_TO");
					DebugLog.writeLog(identityCardZ.period);
					identityCardZ.periodPrim = identityCardZ.formatPeriod(map.get("ID_VALID_FROM"), map.get("ID_VALID_TO"));
					identityCardZ.gender = map.get("ID_GENDER_NAME");
					identityCardZ.periodStart = map.get("ID_VALID_FROM");
					identityCardZ.periodEnd = map.get("ID_VALID_TO");
					// The UUID and time tag for type "J" come from local settings, not from the
					// card.
					identityCardZ.UUID = managerInfo.getCaptureMode();
					identityCardZ.timeTag = ReaderUtil.INSTANCE.getCurrentTime();
				} else {
					// Default layout. Its originalString is built from the 256-byte block, not
					// from the whole buffer.
					Map<String, String> map = CardInfoParser.parse(data, null);
					identityCardZ.originalString = CardDataParser.toText(data);
					identityCardZ.originalBytes = data;
					identityCardZ.name = map.get("ID_NAME");
					identityCardZ.address = map.get("ID_ADDRESS");
					identityCardZ.authority = map.get("ID_ASSIGN_ORG");
					identityCardZ.birth = map.get("ID_BIRTHDAY");
					identityCardZ.birthPrim = identityCardZ.formatBirth(map.get("ID_BIRTHDAY"));
					identityCardZ.cardNo = map.get("ID_NUMBER");
					identityCardZ.ethnicity = map.get("ID_NATION_NAME");
					identityCardZ.period = map.get("ID_VALID_FROM") + "-" + map.get("ID_VALID_TO");
					identityCardZ.periodPrim = identityCardZ.formatPeriod(map.get("ID_VALID_FROM"), map.get("ID_VALID_TO"));
					identityCardZ.gender = map.get("ID_GENDER_NAME");
				}

				// The photo length is little-endian at bytes 260 and 261, and the photo starts at
				// 262. Bytes 0x00 and 0x04 give 1024, and a 1300-byte buffer leaves 1038, so all
				// 1024 bytes fit.
				int len = (originalBytesNotDecode[262 - 1 - 1] & 0xff) + ((originalBytesNotDecode[262 - 1] & 0xff) << 8);
				Logger2.debug(logTag, "len: " + len);
				// Clamps the length to the bytes left, so a wrong length cannot read past the end.
				if (len > originalBytesNotDecode.length - 262) {
					len = Math.max(0, originalBytesNotDecode.length - 262);
				}
				byte[] image = new byte[len];
				System.arraycopy(originalBytesNotDecode, 262, image, 0, len);
				identityCardZ.avatar = image;
				// The 16-byte dn follows the photo after a 3-byte gap. In the 1300-byte example,
				// 262+1024+3+16 = 1305, so dn is left unset.
				if (originalBytesNotDecode.length >= (262 + len + 3 + 16)) {
					byte[] dn = new byte[16];
					System.arraycopy(originalBytesNotDecode, 262 + len + 3, dn, 0, 16);
					identityCardZ.dn = HexUtil.bytesToHex(dn, 0, 0, dn.length);
					Logger2.info(identityCardZ.dn);
				}
			}
		}

		// The JSON branch reaches this line even after an encoding or IO error, with whatever
		// fields were set before it.
		reader.readIDSuccess(identityCardZ);
	}

	/**
	 * Returns the context's own package name read back from ApplicationInfo, or null if the lookup
	 * fails.
	 */
	public String getAppPackageName() {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		String version = null;
		try {
			version = pm.getApplicationInfo(packageName, 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Text from the latest text-path parse, or an empty string before one.
	 */
	public String getRawText() {
		return rawText;
	}

	@Override
	public void stateChanged(int newstate) {
		if (newstate <= state) {
			return;
		}
		state = newstate;
	}
}
