/*
 * Keeps one random UUID string, in upper case, in a lazily created singleton. getGuid creates the
 * UUID on its first call and returns the same value after that. generateGuid replaces it at once,
 * and clearGuid makes the next getGuid create a new one.
 */
package com.renletro.reader;

import com.renletro.log.Logger2;
import java.util.Locale;
import java.util.UUID;

/**
 * GUID管理器
 */
public class GuidManager {
	private static GuidManager instance;
	private String guid;

	private GuidManager() {
	}

	public static GuidManager getInstance() {
		if (instance == null) {
			instance = new GuidManager();
		}
		return instance;
	}

	public String getGuid() {
		if (guid == null) {
			guid = generateGuid();
		}
		Logger2.debug("GUID:" + guid);
		return guid;
	}

	public String generateGuid() {
		this.guid = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
		return guid;
	}

	public void clearGuid() {
		guid = null;
	}
}
