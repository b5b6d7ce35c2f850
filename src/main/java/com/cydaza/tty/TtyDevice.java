/*
 * Wraps a serial tty device node for Java callers by handing open, line setup, read, select and
 * write to native functions in libttyjni, while keeping the descriptor, speed, RTS/CTS flag and
 * read mode as instance state. Callers open first with ttyOpen, then configure with a ttyInit
 * overload or ttyUsbInit, and only then read or write. Every init, read and write call passes the
 * stored descriptor, which stays -1 until an open succeeds. The ttyInit overloads fill in defaults
 * and end in the seven-argument version, which checks the parameters and records state before the
 * native setup. ttyClose resets the descriptor, so the same object can be opened again.
 */
package com.cydaza.tty;

import android.util.Log;

public class TtyDevice {
	public static final int TTY_PAR_NONE   = 0;
	public static final int TTY_PAR_EVEN   = 1;
	public static final int TTY_PAR_ODD    = 2;
	
	public static final int TTY_STOPB_1    = 1;
	public static final int TTY_STOPB_2    = 2;
	
	public static final int TTY_CS5        = 5;
	public static final int TTY_CS6        = 6;
	public static final int TTY_CS7        = 7;
	public static final int TTY_CS8        = 8;

	public static final int TTY_B0         = 0;
	public static final int TTY_B1200      = 1200;
	public static final int TTY_B2400      = 2400;
	public static final int TTY_B4800      = 4800;
	public static final int TTY_B9600      = 9600;
	public static final int TTY_B19200     = 19200;
	public static final int TTY_B38400     = 38400;
	public static final int TTY_B57600     = 57600;
	public static final int TTY_B115200    = 115200;
	public static final int TTY_B230400    = 230400;
	public static final int TTY_B460800    = 460800;
	public static final int TTY_B921600    = 921600;
	
	public static final int O_RDONLY       = 0;	  /* open for reading only */
	public static final int O_WRONLY       = 1;	  /* open for writing only */
	public static final int O_RDWR         = 2;	  /* open for read and write */
	public static final int O_APPEND       = 02000;  /* set append mode */
	public static final int O_NONBLOCK     = 04000;
	public static final int O_NOCTTY       = 0400;
	public static final int DEF_OPEN_STATUS = O_RDWR;
	
	private static final String TAG = "TtyDevice";

	public static final boolean DEF_READ_BLOCK = false;
	public static final int BLOCK_VTIME   = 10;    /* 10 * 0.1sec = 1sec */
	public static final int BLOCK_VMIN    = 1;
	public static final int NOBLOCK_VTIME = 0; 
	public static final int NOBLOCK_VMIN  = 0;
	public static final int DEF_DATABITS   = TTY_CS8;
	public static final int DEF_STOPBITS   = TTY_STOPB_1;
	public static final int DEF_PARITY     = TTY_PAR_NONE;
	
	private String mDevName = null;
	private int    mSpeed   = 0;
	/**
	 * -1 means not open; isOpened and ttyOpen treat only values above zero as open, so descriptor
	 * 0 also counts as closed.
	 */
	private int    mFd      = -1;
	/**
	 * Set by ttyInit or ttyUsbInit and passed to every read call.
	 */
	private boolean mReadBlock = false;
	private boolean mRtsCts = false;
	
	static {
        // Runs once when the class is initialised; a failure is only logged, so the class still
        // loads but its native methods throw UnsatisfiedLinkError when first called.
        try {
            System.loadLibrary("ttyjni");
        } catch (UnsatisfiedLinkError ule) {
            Log.e(TAG, "WARNING: Could not load libttyjni.so");
        }
    }
	
	private static native int nativeTtyOpen(String port, int flags);
	private static native int nativeTtyClose(int fd);
	private static native int nativeTtyInit (int fd, int speed, int db, int sb, int pa, int vmin, int vtime, boolean rtscts);
	private static native int nativeTtyUsbInit (int fd, int vmin, int vtime);
	private static native int nativeTtyRead(int fd, boolean block, byte[] buf, int offset, int len);
	private static native int nativeTtyReadBlock(int fd, boolean block, byte[] buf, int offset, int len);
	private static native int nativeTtySelectTimeout(int fd, int timoutMS);
	private static native int nativeTtySelect(int fd);
	private static native int nativeTtyWrite(int fd, byte[] buf, int offset, int len);
	
	public TtyDevice(String devName) {
		mDevName = devName;
	}
	
	public boolean isOpened(){
		return (mFd > 0);
	}
	
	public boolean isReadBlock(){
		return mReadBlock;
	}
	
	public boolean isRtsCtsEn(){
		return mRtsCts;
	}
	
	public int getSpeed() {
		return mSpeed;
	}
	
	public int getFd() {
		return mFd;
	}
	
	public String getName() {
		return mDevName;
	}
	
	public int ttyOpen(int open_flag){
		// When already open, the current descriptor comes back without a second native open; a
		// null or empty name returns the stored value, -1 if never opened.
		if(mFd > 0 || mDevName == null || mDevName.length() <= 0) 
			return mFd;
		mFd = nativeTtyOpen(mDevName, open_flag);
		return mFd;
	}
	
	public int ttyOpen(){
		return ttyOpen(DEF_OPEN_STATUS);
	}
	
	public int ttyClose() {
		int ret = -1;
		// Returns -1 when nothing is open; the descriptor is reset whatever the native close
		// returns, so a later ttyOpen tries again.
		if(mFd > 0){
			ret = nativeTtyClose(mFd);
			mFd = -1;
		}
		return ret;
	}
	
	public int ttyInit(int speed, int dataBits, int stopBits, int parity, int vmin, int vtime) {
		// Uses the stored RTS/CTS flag, which is false until an overload taking rtscts sets it.
		return ttyInit(speed, dataBits, stopBits, parity, vmin, vtime, mRtsCts);
	}
	
	public int ttyInit(int speed, int dataBits, int stopBits, int parity, int vmin, int vtime, boolean rtscts) {
		int ret = -1;
		
		// Any rejected argument returns -1 before any field changes; speed is only checked for
		// sign, so values outside the TTY_B constants still reach native code.
		if(speed < 0 || vmin < 0 || vtime < 0)
			return ret;
		
		switch(dataBits) {
		case 5:
		case 6:
		case 7:
		case 8:
			break;
		default:
			return ret;
		}
		
		switch(stopBits) {
		case 1:
		case 2:
			break;
		default:
			return ret;
		}
		
		switch(parity) {
		case 0:
		case 1:
		case 2:
			break;
		default:
			return ret;
		}
		
		// Fields are updated before the native call, so they hold the requested values even if
		// native setup fails.
		mSpeed = speed;
		mRtsCts = rtscts;
		// Blocking needs both values positive: vmin 1 with vtime 0 still records non-blocking
		// reads.
		if(vmin > 0 && vtime > 0)
			mReadBlock = true;
		else
			mReadBlock = false;
		
		ret = nativeTtyInit(mFd, speed, dataBits, stopBits, parity, vmin, vtime, rtscts);
		return ret;
	}
	
	/**
	 * true becomes VMIN 1 and VTIME 10, which sets mReadBlock; false becomes 0 and 0.
	 */
	public int ttyInit(int speed, boolean read_block) {
	    int vmin, vtime;
	    
	    if(read_block){
	        vmin  = BLOCK_VMIN;
	        vtime = BLOCK_VTIME;
	    }else{
	        vmin  = NOBLOCK_VMIN;
	        vtime = NOBLOCK_VTIME;
	    }
	    
		return ttyInit(speed, DEF_DATABITS, DEF_STOPBITS, DEF_PARITY, vmin, vtime);
	}
	
	/**
	 * Uses 8 data bits, 1 stop bit, no parity and non-blocking reads, and keeps the stored RTS/CTS
	 * flag.
	 */
	public int ttyInit(int speed) {			
		return ttyInit(speed, DEF_DATABITS, DEF_STOPBITS, DEF_PARITY, false);
	}
	
	public int ttyInit(int speed, int dataBits, int stopBits, int parity, boolean read_block) {
		
	    int vmin, vtime;
	    
	    if(read_block){
	        vmin  = BLOCK_VMIN;
	        vtime = BLOCK_VTIME;
	    }else{
	        vmin  = NOBLOCK_VMIN;
	        vtime = NOBLOCK_VTIME;
	    }
	    
		return ttyInit(speed, dataBits, stopBits, parity, vmin, vtime);
	}
	
	public int ttyInit(int speed, int dataBits, int stopBits, int parity, boolean read_block, boolean rtscts) {
		int vmin, vtime;
	    
	    if(read_block){
	        vmin  = BLOCK_VMIN;
	        vtime = BLOCK_VTIME;
	    }else{
	        vmin  = NOBLOCK_VMIN;
	        vtime = NOBLOCK_VTIME;
	    }
	    
		return ttyInit(speed, dataBits, stopBits, parity, vmin, vtime, rtscts);
	}

	/**
	 * Sets the read mode directly and passes no speed or framing, so mSpeed keeps its earlier
	 * value.
	 */
	public int ttyUsbInit(boolean block) {
		mReadBlock = block;
		
		if(block)
			return nativeTtyUsbInit(mFd, BLOCK_VMIN, BLOCK_VTIME);
		else			
			return nativeTtyUsbInit(mFd, NOBLOCK_VMIN, NOBLOCK_VTIME);
	}

	public int ttyUsbInit(boolean block, int timeoutms) {
		mReadBlock = block;
		
		// Milliseconds become tenths of a second by integer division: 2500 gives 25, and anything
		// under 100 gives 0. The timeout is ignored for non-blocking mode.
		if(block)
			return nativeTtyUsbInit(mFd, BLOCK_VMIN, timeoutms / 100);
		else			
			return nativeTtyUsbInit(mFd, NOBLOCK_VMIN, NOBLOCK_VTIME);
	}
	
	
	/**
	 * buf.length throws NullPointerException for a null buffer before any native call; offset and
	 * len are not checked in Java.
	 */
	public int ttyRead(byte[] buf) {
		return nativeTtyRead(mFd, mReadBlock, buf, 0, buf.length);
	}
	
	public int ttyRead(byte[] buf, int len) {
		return nativeTtyRead(mFd, mReadBlock, buf, 0, len);
	}
	
	public int ttyRead(byte[] buf, int offset, int len) {
		return nativeTtyRead(mFd, mReadBlock, buf, offset, len);
	}
	
	/**
	 * Same arguments as ttyRead, but handed to the separate native read routine.
	 */
	public int ttyReadBlock(byte[] buf) {
		return nativeTtyReadBlock(mFd, mReadBlock, buf, 0, buf.length);
	}
	
	public int ttyReadBlock(byte[] buf, int len) {
		return nativeTtyReadBlock(mFd, mReadBlock, buf, 0, len);
	}
	
	public int ttyReadBlock(byte[] buf, int offset, int len) {
		return nativeTtyReadBlock(mFd, mReadBlock, buf, offset, len);
	}
	
	/**
	 * Takes an explicit descriptor rather than the stored one, so callers usually pass getFd().
	 */
	public int ttySelect(int fd) {
		return nativeTtySelect(fd);
	}
	
	public int ttySelectTimeout(int fd, int timeout_ms) {
		return nativeTtySelectTimeout(fd, timeout_ms);
	}
	
	/**
	 * Writes the whole array starting at offset 0; the native return value is passed back
	 * unchanged.
	 */
	public int ttyWrite(byte[] buf) {
		return nativeTtyWrite(mFd, buf, 0, buf.length);
	}
	
	public int ttyWrite(byte[] buf, int len) {
		return nativeTtyWrite(mFd, buf, 0, len);
	}
	
	public int ttyWrite(byte[] buf, int offset, int len) {
		return nativeTtyWrite(mFd, buf, offset, len);
	}
}
