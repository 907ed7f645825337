/*
 * Shows a NoticeBean's title and content, copied into the views once in the constructor. OK
 * dismisses the dialog and hands the same bean back with code 1.
 */
package com.lanritra.basicprj.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.callback.ActionCallBack;

/**
 * 公告框: 显示公告的标题与内容, 点击确定后以 onActionResult(1, bean) 回调并关闭
 */
public class NoticeDialog extends Dialog {

    /**
     * bean must not be null because its getters are called during construction; callBack may be
     * null.
     */
    public NoticeDialog(Context context, final NoticeBean bean, final ActionCallBack callBack) {
        super(context);
        String pkg = context.getPackageName();
        setContentView(context.getResources().getIdentifier("csdk_dialog_notice", "layout", pkg));
        ((TextView) findViewById(context.getResources().getIdentifier("csdk_notice_title", "id", pkg))).setText(bean.getTitle());
        ((TextView) findViewById(context.getResources().getIdentifier("csdk_notice_content", "id", pkg))).setText(bean.getContent());
        // The texts are not refreshed later, so changing the bean after construction changes only
        // what the callback receives, not what shows.
        findViewById(context.getResources().getIdentifier("csdk_notice_ok", "id", pkg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    callBack.onActionResult(1, bean);
                }
            }
        });
    }
}
