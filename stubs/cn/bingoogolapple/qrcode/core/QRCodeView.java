/*
 * Stand-in for BGAQRCode's QRCodeView, which no registry here serves. The camera is a device and
 * is not here: a picture put before the view (a camera frame through onPreviewFrame, or a picked
 * image through decodeQRCode) is decoded with zxing, and its text, or null where it holds no QR
 * code, goes to the Delegate.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QRCodeView extends View {
    private Delegate mDelegate;
    private boolean mCameraOpen;
    private boolean mSpotting;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        // Only sets a flag and opens no device camera, so onScanQRCodeOpenCameraError is never
        // called here, while BGAQRCode calls it when the camera fails to open.
        mCameraOpen = true;
    }

    public void stopCamera() {
        mCameraOpen = false;
    }

    /**
     * Frames are decoded from here on, until one is decoded or stopSpot.
     */
    public void startSpot() {
        mSpotting = true;
    }

    public void stopSpot() {
        mSpotting = false;
    }

    /**
     * Accepted; the stand-in draws no scan frame.
     */
    public void showScanRect() {
    }

    /**
     * Accepted; the device's lamp is not here.
     */
    public void openFlashlight() {
    }

    /**
     * Accepted; the device's lamp is not here.
     */
    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopSpot();
        stopCamera();
        mDelegate = null;
    }

    /**
     * What the camera sees: decoded only while the camera runs and spots.
     */
    public void onPreviewFrame(Bitmap frame) {
        // Unlike BGAQRCode, where onPreviewFrame is Camera.PreviewCallback's and gets raw preview
        // bytes with the Camera, this one takes a ready Bitmap.
        if (mCameraOpen && mSpotting && mDelegate != null) {
            mSpotting = false;
            mDelegate.onScanQRCodeSuccess(decode(frame));
        }
    }

    /**
     * A picture from elsewhere, such as the album.
     */
    public void decodeQRCode(Bitmap bitmap) {
        if (mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(bitmap == null ? null : decode(bitmap));
        }
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binaryBitmap).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
