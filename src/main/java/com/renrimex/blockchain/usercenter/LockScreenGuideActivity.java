/*
 * Inflates the guide layout and finishes when tv_guide is tapped, the only view given a listener
 * here. It returns no result to whatever started it.
 */
package com.renrimex.blockchain.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.qknode.apps.R;

/**
 * 盖在系统设置上的锁屏引导，点一下关闭
 */
public class LockScreenGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_screen_guide_activity);
        findViewById(R.id.tv_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
