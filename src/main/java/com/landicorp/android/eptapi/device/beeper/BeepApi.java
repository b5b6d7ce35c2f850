/*
 * Plays a tone for a set time. audio.start(times) prepares it, a worker thread calls play() while
 * the shared isPlaySound flag holds, and a Timer task clears the flag and stops the audio after
 * duration milliseconds.
 */
package com.landicorp.android.eptapi.device.beeper;

import java.util.Timer;
import java.util.TimerTask;

public class BeepApi {

	AudioBeeper		audio	= new AudioBeeper();
	private Timer	timer;
	private volatile Thread	thread;
	private TimerTask task;
	volatile boolean isPlaySound;

	public BeepApi() {
		super();
	}

	public void beep(int times, long duration) {

		if (duration == 0) {
			isPlaySound = false;
			audio.stop();
			return;
		}

		audio.start(times);
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Checking thread identity makes an older worker exit once a later beep replaces
				// the field.
				while (isPlaySound && thread == Thread.currentThread()) {
					audio.play();
				}
			}
		});

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (task != null) {
			task.cancel();
			task = null;
		}

		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				isPlaySound = false;
				audio.stop();
			}
		};
		// The flag is set before start so the worker's first loop check passes.
		isPlaySound = true;
		thread.start();
		timer.schedule(task, duration);
	}

	public void beep(long duration) {
		beep(720, duration);
	}

	public void distory() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		isPlaySound = false;
		audio.stop();
	}
}
