/*
 * Each time this screen is created it may open the permission guide and then the sign-in dialog,
 * in that order. The static mainActivityRunning flag stays true from onCreate until onDestroy, so
 * other code can test whether this screen exists.
 */
package com.renrimex.blockchain;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lordavex.firstrun_guide_netearn.activity.OpenPermissionActivity;
import com.renrimex.blockchain.dialog.SignInDialogFragment;
import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;

/**
 * 首页：首次运行打开权限引导，到了签到日弹出签到框
 */
public class MainActivity extends AppCompatActivity implements SignInDialogFragment.OnSignClickListener {
    public static boolean mainActivityRunning;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivityRunning = true;
        // Anything other than exactly "true" opens the guide, including a missing key, which
        // LocalObjectManager returns as null.
        if (!"true".equals(LocalObjectManager.get("have_all_permissions"))) {
            startActivity(new Intent(this, OpenPermissionActivity.class));
        }
        if (SignInDialogFragment.needShow(this)) {
            SignInDialogFragment dialog = new SignInDialogFragment();
            dialog.setOnSignClickListener(this);
            dialog.show(getSupportFragmentManager(), "sign_in");
        }
    }

    @Override
    public void onSignClick(int clickType, SignInBox signBox) {
        // Only click types -1 and -3 call setToday; every other type returns without recording
        // anything.
        if (clickType == -1 || clickType == -3) {
            SignInDialogFragment.setToday(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainActivityRunning = false;
    }
}
