/*
 * Turns blocks of audio samples into decoded card frames on a separate decoder thread. addSamples
 * queues sample arrays while running, and run takes them one at a time. Under the object lock,
 * processSamples converts the signal into lengths of same-sign sample runs in levelBuffer, then a
 * decodeBits method matches a start byte and groups runs into bits and bytes. processFrame
 * collects the bytes in frameBytes and reads a length prefix; when the expected count is reached
 * it builds a hex string, may update the handler's version flag and passes the string to
 * handleReadyFrame. Runs left unconsumed at the end of a block are moved to the front of
 * levelBuffer and tracked by bufferedCount and readPos, so decoding continues with the next block;
 * start must be called before samples are accepted.
 */
package com.symevan;

import android.os.Environment;
import android.os.Process;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 音频处理类
 * 
 */
public final class SwipeSignalDecoder implements Runnable {

    /**
     * Receives each decoded byte string, the debug flag and the readable, writable and version
     * state; it is set only by the five-argument constructor, and processFrame and
     * handleReadyFrame call it without a null check.
     */
    SwipeHandler swipeHandler = null;
    /**
     * Debug log of raw samples; it stays null unless the handler reports debug and external
     * storage is mounted, and processSamples writes only when it is non-null.
     */
    private BufferedWriter logWriter;
    /**
     * Chooses decodeBitsMode1 or decodeBitsMode2 in processSamples; any other value leaves
     * captured runs undecoded.
     */
    private int decodeMode;

    /**
     * Cleared by stop; isActive and addSamples read it from other threads, hence volatile.
     */
    private volatile boolean running = false;
    private volatile boolean threadDone = false;
    private volatile Thread decoderThread;
    /**
     * Set by processFrame when a frame reaches its announced length; it stays true until the next
     * start.
     */
    private boolean dataComplete = false;
    private boolean needVersionCheck = true;
    /**
     * Synchronized list of short[] blocks; the list object is also the monitor that addSamples
     * notifies and run waits on.
     */
    private List sampleQueue;

    /**
     * A sample at or beyond either threshold counts as loud; four loud samples in a row begin
     * signal capture.
     */
    private short positiveThreshold = 600;
    private short negativeThreshold = -600;

    /**
     * Picks the run widths in decodeBitsMode2; only 16000, 22050 and 44100 have widths defined.
     */
    private int sampleRate = 0;

    /**
     * Count of runs carried over at the front of levelBuffer from the previous block; nonzero
     * makes processSamples continue the last run instead of starting at offset 0.
     */
    private int bufferedCount;
    /**
     * Whether decoding is inside a preamble or signal; processSamples copies it into bInSignal so
     * capture continues across blocks.
     */
    private boolean inPreamble;
    /**
     * Last two samples of the previous block; processSamples uses them to tell whether the
     * carried-over final run was positive or negative.
     */
    private short lastSample;
    private short prevSample;
    /**
     * Run lengths, alternating positive and negative, indexed from 0; processSamples stops one
     * entry before the end.
     */
    private int[] levelBuffer = new int[1024 * 50];
    /**
     * Bits of the byte in progress in arrival order; they are reversed before processFrame sees
     * them.
     */
    private StringBuffer bitBuffer;
    /**
     * Eight-character bit strings of the open frame: start byte first, then length byte or bytes
     * until processFrame removes them, then data; empty means no frame is open.
     */
    private List frameBytes;

    /**
     * Index in levelBuffer where the next decode pass begins.
     */
    private int readPos;
    /**
     * Announced number of bytes in the frame; 0 until the length prefix has been read.
     */
    private int expectedLength;
    // XOR key applied to the frame payload bytes
    private static final int keyTable[] = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * constructor without a handler.
     * 
     */
    public SwipeSignalDecoder() {
        sampleQueue = Collections.synchronizedList(new LinkedList());
        inPreamble = false;
        bitBuffer = new StringBuffer();
        frameBytes = Collections.synchronizedList(new LinkedList());
    }

    /**
     * constructor using decode mode 2.
     * 
     * @param swipeHandler
     *            listener.
     * @param decodeMode
     *            decode mode (not used, mode 2 is always selected).
     * @param nSampleRate
     *            sample rate
     * @param nVolume
     *            current volume
     * @param encKey
     *            not used.
     */
    public SwipeSignalDecoder(SwipeHandler swipeHandler, int decodeMode, int nSampleRate, short nVolume, String encKey) {
        this.swipeHandler = swipeHandler;
        // The argument is ignored, so processSamples dispatches to decodeBitsMode2.
        this.decodeMode = 2;
        sampleQueue = Collections.synchronizedList(new LinkedList());
        this.sampleRate = nSampleRate;
        // The volume becomes the loud-sample threshold and its negation the lower one, e.g. 600
        // gives -600.
        positiveThreshold = nVolume;
        negativeThreshold = (short) -positiveThreshold;
        inPreamble = false;
        bitBuffer = new StringBuffer();
        frameBytes = Collections.synchronizedList(new LinkedList());

        // In debug mode every processed sample is written as text to one log file per sample rate.
        if (swipeHandler.isDebug()) {
            String folder = Environment.getExternalStorageDirectory() + "/SwipeReader";
            String filename = "/SwipeReader-2-" + nSampleRate + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileWriter fileWriter = null;
                try {
                    File file = new File(folder);
                    if (!file.exists()) {
                        Log.d("DataParser", "Create the path:" + folder);
                        file.mkdir();
                    }
                    file = new File(folder + filename);
                    if (!file.exists()) {
                        Log.d("DataParser", "Create the file:" + filename);
                        file.createNewFile();
                    }
                    // FileWriter without the append flag truncates any earlier log for the same
                    // rate.
                    fileWriter = new FileWriter(file);
                    logWriter = new BufferedWriter(fileWriter);
                } catch (Exception e) {
                    Log.e("DataParser", "Error on createWriter.");
                }
            } else {
                Log.d("DataParser", "SD card is not avaiable/writeable right now.");
            }
        }
    }

    /**
     * start the decoding thread.
     */
    public final void start() {
        if (running)
            return;

        running = true;
        // Clears the completion flag, carried-over runs and queued blocks so the new thread starts
        // from nothing.
        dataComplete = false;
        reset();
        sampleQueue.clear();
        Thread thread = new Thread(this);
        // isActive compares against this field, so a thread from an earlier start stops looping
        // once it is replaced.
        decoderThread = thread;
        thread.start();
    }

    /**
     * enable check new version card.
     * 
     * @param bIsEnabled
     *            true|false.
     */
    public final void enableVersionCheck(boolean bIsEnabled) {
        // processFrame uses this flag on the next complete frame to update the handler's version
        // and then clears it.
        needVersionCheck = true;
    }

    /**
     * add sound sample.
     * 
     * @param samples
     *            sound sample.
     */
    public final void addSamples(short[] samples) {
        // Blocks arriving before start or after stop are dropped.
        if (!running) {
            return;
        }

        // The lock must be the list itself because run waits on that monitor; notifyAll wakes it
        // before its 10 ms timeout.
        synchronized (sampleQueue) {
            // The array is queued by reference, so the caller must not overwrite it until run has
            // removed it.
            sampleQueue.add(samples);
            sampleQueue.notifyAll();
        }
    }

    /**
     * stop thread.
     */
    public final void stop() {
        if (running) {
            // With running false, isActive fails and run leaves its loops at the next check, at
            // most one 10 ms wait later.
            running = false;
            
            // This loop sets the flag itself, so stop returns without waiting for run to exit. The
            // reset takes the same lock as processSamples, so it never runs during decoding.
            while (!threadDone) {
                threadDone = true;
            }
            synchronized (this) {
                reset();
            }
            // Blocks still queued are discarded.
            sampleQueue.clear();
        }
    }

    /**
     * stop and release thread. recycles.
     */
    public final synchronized void release() {
        // Stopping first makes run exit its loop; run checks sampleQueue for null before waiting
        // or removing, so it does not dereference the cleared queue.
        stop();
        sampleQueue = null;
        levelBuffer = null;
        bitBuffer = null;
        frameBytes = null;

        // Errors on flush or close are ignored and the writer is dropped either way.
        try {
            if (logWriter != null) {
                logWriter.flush();
                logWriter.close();
            }
        } catch (Exception e) {
        }
        logWriter = null;
    }

    /**
     * is data complete. card data is completed. status=true|false.
     * 
     * @return true|false
     */
    public final boolean isDataComplete() {
        return dataComplete;
    }

    private boolean isActive() {
        // True only for the thread created by the latest start and only while running.
        return running && decoderThread == Thread.currentThread();
    }

    /**
     * reset mode variables.
     */
    private void reset() {
        // levelBuffer and bitBuffer keep their contents; bufferedCount 0 makes the next
        // processSamples fill from offset 0, and clearing frameBytes closes any open frame.
        inPreamble = false;
        readPos = 0;
        bufferedCount = 0;
        frameBytes.clear();
    }

    /**
     * decode fsk1 bit.
     * 
     * @param nLength
     *            sound sample length.
     * 
     * 对音频采样信号进行解码
     * 
     */
    private synchronized void decodeBitsMode1(int nLength) {
        // Mode 1 uses fixed run ranges: 0 to 4 is short and 4 to 8 is long. A long run followed by
        // a short one is a 1, two short runs are a 0, and the start byte must read 10100100 within
        // 16 runs.
        int nZeroes = 0;
        int i, j, k;

        for (i = readPos; i < nLength; i++) {
            // position to fall back to when the frame data is incomplete
            int nFrameStart = i;
            if (bufferedCount == 0 || bufferedCount > 0 && frameBytes.isEmpty()) {
                boolean bStartFound = false;
                // Four short runs in a row outside a preamble mark a preamble candidate.
                if (!inPreamble && levelBuffer[i] >= 0 && levelBuffer[i] <= 4) {
                    nZeroes++;
                } else {
                    nZeroes = 0;
                }

                // Check if left over samples contains a preamble start signature
                if (nZeroes == 4) {
                    // Steps back to the first of the four runs, e.g. runs 10 to 13 make i go from
                    // 13 back to 10.
                    i = i - nZeroes + 1;

                    inPreamble = true;
                    nZeroes = 0;
                } else if (levelBuffer[i] < 0 || levelBuffer[i] > 8) {
                    inPreamble = false;
                }

                if (inPreamble && levelBuffer[i] >= 0 && levelBuffer[i] <= 8) {
                    int nPreambleLength = 2;

                    // Check if remaining frame array is still long enough for preamble
                    if (i + nPreambleLength + 4 >= nLength) {
                        for (j = 0; j < nLength - i; j++) {
                            levelBuffer[j] = levelBuffer[i + j];
                        }
                        readPos = 0;
                        bufferedCount = nLength - i;
                        return;
                    }

                    // Check if a start signature is detected
                    k = i;
                    // j reaches nPreambleLength only if the first run is long and the second
                    // short, which together form the leading 1 bit.
                    for (j = 0; j < nPreambleLength; j++) {
                        if (j == 0 && (levelBuffer[k] < 4 || levelBuffer[k] > 8)) {
                            break;
                        } else if (j == 1 && (levelBuffer[k] < 0 || levelBuffer[k] > 4)) {
                            break;
                        }
                        k++;
                    }

                    if (j == nPreambleLength) {
                        if (levelBuffer[k] >= 0 && levelBuffer[k] <= 4) {
                            int nFrameLength = 16;

                            // The start byte needs 16 runs plus a margin of 4; otherwise the tail
                            // is kept for the next block as above.
                            if (i + nFrameLength + 4 >= nLength) {
                                for (j = 0; j < nLength - i; j++) {
                                    levelBuffer[j] = levelBuffer[i + j];
                                }
                                readPos = 0;
                                bufferedCount = nLength - i;
                                return;
                            }

                            int nCount = 0;
                            bitBuffer.setLength(0);  
                            bitBuffer.append("1");

                            // Every second run closes a bit, and the loop stops as soon as
                            // bitBuffer is no longer a prefix of the start pattern.
                            for (j = k; j < i + nFrameLength; j++) {
                                nCount++;
                                if (nCount == 2
                                        && (levelBuffer[j] >= 0 && levelBuffer[j] <= 4)
                                        && (levelBuffer[j - 1] >= 4 && levelBuffer[j - 1] <= 8)) {
                                    bitBuffer.append("1");
                                    nCount = 0;
                                } else if (nCount == 2
                                        && (levelBuffer[j] >= 0 && levelBuffer[j] <= 4)
                                        && (levelBuffer[j - 1] >= 0 && levelBuffer[j - 1] <= 4)) {
                                    bitBuffer.append("0");
                                    nCount = 0;
                                }

                                if (nCount <= 2
                                        && "10100100".startsWith(bitBuffer
                                                .toString())) {
                                    continue;
                                } else {
                                    break;
                                }
                            }

                            // The pattern must be complete within 16 runs; reversing it gives
                            // 00100101, the value processFrame accepts as a start byte.
                            if (j >= i + nFrameLength
                                    && "10100100".equals(bitBuffer
                                            .toString())) {
                                processFrame(bitBuffer.reverse().toString());
                                nFrameStart = i;
                                // Skips the start byte's runs; bStartFound lets control fall
                                // through into data reading.
                                i = i + nFrameLength;
                                bStartFound = true;
                            }
                        }
                    }
                }

                if (!bStartFound) {
                    continue;
                }
            }

            // Read the frame data bytes
            bitBuffer.setLength(0);
            // nCount counts runs toward the current bit, and nRevert counts runs since the last
            // completed byte, used to back up when the frame ends.
            int nCount = 0;
            int nRevert = 0;
            while (true) {
                // Running past the data returns i to the frame's starting position.
                if (i >= nLength) {
                    i = nFrameStart;
                    break;
                }
                i++;
                nCount++;
                nRevert++;
                if (nCount == 2 && levelBuffer[i - 1] >= 0 && levelBuffer[i - 1] <= 4
                        && levelBuffer[i - 2] >= 4 && levelBuffer[i - 2] <= 8) {
                    bitBuffer.append("1");
                    nCount = 0;
                } else if (nCount == 2 && levelBuffer[i - 1] >= 0 && levelBuffer[i - 1] <= 4
                        && levelBuffer[i - 2] >= 0 && levelBuffer[i - 2] <= 4) {
                    bitBuffer.append("0");
                    nCount = 0;
                }

                // Every 8 bits make a byte, reversed to most significant bit first; if
                // processFrame leaves no open frame, 16 runs are skipped and the start search
                // resumes.
                if (bitBuffer.length() == 8 && i < nLength) {
                    processFrame(bitBuffer.reverse().toString());
                    bitBuffer.setLength(0);
                    if (frameBytes.isEmpty()) {
                        i = i + (16);
                        reset();
                        break;
                    }
                    nRevert = 0;
                }

                // Up to two pending runs is normal. Reaching the end with a frame open discards
                // its bytes and keeps the whole buffer, with readPos at the frame start, so the
                // next block decodes the frame again from the beginning.
                if (nCount <= 2 || i > nLength) {
                    if (i >= nLength) {
                        frameBytes.clear();
                        readPos = nFrameStart;

                        bufferedCount = nLength;
                        return;
                    }
                    continue;
                }

                // A run that completes no bit ends the frame; processFrame(null) builds the output
                // of what was collected.
                if (!frameBytes.isEmpty()) {
                    processFrame(null);
                }

                // With no frame open, i backs up nRevert runs to just after the last byte;
                // otherwise the frame is dropped and scanning resumes after nFrameStart.
                if (frameBytes.isEmpty()) {
                    i = i - nRevert;
                    reset();
                    break;
                }
                frameBytes.clear();
                i = nFrameStart;
                break;
            }
        }

        // Once the loop finishes, all runs are consumed and nothing is carried into the next
        // block.
        reset();
    }

    /**
     * process frame from bits.
     * 
     * @param strFrame
     *            string format frame.
     */
    private void processFrame(String strFrame) {
        // The start byte opens a frame only when none is open; other bytes with no open frame are
        // ignored.
        if ("00100101".equals(strFrame) && frameBytes.isEmpty()) {
            expectedLength = 0;
            frameBytes.add(strFrame);
            swipeHandler.onReadData(strFrame);
        } else if (!frameBytes.isEmpty()) {
            if (strFrame != null) {
                frameBytes.add(strFrame);
                swipeHandler.onReadData(strFrame);
            }

            // The second entry is the length byte: below 0xff it is the length itself, e.g.
            // 00010000 gives 16, and it is removed.
            if (expectedLength == 0 && frameBytes.size() == 2) {
                int tmp = Integer.parseInt((String) frameBytes.get(1), 2);

                if (tmp < 0xff) {
                    expectedLength = tmp;
                    frameBytes.remove(1);
                }
            } else if (expectedLength == 0 && frameBytes.size() == 3) {
                int tmp = Integer.parseInt((String) frameBytes.get(1), 2);

                if (tmp == 0xff) {
                    expectedLength = tmp + Integer.parseInt((String) frameBytes.get(2), 2);
                    frameBytes.remove(2);
                    frameBytes.remove(1);
                }
            }

            StringBuffer strTmp = new StringBuffer();

            // Calculate LRC = (data1 * data3) % 256 
            long lrc = 0;
            int nSize = frameBytes.size();
            // For example, entries 1 and 3 holding 3 and 6 give 18.
            if (nSize >= 4) {
                lrc = Long.parseLong((String) frameBytes.get(1), 2)
                        * Long.parseLong((String) frameBytes.get(3), 2) % 256;
            }

            // Output is built when the frame ends on a non-bit run (null) or when the entries
            // beyond the first two reach expectedLength.
            if (strFrame == null || expectedLength > 0
                    && expectedLength == frameBytes.size() - 2) {

                String strShow = "";

                if (nSize >= 4) {
                    // Entries from index 2 onward are output except entry 3, each XORed with lrc
                    // plus a key entry; index 2 uses key slot 1 and later entries use (i - 2) % 8.
                    for (int i = 2; i < nSize; i++) {
                        int nTakeBitIndex = 0;
                        if (i == 2) {
                            nTakeBitIndex = keyTable[(i - 1) % 8];
                        } else if (i == 3) {
                            continue;
                        } else {
                            nTakeBitIndex = keyTable[(i - 2) % 8];
                        }
                        strShow = Long.toHexString((Long.parseLong((String) frameBytes.get(i),
                                2) ^ (lrc + nTakeBitIndex)));
                        // Pads single hex digits, e.g. 0x7 becomes "07".
                        if (strShow.length() == 1) {
                            strTmp.append("0");
                        }
                        strTmp.append(strShow);
                        strTmp.append(" ");
                    }
                }

                if (strFrame != null && expectedLength > 0 && expectedLength == frameBytes.size() - 2) {
                    if (expectedLength > 0 && expectedLength == frameBytes.size() - 2) {
                        if (swipeHandler.isDebug()) {
                            Log.d("DataParser", "Final=>% " + strTmp.toString().trim() + " lrc=>"
                                    + lrc + " " + expectedLength + " " + (frameBytes.size() - 2));
                        }

                        // Clearing frameBytes tells the decodeBits loop that the frame is closed.
                        dataComplete = true;
                        frameBytes.clear();

                        // Data of 18 hex characters starting with ff sets the version from a final
                        // 00 or 01; 32 characters mean false; 34 ending in 01 mean true. Other
                        // lengths leave the version unchanged but still end the check.
                        if (needVersionCheck) {
                            String strData = strTmp.toString().trim()
                                    .replaceAll(" ", "");
                            if (strData.length() == 18 && strData.startsWith("ff")) {
                                if (strData.endsWith("00")) {
                                    swipeHandler.setNewVersion(false);
                                } else if (strData.endsWith("01")) {
                                    swipeHandler.setNewVersion(true);
                                }
                            } else if (strData.length() == 32) {
                                swipeHandler.setNewVersion(false);
                            } else if (strData.length() == 34 && strData.endsWith("01")) {
                                swipeHandler.setNewVersion(true);
                            }

                            needVersionCheck = false;
                        }

                        // Eight zero bytes follow the data bytes; the trailing space before them
                        // separates the two parts.
                        strTmp.append("00 00 00 00 00 00 00 00");
                        handleReadyFrame(strTmp.toString().trim());
                    }
                } else {
                    if (swipeHandler.isDebug()) {
                        Log.d("DataParser", "Final=>% " + strTmp.toString().trim()
                                + "(interrupted) lrc=>" + lrc + " " + expectedLength + " "
                                + (frameBytes.size() - 2));
                    }
                }
            }
        }
    }

    // decode mode 2
    private synchronized void decodeBitsMode2(int nLength) {
        // Mode 2 takes its widths from the sample rate: a 0 bit is two long runs of nZeroWidth -
        // nTolerance to nZeroWidth + nTolerance + 1 and a 1 bit is four short runs within
        // nOneWidth ± nTolerance. At 44100 these ranges are 8 to 13 and 2 to 6.
        int nZeroes = 0;
        int i, j, k;

        // nZeroWidth: run length of a '0' bit, nOneWidth: run length of a '1' bit
        int nZeroWidth, nOneWidth, nTolerance;
        if (this.sampleRate == 16000) {
            nZeroWidth = 4;
            nOneWidth = 2;
            nTolerance = 1;
        } else if (this.sampleRate == 22050) {
            nZeroWidth = 5;
            nOneWidth = 2;
            nTolerance = 1;
        } else if (this.sampleRate == 44100) {
            nZeroWidth = 10;
            nOneWidth = 4;
            nTolerance = 2;
        } else {
            nZeroWidth = 0;
            nOneWidth = 0;
            nTolerance = 0;
        }

        for (i = readPos; i < nLength; i++) {
            // position to fall back to when the frame data is incomplete
            int nFrameStart = i;
            if (bufferedCount == 0 || bufferedCount > 0 && frameBytes.isEmpty()) {
                boolean bStartFound = false;
                // Four long runs in a row outside a preamble mark a preamble candidate.
                if (!inPreamble && levelBuffer[i] >= nZeroWidth - nTolerance
                        && levelBuffer[i] <= nZeroWidth + nTolerance + 1) {
                    nZeroes++;
                } else {
                    nZeroes = 0;
                }

                // Check if left over samples contains a preamble start signature
                if (nZeroes == 4) {
                    i = i - nZeroes + 1;

                    inPreamble = true;
                    nZeroes = 0;
                } else if (levelBuffer[i] < nOneWidth - nTolerance
                        || levelBuffer[i] > nZeroWidth + nTolerance + 1) {
                    inPreamble = false;
                }

                if (inPreamble && levelBuffer[i] >= nOneWidth - nTolerance
                        && levelBuffer[i] <= nZeroWidth + nTolerance + 1) {
                    int nPreambleLength = 4;

                    // Check if remaining frame array is still long enough for preamble
                    if (i + nPreambleLength + 4 >= nLength) {
                        for (j = 0; j < nLength - i; j++) {
                            levelBuffer[j] = levelBuffer[i + j];
                        }
                        readPos = 0;
                        bufferedCount = nLength - i;
                        return;
                    }

                    // Check if a start signature is detected
                    k = i;
                    // The leading 1 bit needs four short runs; on a mismatch j is reset to 0 so
                    // the check below fails.
                    for (j = 0; j < nPreambleLength; j++) {
                        if (levelBuffer[k] >= nOneWidth - nTolerance && levelBuffer[k] <= nOneWidth + nTolerance) {
                            k++;
                        } else {
                            j = 0;
                            break;
                        }
                    }

                    if (j == nPreambleLength) {
                        if (levelBuffer[k] >= nOneWidth - nTolerance
                                && levelBuffer[k] <= nZeroWidth + nTolerance + 1) {
                            int nFrameLength = 22;

                            if (i + nFrameLength + 4 >= nLength) {
                                for (j = 0; j < nLength - i; j++) {
                                    levelBuffer[j] = levelBuffer[i + j];
                                }
                                readPos = 0;
                                bufferedCount = nLength - i;
                                return;
                            }
                            
                            int nCount = 0;
                            bitBuffer.setLength(0);
                            
                            bitBuffer.append("1");

                            boolean bIsIncompleted = false;
                            for (j = k; j < i + nFrameLength; j++) {
                                // The next expected bit of the start pattern decides which run
                                // width is accepted; any other width abandons the attempt.
                                if ("10100100".charAt(bitBuffer.length()) == '1'
                                        && levelBuffer[j] >= nOneWidth - nTolerance
                                        && levelBuffer[j] <= nOneWidth + nTolerance) {
                                    nCount++;
                                    if (nCount == 4
                                            && (levelBuffer[j - 1] >= nOneWidth - nTolerance && levelBuffer[j - 1] <= nOneWidth
                                                    + nTolerance)
                                            && (levelBuffer[j - 2] >= nOneWidth - nTolerance && levelBuffer[j - 2] <= nOneWidth
                                                    + nTolerance)
                                            && (levelBuffer[j - 3] >= nOneWidth - nTolerance && levelBuffer[j - 3] <= nOneWidth
                                                    + nTolerance)) {

                                        bitBuffer.append("1");
                                        nCount = 0;
                                    }
                                } else if ("10100100".charAt(bitBuffer.length()) == '0'
                                        && levelBuffer[j] >= nZeroWidth - nTolerance
                                        && levelBuffer[j] <= nZeroWidth + nTolerance + 1) {
                                    nCount++;
                                    if (nCount == 2
                                            && (levelBuffer[j - 1] >= nZeroWidth - nTolerance && levelBuffer[j - 1] <= nZeroWidth
                                                    + nTolerance + 1)) {

                                        bitBuffer.append("0");
                                        nCount = 0;
                                    }
                                } else {
                                    bIsIncompleted = true;
                                    break;
                                }

                                if (nCount <= 4
                                        && "10100100"
                                                .startsWith(bitBuffer.toString())) {
                                    continue;
                                } else {
                                    bIsIncompleted = true;
                                    break;
                                }
                            }

                            // A complete 10100100 reverses to 00100101, which processFrame accepts
                            // as the start byte.
                            if (!bIsIncompleted
                                    && "10100100".equals(bitBuffer.toString())) {
                                processFrame(bitBuffer.reverse().toString());
                                nFrameStart = i;
                                i = i + nFrameLength;
                                bStartFound = true;
                            }
                        }
                    }
                }

                if (!bStartFound) {
                    continue;
                }
            }

            // Read the frame data bytes
            bitBuffer.setLength(0);
            int nCount = 0;
            int nRevert = 0;
            while (true) {
                if (i >= nLength) {
                    i = nFrameStart;
                    break;
                }
                i++;
                nCount++;
                nRevert++;
                // Two long runs close a 0, and four short runs close a 1; any other mix leaves
                // nCount rising past 4.
                if (nCount == 2
                        && levelBuffer[i - 1] >= nZeroWidth - nTolerance && levelBuffer[i - 1] <= nZeroWidth + nTolerance + 1
                        && levelBuffer[i - 2] >= nZeroWidth - nTolerance && levelBuffer[i - 2] <= nZeroWidth + nTolerance + 1) {

                    bitBuffer.append("0");
                    nCount = 0;
                } else if (nCount == 4
                        && (levelBuffer[i - 1] >= nOneWidth - nTolerance && levelBuffer[i - 1] <= nOneWidth + nTolerance)
                        && (levelBuffer[i - 2] >= nOneWidth - nTolerance && levelBuffer[i - 2] <= nOneWidth + nTolerance)
                        && (levelBuffer[i - 3] >= nOneWidth - nTolerance && levelBuffer[i - 3] <= nOneWidth + nTolerance)
                        && (levelBuffer[i - 4] >= nOneWidth - nTolerance && levelBuffer[i - 4] <= nOneWidth + nTolerance)) {
                    bitBuffer.append("1");
                    nCount = 0;
                }

                if (bitBuffer.length() == 8 && i < nLength) {
                    processFrame(bitBuffer.reverse().toString());
                    bitBuffer.setLength(0);
                    // When the frame closes, the start search resumes right after this byte
                    // without skipping runs.
                    if (frameBytes.isEmpty()) {
                        reset();
                        break;
                    }
                    nRevert = 0;
                }

                // Up to four pending runs is normal. Reaching the end with a frame open keeps the
                // whole buffer for the next block, as in mode 1.
                if (nCount <= 4 || i > nLength) {
                    if (i >= nLength) {
                        frameBytes.clear();
                        readPos = nFrameStart;

                        bufferedCount = nLength;
                        return;
                    }
                    continue;
                }

                if (!frameBytes.isEmpty()) {
                    processFrame(null);
                }

                if (frameBytes.isEmpty()) {
                    i = i - nRevert;
                    reset();
                    break;
                }
                frameBytes.clear();
                i = nFrameStart;
                break;
            }
        }
        reset();
    }

    /**
     * handle ready frame bits.
     * 
     * @param frame
     *            string format frame.
     */
    private void handleReadyFrame(String frame) {
        // A frame beginning "32 3f 00 00" while writable clears writable.
        swipeHandler.setReadable(true);
        if (swipeHandler.isWritable() && frame.startsWith("32 3f 00 00")) {
            swipeHandler.setWritable(false);
        }

        // Check reader version number
        if (!swipeHandler.isWritable()
                && (!frame.toLowerCase().startsWith("ff 00")
                        && !frame.toLowerCase().startsWith("32 3f 00")
                        && !frame.toLowerCase().startsWith("33 3f 00") && !frame.toLowerCase()
                        .startsWith("ff 3f 00"))) {
            // With three characters per byte less one, 47 characters are 16 bytes, so this needs
            // at least 17 bytes and the 50-character case below is exactly 17.
            if (frame.length() > 47) {
                StringBuffer strTmp = null;
                // Get reader version number
                if (frame.startsWith("69 4d 61 67 50 61 79")
                        || frame.startsWith("69 4d 69 78 50 61 79")
                        || frame.startsWith("69 4d 61 66 61 72 65")) {
                    String[] temp = frame.split(" ");
                    strTmp = new StringBuffer();

                    for (String s : temp) {
                        // Each hex byte becomes one character, including the eight appended zero
                        // bytes.
                        strTmp.append((char) Integer.parseInt(s, 16));
                    }

                    swipeHandler.setReaderVersion(strTmp.toString());
                    swipeHandler.setWritable(true);
                } else if (frame.length() <= 50) {
                    swipeHandler.setWritable(true);
                }
            }
        }

        // Process the frame asynchronously
        new Thread(new ReadyFrameTask(this, frame)).start();
    }

    /**
     * process sound samples. Note: post to handleReadyFrame when card data
     * is complete.
     * 
     * @param samples
     *            sound sample.
     */
    private synchronized void processSamples(short[] samples) {
        // Converts samples into same-sign run lengths. A zero after a negative sample counts as
        // positive; any other zero counts as negative.
        int offset;
        int nOnes;
        int nZeroes;
        // 0 while counting positive samples, 1 while counting negative samples
        int nState;

        if (bufferedCount > 0) {
            // The last stored run may be unfinished, so offset points at it and counting resumes.
            // For example, a positive run of 3 at index 9 with bufferedCount 10 becomes 5 after
            // two more positive samples.
            offset = bufferedCount - 1;
            if (lastSample > 0 || lastSample == 0 && prevSample < 0) {
                nOnes = levelBuffer[offset];
                nZeroes = 0;
                nState = 0;
            } else {
                nZeroes = levelBuffer[offset];
                nOnes = 0;
                nState = 1;
            }
        } else {
            reset();
            offset = 0;
            nOnes = 0;
            nZeroes = 0;
            nState = 0;
        }

        boolean bInSignal = inPreamble;
        int length = samples.length;
        // The carry-over sign is already decided, so both samples are cleared before the new
        // block.
        prevSample = 0;
        lastSample = 0;
        int nLoudCount = 0;

        // Process a existing sound sample every time
        for (int i = 0; i < length
                && offset < levelBuffer.length - 1; i++) {
            if (logWriter != null) {
                try {
                    logWriter.write(samples[i] + " ");
                } catch (IOException e) {
                }
            }

            // Check if a start signature is detected
            if (!bInSignal && (samples[i] >= positiveThreshold || samples[i] <= negativeThreshold)) {
                nLoudCount++;
            } else {
                nLoudCount = 0;
            }

            // Check if left over samples contains a preamble start signature
            if (nLoudCount == 4) {
                // Steps back to the first loud sample so it is counted into the runs, e.g. loud
                // samples 20 to 23 move i from 23 back to 20.
                i = i - nLoudCount + 1;

                bInSignal = true;
                nLoudCount = 0;
            }

            if (bInSignal) {
                if (samples[i] > 0 || samples[i] == 0 && lastSample < 0) {
                    if (nState == 1 && nZeroes > 0) {
                        levelBuffer[offset++] = nZeroes;
                        nZeroes = 0;
                    }
                    nOnes++;
                    nState = 0;
                } else {
                    if (nState == 0 && nOnes > 0) {
                        levelBuffer[offset++] = nOnes;
                        nOnes = 0;
                    }
                    nZeroes++;
                    nState = 1;
                }
            }

            prevSample = lastSample;
            lastSample = samples[i];
        }

        // Stores the run still open at the block's end; the next block continues it if decoding
        // carries it over.
        if (bInSignal && nState == 0 && nOnes > 0) {
            levelBuffer[offset++] = nOnes;
        } else if (bInSignal && nState == 1 && nZeroes > 0) {
            levelBuffer[offset++] = nZeroes;
        }

        // Offset 0 means no signal was captured, so nothing is decoded.
        if (offset > 0) {
            if (decodeMode == 1) {
                decodeBitsMode1(offset);
            } else if (decodeMode == 2) {
                decodeBitsMode2(offset);
            }
        } else {
            reset();
        }

        if (logWriter != null)
            try {
                logWriter.flush();
            } catch (IOException e) {
            }
    }

    /**
     * takes queued sound samples and decodes them on this thread.
     */
    @Override
    public final void run() {
        // Raises the priority so decoding keeps pace with incoming audio.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        short[] readFrame = null;

        threadDone = false;
        while (isActive()) {
            synchronized (sampleQueue) {
                while (isActive() && sampleQueue != null && sampleQueue.isEmpty()) {
                    try {
                        // The 10 ms timeout makes the loop recheck isActive even when no block
                        // arrives.
                        sampleQueue.wait(10);
                    } catch (InterruptedException e) {
                    }
                }
                // Takes the oldest block under the queue lock and decodes it after releasing the
                // lock, so addSamples is not blocked during decoding.
                readFrame = (!isActive() || sampleQueue == null || sampleQueue.isEmpty()) ? null
                        : (short[]) sampleQueue.remove(0);
            }
            if (readFrame != null) {
                // This is the lock stop uses for its reset; isActive is checked again because stop
                // may have run since the block was taken.
                synchronized (this) {
                    if (isActive()) {
                        try {
                            processSamples(readFrame);
                        } catch (Exception e) {
                            // An exception drops the partial decode state, and the loop continues
                            // with the next block.
                            reset();
                        }
                    }
                }
            }
        }

        threadDone = true;
    }
}
