package com.pos.sdk.printer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the terminal's thermal printer (com.pos.sdk.printer): a 384-dot head that renders
 * the cached text and bitmaps, with the parameters each had when it was added, into a white
 * bitmap (one per print). The paper roll is always loaded. Printing reports its end through the
 * listener's onInfo, with state 1 (done) in {@link #getPrintStateInfo}.
 */
public class PosPrinter {

    public static final int WIDTH = 384;
    public static final int STATE_DONE = 1;
    public static final int STATE_PRINTING = 2;

    private static PosPrinter instance;

    /** Print settings. */
    public static class Parameters {
        int gray = 3;
        int lineSpace = 4;
        String fontName;
        int fontSize = 24;
        int effect = 0;
        int align = 0;
        int stepByKeyStroke = 0;

        Parameters copy() {
            Parameters p = new Parameters();
            p.gray = gray;
            p.lineSpace = lineSpace;
            p.fontName = fontName;
            p.fontSize = fontSize;
            p.effect = effect;
            p.align = align;
            p.stepByKeyStroke = stepByKeyStroke;
            return p;
        }

        public void setPrintGray(int gray) {
            this.gray = gray;
        }

        public void setLineSpace(int space) {
            this.lineSpace = space;
        }

        public void setFontName(String name) {
            this.fontName = name;
        }

        public void setFontSize(int size) {
            this.fontSize = size;
        }

        /** 0 normal, 1 bold, 2 italic, 3 both. */
        public void setFontEffet(int effect) {
            this.effect = effect;
        }

        /** 0 left, 1 centre, 2 right. */
        public void setPrintAlign(int align) {
            this.align = align;
        }

        public void setPrintStepByKeyStroke(int on) {
            this.stepByKeyStroke = on;
        }
    }

    /** Printer events. */
    public interface EventListener {
        void onError(PosPrinter printer, int what, int extra);

        void onInfo(PosPrinter printer, int what, int extra);

        void onCursorChanged(PosPrinter printer, int histY, int currY, int linePrintedNum, int linePrintLeft);
    }

    private static final class Item {
        final String text;
        final String bmpPath;
        final Parameters params;

        Item(String text, String bmpPath, Parameters params) {
            this.text = text;
            this.bmpPath = bmpPath;
            this.params = params;
        }
    }

    private Parameters parameters = new Parameters();
    private final List<Item> cache = new ArrayList<>();
    private final List<Bitmap> pages = Collections.synchronizedList(new ArrayList<>());
    private final List<String> printedLines = Collections.synchronizedList(new ArrayList<>());
    private EventListener listener;
    private int state = STATE_DONE;

    public static int getNumberOfPrinters() {
        return 1;
    }

    public static void getPrinterInfo(int id, PosPrinterInfo info) {
        info.mPixelX = WIDTH;
        info.mHavePaper = 1;
        info.mState = instance == null ? STATE_DONE : instance.state;
    }

    public static synchronized PosPrinter open(int id) {
        if (instance == null) {
            instance = new PosPrinter();
        }
        return instance;
    }

    public static PosPrinter open() {
        return open(0);
    }

    public synchronized Parameters getParameters() {
        return parameters.copy();
    }

    public synchronized void setParameters(Parameters p) {
        parameters = p.copy();
    }

    public synchronized void setOnEventListener(EventListener l) {
        listener = l;
    }

    public synchronized void addTextToCurCache(String text) {
        cache.add(new Item(text, null, parameters.copy()));
    }

    public synchronized void addBmpToCurCache(String path) {
        cache.add(new Item(null, path, parameters.copy()));
    }

    public synchronized void cleanCache() {
        cache.clear();
    }

    public synchronized int setPrintCtrlFeed(int lines) {
        // Moves no paper and ignores lines, returning 0 at once, so a feed adds no blank space to
        // the rendered page; the blackMark and maxLines overloads below end here too.
        return 0;
    }

    public synchronized int setPrintCtrlFeed(int lines, int blackMark) {
        return setPrintCtrlFeed(lines);
    }

    public synchronized int setPrintCtrlFeed(int lines, int blackMark, int maxLines) {
        return setPrintCtrlFeed(Math.min(lines, maxLines));
    }

    public synchronized void getPrintStateInfo(PosPrintStateInfo info) {
        info.mState = state;
        info.mHavePaper = 1;
    }

    /** Prints a text at once, with the current parameters. */
    public void printText(String text) {
        List<Item> one = new ArrayList<>();
        synchronized (this) {
            one.add(new Item(text, null, parameters.copy()));
        }
        run(one);
    }

    /** Prints the cache and empties it. */
    public void print() {
        List<Item> items;
        synchronized (this) {
            items = new ArrayList<>(cache);
            cache.clear();
        }
        run(items);
    }

    private void run(List<Item> items) {
        EventListener l;
        synchronized (this) {
            l = listener;
            state = STATE_PRINTING;
            pages.add(render(items));
            state = STATE_DONE;
        }
        if (l != null) {
            // onInfo comes on the caller's thread, before print() or printText() returns, and
            // always with state 1; onError and onCursorChanged are never called, so a listener's
            // paper-out or progress handling never runs here.
            l.onInfo(this, state, 0);
        }
    }

    private Bitmap render(List<Item> items) {
        List<Object[]> rows = new ArrayList<>();
        int height = 0;
        for (Item it : items) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.BLACK);
            p.setTextSize(it.params.fontSize);
            int style = it.params.effect == 3 ? Typeface.BOLD_ITALIC : it.params.effect == 1 ? Typeface.BOLD
                    : it.params.effect == 2 ? Typeface.ITALIC : Typeface.NORMAL;
            // Only fontSize, effect, align and lineSpace shape the page: every row uses the
            // monospace face whatever fontName says, and gray and stepByKeyStroke are stored but
            // never read.
            p.setTypeface(Typeface.create(Typeface.MONOSPACE, style));
            if (it.text != null) {
                for (String line : it.text.split("\n", -1)) {
                    rows.add(new Object[]{line, p, it.params});
                    printedLines.add(line);
                    height += it.params.fontSize + it.params.lineSpace;
                }
            } else {
                Bitmap b = BitmapFactory.decodeFile(it.bmpPath);
                if (b != null) {
                    rows.add(new Object[]{b, p, it.params});
                    height += b.getHeight() + it.params.lineSpace;
                }
            }
        }
        Bitmap page = Bitmap.createBitmap(WIDTH, Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(page);
        c.drawColor(Color.WHITE);
        int y = 0;
        for (Object[] r : rows) {
            Paint p = (Paint) r[1];
            Parameters params = (Parameters) r[2];
            if (r[0] instanceof String) {
                String s = (String) r[0];
                float w = p.measureText(s);
                float x = params.align == 1 ? (WIDTH - w) / 2 : params.align == 2 ? WIDTH - w : 0;
                c.drawText(s, x, y + params.fontSize, p);
                y += params.fontSize + params.lineSpace;
            } else {
                Bitmap b = (Bitmap) r[0];
                int x = params.align == 1 ? (WIDTH - b.getWidth()) / 2 : params.align == 2 ? WIDTH - b.getWidth() : 0;
                c.drawBitmap(b, x, y, p);
                y += b.getHeight() + params.lineSpace;
            }
        }
        return page;
    }

    /** The pages printed so far, oldest first. */
    public List<Bitmap> getPrintedPages() {
        synchronized (pages) {
            return new ArrayList<>(pages);
        }
    }

    /** The text lines printed so far, in order. */
    public List<String> getPrintedLines() {
        synchronized (printedLines) {
            return new ArrayList<>(printedLines);
        }
    }
}
