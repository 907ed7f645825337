package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码的倒计时按钮: startRun 后 60 秒内不可点并显示剩余秒数, 结束或 stopRun 后恢复原文字
 */
public class TimeTextView extends TextView implements Runnable {

    private static final int COUNT_SECONDS = 60;

    private int mSeconds;

    private CharSequence mNormalText;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRun() {
        if (mSeconds > 0) {
            return;
        }
        mNormalText = getText();
        mSeconds = COUNT_SECONDS;
        setEnabled(false);
        run();
    }

    public void stopRun() {
        removeCallbacks(this);
        if (mSeconds > 0) {
            mSeconds = 0;
            setText(mNormalText);
        }
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mSeconds <= 0) {
            stopRun();
            return;
        }
        setText(mSeconds + "s后重新获取");
        mSeconds--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
