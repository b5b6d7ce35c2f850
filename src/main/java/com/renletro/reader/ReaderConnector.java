/*
 * Opens a TCP connection from the reader to a back-end server and relays APDU packets over it. If
 * the config's vendor is "unicom_china" it uses a raw UnicomChannel; otherwise it uses an
 * AuthRequest transport that must complete a handshake first. setServerAddress must come before
 * connect, which otherwise returns -10010. The vendor value recorded in connect then sends later
 * transmit and disconnect calls to the same kind of channel. Every state change goes to the
 * listener.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import com.renletro.util.ByteUtil;
import com.renletro.transport.AuthRequest;
import com.renletro.packet.ApduPacket;

import union.IdcardpackInterface.PacketCodec;

public class ReaderConnector {
	private Server serverAddress;
	private AuthRequest transport;
	private UnicomChannel unicomChannel;
	private String logTag = "ReaderServer";
	// 4: 未连接后台, 5: 正在连接后台, 6: 已连接后台
	private int state = 4;
	private String vendor = "";
	private ReaderStateListener stateListener;

	public ReaderConnector(ReaderStateListener stateAdapter) {
		this.stateListener = stateAdapter;
	}

	public int connect(ReaderConfig config) {
		int resp = 0;
		if (config == null || serverAddress == null) {
			return -10010;
		}
		Logger2.debug(logTag, "正在连接后台...  " + serverAddress.getHost() + "  " + serverAddress.getPort());
		try {
			setState(5);
			// 建立读写器和后台的SOCKET连接
			Socket socket = new Socket();
			socket.setTcpNoDelay(true);
			// connect waits at most 5 seconds for the server. Later reads time out after 3
			// seconds, and transmit turns that timeout into a null result.
			socket.setSoTimeout(3 * 1000);
			socket.bind(null);
			socket.connect((new InetSocketAddress(serverAddress.getHost(), serverAddress.getPort())), 5 * 1000);
			// A null vendor throws here, so connect ends in the catch with state 4 and returns
			// -10009.
			if (config.getVendor().equals("unicom_china")) {
				// 联通通道直接使用socket，不做握手
				vendor = config.getVendor();
				unicomChannel = new UnicomChannel(socket);
				setState(6);
				return 0;
			} else {
				vendor = "";
				transport = AuthRequest.create(socket, null, new CardAuthorizer(config, serverAddress));
				// Only a result of 0 moves the state to 6. A nonzero handshake result is returned
				// as it is and leaves the state at 5.
				resp = transport.handshake(null);
				if (resp == 0) {
					setState(6);
				} 
				return resp;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			setState(4);
		}
		return -10009;
	}

	public ApduPacket transmit(ApduPacket request) {
		ApduPacket resp = null;
		try {
			// Every outgoing request gets tag 0x10, whatever tag it carried before.
			request.setTag((byte) 0x10);
			if (vendor.equals("unicom_china")) {
				unicomChannel.send(request);
				resp = unicomChannel.receive(request);
			} else {
				transport.send(request);
				resp = transport.receive(request);
			}
		} catch (Exception ex) {
			Logger2.error("send err", ex);
		} finally {
			// The state returns to 6 after every transmit, even a failed one.
			setState(6);
		}
		return resp;
	}

	public ReaderConnector setServerAddress(Server waitServer) {
		this.serverAddress = waitServer;
		Logger2.info(logTag, "切换后台服务器：" + waitServer);
		return this;
	}

	public Server getServerAddress() {
		return serverAddress;
	}

	protected void setState(int state) {
		this.state = state;
		if (stateListener != null) {
			stateListener.stateChanged(state);
		}
	}

	public void disconnect() {
		// vendor holds the value set by the last connect that got past the socket connect, so that
		// connect decides which channel gets closed here.
		if (vendor.equals("unicom_china")) {
			try {
				// PacketCodec encodes an empty payload into this 2000-byte buffer and puts the
				// encoded length in cmdDataLen[0], which decides how many bytes are written.
				byte[] cmdData = new byte[2000];
				short[] cmdDataLen = new short[1];
				PacketCodec.encode(new byte[0], (short) 0, cmdData, cmdDataLen, 1);
				unicomChannel.output.write(cmdData, 0, cmdDataLen[0]);
				unicomChannel.output.flush();
				// 读取回参
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] head = new byte[1];
				unicomChannel.input.readFully(head);
				bos.write(head);
				byte[] dlen = new byte[2];
				unicomChannel.input.readFully(dlen);
				int dataLen = ByteUtil.toInt(false, 0, 2, dlen);
				bos.write(dlen);
				byte[] data = new byte[dataLen - 2];
				unicomChannel.input.readFully(data);
				bos.write(data);
				byte[] end = new byte[1];
				unicomChannel.input.readFully(end);
				bos.write(end);
				// If any read above throws, the channel is closed and the state reset in the
				// catch below.
				if (unicomChannel != null) {
					unicomChannel.close(false);
					unicomChannel = null;
				}
				setState(4);
			} catch (Exception e) {
				e.printStackTrace();
				if (unicomChannel != null) {
					unicomChannel.close(false);
					unicomChannel = null;
				}
				setState(4);
			}

		} else {
			// This path closes the transport and then calls setState, so listeners are told
			// of the disconnect.
			if (transport != null) {
				// If no transport was created, only the state is reset to 4.
				transport.close(true);
				transport = null;
			}
			setState(4);
		}
	}
}
