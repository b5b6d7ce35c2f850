/*
 * Fills the first length bytes of a buffer with a sine wave that repeats every period samples.
 */
package com.landicorp.android.eptapi.device.beeper;

public class SinWave {
	public static final int	HEIGHT	= 127;
	public static final double	TWOPI	= 6.283;

	private SinWave() {
	}

	public static byte[] sin(byte[] buffer, int period, int length) {
		// 按 period 个采样点为一个周期填充正弦波形，取值 (1 - sin) * HEIGHT
		for (int i = 0; i < length; ++i) {
			// (1 - sin) * 127 spans 0 to 254, so values above 127 wrap negative in the byte cast.
			buffer[i] = (byte) ((1.0D - Math.sin((double) (i % period) * 1.0D
					/ (double) period * TWOPI)) * 127);
		}

		return buffer;
	}
}
