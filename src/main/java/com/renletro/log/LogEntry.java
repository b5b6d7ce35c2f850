package com.renletro.log;

/**
 * 日志条目必须实现的对象方法, 实现方法通常都直接返回字符串值, 注意它们将被运行在异步线程中
 */
public interface LogEntry {

	/**
	 * 返回日志存放的文件名
	 */
	public abstract String getFileName();
	
	/**
	 * 返回日志内容
	 */
	public abstract String getContent();
	
}
