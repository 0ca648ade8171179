/*
 * Checks BaseFragment's view lifecycle with a small subclass. The layout is inflated, views are
 * bound through a hand-written ButterKnife binding, then initView and initData run in that order.
 * Removing the fragment calls unbind. The subclass records each call, and the binding writes and
 * clears its field, so the test reads order and binding state from them.
 */
package com.dradeno.circle.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import com.dradeno.circle.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class WebFragment extends BaseFragment {
        /**
         * Package-private, so the binding class below can set and clear it directly.
         */
        LinearLayout mLlWeb;
        /**
         * Records call order, plus whether the bound view was already present when initView ran.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return R.layout.activity_zc;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
            calls.add("initView " + (mLlWeb != null));
        }

        @Override
        public void initData(Bundle savedInstanceState) {
            calls.add("initData");
        }
    }

    /** What ButterKnife's processor writes for WebFragment. */
    public static class WebFragment_ViewBinding implements Unbinder {
        private WebFragment target;

        public WebFragment_ViewBinding(WebFragment target, View source) {
            this.target = target;
            target.mLlWeb = source.findViewById(R.id.ll_web);
        }

        @Override
        public void unbind() {
            // Clearing the field lets the test prove unbind ran when the fragment was removed.
            target.mLlWeb = null;
        }
    }

    @Test
    public void layoutIsInflatedBoundThenInitViewAndInitDataAndUnboundOnDestroy() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment fragment = new WebFragment();
        // commitNow runs the transaction at once, so the view and both init calls exist right
        // after it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().findViewById(R.id.ll_web));
        // The recorded "initView true" shows binding finished before initView.
        assertEquals(List.of("initView true", "initData"), fragment.calls);

        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertNull(fragment.mLlWeb);
    }
}
