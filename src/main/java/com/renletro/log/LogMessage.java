/*
 * Holds a log file name and its lines, joined with commas by StringUtil2.join at construction; the
 * getters return the stored values.
 */
package com.renletro.log;

import com.renletro.reader.StringUtil2;

public class LogMessage implements LogEntry {

	private String fileName;
	private String content;
	
	public LogMessage(String fileName, String... lines) {
		this.fileName = fileName;
		this.content = StringUtil2.join(lines, ",");
	}
	
	@Override
	public String getContent() {
		return this.content;
	}
	
	@Override
	public String getFileName() {
		return this.fileName;
	}

}
