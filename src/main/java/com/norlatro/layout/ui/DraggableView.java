/*
 * Base class for a floating view that the user drags around inside a WindowManager window. The
 * constructor builds the view on the application context and adds the subclass content. It then
 * measures how far the activity content is shifted horizontally on screen and stores that as the
 * notch offset. After that it calls onAfterView and records the screen orientation and whether any
 * notch checker reports a notch. onTouchEvent records the finger position on down and moves the
 * window on each move. On up, a movement under 40 pixels counts as a click; a longer one calls
 * doChildHandleUp instead. setParams must be called before the first move, because every position
 * update writes into mParams.
 */
package com.norlatro.layout.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pudding.log.Logger;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.util.ScreenUtils;
import com.norlatro.layout.util.notch.DisplayCutoutNotchChecker;
import com.norlatro.layout.util.notch.XiaomiNotchChecker;
import com.norlatro.layout.util.notch.OppoNotchChecker;

import java.lang.reflect.Field;

/**
 * 拖动View
 */
public abstract class DraggableView extends RelativeLayout {


    /**
     * 状态栏高度
     */
    protected static int statusBarHeight;

    /**
     * Decided once in the constructor by comparing screen width with screen height; a square
     * screen counts as portrait.
     */
    private boolean isPortraitScreen = true; // 竖屏

    private boolean isNotchPhone = false;  //是否是刘海屏幕

    /**
     * 刘海屏Notch位置
     */
    protected int mNotchLocationX;

    /**
     * 用于更新小悬浮窗的位置
     */
    protected WindowManager windowManager;
    /**
     * 小悬浮窗的参数
     */
    protected WindowManager.LayoutParams mParams;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    protected float xInScreen;
    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    protected float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    protected float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    protected float yDownInScreen;
    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    protected float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    protected float yInView;

    /**
     * 当前的Application Context
     * 全局范围的Context
     */
    protected Context mContext;


    /**
     * 上下文环境，比如 Activity作用域
     */
    protected Context mBaseContext;

    /**
     * 对外的点击事件监听
     */
    protected OnClickListener onClickListener;


    public DraggableView(Context context) {
        // The view is built on the application context, while the original context is kept in
        // mBaseContext for the Activity lookups below.
        super(context.getApplicationContext());

        //Application Window使用context
        mContext = context.getApplicationContext();

        mBaseContext = context;

        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // This runs inside the superclass constructor, so a subclass's own field initializers have
        // not run yet when onCreateView is called.
        addView(onCreateView());

        // 适配刘海屏
        try {
            // The cast throws ClassCastException when the context is not an Activity; the catch
            // then sets the offset to 0.
            ViewGroup decorView = (ViewGroup) ((Activity)mBaseContext).getWindow().getDecorView();
            View content = decorView.getChildAt(0);
            int[] location = new int[2];
            content.getLocationOnScreen(location);
            // This is the left edge of the activity content on screen, for example 80 when a
            // landscape notch pushes the content to the right.
            mNotchLocationX = location[0];
        } catch (Exception e) {
            Logger.w("计算刘海屏高度失败："+e.getMessage());
            mNotchLocationX = 0;
        }

        // onAfterView runs after mNotchLocationX is known, but before the orientation and notch
        // flags below are set.
        onAfterView();

        if (ScreenUtils.getScreenWidth(mBaseContext) > ScreenUtils.getScreenHeight(mBaseContext)) {
            isPortraitScreen = false;
        } else {
            isPortraitScreen = true;
        }

        // A notch reported by any one of the three checkers marks the phone as notched.
        if (DisplayCutoutNotchChecker.hasNotch(mBaseContext) || XiaomiNotchChecker.hasNotch(mBaseContext) || OppoNotchChecker.hasNotch(mBaseContext)) {
            isNotchPhone = true;
        } else {
            isNotchPhone = false;
        }

    }


    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The value is cached in a static field shared by all instances. 0 means "not found yet",
        // so a failed lookup is tried again on the next call.
        if (statusBarHeight == 0) {
            try {
                // Reads the internal status bar dimension id by reflection, then converts it to
                // pixels with this view's resources.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    private float getXInScreen(float rawX) {
       // The notch offset is removed only in landscape, and only when the result stays positive.
       // With an offset of 80, raw 500 becomes 420, but raw 60 stays 60.
       if( com.norlatro.layout.constant.ServerConstants.screenOrientation == ScreenType.SCREEN_LAND){
           rawX = (rawX - mNotchLocationX > 0)? rawX - mNotchLocationX : rawX;
       }
        return rawX;
    }

    private float getYInScreen(MotionEvent event) {
        // Raw Y is used unchanged only in full-screen mode when the screen is landscape or has no
        // notch. Every other case subtracts the status bar height; for example, raw 300 with a
        // 60-pixel bar gives 240.
        if (ServerConstants.fullScreen && (!isPortraitScreen || !isNotchPhone)) {
            return event.getRawY();

        } else {
            return event.getRawY() - getStatusBarHeight();

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = getYInScreen(event);
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);

                doChildHandleDown();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = getYInScreen(event);
                updateViewPosition();
                // 手指移动的时候更新小悬浮窗的位置
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，xDownInScreen和xInScreen、yDownInScreen和yInScreen相差都小于40，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 40 && Math.abs(yDownInScreen - yInScreen) < 40) {
                    if (onClickListener != null) {
                        onClickListener.onClick(DraggableView.this);
                    }
                }else{
                    doChildHandleUp();
                }
                // doOnTouchUp runs after either branch, whether the gesture was a click or a drag.
                doOnTouchUp();
                break;
            default:
                break;
        }

      // The event is always consumed, so the following move and up events keep coming to this
      // view.
      return true;
    }

    /**
     *     //用于MotionEvent.ACTION_DOWN子类自身处理
     */
    protected void doChildHandleDown() {


    }

    //ACTION_UP 后子类自身处理
    public void doOnTouchUp() {

    }


    //ACTION_UP 后子类自身处理
    public void doChildHandleUp() {

    }

    //子类Oncreate 刷新View
    public void onAfterView() {

    }


    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    protected void updateViewPosition() {
        // TOP|START gravity makes x and y offsets from the top-left corner. Example: in landscape
        // with a notch offset of 80, a finger at (500, 300) that went down at (30, 20) inside the
        // view gives x 390 and y 280.
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = (int) (getXInScreen(xInScreen) - xInView);
        mParams.y = (int) (yInScreen - yInView);
        // Without a parent the view is not attached to the window manager, so only mParams
        // changes.
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     * x 坐标
     */
    protected void updateViewPositionX(int x) {
        // Unlike updateViewPosition, the value is used as given, with no notch adjustment and no
        // change of gravity.
        mParams.x = x;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     * y 坐标
     */
    protected void updateViewPositionY(int y) {
        mParams.y = y;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }


    //子类内容View
    public abstract View onCreateView();
}
