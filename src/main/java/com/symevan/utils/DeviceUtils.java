/*
 * Returns the device manufacturer and model as reported by android.os.Build.
 */
package com.symevan.utils;

import android.os.Build;

public final class DeviceUtils
{
	public static String getManufacturer()
	{
		return Build.MANUFACTURER;
	}

	public static String getModel()
	{
		return Build.MODEL;
	}
}
