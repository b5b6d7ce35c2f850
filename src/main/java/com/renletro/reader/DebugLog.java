/*
 * Builds debug log lines from a tag, the device model, the clock time and the message, and queues
 * them on LogWriter under the name "btreader_log". setTag stores the tag and starts the writer;
 * writeLog does nothing unless enabled is true and external storage is mounted.
 */
package com.renletro.reader;

import android.os.Build;
import android.os.Environment;

import com.renletro.log.LogMessage;
import com.renletro.log.LogWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {

	
	static String pendingTag;
	
	public static String getSdcardPath() {
		// writeLog treats a null result here as unmounted storage and skips logging.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	static String[] logBuffer = new String[4];
	static LogWriter dispatcher = new LogWriter();
	public static void setTag(String t){
		tag = t;
		LogWriter.start();
	}
	
	static String tag = null;
	
	static boolean enabled = false;

	public static void writeLog(String msg) {
		try {
			if (enabled) {
				if (getSdcardPath() == null) {
					return;
				}
				Date date = new Date(System.currentTimeMillis());
				// "hh" is a 12-hour clock, so 13:05 prints as 01:05.
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"hh:mm:ss.SSS");
				String formatTime = dateFormat.format(date);
				String deviceId = Build.MODEL;
				// One static four-slot array is reused for each message in the order tag, model,
				// time, message.
				logBuffer[0] = tag;
				logBuffer[1] = deviceId;
				logBuffer[2] = formatTime;
				logBuffer[3] = msg;				
				LogWriter.enqueue(new LogMessage("btreader_log",
						logBuffer));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
