/*
 * BaseFragment inflates the layout named by getLayoutId, then calls initView and then initData
 * with the same saved state.
 */
package com.dradeno.circle.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface IBase {
    /**
     * 视图
     *
     * @param savedInstanceState
     */
    void initView(@Nullable Bundle savedInstanceState);

    /**
     * 布局
     */
    int getLayoutId();

    /**
     * 数据
     *
     * @param savedInstanceState
     */
    void initData(@Nullable Bundle savedInstanceState);
}
