/*
 * Keeps the activity's root content view as tall as the visible window area. After each global
 * layout pass it measures the visible frame. When that height has changed, it sets the height on
 * the root view's layout params and lays the view out again. Call assistActivity once after
 * setContentView; the listener registered in the constructor keeps the instance alive.
 */
package com.dradeno.circle.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时让页面内容留在键盘之上
 */
public class SoftHideKeyBoardUtil {
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // For example, a visible frame with top 72 and bottom 1400 gives 1328. The first pass
        // always applies, because the previous height starts at 0.
        int usableHeightNow = r.bottom - r.top;
        // Acting only on a change stops requestLayout from setting off another resize on every
        // layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
