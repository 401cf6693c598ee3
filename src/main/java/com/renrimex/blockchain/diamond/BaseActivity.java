/*
 * Template activity: onCreate sets the subclass's layout, colours the navigation bar and then
 * calls initView, so views can be looked up inside initView. setNavigationBarColor requires API 21
 * or higher.
 */
package com.renrimex.blockchain.diamond;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentView());
        getWindow().setNavigationBarColor(setNavigationBackgroundColor());
        initView();
    }

    /** 页面布局 */
    protected abstract int setContentView();

    /** 导航栏颜色 */
    protected abstract int setNavigationBackgroundColor();

    protected abstract void initView();
}
