/*
 * Shows a banner at the top of the screen, built on DraggableView. The constructor fills the text
 * from the given TopContentInfo and wires the close button to FloatWindowManager, which removes
 * the banner.
 */
package com.norlatro.layout.floatview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.ui.DraggableView;

/**
 * 屏幕顶部的公共消息横幅: 显示消息内容, 点关闭把横幅收起
 */
public class TopWarnFloatView extends DraggableView {

    public TopWarnFloatView(Context context, TopContentInfo contentInfo) {
        super(context);
        // Child 0 must already exist once super(context) returns. The text and close widgets are
        // then found inside it by resource name, not by id.
        View contentView = getChildAt(0);
        ((TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_top_warn_content"))
                .setText(contentInfo.getTopContent());
        ReflectResource.getInstance(mContext).getWidgetView(contentView, "mixsdk_top_warn_close")
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close does not hide this view itself; removal goes through
                        // FloatWindowManager.removeTopWarnFloat.
                        FloatWindowManager.getInstance().removeTopWarnFloat();
                    }
                });
    }

    @Override
    public View onCreateView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_float_top_warn");
    }
}
