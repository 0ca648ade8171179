/*
 * Drives the scanner screen with generated QR bitmaps. It checks that a decode returns result code
 * 1000 with the text and vibrates, and that an unreadable frame shows a toast and keeps scanning.
 * It checks that frames count only while the activity is started, and that the flashlight icon
 * toggles. It checks the 1001 exit and that album images go through the same decode.
 */
package com.dradeno.circle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dradeno.circle.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own resumed scanner
     * activity.
     */
    private final ActivityController<ScanCodeActivity> controller = Robolectric.buildActivity(ScanCodeActivity.class).setup();
    private final ScanCodeActivity activity = controller.get();
    private final QRCodeView scanner = activity.findViewById(R.id.mZXingView);

    private static Bitmap qr(String text) throws Exception {
        // ZXing encodes the text into a 200 × 200 module matrix, copied pixel by pixel as black on
        // white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void cameraCodeVibratesAndReturnsText() throws Exception {
        scanner.onPreviewFrame(qr("https://app.example/pay?id=7"));
        assertTrue(activity.isFinishing());
        // 1000 is the scanner's success result code, which WXEntryActivityTest also reads as a
        // scan result.
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals("https://app.example/pay?id=7", shadowOf(activity).getResultIntent().getStringExtra("scanResult"));
        // The vibrator shadow records a non-zero duration only if a vibration ran on a successful
        // decode.
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);
    }

    @Test
    public void pictureWithoutCodeToastsAndKeepsScanning() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        scanner.onPreviewFrame(blank);
        // An all-white frame has no code, so the toast appears and the activity stays open.
        assertEquals("无法识别二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A later frame still decodes, which shows the failure did not stop the scanner.
        scanner.onPreviewFrame(qr("again"));
        assertEquals(1000, shadowOf(activity).getResultCode());
    }

    @Test
    public void cameraRunsOnlyBetweenStartAndStop() throws Exception {
        // After pause and stop the frame must be ignored; after start again the next frame
        // decodes.
        controller.pause().stop();
        scanner.onPreviewFrame(qr("hidden"));
        assertFalse(activity.isFinishing());
        controller.start();
        scanner.onPreviewFrame(qr("shown"));
        assertEquals("shown", shadowOf(activity).getResultIntent().getStringExtra("scanResult"));
    }

    @Test
    public void flashlightButtonTogglesIcon() {
        ImageView light = activity.findViewById(R.id.iBtn_Light);
        light.performClick();
        // Each click swaps the icon between the lit and unlit drawables, checked by their resource
        // ids.
        assertEquals(R.mipmap.sm_diantong_sel, shadowOf(light.getDrawable()).getCreatedFromResId());
        light.performClick();
        assertEquals(R.mipmap.sm_diantong, shadowOf(light.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backFinishesAndInputCodeReturns1001() {
        activity.findViewById(R.id.tv_scan_input_code).performClick();
        // The manual-entry button finishes with 1001, the code WXEntryActivityTest maps to its
        // verification call.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // A second activity is used because the first one is already finishing.
        ScanCodeActivity other = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        other.findViewById(R.id.iBtn_Back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void albumImageIsDecodedLikeACameraFrame() throws Exception {
        activity.findViewById(R.id.iBtn_Atlas).performClick();
        // The album button asks for any image through GET_CONTENT for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick must leave the scanner open.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());

        Uri image = Uri.parse("content://media/external/images/9");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr("from album").compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG bytes are registered under the content URI, so the activity reads them through
        // its content resolver as if from the gallery.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals("from album", shadowOf(activity).getResultIntent().getStringExtra("scanResult"));
    }
}
