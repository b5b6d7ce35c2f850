/*
 * Synthesises square-wave swipe audio as a list of samples, feeds it to SignalRecorder through
 * Robolectric's recording shadow, and checks the frame SwipeHandler hands back at two sample
 * rates. The helpers build the signal in order: scramble masks the payload, swipe wraps it in
 * silence, preamble, start byte and tail, and bits turns each bit into half-cycles. A third test
 * runs SignalGenerator and decodes the stereo samples written to the audio track back into bytes.
 */
package com.symevan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.symevan.utils.AudioUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The dongle's audio in both directions: a swipe recorded from the microphone input and decoded
 * into the frame handed to SwipeHandler, and a command played on the headphone output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeAudioTest {
    /**
     * Peak amplitude of every half-cycle; the negative half uses its negation.
     */
    private static final short LOUD = 8000;
    private static final byte[] TRACK = ";6222021234567890=2512?".getBytes();

    /**
     * Filled by swipe and read in order by the audio source in record, so each test builds its
     * signal before recording.
     */
    private final List<Short> signal = new ArrayList<>();
    private SignalRecorder recorder;

    @After
    public void stopRecorder() {
        if (recorder != null) recorder.running = false;
    }

    /** bits of value, least significant first: a 0 is zero[0] cycles of zero[1]-sample halves, a 1 likewise one */
    private void bits(int value, int count, int[] zero, int[] one) {
        // For example, zero {1, 10} makes a 0 bit two halves of 10 samples (20 samples), and one
        // {2, 4} makes a 1 bit four halves of 4 samples (16 samples).
        for (int b = 0; b < count; b++) {
            // Only bits 0 to count-1 are read, so a negative int from a masked signed byte still
            // sends its low eight bits.
            int[] shape = ((value >> b) & 1) == 0 ? zero : one;
            for (int c = 0; c < shape[0] * 2; c++)
                for (int s = 0; s < shape[1]; s++) signal.add(c % 2 == 0 ? LOUD : (short) -LOUD);
        }
    }

    /** silence, preamble of 0 bits, the 0x25 start byte, the bytes, a tail of 0 bits */
    private void swipe(int[] bytes, int[] zero, int[] one) {
        // 300 silent samples lead into the preamble.
        for (int s = 0; s < 300; s++) signal.add((short) 0);
        bits(0, 16, zero, one);
        bits(0x25, 8, zero, one);
        for (int b : bytes) bits(b, 8, zero, one);
        bits(0, 4, zero, one);
    }

    /** the swipe played into the input, then silence */
    private String record(int sampleRate, String transaction) throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int pos;

            @Override
            public int readInShortArray(short[] buf, int off, int size, boolean blocking) {
                // Past the end of the signal the source returns zeros, and it always reports a
                // full read.
                for (int i = 0; i < size; i++) buf[off + i] = pos < signal.size() ? signal.get(pos++) : 0;
                try {
                    // Each read is paced by 5 ms.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
                return size;
            }
        });
        SwipeHandler handler = new SwipeHandler(false);
        recorder = new SignalRecorder(handler, sampleRate, (short) 600, transaction, 0, false);
        recorder.start();
        return handler.takeFrame(5000);
    }

    /** the frame bytes scrambled as the decoders unscramble them: XOR with byte1 * byte3 (key table zero) */
    private static int[] scramble(byte[] plain, int key1, int key3, int length) {
        // The mask is key1 * key3 mod 256: 0x12 * 0x05 = 90 = 0x5A in the first test, and 0x21 *
        // 0x07 = 231 = 0xE7 in the second.
        int lrc = key1 * key3 % 256;
        List<Integer> out = new ArrayList<>();
        // A negative length leaves the length byte out.
        if (length >= 0) out.add(length);
        out.add(key1);
        // The first plain byte sits between the two key bytes, and the rest follow key3.
        out.add(plain[0] ^ lrc);
        out.add(key3);
        for (int i = 1; i < plain.length; i++) out.add(plain[i] ^ lrc);
        return out.stream().mapToInt(Integer::intValue).toArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x ", b & 0xff));
        return sb.toString().trim();
    }

    @Test
    public void swipeAt44100IsDecodedBySignalDecoder() throws Exception {
        // length byte counts the bytes after it less one
        swipe(scramble(TRACK, 0x12, 0x05, TRACK.length + 1), new int[] {1, 10}, new int[] {2, 4});
        // The decoded frame is the plain track followed by eight zero bytes.
        assertEquals(hex(TRACK) + " 00 00 00 00 00 00 00 00", record(44100, ""));
        // At 44100 no low-rate decoder may have been created.
        assertEquals(null, recorder.lowRateDecoder);
    }

    @Test
    public void swipeAt8000IsParsedByDataParser() throws Exception {
        // no length byte: the message ends where the signal breaks, after six bytes that unmask to the transaction value
        byte[] plain = (new String(TRACK, "ISO-8859-1") + "\u00ff\u00ff\u00ff\u00ff\u00ff\u00ff").getBytes("ISO-8859-1");
        // Here a 0 and a 1 are both 16 samples long: four halves of 4 against eight halves of 2.
        swipe(scramble(plain, 0x21, 0x07, -1), new int[] {2, 4}, new int[] {4, 2});
        assertEquals(hex(plain), record(8000, "ff"));
        assertEquals(null, recorder.highRateDecoder);
    }

    @Test
    public void queuedCommandIsPlayedAsCarrierGaps() throws Exception {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // The listener runs on the playing thread, so both its writes and the later read lock
        // played.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
        SignalGenerator generator = new SignalGenerator(new SwipeHandler(false), 0, 0, AudioUtils.CHANNEL_TWO,
                (short) -20000, (short) 20000, false);
        generator.start();
        generator.queueCommand("01 02 03 04 05 06");
        // a lead-in of four low bits (116 samples each), then 9 frames of 9 bits of at least 24 samples; 16-bit stereo
        for (int i = 0; i < 500 && played.size() < (116 * 4 + 9 * 9 * 24) * 4; i++) Thread.sleep(10);
        generator.stop();

        ShortBuffer samples;
        synchronized (played) {
            samples = ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer();
        }
        // left channel: a 0 bit is 18 high then 18 low samples, a 1 bit 12 and 12; 8 bits LSB first, then parity
        List<Integer> bitList = new ArrayList<>();
        int run = 0;
        for (int i = 0; i < samples.limit(); i += 2) {
            // Both channels carry the same sample.
            assertEquals(samples.get(i), samples.get(i + 1));
            // Counts a run of high samples and closes it on the first other sample; a run still
            // open at the end is not counted.
            if (samples.get(i) == 20000) {
                run++;
            } else if (run > 0) {
                assertEquals(true, run == 18 || run == 12);
                bitList.add(run == 12 ? 1 : 0);
                run = 0;
            }
        }
        // Nine frames of nine bits each.
        assertEquals(81, bitList.size());
        int[] bytes = new int[9];
        for (int f = 0; f < 9; f++) {
            for (int b = 0; b < 8; b++) bytes[f] |= bitList.get(f * 9 + b) << b;
            // The ninth bit makes the count of 1 bits in the frame even.
            assertEquals(Integer.bitCount(bytes[f]) & 1, (int) bitList.get(f * 9 + 8));
        }
        // a zero byte each side; the checksum sums the bytes after the fourth: 05 + 06
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 0x0b, 0}, bytes);
    }
}
