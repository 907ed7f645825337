package com.norlatro.layout.floatview;

import android.content.Context;
import android.view.View;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.ui.DraggableView;
import com.norlatro.layout.util.ScreenUtils;

/**
 * 悬浮球: 可拖动, 松手后贴到离得近的左边或右边; 点一下打开悬浮窗页面(用户中心)
 */
public class LogoFloatView extends DraggableView {

    public LogoFloatView(Context context) {
        super(context);
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Float$TransPluginActivity.open(mBaseContext, Float$TransPluginActivity.PAGE_USER_CENTER, null);
            }
        };
    }

    @Override
    public View onCreateView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_float_logo");
    }

    /**
     * 拖动结束: 悬浮球中心在屏幕左半边就贴左边, 否则贴右边
     */
    @Override
    public void doChildHandleUp() {
        int screenWidth = ScreenUtils.getScreenWidth(mBaseContext);
        updateViewPositionX(mParams.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth());
    }
}
