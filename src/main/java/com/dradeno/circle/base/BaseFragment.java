/*
 * Gives fragments a shared setup: the layout from getLayoutId is inflated without attaching it to
 * the container, and ButterKnife binds its views. Then initView and initData run in that order, so
 * both can use the bound fields.
 */
package com.dradeno.circle.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment implements IBase {
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        initView(savedInstanceState);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unbinder.EMPTY stands for a binding with nothing to clear, so only a real binder is
        // unbound.
        if (null != mUnbinder && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        mUnbinder = null;
        super.onDestroy();
    }
}
