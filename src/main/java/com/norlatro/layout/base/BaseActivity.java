package com.norlatro.layout.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norlatro.layout.manager.ActivityStack;

/**
 * 功能说明 : SDK 的 Activity 基类。The subclass gives its content view and builds the screen in
 * initActivity. Every instance stands in ActivityStack from onCreate to onDestroy, where the SDK
 * finds it by class name.
 */
public abstract class BaseActivity extends Activity {

    public View mContentView;

    public abstract View getContentView();

    public abstract void initActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityStack.getInstance().addActivity(this);
        mContentView = getContentView();
        setContentView(mContentView);
        initActivity();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
