/*
 * Builds keys by joining a package name, udid and optional code with '#', and checks whether a
 * key's first field equals a package name.
 */
package com.landicorp.android.eptapi.utils;

/**
 * 创建设备key辅助类
 * 
 */
public final class DeviceKeys {
	private DeviceKeys() {
	}

	/**
	 * 创建key
	 * 
	 * @param packageName
	 *            包名
	 * @param udid
	 *            设备自定义id
	 * @return key
	 */
	public static String createKey(String packageName, String udid) {
		// A null or empty part becomes the literal "null", so createKey(null, "") yields
		// "null#null".
		packageName = isEmpty(packageName) ? "null" : packageName;
		udid = isEmpty(udid) ? "null" : udid;
		return new StringBuilder(packageName).append("#").append(udid)
				.toString();
	}

	/**
	 * 创建key
	 * 
	 * @param packageName
	 *            包名
	 * @param udid
	 *            设备自定义id
	 * @return key
	 */
	public static String createKey(String packageName, String udid, String code) {
		packageName = isEmpty(packageName) ? "null" : packageName;
		udid = isEmpty(udid) ? "null" : udid;
		code = isEmpty(code) ? "null" : code;
		return new StringBuilder(packageName).append("#").append(udid)
				.append("#").append(code).toString();
	}

	private static boolean isEmpty(CharSequence str) {
		if (str == null || str.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断key是否属于包名
	 */
	public static boolean matchPackageName(String key, String packageName) {
		if (!isEmpty(key) && !isEmpty(packageName)) {
			// Only the text before the first '#' is compared, so a package name containing '#'
			// never matches.
			int i = key.indexOf("#");
			if (i == -1) {
				return false;
			}
			return key.substring(0, i).equals(packageName);

		}
		// A null or empty key or package name returns false.
		return false;
	}

}
