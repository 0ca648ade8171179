/*
 * Reads a QR code for the caller, from the live camera in QRCodeView or from an image picked in
 * the gallery, and returns it through setResult. Results reach onScanQRCodeSuccess through the
 * Delegate set in initView and go on to scanSuccess. There, non-empty text finishes with code 1000
 * and the extra "scanResult", while empty text shows a toast and keeps scanning. The manual-entry
 * text finishes with code 1001 instead. onStart and onStop open and close the camera, so it is
 * held only while the screen is visible.
 */
package com.dradeno.circle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.orhanobut.logger.Logger;
import com.dradeno.circle.R;
import com.dradeno.circle.base.BaseActivity;
import com.dradeno.circle.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 描述     自定义扫二维码
 */
public class ScanCodeActivity extends BaseActivity implements View.OnClickListener,
        QRCodeView.Delegate {
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    @BindView(R.id.mZXingView)
    QRCodeView mQRCodeView;
    @BindView(R.id.iBtn_Atlas)
    ImageButton iBtnAtlas;
    @BindView(R.id.iBtn_Light)
    ImageView iBtnLight;
    @BindView(R.id.iBtn_Back)
    ImageView mIBtn_Back;
    @BindView(R.id.tv_scan_input_code)
    TextView mTvInputCode;

    private Bundle mBundle;

    /**
     * True means the next tap turns the light on; the flag flips after every tap, keeping the icon
     * in step with the light.
     */
    private boolean bOpen = true;//灯光

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        mQRCodeView.setDelegate(this);
        mIBtn_Back.setOnClickListener(this);
        iBtnAtlas.setOnClickListener(this);
        iBtnLight.setOnClickListener(this);
        mTvInputCode.setOnClickListener(this);

        mBundle = new Bundle();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iBtn_Back:
                finish();
                break;

            case R.id.iBtn_Light:

                if (bOpen) {
                    mQRCodeView.openFlashlight();
                    iBtnLight.setImageResource(R.mipmap.sm_diantong_sel);
                } else {
                    mQRCodeView.closeFlashlight();
                    iBtnLight.setImageResource(R.mipmap.sm_diantong);
                }

                bOpen = !bOpen;

                break;

            case R.id.iBtn_Atlas:
                // Any app offering images may answer; the chosen one comes back in
                // onActivityResult under request code 666.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
                break;

            case R.id.tv_scan_input_code:
                // Code 1001 with an empty Intent separates this exit from a scan result, which
                // uses 1000, and from Back, which sets no result.
                setResult(1001, new Intent());
                finish();
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a missing Intent are all ignored here.
        if (requestCode == REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY && resultCode == RESULT_OK && data != null) {
            // The picked image goes the same way as a camera frame: onScanQRCodeSuccess.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                mQRCodeView.decodeQRCode(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                // BitmapFactory.decodeStream also yields null for data it cannot decode, so an
                // unopenable file and an unreadable one reach decodeQRCode the same way.
                mQRCodeView.decodeQRCode(null);
            }
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        scanSuccess(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    protected void onStart() {
        // Runs on every onStart and pairs with onStop, so returning from the gallery picker or
        // from the background reopens the camera.
        startScan();
        super.onStart();
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        mQRCodeView.startSpot();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the view's own resources; onStop has already stopped the camera by the time
        // this runs.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    private void scanSuccess(String result) {
        CommonUtils.vibrate(this);
        // Recognition restarts before the text is checked, so after an empty result the view keeps
        // looking for a code with no user action.
        mQRCodeView.startSpot();
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "无法识别二维码", Toast.LENGTH_SHORT).show();
        } else {
            Logger.d(result);
            Intent intent = new Intent();
            intent.putExtra("scanResult", result);
            setResult(1000, intent);
            finish();
        }
    }
}
