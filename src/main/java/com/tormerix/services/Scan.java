/*
 * Scanner service that only keeps the given context in the inherited androidContext field.
 */
package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseApplicationService;

/** The terminal's barcode scanner. */
public class Scan extends BaseApplicationService {

	public Scan(Context context) {
		this.androidContext = context;
	}
}
