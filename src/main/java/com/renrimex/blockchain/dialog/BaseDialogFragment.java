/*
 * Subclasses supply a layout and may override calc to set mWidth and mHeight. onCreateView always
 * runs calc before inflating, and normalParams later copies those sizes into the dialog window.
 */
package com.renrimex.blockchain.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class BaseDialogFragment extends DialogFragment {
    protected int mWidth;
    protected int mHeight;

    /**
     * 计算弹窗的宽高
     */
    protected void calc() {
    }

    protected abstract int getLayoutResource();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        calc();
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * 弹窗窗口取 calc() 算出的宽高
     */
    protected void normalParams() {
        // getDialog() needs the dialog to exist, so call this after onCreateView. If calc leaves
        // the sizes unset, both stay at 0.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = mWidth;
        params.height = mHeight;
        getDialog().getWindow().setAttributes(params);
    }
}
