/*
 * Sets up Umeng analytics and push through one lazily created shared instance. init must run once
 * with a Context, as BaseApplication.onCreate does. It configures the common SDK and the push
 * agent, then starts device registration asynchronously. On success only a boolean flag
 * "isDeviceToken" is stored in preferences, not the token itself. On failure the result is only
 * logged, and page views are collected automatically.
 */
package com.dradeno.circle.message;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.dradeno.circle.utils.SharedPreferencesUtils;

public class UmengHelper {
    private static UmengHelper mUmengHelper;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static UmengHelper getInstance(){
        if (mUmengHelper == null){
            mUmengHelper = new UmengHelper();
        }
        return mUmengHelper;
    }

    public void init(Context context) {
        //初始化组件化基础库, 所有友盟业务SDK都必须调用初始化接口进行初始化
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setNotificationPlaySound(0);
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Logger.d("注册成功：deviceToken：-------->  " + deviceToken);
                // Only true is ever written here. Other code learns registration succeeded, but
                // the token value is only logged.
                SharedPreferencesUtils.setParam(context, "isDeviceToken", true);
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure leaves the "isDeviceToken" flag untouched.
                Logger.d("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        //开启友盟日志
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

}
