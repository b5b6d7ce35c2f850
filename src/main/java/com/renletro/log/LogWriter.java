/*
 * Buffers log lines from any thread in a shared queue and writes them to disk on one background
 * daemon thread. Callers hand entries to enqueue, and start launches the thread that drains them
 * oldest first. Each entry's content is appended as one line to a per-name daily file under the SD
 * card's logs directory.
 */
package com.renletro.log;

import com.renletro.reader.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LogWriter {

	/**
	 * Shared by enqueue callers and the logger thread; 200 is only the starting capacity.
	 */
	private static List<LogEntry> queue = Collections.synchronizedList(new ArrayList<LogEntry>(200));
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	
	private static FileLoggerThread loggerThread = null;
	
	public static void start() {
		if (loggerThread == null) {
			loggerThread = new FileLoggerThread();
			loggerThread.start();
		}
	}
	
	public static void enqueue(LogEntry entry) {
		queue.add(entry);
	}
	
	private static File buildLogFile(File logPath, String logName) {
		// One file per name per day: name "net" goes to net-yyyyMMdd.txt for the current date.
		return new File(logPath, logName + "-" + dateFormat.format(new Date(System.currentTimeMillis())) + ".txt");
	}

	private static void appendLine(File file, String line) throws IOException {
		if (!file.exists()) {
			Logger2.info("日志文件:文件不存在，创建文件及目录," + file.getAbsolutePath());
			Logger2.info("日志文件:" + file.getParentFile().mkdirs());
			Logger2.info("日志文件:" + file.createNewFile());
		}
		// Append mode keeps earlier lines, and closing after each line flushes every entry before
		// the next is taken.
		PrintWriter writer = new PrintWriter(new FileOutputStream(file, true));
		writer.println(line);
		writer.flush();
		writer.close();
	}

	private static class FileLoggerThread extends Thread {

		FileLoggerThread() {
			setDaemon(true);
			setName("FILE-LOGGER");
		}

		@Override
		public void run() {
			try {
				String sdcardRoot = DebugLog.getSdcardPath();
				if (sdcardRoot != null) {
					File file = new File(sdcardRoot + File.separator + "acme" + File.separator + "btreader" + File.separator + "logs");
					if (!file.exists() || file.isFile()) {
						file.mkdirs();
					}

					Logger2.info("日志文件记录线程已经启动");
					
					while (true) {
						try {
							if (queue.size() > 0) {
								// The entry leaves the queue before writing, so one whose write
								// throws is dropped while the loop goes on.
								LogEntry logEntry = queue.remove(0);
								File logFile = buildLogFile(file, logEntry.getFileName());
								String line = logEntry.getContent();
								appendLine(logFile, line);
							} else {
								Thread.sleep(200);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				} else {
					Logger2.info("无法获取SDCard路径,日志记录失败");
				}
			} catch (Exception e) {
				Logger2.info("日志文件记录线程启动");
				e.printStackTrace();
			}
		}
	}
	
}
