/*
 * White FrameLayout with a centred ProgressBar that covers whatever lies beneath it. showLoading
 * makes it visible, loadSuccess removes it from layout with GONE, and the retry listener fires on
 * a tap anywhere on the view.
 */
package com.renrimex.blockchain.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 盖在列表上的加载视图，点击重试
 */
public class LoadingView extends FrameLayout {

    public interface OnRetryListener {
        void onRetryClicked();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void loadSuccess() {
        setVisibility(GONE);
    }

    public void setOnRetryListener(final OnRetryListener listener) {
        // Replaces any earlier click listener, so only the latest OnRetryListener is called.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRetryClicked();
            }
        });
    }
}
