// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core), which no registry serves: a
// scanner view over a camera. The camera is a device, so here it is a stand-in: its frames are read
// from the image file named by the Java system property "dalvator.camera.image" (PNG, JPEG, GIF or
// BMP; read again for every frame, so the file can be changed while scanning). startCamera() opens it
// and shows the frame as the preview (no property or no such file: onScanQRCodeOpenCameraError());
// startSpotAndShowRect() shows the scan box and decodes a frame every 500 ms on a background thread
// until one holds a code, which goes to onScanQRCodeSuccess() once; the frames' mean brightness drives
// onCameraAmbientBrightnessChanged() when it crosses dark/light. The decoding itself is the subclass's.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public abstract class QRCodeView extends FrameLayout {

    /** Java system property naming the image file that stands in for the camera's frames. */
    public static final String CAMERA_IMAGE_PROPERTY = "dalvator.camera.image";

    private static final long FRAME_INTERVAL_MS = 500;
    private static final int DARK_BRIGHTNESS = 60;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView preview;
    private final ScanBoxView scanBoxView;
    private Delegate mDelegate;
    private File cameraImage;
    private volatile boolean spotting;
    private Thread spotThread;
    private boolean isDark;
    protected boolean isBarcodeStyle;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Decodes one frame given as ARGB pixels; null when it holds no code. */
    protected abstract String processData(int[] argb, int width, int height);

    public void startCamera() {
        if (cameraImage != null) {
            return;
        }
        String path = System.getProperty(CAMERA_IMAGE_PROPERTY);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraImage = file;
        preview.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }

    public void stopCamera() {
        stopSpot();
        cameraImage = null;
        preview.setImageDrawable(null);
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(View.VISIBLE);
        startSpot();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        scanBoxView.setVisibility(View.GONE);
    }

    public void changeToScanQRCodeStyle() {
        isBarcodeStyle = false;
        scanBoxView.invalidate();
    }

    public void changeToScanBarcodeStyle() {
        isBarcodeStyle = true;
        scanBoxView.invalidate();
    }

    /** The image-file camera has no light to switch on. */
    public void openFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void startSpot() {
        if (spotting) {
            return;
        }
        spotting = true;
        spotThread = new Thread(this::spotLoop, "qrcode-spot");
        spotThread.setDaemon(true);
        spotThread.start();
    }

    private void stopSpot() {
        spotting = false;
        if (spotThread != null) {
            spotThread.interrupt();
            spotThread = null;
        }
    }

    private void spotLoop() {
        while (spotting) {
            File file = cameraImage;
            if (file != null) {
                try {
                    BufferedImage frame = ImageIO.read(file);
                    if (frame != null) {
                        int width = frame.getWidth();
                        int height = frame.getHeight();
                        int[] argb = frame.getRGB(0, 0, width, height, null, 0, width);
                        reportBrightness(argb);
                        String result = processData(argb, width, height);
                        if (result != null && spotting) {
                            spotting = false;
                            mainHandler.post(() -> {
                                if (mDelegate != null) {
                                    mDelegate.onScanQRCodeSuccess(result);
                                }
                            });
                            return;
                        }
                    }
                } catch (IOException e) {
                    // an unreadable frame is skipped, as a camera drops a bad frame
                }
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void reportBrightness(int[] argb) {
        long sum = 0;
        for (int pixel : argb) {
            sum += (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        }
        boolean dark = argb.length > 0 && sum / argb.length < DARK_BRIGHTNESS;
        if (dark != isDark) {
            isDark = dark;
            mainHandler.post(() -> {
                if (mDelegate != null) {
                    mDelegate.onCameraAmbientBrightnessChanged(dark);
                }
            });
        }
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    /** The scan box: a square frame for QR codes, a wide flat one for barcodes. */
    private class ScanBoxView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBoxView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int boxWidth = isBarcodeStyle ? getWidth() * 5 / 6 : side;
            int boxHeight = isBarcodeStyle ? side / 2 : side;
            int left = (getWidth() - boxWidth) / 2;
            int top = (getHeight() - boxHeight) / 2;
            canvas.drawRect(left, top, left + boxWidth, top + boxHeight, paint);
        }
    }
}
