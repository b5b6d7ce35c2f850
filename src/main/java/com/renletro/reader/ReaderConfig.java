/*
 * Holds the settings of one card reader as a serializable bean. These cover device identity,
 * connection mode and type, back-end host, session and version strings, free-form JSON extras and
 * two server lists: configured servers in insertion order and backup servers with the newest
 * first. Many setters return this, so calls can be chained, while the others return nothing.
 * Fields without a default start as null, zero or false, and the rest start as the literals shown,
 * mostly empty strings.
 */
package com.renletro.reader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReaderConfig implements Serializable {
	/**
	 * Starts at 1 until setMode is called, and no range is checked.
	 */
	private int mode = 1;
	private String address;
	private int connectionType;
	private String deviceName;
	private String alias;
	private String model; //设备型号
	private String hostAddress;// 服务器地址
	private String token;//令牌
	private boolean enabled = true;

	/*
	 * 扩展 start
	 */
	private String reserved = "";
	private String reservedId = "";
	private String reservedText = "";
	private String extraKey = "";
	private String extraLabel = "";
	private String extraValue = "";
	private String extraId = "";
	private String serialNumber = "";
	private String signature = "";
	private String version = "";
	private String firmwareVersion = "";
	/**
	 * Fixed defaults returned by getSdkVersion and getProtocolVersion; this class offers no setter
	 * for either, so they stay as written.
	 */
	private String sdkVersion = "3.02.29_00_release"; //sdk版本
	private String protocolVersion = "3.8"; //协议版本
	/**
	 * False unless setSimulate(true) is called; isSimulate reads it back.
	 */
	private boolean simulate = false;


	/*
	 * 扩展 end
	 */

	/**
	 * 配置的后台地址列表
	 */
	private List<Server> servers = new ArrayList<Server>();

	/**
	 * 可用的后台地址列表
	 */
	private List<Server> backupServers = new ArrayList<Server>();

	/**
	 * 额外的字段
	 */
	private Map<String, String> extraParams = new HashMap<String, String>();

	private String readerName = "";
	private String cardType = "";
	private String captureMode = "";
	private String deviceModel = "";
	private String macAddress = "";
	private String sessionKey = "";
	/**
	 * Defaults to true, so isAutoClose reports true until setAutoClose(false) is called.
	 */
	private boolean autoClose = true;
	private String sessionId = "";

	/**
	 * Null until setExtraJson is called, so getExtraJson can return null.
	 */
	private JSONObject extraJson = null;//扩展对象
	private String vendor = "";
	private String protocol = "";
	private String status = "";
	private boolean ready = false;
	/**
	 * Null until setConfig is called, so getConfig can return null.
	 */
	private JSONObject config = null;
	public JSONObject getConfig() {
		return config;
	}
	public String getDeviceInfo() {
		return deviceInfo;
	}
	public String getCardInfo() {
		return cardInfo;
	}
	public String getReaderStatus() {
		return readerStatus;
	}
	public String getHardwareId() {
		return hardwareId;
	}
	public String getLicenseKey() {
		return licenseKey;
	}
	/**
	 * These start as empty strings, so their getters return "" rather than null until a setter
	 * replaces them.
	 */
	private String displayName = "";
	private String deviceInfo = "";
	private String cardInfo = "";
	private String readerStatus = "";
	private String hardwareId = "";
	private String licenseKey = "";
	public ReaderConfig setMode(int mode) {
		this.mode = mode;
		return this;
	}

	public ReaderConfig addServer(Server server) {
		// List.contains compares by equals, so a server already present is skipped and the first
		// insertion order is kept without duplicates.
		if (!servers.contains(server)) {
			servers.add(server);
		}
		return this;
	}

	public ReaderConfig setDisplayName(String displayName) {
		this.displayName = displayName;
		return this;
	}

	public ReaderConfig setExtraJson(JSONObject extraJson) {
		this.extraJson = extraJson;
		return this;
	}

	public ReaderConfig setSimulate(boolean simulate) {
		this.simulate = simulate;
		return this;
	}

	public String getDisplayName() {
		return displayName;
	}

	public ReaderConfig setConnectionType(int connectionType) {
		this.connectionType = connectionType;
		return this;
	}

	public ReaderConfig addBackupServer(Server server2) {
		// A server already in the list is ignored, and a new one goes to the front. Example: with
		// [A, B], adding C builds tmp as [C, A, B], clears backupServers and refills it, giving
		// [C, A, B]; adding A again changes nothing.
		if (!backupServers.contains(server2)) {
			// 新加入的服务器放在最前
			if (!backupServers.isEmpty() && backupServers.size() > 0) {
				List<Server> tmp = new ArrayList<Server>();
				tmp.add(server2);
				for (int i = 0; i < backupServers.size(); i++) {
					tmp.add(backupServers.get(i));
				}
				// The list is refilled in place rather than replaced, so a list obtained earlier
				// from getBackupServers shows the new order.
				backupServers.clear();
				for (Server t : tmp) {
					backupServers.add(t);
				}
			} else {
				backupServers.add(server2);
			}
		}
		return this;
	}

	public ReaderConfig setDeviceName(String deviceName) {
		this.deviceName = deviceName;
		return this;
	}

	public ReaderConfig setConfig(JSONObject config) {
		this.config = config;
		return this;
	}

	public ReaderConfig setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public String getSdkVersion(){
		return sdkVersion;
	}

	public String getProtocolVersion(){
		return protocolVersion;
	}

	public ReaderConfig setAddress(String address) {
		this.address = address;
		return this;
	}

	public ReaderConfig setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
		return this;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public ReaderConfig setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
		return this;
	}

	/**
	 * Falls back to vendor when no address was set.
	 */
	public String getAddress() {
		// vendor defaults to "", so with neither value set this returns an empty string; it
		// returns null only after setVendor(null).
		return address == null ? this.vendor:address;
	}

	public ReaderConfig setModel(String model) {
		this.model = model;
		return this;
	}

	public String getHostAddress() {
		return hostAddress;
	}

	public void setExtraKey(String extraKey) {
		this.extraKey = extraKey;
	}

	public int getMode() {
		return mode;
	}

	public void setExtraLabel(String extraLabel) {
		this.extraLabel = extraLabel;
	}

	public void setExtraValue(String extraValue) {
		this.extraValue = extraValue;
	}

	public boolean isSimulate() {
		return simulate;
	}

	/**
	 * Returns the internal list itself, so a caller that changes it changes this configuration
	 * directly.
	 */
	public List<Server> getServers() {
		return servers;
	}

	public void setExtraId(String extraId) {
		this.extraId = extraId;
	}

	public ReaderConfig setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
		return this;
	}

	/**
	 * Empties backupServers in place and leaves servers untouched.
	 */
	public void clearBackupServers() {
		backupServers.clear();
	}

	public List<Server> getBackupServers() {
		return backupServers;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getModel() {
		return model;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setReaderName(String readerName) {
		this.readerName = readerName;
	}

	public String getSignature() {
		return signature;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getReaderName() {
		return readerName;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getCardType() {
		return cardType;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getCaptureMode() {
		return captureMode;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public ReaderConfig setSessionId(String sessionId) {
		this.sessionId = sessionId;
		return this;
	}

	public boolean isAutoClose() {
		return autoClose;
	}

	public ReaderConfig setVendor(String vendor) {
		this.vendor = vendor;
		return this;
	}

	public String getSessionId() {
		return sessionId;
	}

	public ReaderConfig setProtocol(String protocol) {
		this.protocol = protocol;
		return this;
	}

	public JSONObject getExtraJson() {
		return extraJson;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getVendor() {
		return vendor;
	}

	public void setCardInfo(String cardInfo) {
		this.cardInfo = cardInfo;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setReaderStatus(String readerStatus) {
		this.readerStatus = readerStatus;
	}

	public String getStatus() {
		return status;
	}

	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	public boolean isReady() {
		return ready;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	@Override
	public String toString() {
		// An alias that is blank or only whitespace is ignored, and the result falls back to
		// deviceName, which stays null until setDeviceName is called.
		if(alias!=null && alias.trim().length()!=0){
			return alias;
		}
		return deviceName;
	}
}
