/*
 * Hosts the app's main screen: a full-screen AgentWeb page whose script calls back into this
 * activity through the "android" JavaScript object, to scan codes, save or share images, dial,
 * change the status bar and log in or out. Work that needs a permission goes through
 * requestBcPermission, which runs the action at once or asks for the permission first; the grant
 * returns through onPermissionsGranted, which calls requestBcPermission again. Values given by
 * script, such as mUrl and callPhone, are stored in fields so the action can still read them after
 * that permission round trip. Network and image work runs on background threads, and results come
 * back through runOnUiThread or the main-thread handler. File-input requests from the page wait in
 * uploadMessage or uploadMessageAboveL until onActivityResult answers them.
 */
package com.dradeno.circle.wxapi;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anet.channel.util.StringUtils;

import butterknife.BindView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lzy.okgo.utils.IOUtils;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.dradeno.circle.R;
import com.dradeno.circle.activity.ScanCodeActivity;
import com.dradeno.circle.base.BaseActivity;
import com.dradeno.circle.constant.Constant;
import com.dradeno.circle.interfaces.AndroidInterface;
import com.dradeno.circle.setting.AppManager;
import com.dradeno.circle.setting.BaseApplication;
import com.dradeno.circle.utils.CommonUtils;
import com.dradeno.circle.utils.SharedPreferencesUtils;
import com.dradeno.circle.utils.SoftHideKeyBoardUtil;
import com.dradeno.circle.utils.WxApiUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class WXEntryActivity extends BaseActivity implements AndroidInterface.onJsCallAndroidListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.ll_web)
    LinearLayout mLlWeb;
    /**
     * Request code for the chooser started by take(); onActivityResult answers the pending file
     * callbacks only when this code comes back.
     */
    private static final int FILE_CAMERA_RESULT_CODE = 129;
    /**
     * Callbacks from the page's file input that are still waiting for an answer; at most one of
     * them is answered, and then it is set back to null.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Path of the file the camera was asked to write to, set by take() and used in
     * onActivityResult when the result carries no URI.
     */
    private String cameraFilePath;
    private AgentWeb mAgentWeb;
    private boolean mIsDeviceToken;
    /**
     * Action codes for requestBcPermission: SAVE_QRCODE saves the image at mUrl and
     * CALL_PHONE_QRCODE dials callPhone; any other value does nothing once the permission is held.
     */
    public static final int SAVE_QRCODE = 0;
    public static final int CALL_PHONE_QRCODE = 10;
    public static final int SAVE_LOGS = 1;
    private String mRefreshToken;

    private PushAgent mPushAgent;
    /**
     * Image address from circleSavePhoto; kept so saveCode can still reach it after the permission
     * request returns.
     */
    private String mUrl;
    private String callPhone;
    public static final int SHARE_RESULT_MSG = 1000;

    /**
     * Created together with the activity, so it handles messages on the main thread; background
     * share work posts its result here because the share call and the Toast need the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == SHARE_RESULT_MSG) {
                int arg1 = msg.arg1;
                Bundle data = msg.getData();
                // arg1 is 1 when the share data is ready, and 0 when preparing it failed, in which
                // case only "errmsg" is in the bundle.
                if (1 == arg1) {
                    String path = data.getString("path");
                    String title = data.getString("title");
                    byte[] bytes = data.getByteArray("image");
                    WxApiUtils.shareSmall(WXEntryActivity.this, path, title, title, bytes);
                } else {
                    String errmsg = data.getString("errmsg");
                    Toast.makeText(WXEntryActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        //软键盘监听
        SoftHideKeyBoardUtil.assistActivity(this);
        // The page must be set up before a stored login reaches loginSuccess below.
        initWebView();
        mRefreshToken = (String) SharedPreferencesUtils.getParam(BaseApplication.getContext(), "refreshToken", "");
        // Both values must be set before loginSuccess runs, because it reads mIsDeviceToken and
        // passes mPushAgent on.
        mIsDeviceToken = (boolean) SharedPreferencesUtils.getParam(BaseApplication.getContext(), "isDeviceToken", false);
        mPushAgent = PushAgent.getInstance(this);
        // Action 1 matches neither branch in requestBcPermission, so this only asks for the
        // permissions if they are not yet held and does nothing more when they already are.
        requestBcPermission(Constant.pCAMERA, getString(R.string.hint_location), 1);

        String mPhone = (String) SharedPreferencesUtils.getParam(BaseApplication.getContext(), "telphone", "");
        if (!TextUtils.isEmpty(mPhone)) {
            loginSuccess(mPhone);
        }

        //版本更新
        Beta.checkUpgrade();
    }

    /**
     * Binds the push alias, of type "phone", to the given number; the result of that call is only
     * logged.
     */
    private void setUmengAlias(String alias, PushAgent mAgent) {
        mAgent.setAlias(alias, "phone", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Logger.d(b);
                Logger.d(s);
            }
        });
        mAgent.onAppStart();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zc;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("onPageStarted");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            take();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String s, String s1) {
            uploadMessage = valueCallback;
            take();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            take();
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String s) {
            uploadMessage = valueCallback;
            take();
        }
    };

    /**
     * Loads the start page with strict security checks, then adds an AndroidInterface as the
     * "android" JavaScript object, with this activity as its listener so script calls land in the
     * onJsCallAndroidListener methods below.
     */
    private void initWebView() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLlWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(0, 0)
                .setWebViewClient(mWebViewClient)
                .setWebChromeClient(mWebChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go("https://app.example/#/home");
        if (mAgentWeb != null) {
            AndroidInterface androidInterface = new AndroidInterface(mAgentWeb, this);
            androidInterface.setOnJsCallAndroidListener(this);
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", androidInterface);
        }
    }

    /**
     * Runs on a background thread from saveCode. A data URI is decoded here; any other string is
     * treated as a link and handed to url2bitmap. For "data:image/png;base64,…" the header
     * "data:image/png;base64" has its last "/" before "png" and its last ";" after it, so the name
     * becomes "<millis>.png". save2Album still writes JPEG data whatever the suffix is.
     */
    public void saveImages(String imgUrl) {

        try {
            Bitmap bit = null;
            if (imgUrl.indexOf("data:") != -1) {
                String[] dataArr = imgUrl.split(",");
                byte[] decodedString = Base64.decode(dataArr[1], Base64.DEFAULT);
                bit = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                String suffix = ".jpg";
                int semicolonLast = dataArr[0].lastIndexOf(";");
                if (semicolonLast != -1) {
                    int slashLast = dataArr[0].lastIndexOf("/");
                    if (slashLast != -1) {
                        suffix = "." + dataArr[0].substring(slashLast + 1, semicolonLast);
                    }
                }
                String fileName = System.currentTimeMillis() + "";
                fileName += suffix;

                save2Album(bit, fileName);
                return;
            } else {
                url2bitmap(imgUrl);
                return;
            }
        } catch (Exception e) {
            Logger.t("devlog").d(e.toString());
            runOnUiThread(() -> {
                showMsg("保存失败");
            });
            e.printStackTrace();
        }
    }

    /**
     * 通过图片的http地址保存图片
     */
    public Bitmap url2bitmap(String urlString) {
        Bitmap bitmap = null;

        try {
            URL url = new URL(urlString);

            URLConnection urlConnection = url.openConnection();
            // The reported length is -1 when the server sends none, hence the check below before
            // using it as the buffer size.
            int length = ((HttpURLConnection) urlConnection).getContentLength();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            // 服务器未返回长度时使用默认缓冲区大小
            BufferedInputStream bufferedInputStream = length > 0
                    ? new BufferedInputStream(inputStream, length)
                    : new BufferedInputStream(inputStream);

            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();
            inputStream.close();
            if (bitmap != null) {
                String fileName = System.currentTimeMillis() + "_" + urlString.substring(urlString.lastIndexOf("/") + 1);
                save2Album(bitmap, fileName);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMsg("保存失败");
                }
            });
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存图片
     */
    public void saveBitmap(Bitmap mBitmap, String mBitName) throws IOException {
        String companyName = Build.BRAND;
        String mFilePath;
        if (companyName.equals("xiaomi")) {
            mFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + mBitName;

        } else if (companyName.equalsIgnoreCase("Huawei")) {
            mFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + mBitName;
        } else {
            mFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + mBitName;
        }
        File appDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveSignImage(mBitName, mBitmap);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMsg("保存成功");
                }
            });
            return;
        } else {
            Log.v("saveBitmap brand", "" + Build.BRAND);
            appDir = new File(mFilePath);
            if (appDir.exists()) {
                appDir.delete();
            }
        }
        FileOutputStream fos = new FileOutputStream(appDir);
        boolean success = mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        if (success) {
            fos.flush();
            fos.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //android 10保存需要获取一次系统uri
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, appDir.getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                MediaStore.Images.Media.insertImage(getContentResolver(), appDir.getAbsolutePath(), mBitName, null);
            }
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mFilePath)));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMsg("保存成功");
            }
        });
    }

    /**
     * 通过MediaStore保存图片
     */
    public void saveSignImage(String fileName, Bitmap mBitmap) {
        try {
            // 设置保存参数到ContentValues中
            ContentValues contentValues = new ContentValues();
            // 设置文件名
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // 兼容Android Q和以下版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // android Q中不再使用DATA字段，而用RELATIVE_PATH代替
                // RELATIVE_PATH是相对路径不是绝对路径
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                contentValues.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            // 设置文件类型
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            // 执行insert操作，向系统文件夹中添加文件
            // EXTERNAL_CONTENT_URI代表外部存储器，该值不变
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                // 若生成了uri，则表示该文件添加成功
                // 使用流将内容写入该uri中即可
                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存到手机某个目录下
     */
    private void save2Album(Bitmap bitmap, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), "ShopAlbum");
        if (!file.exists()) {
            file.mkdir();
        }
        File imageFile = new File(file, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            onSaveSuccess(imageFile);
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMsg("保存失败");
                }
            });
            e.printStackTrace();
        }
    }


    /**
     * Sends the scan broadcast and the message from the UI thread, since save2Album is called from
     * background threads.
     */
    private void onSaveSuccess(File imageFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
                showMsg("保存成功");
            }
        });
    }

    /**
     * Opens one picker that offers gallery images through GET_CONTENT, plus one capture intent for
     * each camera app found. Every capture intent tells the camera to write to cameraFilePath,
     * e.g. "<cache>/xl_app/IMG_<millis>.jpg", because a camera result may carry no URI.
     */
    private void take() {
        File imageStorageDir = new File(BaseApplication.getAppCacheDir(), "xl_app");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        cameraFilePath = imageStorageDir + File.separator + "IMG_" + (String.valueOf(System.currentTimeMillis()) + ".jpg");
        File cameraFile = new File(cameraFilePath);

        //跳转相册的

        List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);

            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            cameraIntents.add(i);
        }

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooserIntent = Intent.createChooser(i, "选择模式");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        startActivityForResult(chooserIntent, FILE_CAMERA_RESULT_CODE);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫码
        if (resultCode == 1000) {
            String result = data.getStringExtra("scanResult");
            mAgentWeb.getJsAccessEntrace().quickCallJs("qrcode", result);
            //重新验证
        } else if (resultCode == 1001) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("appVerification");
        }
        // With no pending file callback, the rest applies only to the picker, so it stops here.
        if (null == uploadMessage && null == uploadMessageAboveL) {
            return;
        }
        // A cancelled or failed pick still answers the waiting callback with null, so the page's
        // file input is not left waiting and can open the picker again.
        if (resultCode != RESULT_OK) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            return;
        }
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // A camera capture returns no data URI, so the file that take() asked the camera to
            // write is used instead.
            if (result == null) {
                result = Uri.fromFile(new File(cameraFilePath));
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Milliseconds allowed between two back presses for the second one to exit the app.
     */
    private long waitTime = 2000;
    private long touchTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                mAgentWeb.back();
            } else {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - touchTime) > waitTime) {
                    showMsg("再点一次退出程序");
                    touchTime = currentTime;
                } else {
                    AppManager.getInstance().AppExit(getApplicationContext());
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openPhoto() {
        requestCodeQRCodePermissions();
    }

    /**
     * Saving runs on a new thread because url2bitmap opens a network connection, which Android
     * does not allow on the main thread.
     */
    private void saveCode() {
        new Thread(() -> {
            saveImages(mUrl);
        }).start();
    }

    /**
     * With code 1, EasyPermissions calls this method again once the camera permission is granted,
     * and the second call opens the scanner; ScanCodeActivity's result comes back to
     * onActivityResult.
     */
    @AfterPermissionGranted(1)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};//所需权限
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // 运行时权限申请
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限", 1, perms);
        } else {
            readyGoForResult(ScanCodeActivity.class, 1000);
        }

    }

    /**
     * 运行时权限申请
     *
     * @param perms   请求的权限集合
     * @param rationale 解释申请权限原因文案
     * @param action  0：下载二维码  10：拨打电话  不同的action执行不同的操作
     */
    private void requestBcPermission(String[] perms, String rationale, int action) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (action == SAVE_QRCODE) {
                saveCode();
            } else if (action == CALL_PHONE_QRCODE) {
                Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callPhone));
                startActivity(mIntent);
            }
        } else {
            EasyPermissions.requestPermissions(this, rationale, 1002, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Chooses the action by which permission set was granted: the storage set resumes saving
        // the image, and the phone set resumes dialling.
        if (requestCode == 1002 && perms.containsAll(Arrays.asList(Constant.psd))) {
            requestBcPermission(Constant.psd, getString(R.string.hint_location), SAVE_QRCODE);
        } else if (requestCode == 1002 && perms.containsAll(Arrays.asList(Constant.CALL_PHONE))) {
            requestBcPermission(Constant.CALL_PHONE, getString(R.string.hint_call_phone_perm), CALL_PHONE_QRCODE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only code 1002 gets the label "存储"; other codes pass an empty name. The settings dialog
        // appears only when a permission was denied for good.
        String permissionName = "";
        if (requestCode == 1002) {
            permissionName = "存储";
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            CommonUtils.showAlertDialog(this, permissionName);
        }
    }

    @Override
    public void loginOut() {
        String mPhone = (String) SharedPreferencesUtils.getParam(this, "telphone", "");
        SharedPreferencesUtils.clearKey(this, "refreshToken");
        SharedPreferencesUtils.clearKey(this, "telphone");

        if (!TextUtils.isEmpty(mPhone)) {
            mPushAgent.deleteAlias(mPhone, "phone", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    Logger.d(s);
                }
            });
        }
    }

    /**
     * Opens a connection and returns its raw stream; the caller must close it, as
     * circleShareWechat does with try-with-resources.
     */
    public InputStream url2Inputstream(String urlString) throws IOException {

        URL url = new URL(urlString);

        URLConnection urlConnection = url.openConnection();
        urlConnection.connect();

        return urlConnection.getInputStream();
    }

    /**
     * 保存图片到本地
     */
    @Override
    public void circleSavePhoto(String url) {
        if (StringUtils.isBlank(url)) {
            Toast.makeText(this, "图片地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mUrl = url;
        requestBcPermission(Constant.psd, getString(R.string.hint_location), SAVE_QRCODE);
    }

    /**
     * 分享微信
     *
     * @param path      分享的路径
     * @param title     标题
     * @param imageData 图片的链接或者base64
     */
    @Override
    public void circleShareWechat(String path, String title, String imageData) {
        new Thread(() -> {
            Message msg = new Message();
            msg.what = SHARE_RESULT_MSG;
            msg.arg1 = 1;
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putString("title", title);
            msg.setData(bundle);
            byte[] bytes = null;
            try {
                if (StringUtils.isNotBlank(imageData)) {
                    if (imageData.indexOf("data:") != -1) {
                        String[] dataArr = imageData.split(",");
                        bytes = Base64.decode(dataArr[1], Base64.DEFAULT);
                    } else {
                        try (InputStream inputStream = url2Inputstream(imageData)) {
                            bytes = IOUtils.toByteArray(inputStream);
                        }
                    }
                }

                if (bytes != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        throw new IOException("not an image");
                    }
                    ByteArrayOutputStream array = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, array);
                    bytes = array.toByteArray();
                    bundle.putByteArray("image", bytes);
                }
            } catch (IOException e) {
                msg.arg1 = 0;
                bundle.putString("errmsg", "唤起微信分享失败");
            }

            handler.sendMessage(msg);
        }).start();


    }

    /**
     * 对接小程序
     */
    @Override
    public void previewWithMiniProgram(String urlPath) {
        WxApiUtils.jumpSmallApp(this, urlPath);
    }

    /**
     * 修改状态栏颜色
     */
    @Override
    public void changeStatusBar(String hexStr) {
        // Blank values are ignored; others go through Color.parseColor, which accepts forms such
        // as "#FF0000".
        if (StringUtils.isNotBlank(hexStr)) {
            initStatusBar(Color.parseColor(hexStr));
        }
    }

    /**
     * 拨号
     */
    @Override
    public void callPhone(String telphone) {
        if (StringUtils.isBlank(telphone)) {
            Toast.makeText(this, "拨打的手机号不能为空...", Toast.LENGTH_SHORT).show();
        } else {
            // The number is stored before the permission request, because the dial action may run
            // later through onPermissionsGranted; ACTION_DIAL opens the dialer with the number
            // already entered.
            callPhone = telphone;
            requestBcPermission(Constant.CALL_PHONE, getString(R.string.hint_call_phone_perm), CALL_PHONE_QRCODE);
        }
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSuccess(String mPhone) {
        // The push alias is set only when the stored "isDeviceToken" flag is true; otherwise a
        // message is shown.
        if (mIsDeviceToken) {
            setUmengAlias(mPhone, mPushAgent);
        } else {
            showMsg("DeviceToken不存在");
        }
    }

    /**
     * Tells the page through its "doReceverMsg" function, without passing msg to it, then vibrates
     * for 1000 ms.
     */
    public void doReceverSocketMsg(String msg) {
        mAgentWeb.getJsAccessEntrace().quickCallJs("doReceverMsg");
        //单位是毫秒
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
        vibrator.vibrate(1000);//震动1秒
    }
}
