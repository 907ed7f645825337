/*
 * Base class for full-screen dialogs with no title bar and a transparent background. The
 * constructor throws IllegalArgumentException for the application context. It lets the back key
 * cancel the dialog but not a touch outside it. onCreate asks the subclass for its content view,
 * binds the common title-bar widgets by resource name, then calls initDialogData. show() displays
 * the dialog only while an Activity is alive and then stretches its window to full size. The
 * setters work on the bound widgets and do nothing when a widget was not found.
 */
package com.norlatro.layout.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.EmptyLayout;

/**
 * 功能说明 : 全屏的Dialog 继承 Dialog
 */
public abstract class BaseFullScreenDialog extends Dialog {

    public View mContentView;

    protected Context mContext;

    protected EmptyLayout mEmptyLayout;

    //包含±返回 标题TitleView
    public ImageView mImgBack;

    public ImageView mIvBackAll;

    public TextView mTvTitle;

    public TextView mTvRight;

    public ImageView mImgRight;

    public ImageView mImgTitleRight;

    public BaseFullScreenDialog(Context context) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseFullScreenDialog of Context can't be ApplicationContext!!!");
        }
        // requestWindowFeature must be called before content is set, and here content is only set
        // later, in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // A fully transparent background, so only the content view's own drawing is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        mContext = context;
        setCancelable(true);
        // The back key dismisses the dialog, but touches outside the content do not.
        setCanceledOnTouchOutside(false);
    }



    public abstract View getContentView();

    public abstract void initDialogData();

    /**
     * Failures while building the content are swallowed and printed only when
     * RuntimeConfig.debugFlag is set. The dialog then shows without bound widgets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mContentView = getContentView();
            // If getContentView returns null or throws, no widget gets bound and every widget
            // field stays null.
            setContentView(mContentView);
            initBaseView();
            // initDialogData runs after the widgets are bound, so the subclass can fill them.
            initDialogData();
        } catch (Exception e) {
            if (RuntimeConfig.debugFlag)
                e.printStackTrace();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initBaseView() {
        if (mContentView == null) {
            return;
        }
        mEmptyLayout = (EmptyLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_empty_layout");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_img_back");
        mIvBackAll = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_back_all");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_title");
        mImgTitleRight = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_title_right_img");
        mTvRight = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_right");
        mImgRight = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_img_right");
    }


    /**
     * 显示返回样式,具体化Layout 文本
     * @param onClickListener
     */
    public void setBackOnClickListener(View.OnClickListener onClickListener){
        if(mImgBack == null) return;
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(onClickListener);
    }

    public void setTitleText(String txt){
        if(mTvTitle == null) return;
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(String.valueOf(txt));
    }

    public void setRightTextAndListener(String str , View.OnClickListener onClickListener){
        if(mTvRight == null) return;
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(String.valueOf(str));
        mTvRight.setOnClickListener(onClickListener);
    }

    public void setRightImageOnClickListener(View.OnClickListener onClickListener){
        // Unlike the text variant, only the visibility and the listener change here; the image
        // itself comes from the layout.
        if(mImgRight == null) return;
        mImgRight.setVisibility(View.VISIBLE);
        mImgRight.setOnClickListener(onClickListener);
    }

    /**
     * 复写show 方法 设置width 高度
     */
    @Override
    public void show() {
        // The dialog is shown only if its own context, or MixSDK's context, is an Activity that is
        // not finishing. Otherwise the window below is still configured, but nothing is shown.
        if((mContext instanceof Activity && !((Activity)mContext).isFinishing())
                || (MixSDK.getContext() instanceof Activity && !((Activity)MixSDK.getContext()).isFinishing())) {
            super.show();
        }

        if(getWindow() == null){
            return;
        }

        WindowManager.LayoutParams lp =getWindow().getAttributes();
        // MATCH_PARENT in both directions together with a dim amount of 0 makes the window fill
        // the screen without darkening what lies behind it.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.0f;
        getWindow().setAttributes(lp);
        // Clearing these two flags lets the window take focus and use the soft keyboard; the input
        // mode set next asks for the keyboard to be shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }
}
