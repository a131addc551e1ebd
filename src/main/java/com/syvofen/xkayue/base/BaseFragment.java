package com.syvofen.xkayue.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvofen.xkayue.utils.LogUtils;

/**
 * Loads its data the first time it is visible with a view, see onLazyLoadData.
 */
public class BaseFragment extends Fragment {

    /**
     * Set by the subclass once its lazy load has run; cleared when its view goes.
     */
    protected boolean isFirstLoadData = false;

    /**
     * Runs when the view exists and the page is visible, until isFirstLoadData is set.
     */
    public void onLazyLoadData() {
    }

    private void lazyLoadIfReady() {
        if (getView() != null && getUserVisibleHint() && !isFirstLoadData) {
            onLazyLoadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadIfReady();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoadIfReady();
    }

    public void mPrint(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }
}
