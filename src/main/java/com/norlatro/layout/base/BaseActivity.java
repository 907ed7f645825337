/*
 * Fixes the start-up order: the window loses its title, the instance is registered, the subclass's
 * view is set, the optional back and title views are looked up, and only then does initActivity
 * run. onDestroy unregisters the instance before the platform teardown.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

import com.norlatro.layout.manager.ActivityStack;

/**
 * 功能说明 : SDK 的 Activity 基类。The subclass gives its content view and builds the screen in
 * initActivity. Every instance stands in ActivityStack from onCreate to onDestroy, where the SDK
 * finds it by class name.
 */
public abstract class BaseActivity extends Activity {

    public View mContentView;

    //标题栏: 返回和标题, 布局里没有的留空
    public ImageView mImgBack;

    public TextView mTvTitle;

    public abstract View getContentView();

    public abstract void initActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered before getContentView runs, so the instance is already in ActivityStack while
        // the subclass builds its view.
        ActivityStack.getInstance().addActivity(this);
        mContentView = getContentView();
        setContentView(mContentView);
        // If either lookup gives null, the matching setter below does nothing.
        mImgBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_img_back");
        mTvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_tv_title");
        // Runs last, so the subclass can already call setTitleText and setBackOnClickListener.
        initActivity();
    }

    public void setBackOnClickListener(View.OnClickListener onClickListener) {
        if (mImgBack == null) return;
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(onClickListener);
    }

    public void setTitleText(String txt) {
        if (mTvTitle == null) return;
        mTvTitle.setVisibility(View.VISIBLE);
        // String.valueOf turns a null title into the text "null" instead of throwing.
        mTvTitle.setText(String.valueOf(txt));
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
