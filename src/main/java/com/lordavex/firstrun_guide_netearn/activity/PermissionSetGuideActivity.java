/*
 * Inflates one explanatory layout and finishes when tv_go is tapped. It sets no result, so
 * whatever started it sees only that the screen closed and decides the next step itself.
 */
package com.lordavex.firstrun_guide_netearn.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lordavex.firstrun_guide_netearn.R;

/**
 * 打开通知使用权设置前的说明页
 */
public class PermissionSetGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_set_guide_activity);
        findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
