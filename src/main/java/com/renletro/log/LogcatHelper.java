/*
 * Captures this process's logcat lines into the public logBuffer string on a background thread.
 * init picks a directory (external storage when mounted, otherwise the app files directory),
 * creates it and records the pid. startLogging then starts a LogcatThread that keeps lines
 * containing that pid, each prefixed with a timestamp.
 */
package com.renletro.log;

import android.content.Context;
import android.os.Environment;

import com.renletro.reader.ReaderConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 日志打印类
 */
public enum LogcatHelper {

	INSTANCSE;// 单例

	private LogcatThread logThread = null;
	private int pid;
	private static String logDir;

	public boolean logging = false;

	private ReaderConfig callback;
	public String logBuffer;
	
	private String tag = "LogcatHelper";
	public void init(Context context, ReaderConfig callback) {
		String PATH_LOGCAT;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			PATH_LOGCAT = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "Acme";
		} else {
			PATH_LOGCAT = context.getFilesDir().getAbsolutePath()
					+ File.separator + "Acme";
		}
		LogcatHelper.logDir = PATH_LOGCAT;

		File file = new File(PATH_LOGCAT);
		if (!file.exists()) {
			file.mkdirs();
		}

		pid = android.os.Process.myPid();

		this.callback = callback;
	}

	public void startLogging() {

		if (logThread == null) {
			// pid and logDir come from init, so init must run first; otherwise the filter is "0".
			logThread = new LogcatThread(String.valueOf(pid), logDir);
		}
		try {

			// A Thread can be started only once, so a repeated call throws
			// IllegalThreadStateException, which is logged; after stopLogging a new thread is
			// created.
			logThread.start();

		} catch (IllegalThreadStateException ex) {
			Logger2.info(tag, "LogThread already started");
		}

	}

	public void stopLogging() {
		if (logThread != null) {
			logThread.stopReading();
			// The thread is only flagged to stop; it ends when its next readLine returns and the
			// loop checks running.
			logThread = null;
		}
	}

	private class LogcatThread extends Thread {
		private String filter;
		private Process process;
		private BufferedReader reader = null;
		private boolean running = true;
		String command = null;

		public LogcatThread(String processId, String outputPath) {
			filter = processId;

			// Each new thread clears the shared buffer.
			logBuffer = "";

			command = "logcat  | grep \"(" + filter + ")\"";

		}

		public void stopReading() {
			running = false;
		}

		@Override
		public void run() {
			try {
				process = Runtime.getRuntime().exec(command);
				reader = new BufferedReader(new InputStreamReader(
						process.getInputStream()), 1024);
				String line = null;
				while (running && (line = reader.readLine()) != null) {
					if (!running) {
						break;
					}
					if (line.length() == 0) {
						continue;
					}
					if (logBuffer != null && line.contains(filter)) {
						logBuffer += getTimestamp() + "  " + line + "\n";
					}

				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (process != null) {
					process.destroy();
					process = null;
				}
				if (reader != null) {
					try {
						reader.close();
						reader = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public String getTimestamp() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss:SSS");
		return format.format(new Date(System.currentTimeMillis()));

	}
}
