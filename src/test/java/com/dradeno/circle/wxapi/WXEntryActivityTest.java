/*
 * Exercises the main web screen through its WebView and the JavaScript bridge registered under
 * "android". A local HTTP server supplies a real PNG, a non-image and a 404, so downloads can
 * succeed and fail. A fake WeChat package and content provider let the SDK's checks pass, so share
 * and launch requests can be observed. Preferences are read from the same file that
 * SharedPreferencesUtils writes. Background saves and downloads are awaited by polling the main
 * looper.
 */
package com.dradeno.circle.wxapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dradeno.circle.R;
import com.dradeno.circle.activity.ScanCodeActivity;
import com.dradeno.circle.interfaces.AndroidInterface;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WXEntryActivity> controller;
    private WXEntryActivity activity;
    /**
     * The WebView, bridge and controller are set by open(), so every test calls it first.
     */
    private WebView webView;
    private AndroidInterface bridge;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port, which url() then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves an 8 × 8 blue PNG. A request for any other path, such as missing.png, gets a 404.
        server.createContext("/qr.png", exchange -> {
            byte[] png = png();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        // A four-byte text body, served with success status but not decodable as an image.
        server.createContext("/note.txt", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("note".getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, so no port stays taken between tests.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private void open() {
        controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
        activity = controller.get();
        // The WebView is the first child placed inside the ll_web container.
        webView = (WebView) ((ViewGroup) activity.findViewById(R.id.ll_web)).getChildAt(0);
        bridge = (AndroidInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    private SharedPreferences prefs() {
        // The same private file name that SharedPreferencesUtils uses.
        return app.getSharedPreferences("circle_data", Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Background work finishes in real time, so this sleeps and drains the looper up to 500 ×
        // 10 ms = 5 s, then fails if the condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Installs a fake WeChat with the signature that the SDK checks, and its provider. */
    private void installWeChat() throws Exception {
        // Reads by reflection the signature the SDK expects, so the fake package passes its check.
        Field field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        field.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) field.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Registers the fake provider under the authority the SDK queries to launch a mini
        // program.
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        // The query list is static, so it is cleared for each test.
        WeChatProvider.queries.clear();
        shadowOf(app).clearNextStartedActivities();
    }

    /** Stands for WeChat's provider, through which the SDK launches a mini program. */
    public static class WeChatProvider extends ContentProvider {
        static List<String> queries = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each query is stored as the last path segment followed by its selection arguments,
            // which previewOpensMiniProgramInWeChat compares as text.
            queries.add(uri.getLastPathSegment() + Arrays.toString(selectionArgs));
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void webScreenLoadsHomeWithBridgeAndReappliesSavedLogin() {
        // A saved phone number makes the screen re-apply the login on open. With no device token
        // stored, that shows the missing-token toast.
        prefs().edit().putString("telphone", "13800000000").commit();
        open();

        assertEquals("https://app.example/#/home", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The WebView's resume, pause and destroy must follow the activity's lifecycle.
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        assertEquals("DeviceToken不存在", toast());
        // The camera permission is requested as soon as the screen opens.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void backKeyGoesBackInPageThenExitsOnSecondPressWithin2s() throws InterruptedException {
        open();
        // While the page can go back, the back key navigates inside the page.
        shadowOf(webView).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        // Any System.exit during these presses throws instead of stopping the test JVM.
        // checkPermission is empty so that nothing else is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            assertEquals("再点一次退出程序", toast());
            // Resetting the toast lets the next check prove that a new toast was shown.
            ShadowToast.reset();
            // Real time passes while the looper clock stays put. The second press is seen as
            // outside the 2 s window and only toasts again.
            Thread.sleep(2100);
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            assertEquals("再点一次退出程序", toast());
            assertFalse(activity.isFinishing());

            // A third press right after the second falls inside the window and finishes the
            // activity.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
            assertTrue(activity.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void fileChooserReturnsPickedOrCameraFileAndNullOnCancel() {
        open();
        // A one-slot array lets the lambda store each result for the checks.
        Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> received[0] = uris;
        ShadowActivity shadow = shadowOf(activity);

        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null));
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a gallery intent for images.
        Intent gallery = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", gallery.getType());
        Uri picked = Uri.parse("content://media/external/images/1");
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, received[0]);

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        chooser = shadow.getNextStartedActivityForResult().intent;
        // OK with no data means the camera was used, so the callback gets the screen's own .jpg
        // file.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(received[0][0].getPath().endsWith(".jpg"));

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        // A cancel must still answer the callback, with null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    @Test
    public void scanFromPageOpensScannerAfterCameraPermissionAndSendsResultToPage() {
        open();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the camera granted, the scanner opens at once for request 1000.
        bridge.androidScan("");
        idle();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(1000, scan.requestCode);
        shadowOf(activity).receiveResult(scan.intent, 1000, new Intent().putExtra("scanResult", "a\"b"));
        // The scan text is passed to qrcode() as a JavaScript string literal, with its quote
        // escaped: a"b becomes "a\"b".
        assertEquals("qrcode(\"a\\\"b\")", shadowOf(webView).getLastEvaluatedJavascript());

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // With the camera denied, the bridge asks for it with request code 1. Granting it through
        // onRequestPermissionsResult then opens the scanner.
        bridge.openPhoto();
        idle();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanCodeActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, 1001, new Intent());
        // Result code 1001 calls appVerification() in the page instead of qrcode.
        assertEquals("appVerification()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void savePhotoStoresDataAndHttpImagesUnderShopAlbum() throws Exception {
        open();
        // A blank address is refused with a toast before any permission check.
        bridge.circleSavePhoto(" ");
        idle();
        assertEquals("图片地址不能为空", toast());

        // Without storage permission the save stops at a permission request.
        bridge.circleSavePhoto("data:image/png;base64," + Base64.encodeToString(png(), Base64.DEFAULT));
        idle();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File album = new File(Environment.getExternalStorageDirectory(), "ShopAlbum");
        bridge.circleSavePhoto("data:image/png;base64," + Base64.encodeToString(png(), Base64.DEFAULT));
        idle();
        // The save runs in the background, so the test polls for the success toast.
        await(() -> "保存成功".equals(toast()));
        assertTrue(album.list()[0].endsWith(".png"));
        // The last broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        ShadowToast.reset();
        // An http address is downloaded from the local server, giving a second file in the album.
        bridge.circleSavePhoto(url("/qr.png"));
        idle();
        await(() -> "保存成功".equals(toast()));
        assertEquals(2, album.list().length);

        // A 404 download ends in the failure toast.
        bridge.circleSavePhoto(url("/missing.png"));
        idle();
        await(() -> "保存失败".equals(toast()));

        ShadowToast.reset();
        // saveBitmap goes through MediaStore, and its insert carries the given display name.
        activity.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "a.jpg");
        idle();
        assertEquals("保存成功", toast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals("a.jpg", inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void shareToWeChatSendsMiniProgramCardOrToastsFailedDownloadOrNonImage() throws Exception {
        open();
        installWeChat();
        bridge.circleShareWechat("pages/index", "title", url("/qr.png"));
        idle();
        // The SDK hands the request to the WeChat package by starting an activity, which shows up
        // once the thumbnail download finishes.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("title", sent.getStringExtra("_wxobject_title"));
        byte[] thumb = sent.getByteArrayExtra("_wxobject_thumbdata");
        // The thumbnail bytes decode back to the 8-pixel PNG served by the test server.
        assertEquals(8, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());

        // A failed thumbnail download ends in the share-failure toast, and nothing is sent.
        bridge.circleShareWechat("pages/index", "title", url("/missing.png"));
        idle();
        await(() -> "唤起微信分享失败".equals(toast()));

        ShadowToast.reset();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image, no bitmap
        bridge.circleShareWechat("pages/index", "title", url("/note.txt"));
        idle();
        await(() -> "唤起微信分享失败".equals(toast()));
    }

    @Test
    public void previewOpensMiniProgramInWeChat() throws Exception {
        open();
        installWeChat();
        bridge.previewWithMiniProgram("pages/index");
        idle();
        // The provider row holds the app id, mini program id, page path, type 0 for the released
        // build and an empty last field.
        assertEquals("[launchWXMiniprogram[YOUR_WX_APP_ID, YOUR_MINI_PROGRAM_ID, pages/index, 0, ]]",
                WeChatProvider.queries.toString());
    }

    @Test
    public void statusBarTakesPageColourAndBlankDoesNothing() {
        open();
        bridge.changeStatusBar("#FF0000");
        idle();
        // A colour string from the page becomes the status bar colour; #FF0000 parses to
        // Color.RED.
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
        // A blank string leaves the previous colour in place.
        bridge.changeStatusBar("");
        idle();
        assertEquals(Color.RED, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void callPhoneDialsAfterPermissionAndRefusesBlank() {
        open();
        // An empty number is refused with a toast before any permission check.
        bridge.callPhone("");
        idle();
        assertEquals("拨打的手机号不能为空...", toast());

        // Without CALL_PHONE the bridge only requests it; once granted, the same call opens the
        // dialer with a tel: URI.
        bridge.callPhone("10086");
        idle();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.callPhone("10086");
        idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void tokenLoginAndLogoutGoToPreferences() {
        open();
        // The token and the phone number go to the refreshToken and telphone keys.
        bridge.accesToken("token-1");
        bridge.loginSuccess("13800000000");
        idle();
        assertEquals("token-1", prefs().getString("refreshToken", ""));
        assertEquals("13800000000", prefs().getString("telphone", ""));
        // With no isDeviceToken flag stored, a login shows the missing-token toast.
        assertEquals("DeviceToken不存在", toast());

        bridge.loginOut();
        idle();
        // Logging out removes both keys, not just their values.
        assertFalse(prefs().contains("refreshToken"));
        assertFalse(prefs().contains("telphone"));

        ShadowToast.reset();
        // With the flag set, a new screen's login shows no toast.
        prefs().edit().putBoolean("isDeviceToken", true).commit();
        open();
        bridge.loginSuccess("13800000000");
        idle();
        assertNull(toast());
    }

    @Test
    public void socketMessageCallsPageAndVibrates() {
        open();
        // A socket message calls doReceverMsg() in the page and vibrates for 1000 ms.
        activity.doReceverSocketMsg("msg");
        assertEquals("doReceverMsg()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
