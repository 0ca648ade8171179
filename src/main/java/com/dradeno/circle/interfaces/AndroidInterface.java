/*
 * A bridge that page JavaScript calls from a WebView through the @JavascriptInterface methods.
 * Each call is re-posted to the main thread and passed on to a listener the host registers.
 * loginSuccess and accesToken also save their argument in shared preferences.
 * previewWithMiniProgram, circleShareWechat, changeStatusBar and callPhone call the listener with
 * no null check, so setOnJsCallAndroidListener must run before the page can reach them.
 */
package com.dradeno.circle.interfaces;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.dradeno.circle.setting.BaseApplication;
import com.dradeno.circle.utils.SharedPreferencesUtils;

public class AndroidInterface {
    private AgentWeb agent;
    /**
     * WebView runs JavascriptInterface methods on its own background thread. Posting to this
     * main-looper Handler moves the listener callbacks and preference writes onto the UI thread.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * The callback contract the host implements. Every method is invoked from a Runnable on the
     * main thread, never directly on the JavaScript thread.
     */
    public interface onJsCallAndroidListener {
        void openPhoto();
        void circleShareWechat(String path,String title,String image);
        void previewWithMiniProgram(String path);
        void circleSavePhoto(String img);
        void changeStatusBar(String color);
        void loginSuccess(String telphone);
        void loginOut();
        void callPhone(String phone);
    }

    /**
     * Null until setOnJsCallAndroidListener is called. Methods that check it drop the JavaScript
     * call without any effect while it is null.
     */
    private onJsCallAndroidListener mOnJsCallAndroidListener;

    public void setOnJsCallAndroidListener(onJsCallAndroidListener onJsCallAndroidListener) {
        this.mOnJsCallAndroidListener = onJsCallAndroidListener;
    }


    public AndroidInterface(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }
    /**
     * 扫一扫
     */
    @JavascriptInterface
    public void androidScan(String msg) {
        // The msg argument is never read. A scan request fires the same openPhoto callback as the
        // openPhoto method.
        deliver.post(new Runnable() {
            @Override
            public void run() {
                if(mOnJsCallAndroidListener!=null){
                    mOnJsCallAndroidListener.openPhoto();
                }
            }
        });
    }


    /**
     * 保存图片
     */
    @JavascriptInterface
    public void circleSavePhoto(String imageData) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                if(mOnJsCallAndroidListener!=null){
                    mOnJsCallAndroidListener.circleSavePhoto(imageData);
                }

            }
        });
    }
    /**
     * 打开相册
     *
     */
    @JavascriptInterface
    public void openPhoto() {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                if(mOnJsCallAndroidListener!=null){
                    mOnJsCallAndroidListener.openPhoto();
                }

            }
        });
    }
    /**
     * 保存token
     */
    @JavascriptInterface
    public void accesToken(String str) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Writes through BaseApplication's static context rather than the constructor's
                // context, so BaseApplication.onCreate must already have run. The value is stored
                // under the key "refreshToken".
                SharedPreferencesUtils.setParam(BaseApplication.getContext(),"refreshToken",str);
            }
        });
    }

    /**
     *登录成功
     */
    @JavascriptInterface
    public void loginSuccess(String telphone) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // The phone number is saved before the listener is notified, so the listener can
                // already read it back from preferences.
                SharedPreferencesUtils.setParam(BaseApplication.getContext(),"telphone",telphone);
                if(mOnJsCallAndroidListener!=null){
                    mOnJsCallAndroidListener.loginSuccess(telphone);
                }
            }
        });
    }


    /**
     * 退出账号
     */
    @JavascriptInterface
    public void loginOut( ) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                if(mOnJsCallAndroidListener!=null){
                    mOnJsCallAndroidListener.loginOut();
                }
            }
        });
    }

    /**
     * 预览小程序
     */
    @JavascriptInterface
    public void previewWithMiniProgram(String event) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Calls the listener directly, which needs it to be set first.
                mOnJsCallAndroidListener.previewWithMiniProgram(event);
            }
        });
    }
    /**
     *分享给微信引导页面
     */
    @JavascriptInterface
    public void circleShareWechat(String path,String title,String imgurl) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                mOnJsCallAndroidListener.circleShareWechat(path,title,imgurl);
            }
        });
    }


    /**
     * 修改状态栏
     */
    @JavascriptInterface
    public void changeStatusBar(String color) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                mOnJsCallAndroidListener.changeStatusBar(color);
            }
        });
    }
    /**
     * 拨打电话
     *
     */
    @JavascriptInterface
    public void callPhone(String phone) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                mOnJsCallAndroidListener.callPhone(phone);
            }
        });
    }

}
