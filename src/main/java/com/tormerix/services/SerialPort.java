/*
 * Serial port service that only keeps the given context in the inherited androidContext field.
 */
package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseApplicationService;

/** The terminal's serial port. */
public class SerialPort extends BaseApplicationService {

	public SerialPort(Context context) {
		this.androidContext = context;
	}
}
