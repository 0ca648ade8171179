/*
 * Keeps a singleton stack of live activities so the app can finish them in bulk or exit.
 * Activities must be registered with addActivity, which creates the stack lazily. Until then,
 * stackSize and getStack see a null stack, and the kill methods throw inside their try blocks and
 * only log. killActivity removes one activity and finishes it. killAllToLoginActivity uses it to
 * finish every activity except one class. AppExit finishes everything and then ends the process.
 */
package com.dradeno.circle.setting;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.orhanobut.logger.Logger;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

       private static AppManager mAppManager;
       private Stack<Activity> mActivityStack;


    private AppManager(){

	}
		public static AppManager getInstance(){
			if(mAppManager==null){
				mAppManager=new AppManager();
			}
			return mAppManager;
		}

	public int stackSize() {
		return mActivityStack.size();
	}

	public Stack<Activity> getStack() {
		return mActivityStack;
	}
	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (mActivityStack == null) {
			mActivityStack = new Stack<Activity>();
		}
		mActivityStack.add(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void killAllActivity() {
		try {
			int loopTimes = mActivityStack.size();
			for (int i = 0; i < loopTimes; i++) {
				// Finishes in insertion order, oldest first. The stack is cleared only after every
				// finish call returns.
				if (null != mActivityStack.get(i)) {
					mActivityStack.get(i).finish();
				}
			}
			mActivityStack.clear();
		} catch (Exception e) {
			Logger.d(e.toString());
		}

	}
    public void AppExit(Context context) {
        try {
            killAllActivity();

			ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.restartPackage(context.getPackageName());

            // Ends the process once the activities are finished. Any exception in this sequence is
            // swallowed, so the exit may not happen.
            System.exit(0);
        } catch (Exception e) {
        }
    }


	/**
	 * 结束除指定类之外的所有Activity
	 * @param cls 需要保留的Activity类
	 */
	public void killAllToLoginActivity(Class<?> cls) {
		try {
			int loopTimes = mActivityStack.size();
			for (int i = 0; i < loopTimes; i++) {
				if (null != mActivityStack.get(i)) {
					// Compares exact classes, so subclasses of cls are finished too.
					if(cls!=mActivityStack.get(i).getClass()){
						killActivity(mActivityStack.get(i));
						// killActivity removes the entry, which shifts later items down. Stepping
						// i back rechecks the same index. For example, with [A, Login, B] and cls
						// Login, A is removed and index 0 becomes Login, which is kept. B is then
						// removed at index 1, leaving [Login].
						i--;
						loopTimes = mActivityStack.size();
					}
				}
			}

		} catch (Exception e) {
			Logger.d(e.toString());
		}

	}
	/**
	 * 结束指定的Activity
	 */
	public void killActivity(Activity activity) {
		if (activity != null) {
			try {
				mActivityStack.remove(activity);
				activity.finish();
			} catch (Exception e) {
				Logger.d(e.toString());
			}

		}

	}


}
