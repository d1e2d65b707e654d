// Stand-in for BGAQRCode's cn.bingoogolapple.qrcode.core.QRCodeView (a camera device): no camera here; a frame handed to onPreviewFrame while spotting, or a picture file given to decodeQRCode, is decoded (ZXing) and the code goes to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    protected final ScanBoxView mScanBoxView;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /**
     * No camera is opened, so onScanQRCodeOpenCameraError is never called here; the library's view
     * calls it when the device camera fails to open.
     */
    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        cameraOpen = false;
    }

    public void startSpot() {
        spotting = true;
    }

    public void stopSpot() {
        spotting = false;
    }

    public void startSpotAndShowRect() {
        startCamera();
        mScanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        mScanBoxView.setVisibility(GONE);
    }

    public boolean isSpotting() {
        return cameraOpen && spotting;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** A camera frame: decoded only while the camera is open and spotting; a frame without a code is skipped. */
    public void onPreviewFrame(Bitmap frame) {
        if (!isSpotting()) {
            return;
        }
        String result = processBitmapData(frame);
        if (result != null && mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    /**
     * Decodes a picture file off the main thread, as the library does; the delegate then gets the text on the main
     * thread, or null when the picture holds no code.
     */
    public void decodeQRCode(final String picturePath) {
        new Thread(() -> {
            Bitmap bitmap = picturePath == null ? null : BitmapFactory.decodeFile(picturePath);
            final String result = bitmap == null ? null : processBitmapData(bitmap);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            });
        }).start();
    }

    protected abstract String processBitmapData(Bitmap bitmap);
}
