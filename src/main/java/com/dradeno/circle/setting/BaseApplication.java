/*
 * The Application subclass that runs once per process before any activity. It publishes the
 * application context through a static getter that other classes use for preferences and cache
 * paths. It then initialises OkGo, AutoSize units, Umeng and Bugly crash reporting with this app's
 * version and package name. getAppCacheDir returns the external cache directory, or falls back to
 * a package-named folder under external storage.
 */
package com.dradeno.circle.setting;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.dradeno.circle.message.UmengHelper;
import com.dradeno.circle.utils.CommonUtils;

import java.io.IOException;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;


public class BaseApplication extends Application {

	private static Context mContext;
	/**
	 * Returns null until onCreate has run. Callers on the JavaScript bridge and the cache-path
	 * helper depend on that order.
	 */
	public static Context getContext() {
		return mContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so the SDK initialisation below, and anything it triggers, can already use
		// getContext.
		mContext = getApplicationContext();
		OkGo.getInstance().init(this);
		configUnits();

		UmengHelper.getInstance().init(this);
		//腾讯Bugly配置
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
		strategy.setAppVersion(CommonUtils.getVersionName(this));
		strategy.setAppPackageName(CommonUtils.getPackageName(this));
		CrashReport.setIsDevelopmentDevice(this, false);
		// 关闭自动检查升级
		Beta.autoCheckUpgrade=false;
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true,strategy);

	}
    private void configUnits() {
        // Lets layouts use dp as well as the mm subunit in AutoSize's unit adaptation.
        AutoSizeConfig.getInstance().getUnitsManager()
            .setSupportDP(true)
            .setSupportSubunits(Subunits.MM);
    }


	//应用缓存目录
	public static String getAppCacheDir() {

		String cachepath=null;
		try {
			// getExternalCacheDir returns null when external storage is unavailable, so it is
			// checked before resolving the canonical path.
			if(mContext.getExternalCacheDir()!=null){
				cachepath= mContext.getExternalCacheDir().getCanonicalPath();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
        // Falls back when the cache dir was null or canonicalisation threw. The fallback is the
        // external storage root plus "/" plus the package name.
        if(TextUtils.isEmpty(cachepath)){
			cachepath=Environment.getExternalStorageDirectory() + "/" + mContext.getPackageName();
		}
		return cachepath;
	}
}
