/*
 * Turns chunks of 16-bit audio samples into bytes by measuring the lengths of runs of same-sign
 * samples, and hands decoded messages to a SwipeHandler. A producer calls enqueue with sample
 * arrays, and a worker thread made by start takes them in order. That thread passes each array
 * through processSamples to fill runLengths, then through decodeRuns to find a preamble and group
 * runs into 8-bit frames. processFrame collects the frames, counts checksum matches, and on a long
 * enough end of message starts a ParsedDataTask with the rebuilt hex string. State in inPreamble,
 * bufferStart, bufferCount, matchCount and frames carries over between chunks, so a message may
 * span several enqueue calls.
 */
package com.symevan;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Owns one worker thread at a time; stop or release must run before start can make another.
 */
public final class SwipeDataParser implements Runnable {
    /**
     * Set by the worker when its loop exits; stop polls it to know the worker is done.
     */
    private volatile boolean finished;
    SwipeHandler handler;
    private int sampleRate,minCount;
    /**
     * running gates enqueue and the worker loop; parsed is set once a message passes the checksum
     * count and is cleared by start.
     */
    private volatile boolean running,parsed;
    private volatile Thread worker;
    private String checksumPattern;

    private short highThreshold;
    private short lowThreshold;
    /**
     * Queue of short[] chunks shared by enqueue (producer) and run (consumer); it doubles as the
     * monitor for wait/notify.
     */
    private List sampleQueue;
    private boolean inPreamble;
    private short currentSample;
    private short previousSample;
    private int bufferStart;
    private int bufferCount;
    private int matchCount;
    private int[] runLengths;//51200
    /**
     * Bits of the frame being built, as "0"/"1" characters in arrival order; reversed before use.
     */
    private StringBuffer bitBuffer;
    /**
     * Binary strings of the frames of the current message; index 0 is the start frame, and 1 and 3
     * feed the checksum byte.
     */
    private List frames;
    /**
     * Non-null only in debug mode with external storage mounted; receives every raw sample as
     * text.
     */
    private BufferedWriter logWriter;

    /**
     * XOR key table, indexed modulo 8 by frame position in processFrame.
     */
    private final static int[] checksumKeys={0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};

    /**
     * Each field is first set to a default and then overwritten from the arguments; the negative
     * threshold mirrors the positive one, so thres 600 gives -600.
     */
    public SwipeDataParser(SwipeHandler swipeHandler,int sampleRate,short thres,String checksum,int minCount){
        this.handler=null;
        this.sampleRate=0;
        this.running=false;
        this.finished=false;
        this.parsed=false;
        this.checksumPattern=null;
        this.minCount=0;
        this.highThreshold=600;
        this.lowThreshold=-600;
        this.sampleQueue=Collections.synchronizedList(new LinkedList());
        this.inPreamble=false;
        this.currentSample=0;
        this.previousSample=0;
        this.bufferStart=0;
        this.bufferCount=0;
        this.matchCount=0;
        this.runLengths=new int[51200];
        this.bitBuffer=new StringBuffer();
        this.frames=Collections.synchronizedList(new LinkedList());
        this.logWriter=null;
        this.handler=swipeHandler;
        this.sampleRate=sampleRate;
        this.highThreshold=thres;
        this.lowThreshold=(short)((-1)*this.highThreshold);
        this.checksumPattern=checksum;
        this.minCount=minCount;
        // The sample log is opened only when the handler reports debug mode and storage is
        // mounted.
        if(!handler.isDebug()){
            return;
        }
        if(!Environment.getExternalStorageState().equals("mounted")){
            Log.d("DataParser", "SD card is not avaiable/writeable right now.");
            return;
        }
        try {
            String s=Environment.getExternalStorageDirectory()+"/symeVan";
            String s0="/symeVan-1-"+sampleRate+".log";
            File file=new File(s);
            if(!file.exists()){
                Log.d("DataParser","Create the path:"+s);
                file.mkdir();
            }
            file=new File(s+s0);
            if(!file.exists()){
                Log.d("DataParser","Create the file:"+s0);
                file.createNewFile();
            }
            // FileWriter without the append flag truncates the file, so each parser keeps only its
            // own session's samples.
            this.logWriter=new BufferedWriter(new FileWriter(file));
        } catch (Exception exception) {
            Log.e("DataParser","Error on createWriter.");
        }
    }

    /**
     * Scans runLengths from bufferStart up to amount, first looking for a preamble and a start
     * frame, then decoding 4- or 8-run groups into bits. When the input runs out mid-pattern it
     * saves the unread runs, via bufferStart and bufferCount, for the next processSamples call.
     */
    private synchronized void decodeRuns(int amount) {
        int idx,zeronumber=0,sum,bRone;
        int buffer = bufferStart;
        // Worked values at 22050 Hz: samplesPerBit = 22*2 = 44, b5u = 11, b2u = 5, so a bit group
        // must total between 43 and 50 samples (44-1 to 44+5+1).
        int samplesPerBit = (sampleRate / 1000) * 2;//11025 ==> 22 22050 ==> 44
        int b5u = samplesPerBit / 4;//11025 ==> 5
        int b2u = samplesPerBit / 8;//11025 ==> 2 22050 ==> 5
        // sum widens the per-run tolerance and bRone widens the per-bit upper bound, both growing
        // with sample rate.
        if (sampleRate == 8000) //8000 1 ; 11025,16000 2 ; 22050 3 ; other 5
            sum = 1;
        else if (sampleRate == 11025 || sampleRate == 16000)
            sum = 2;
        else if (sampleRate == 22050)
            sum = 3;
        else
            sum = 5;

        if (sampleRate == 8000) // 8000 2 ; 11025,16000 4 ; 22050 5 ; other 7
            bRone = 2;
        else if (sampleRate == 11025 || sampleRate == 16000)
            bRone = 4;
        else if (sampleRate == 22050)
            bRone = 5;
        else
            bRone = 7;

        // position the scan resumes from (plus one) after each pass
        int resume;
        // Each pass restarts one run after resume, which the branches below set to the run where
        // the last attempt began.
        for (; buffer < amount; buffer = resume + 1) {
            // The preamble search runs on a fresh buffer or on leftovers with no message open;
            // otherwise the scan continues an open message directly.
            if (bufferCount == 0 || (bufferCount > 0 && frames.isEmpty())) {
                // Counts consecutive long runs (8 to 14 samples at 22050 Hz); four in a row mark
                // the preamble and step back to its first run.
                if (!inPreamble
                        && (runLengths[buffer] >= b5u - sum && runLengths[buffer] <= b5u + sum)) {
                    zeronumber++;
                }else{
                    zeronumber=0;
                }
                if (zeronumber == 4) {
                    buffer = buffer - zeronumber + 1;
                    inPreamble = true;
                    zeronumber = 0;
                }else if (runLengths[buffer] < b2u - sum || runLengths[buffer] > b5u + sum + 1)
                    inPreamble = false;
                resume = buffer;
                if (!inPreamble)
                    continue;
                if (runLengths[buffer] < b2u - sum
                        || runLengths[buffer] > b5u + sum + 1)
                    continue;
                // Needs 8 short runs plus lookahead; if fewer than 12 remain, the tail is moved to
                // index 0 so the next chunk appends after it.
                if (buffer + 8 + 4 >= amount) {
                    for (idx = 0; idx < amount - buffer; idx++)
                        runLengths[idx] = runLengths[buffer + idx];
                    bufferStart = 0;
                    bufferCount = amount - buffer;
                    return;
                }
                int idx2 = 0;
                int zzz0 = 0;
                // Eight short runs must each fit the half-width window, together span one bit, and
                // be followed by a longer run.
                for (idx = buffer; idx < buffer + 8; idx++) {
                    if (runLengths[idx] < b2u - sum
                            || runLengths[idx] > b2u + sum + 1) {
                        idx2 = 0;
                        zzz0 = 0;
                        break;
                    }
                    idx2++;
                    zzz0 += runLengths[idx];
                }
                // Here idx is buffer+8, so the last test checks the run right after the eight.
                if (idx2 != 8 || zzz0 < samplesPerBit - 1
                        || zzz0 > samplesPerBit + bRone + 1
                        || runLengths[idx] < b2u + sum)
                    continue;
                // 36 more runs are needed to read the rest of the start frame.
                if (buffer + 44 + 4 >= amount) {
                    for (idx = 0; idx < amount - buffer; idx++)
                        runLengths[idx] = runLengths[buffer + idx];
                    bufferStart = 0;
                    bufferCount = amount - buffer;
                    return;
                }
                // The eight short runs already count as the first bit, a "1".
                bitBuffer.setLength(0);
                bitBuffer.append("1");
                zzz0 = 0;
                idx2 = 0;
                boolean flag = true;
                // Four runs that fill one bit window give "0"; if four don't fit but eight do, the
                // bit is "1".
                for (idx = buffer + 8; idx < (buffer + 44);idx++) {
                    zzz0 = zzz0 + runLengths[idx];
                    idx2++;
                    if (idx2 % 4 == 0&& zzz0 >= samplesPerBit - 1 && zzz0 <= samplesPerBit + bRone + 1) {
                        if (idx2 == 4)
                            bitBuffer.append("0");
                        else if (idx2 == 8)
                            bitBuffer.append("1");
                        zzz0 = 0;
                        idx2 = 0;
                    }
                    // Stops as soon as a group overruns the bit window or the bits stop being a
                    // prefix of the expected start pattern.
                    if ((zzz0 > samplesPerBit + bRone + 1 || idx2 > 8)|| !"10100100".startsWith(bitBuffer.toString())) {
                        flag = false;
                        break;
                    }
                }
                if (!flag || !"10100100".equals(bitBuffer.toString()))
                    continue;
                // Reversing "10100100" gives "00100101", the exact string processFrame accepts as
                // a start frame; the scan then skips the 44 runs used.
                processFrame(bitBuffer.reverse().toString());
                buffer = buffer + 44;
            } else {
                resume = buffer;
            }
            // Data phase: the same 4/8-run grouping as the start frame, with a lower bound two
            // samples looser.
            bitBuffer.setLength(0);
            idx = 0;
            int zzz1 = 0;
            int runs = 0;
            while (buffer < amount) {
                zzz1 = zzz1 + runLengths[buffer];
                idx++;
                runs++;
                buffer++;
                // Each bit is emitted only if runs remain after it, so a bit at the very end of
                // the chunk is held back.
                if (idx % 4 == 0&& zzz1 >= samplesPerBit - 1 - 2 && zzz1 <= samplesPerBit + bRone + 1&& buffer < amount) {
                    if (idx == 4)
                        bitBuffer.append("0");
                    else if (idx == 8)
                        bitBuffer.append("1");
                    zzz1 = 0;
                    idx = 0;
                } else if (idx % 4 == 0 && matchCount >= minCount
                        && bitBuffer.length() == 7
                        && zzz1 > samplesPerBit + bRone + 1
                        && zzz1 - runLengths[buffer - 2] < samplesPerBit - 1 - 1
                        && buffer < amount) {
                    if (idx == 4)
                        bitBuffer.append("0");
                    else if (idx == 8)
                        bitBuffer.append("1");
                    zzz1 = 0;
                    idx = 0;
                }
                // Eight bits form a frame, sent reversed so the first bit received is the lowest;
                // runs restarts so a failure rescans only from this frame boundary.
                if (bitBuffer.length() == 8 && buffer < amount) {
                    processFrame(bitBuffer.reverse().toString());
                    bitBuffer.setLength(0);
                    runs = 0;
                }
                // Keeps reading while the group still fits; at the chunk end the open message is
                // dropped and runs from resume on are kept for a rescan.
                if (zzz1 <= samplesPerBit + bRone + 1 && idx <= 8 || buffer > amount) {
                    if (buffer >= amount) {
                        matchCount = 0;
                        frames.clear();
                        bufferStart = resume;
                        bufferCount = amount;
                        return;
                    }
                    continue;
                }
                // A group that breaks the timing ends the message: processFrame(null) reports or
                // logs it.
                if (!frames.isEmpty()) {
                    processFrame(null);
                }
                // Frames are empty after a successful report or if no message was open; the scan
                // then backs up over the runs read since the last frame.
                if (frames.isEmpty()) {
                    resume = buffer - runs;
                    reset();
                    break;
                }
                matchCount = 0;
                frames.clear();
                break;
            }
        }
        reset();
    }

    /**
     * A null s marks the end of a message; any other value is one frame's 8-bit binary string.
     */
    private void processFrame(String s) {
        boolean flag = true;
        String s1=null;
        long l;
        StringBuffer s3;
         // Only the start frame opens a message, and only when none is open.
         if(s != null && "00100101".equals(s) && frames.isEmpty()){
            matchCount = 0;
            frames.add(s);
            handler.onReadData(s);
            return;
        }

        if(frames.isEmpty())
            return;

        if (s != null) {
            frames.add(s);
            handler.onReadData(s);
        }
        int i=frames.size();
        // Checksum byte l = frame1 * frame3 mod 256; for example 3 and 5 give 15.
        if (i >= 4) {
            l = Long.parseLong((String) frames.get(1), 2)* Long.parseLong((String) frames.get(3),2) % 256L;
            if (s != null && matchCount < minCount) {
                // Each new frame, XOR-decoded, is compared as lowercase hex with checksumPattern;
                // consecutive matches raise matchCount and any miss zeroes it, until minCount is
                // reached.
                if (checksumPattern.equals(Long.toHexString((l+ (long) checksumKeys[(i - 3) % 8])^ Long.parseLong((String) frames.get(i - 1), 2)))) {
                    matchCount = matchCount + 1;
                } else {
                    matchCount = 0;
                }
            }
        } else {
            l =0;
        }

        if (s == null) {
            s3 = new StringBuffer();
            if (i >= 4) {
                long kkk;
                // Decodes frame 2 and frames 4 and on, skipping frames 0, 1 and 3, as spaced
                // two-digit hex.
                for (int j = 2; j < i; j++) {
                    if (j == 2) {
                        kkk = (long) checksumKeys[(j - 1) % 8];
                    } else {
                        if (j == 3) {
                            continue;
                        }
                        kkk = checksumKeys[(j - 2) % 8];
                    }
                    s1 = Long.toHexString((kkk + l) ^ Long.parseLong((String) frames.get(j), 2));
                    // Long.toHexString drops leading zeros, so a value of 10 becomes "a" and is
                    // padded to "0a".
                    if (s1.length() == 1)
                        s3.append("0");
                    s3.append(s1);
                    s3.append(" ");
                }
            }

            // Too few checksum matches: the message is only logged, and the caller clears the
            // frames.
            if (s == null && matchCount < minCount) {
                if(handler.isDebug())
                    Log.d("DataParser", (new StringBuilder("Final=>% ")).append(s3.toString().trim()).append("(interrupted) lrc=>")
                        .append(l).append(" ").append(matchCount).toString());
            } else if (s == null && matchCount >= minCount) {
                parsed = true;
                frames.clear();
                String rawData=s3.toString().trim();
                handler.setReadable(true);
                // A message starting with this prefix while writable turns writing off.
                if (handler.isWritable()
                        && rawData.startsWith("32 3f 00 00"))
                    handler.setWritable(false);

                // Each byte takes 3 characters minus the final space, so length > 47 means at
                // least 17 bytes.
                if (!handler.isWritable()
                        && !rawData.toLowerCase().startsWith("ff 00") && !rawData.toLowerCase().startsWith("32 3f 00")
                        && !rawData.toLowerCase().startsWith("33 3f 00") && !rawData.toLowerCase().startsWith("ff 3f 00")
                        && rawData.length() > 47) {

                    // Messages with these prefixes are turned byte by byte into characters and
                    // stored as the reader version.
                    if(rawData.startsWith("69 4d 61 67 50 61 79 20 76") || rawData.startsWith("69 4d 69 78 50 61 79 20 76")) {
                        String[] s2=rawData.split(" ");
                        StringBuffer sb=new StringBuffer();
                        for (String strTem : s2) {
                            int temp=Integer.parseInt(strTem,16);
                            sb.append((char)temp);
                        }
                        handler.setReaderVersion(sb.toString());
                        handler.setWritable(flag);
                    }else if (rawData.length() <= 50)
                        handler.setWritable(flag);
                }

                (new Thread(new ParsedDataTask(this, rawData))).start();

            }
        }
    }

    /**
     * Turns one chunk into run lengths: a run is a stretch of samples on one side of zero, counted
     * only after four consecutive samples reach the threshold.
     */
    private synchronized void processSamples(short[] is) {
        boolean flag = false; // true while counting a negative run
        int count = 0;
        int j = 0; // positive run length
        int k = 0; // negative run length
        // Leftover runs from decodeRuns are kept; the last one is reopened so it can grow with
        // this chunk's first samples.
        if (this.bufferCount > 0) {
            count = this.bufferCount;
            count--;
            // A zero counts as negative only after a non-negative sample, so zeros join the side
            // they follow when coming down.
            if (this.currentSample <= 0 && (this.currentSample != 0 || this.previousSample >= 0)) {
                k = this.runLengths[count];
                flag = true;
            } else
                j = this.runLengths[count];

        } else
            reset();
        boolean preambleFlag = this.inPreamble;
        int length = is.length;
        // Cleared after the carry-over check, so the first sample of this chunk compares against
        // 0.
        this.previousSample=0;
        this.currentSample=0;
        int inC=0;
        // One slot is kept free for the trailing run written after the loop.
        for (int index = 0; index < length && count < (-1 + this.runLengths.length); index++) {
            BufferedWriter logWriter = this.logWriter;
            if (logWriter != null) {
                try {
                    logWriter.write((new StringBuilder(String.valueOf(is[index]))).append(" ").toString());
                } catch (IOException ex) {
                }
            }

            if(!preambleFlag && (is[index] >= this.highThreshold || is[index] <= this.lowThreshold))
                inC++;
            else
                inC=0;

            // Steps back three samples so run counting starts at the first loud sample.
            if (inC == 4) {
                index = index - inC + 1;
                preambleFlag = true;
                inC=0;
            }
            if (preambleFlag) {
                if (is[index] <= 0 && (is[index] != 0 || this.currentSample >= 0)) {
                    if (!flag && j > 0) {
                        this.runLengths[count] = j;
                        count++;
                        j = 0;
                    }
                    k++;
                    flag = true;
                } else {
                    if (flag && k > 0) {
                        this.runLengths[count] = k;
                        count++;
                        k = 0;
                    }
                    j++;
                    flag = false;
                }
            }
            this.previousSample = this.currentSample;
            this.currentSample = is[index];
        }

        // Writes the run still open at the end of the chunk; the next chunk may extend it.
        if (preambleFlag && !flag && j > 0) {
            int[] runs = this.runLengths;
            int next = count + 1;
            runs[count] = j;
            count = next;
        } else if (preambleFlag && flag && k > 0)
        {
            int[] runs = this.runLengths;
            int next = count + 1;
            runs[count] = k;
            count = next;
        }
        if (count > 0)
            decodeRuns(count);
        else
            reset();
        BufferedWriter logWriter = this.logWriter;
        if (logWriter != null) {
            try {
                logWriter.flush();
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Ends any open message and drops the saved runs; frames must be non-null, so this fails after
     * release.
     */
    private void reset() {
        inPreamble = false;
        bufferStart = 0;
        bufferCount = 0;
        matchCount = 0;
        frames.clear();
    }

    /**
     * A second call while running does nothing.
     */
    public final void start() {
        if (running)
            return;
        running = true;
        parsed = false;
        reset();
        sampleQueue.clear();
        finished = false;
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Chunks are ignored unless running; notifyAll wakes the worker waiting on the queue.
     */
    public final void enqueue(short[] samples) {
        if (!running)
            return;
        synchronized (sampleQueue) {
            sampleQueue.add(samples);
            sampleQueue.notifyAll();
        }
    }

    public final void stop() {
        if (!running)
            return;
        running = false;
        synchronized (this) {
            // wait releases this monitor, so a processSamples call in progress can finish; the
            // worker-thread test stops the worker from waiting on itself.
            do {
                if (finished || Thread.currentThread() == worker)
                    break;
                try {
                    wait(10L);
                } catch (InterruptedException e) {
                }
            }while(true);
        }
        reset();
        sampleQueue.clear();
    }

    /**
     * Calls stop first, so the worker has left its loop before the buffers are nulled.
     */
    public final synchronized void release() {
        stop();
        sampleQueue = null;
        runLengths = null;
        bitBuffer = null;
        frames= null;
        try {
            if (logWriter != null) {
                logWriter.flush();
                logWriter.close();
            }
        } catch (Exception e) {

        }
        logWriter = null;
    }

    public final boolean isParsed() {
        return parsed;
    }

    public final void run() {
        short[] samples ;
        // -19 is the priority Android names urgent audio.
        android.os.Process.setThreadPriority(-19);
        finished = false;
        while(running){
            samples = null;
            synchronized (sampleQueue) {
            // Waits in 10 ms steps so a stop is seen even if nothing is enqueued; the null checks
            // allow for release.
            while(sampleQueue != null && sampleQueue.isEmpty() && running){
                try {
                    sampleQueue.wait(10L);
                } catch (InterruptedException interruptedexception) {}
            }
            if(sampleQueue != null && !sampleQueue.isEmpty()){
                samples = (short[])sampleQueue.remove(0);
            }
        }
        if(samples != null){
            // Any exception drops the current message state but keeps the worker alive for later
            // chunks.
            try {
                processSamples(samples);
            } catch (Exception exp) {
                reset();

            }
        }


        }
        finished = true;
    }
}
