package com.tormerix.services;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tormerix.base.application.BaseApplicationService;
import com.pos.sdk.accessory.PosAccessoryManager;

/** The terminal's buzzer. */
public class Beeper extends BaseApplicationService {

	public Beeper(Context context) {
		this.androidContext = context;
	}

	/**
	 * Sounds the buzzer {@code count} times, {@code timeOn} ms on and {@code timeOff} ms off.
	 */
	@JavascriptInterface
	public void beep(int timeOn, int timeOff, int count) {
		// setBeep is called once per count, back to back. A count of 0 or less makes no call.
		for (int i = 0; i < count; i++) {
			PosAccessoryManager.getDefault().setBeep(true, timeOn, timeOff);
		}
	}
}
