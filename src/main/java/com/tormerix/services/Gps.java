/*
 * Location service that only keeps the given context in the inherited androidContext field.
 */
package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseApplicationService;

/** The terminal's location service. */
public class Gps extends BaseApplicationService {

	public Gps(Context context) {
		this.androidContext = context;
	}
}
