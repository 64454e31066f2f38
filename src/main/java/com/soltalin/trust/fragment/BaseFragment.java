/*
 * Base for the app's fragments: onCreateView inflates the layout named by the subclass's
 * @ContentView, binds its annotated views and clicks, then calls initData.
 */
package com.soltalin.trust.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.xutils.x;

/**
 * 描述:  Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    public  View view;
    protected String TAG;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        view = x.view().inject(this, inflater, container);
        TAG = this.getClass().getSimpleName();
        // Runs after injection, so subclasses can use their injected views in initData.
        initData();
        return view;
    }

    protected abstract void initData();
}
