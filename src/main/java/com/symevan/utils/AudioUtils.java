/*
 * Static helpers for playing tones through AudioTrack and AudioManager: they route sound to the
 * left, right or both channels, save and restore stream volumes, raise or mute the music stream,
 * and build a near-square tone buffer. saveStreamVolumes must run before restoreStreamVolumes,
 * since both walk STREAM_TYPE through the shared volumeMap.
 */
package com.symevan.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AudioUtils
{
	public static int CHANNEL_TWO = 0;

	public static int CHANNEL_LEFT = 1;

	public static int CHANNEL_RIGHT = 2;

	/**
	 * Saved volume per stream type, filled by saveStreamVolumes and read by restoreStreamVolumes;
	 * a stream type listed twice in STREAM_TYPE just overwrites its own entry.
	 */
	private static Map volumeMap = new HashMap();

	public static int[] STREAM_TYPE = new int[] {
			AudioManager.STREAM_ALARM,// ALARM 警报的音量。 4
			AudioManager.STREAM_DTMF,// DTMF 系统的DTMF音的音量。 8
			AudioManager.STREAM_MUSIC,// MUSIC 音乐回放音频流的音量。 3
			AudioManager.STREAM_NOTIFICATION,// NOTIFICATION 通知音的音量。 5
			AudioManager.STREAM_NOTIFICATION,// NOTIFICATION 通知音的音量。 5
			AudioManager.STREAM_RING,// RING 电话铃声的音量。 2
			AudioManager.STREAM_SYSTEM,// SYSTEM 系统的音量。 1
			AudioManager.STREAM_VOICE_CALL,// VOICE_CALL 语音呼叫音频流的音量。 0
	};

	public static int setChannelVolume(final AudioTrack track, int channel)
	{
		// The defaults are left full and right silent, and each branch overrides one side; for
		// example CHANNEL_RIGHT gives (0, 1). The status from setStereoVolume is returned.
		int ret = -1;
		float leftVolume = 1.0f;
		float rightVolume = 0.0f;
		if (channel == CHANNEL_TWO)
		{
			rightVolume = 1.0f;
		}
		else if (channel == CHANNEL_LEFT)
		{
			rightVolume = 0.0f;
			leftVolume = 1.0f;
		}
		else if (channel == CHANNEL_RIGHT)
		{
			rightVolume = 1.0f;
			leftVolume = 0.0f;
		}
		else
		{
			// unknown channel: both sides silent
			leftVolume = 0.0f;
		}
		ret = track.setStereoVolume(leftVolume, rightVolume);
		return ret;
	}

	public static void saveStreamVolumes(final Context ctx)
	{
		AudioManager audioManager = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		for (int finals : STREAM_TYPE)
		{
			volumeMap.put(finals, audioManager.getStreamVolume(finals));
		}
	}

	public static void adjustStreamVolume(final Context ctx, int streamType)
	{
		AudioManager audioManager = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		// Acts on STREAM_MUSIC. On the one named model the volume is set to one below maximum when
		// at or below maximum, so a maximum of 15 becomes 14; on other models it is raised to the
		// maximum only if lower.
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (DeviceUtils.getModel().equals("SM-T111"))
		{
			if (currentVolume <= maxVolume)
			{
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						maxVolume - 1, 0);
			}
		}
		else
		{
			if (currentVolume < maxVolume)
			{
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						maxVolume, 0);
			}
		}
	}

	public static short[] generateToneSamples(int frequenceOfTone, int playRate,
			boolean fixPlaySample)
	{
		// The integer division comes first: 44100 / 1000 * 3 gives 132 samples, about three
		// periods. A tone above playRate yields 0 samples and an empty result, and a tone of 0
		// throws ArithmeticException.
		double dnumSamples = playRate / frequenceOfTone * 3;
		// This is 2*pi*f/rate, the radian step per sample, so one sign cycle of the sine spans the
		// samples of one nominal tone period.
		double freqPerSec = 2 * frequenceOfTone * Math.PI / playRate;
		double[] sample = new double[(int) dnumSamples];
		double freqPerSample = 0.0;
		int samplePeriod = 0;
		int remainder = 0;
		int leadPositiveEndCount = 0;
		int positiveRemainder = 0;
		int negativeRemainder = 0;
		short[] altSample = null;
		// count the samples up to the second sign change, i.e. one full period
		for (int i = 0; i < dnumSamples; i++)
		{
			sample[i] = Math.sin(freqPerSample);
			freqPerSample += freqPerSec;
			if (sample[i] > 0)
			{
				if (remainder == 0 && negativeRemainder > 0)
				{
					leadPositiveEndCount++;
					negativeRemainder = 0;
				}
				positiveRemainder++;
				remainder = 1;
			}
			else if (sample[i] < 0)
			{
				if (remainder == 1 && positiveRemainder > 0)
				{
					leadPositiveEndCount++;
					positiveRemainder = 0;
				}
				negativeRemainder++;
				remainder = 0;
			}
			// Traced for 1000 Hz at 44100: index 0 is zero and is counted, indices 1 to 22 are
			// positive, the first sign change comes at 23 and the second at 45, where the loop
			// breaks before counting, so samplePeriod is 45.
			if (leadPositiveEndCount == 2)
			{
				break;
			}
			samplePeriod++;
		}
		// One period is repeated 1000 times, so the example gives 45000 samples, mostly at
		// full-scale steps.
		altSample = new short[samplePeriod * 1000];
		for (int i = 0; i < altSample.length; i++)
		{
			double single = sample[i % samplePeriod];
			short dVal = (short) (32767 * single);
			// clip values near the peaks to full scale
			if (single >= 0.3)
			{
				dVal = 32767;
			}
			else if (single <= -0.3)
			{
				dVal = -32768;
			}
			altSample[i] = dVal;
		}
		return altSample;
	}

	public static void restoreStreamVolumes(final Context ctx)
	{
		Integer originalVolume = -1;
		AudioManager audioManager = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		for (int streamType : STREAM_TYPE)
		{
			// A negative saved value, or one equal to the current volume, is skipped, so only
			// changed streams are set; the cast expects saveStreamVolumes to have stored an entry
			// for every STREAM_TYPE.
			originalVolume = (Integer) volumeMap.get(streamType);
			if (originalVolume < 0
					|| originalVolume == audioManager.getStreamVolume(streamType))
			{
				continue;
			}
			audioManager.setStreamVolume(streamType, originalVolume, 0);
		}
	}

	public static void maximizeStreamVolume(final Context ctx, int streamType)
	{
		Log.d("AudioUtils", "call maxStreamVolumeForSM");
		AudioManager audioManager = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (currentVolume < maxVolume)
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
		}
	}

	public static void muteStreamVolume(final Context ctx, int streamType)
	{
		AudioManager audioManager = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Sets STREAM_MUSIC to 0 only when it is not already 0.
		if (currentVolume > 0)
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		}
	}
}
