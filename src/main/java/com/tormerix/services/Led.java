/*
 * LED service that only keeps the given context in the inherited androidContext field.
 */
package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseApplicationService;

/** The terminal's indicator LEDs. */
public class Led extends BaseApplicationService {

	public Led(Context context) {
		this.androidContext = context;
	}
}
