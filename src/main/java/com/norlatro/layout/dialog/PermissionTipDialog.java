/*
 * Shows a two-button prompt that explains why one permission is needed. When the right button is
 * pressed, the dialog closes itself through DialogManager and runs a UsesPermission request for
 * that single permission. initView picks the title and message by matching the permission string.
 * initDialog must call initView before initListener, because initListener uses the button fields
 * that initView fills. The result of the request goes back to the caller's two listeners: the left
 * one when any permission lands in the never list, the right one otherwise.
 */
package com.norlatro.layout.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.permission_new.UsesPermission;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.manager.DialogManager;

import java.util.ArrayList;

/**
 * @Description: 权限申请提示弹窗
 */
public class PermissionTipDialog extends BaseContextDialog {

    /**
     * Permission string that initView matches and the right-button click requests; a value with no
     * matching branch gets the generic title and message.
     */
    private String permission;
    /**
     * When true and ServerConstants.permissionConfirm is false, onTips returns null for every
     * code.
     */
    private boolean hideTips;
    private TextView leftButton, rightButton;
    /**
     * Caller's listeners; both are also called with a null View after the request completes, so
     * neither may use its argument.
     */
    private View.OnClickListener onLeftClick;
    private View.OnClickListener onRightClick;

    public PermissionTipDialog(Context context, String permission, boolean hideTips, View.OnClickListener leftClick, View.OnClickListener rightClick) {
        super(context);
        this.permission = permission;
        this.hideTips = hideTips;
        this.onLeftClick = leftClick;
        this.onRightClick = rightClick;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_normal");
    }

    @Override
    public void initDialog() {
        initView();
        initListener();
    }

    private void initView() {
        ImageView backView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_iv_back");
        TextView titleText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_title");
        TextView contentText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_message");
        leftButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_left");
        rightButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_nomal_tv_right");

        // The back icon from the shared layout is always hidden in this prompt.
        backView.setVisibility(View.GONE);

        // These defaults stay in place for ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION, which
        // replace only the title, so those two keep the location message.
        String contentStr = "你还没有开启位置权限，开启后便于我们定位你的位置。你也可以在“设置”中更改权限配置";
        String titleStr = "允许开启你的“修改系统设置”授权";

        if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            titleStr = "允许访问你的“手机状态”";
            contentStr = "建议开启读取手机状态权限，便于我们标识你的设备。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            titleStr = "允许开启你的“写入存储”授权";
            contentStr = "我们将使用存储权限，用以提供写入、读取外部储存功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            titleStr = "允许开启你的“读取存储”授权";
            contentStr = "我们将使用存储权限，用以提供读取外部储存功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            titleStr = "允许开启你的“相机”授权";
            contentStr = "你还没有开启相机权限，开启后即可拍照上传头像。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            titleStr = "允许开启你的“录像”授权";
            contentStr = "你还没有开启录像权限，开启后即可拍照上传头像。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.CALL_PHONE.equals(permission)) {
            titleStr = "允许开启你的“电话拨打”授权";
            contentStr = "你还没有电话权限，开启后即可直接拨号客服电话。你也可以在“设置”中更改权限配置";
        } else if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission) || "ACTION_MANAGE_OVERLAY_PERMISSION".equals(permission)) {
            contentStr = "你还没有悬浮窗权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
            titleStr = "允许开启你的“悬浮窗”授权";
        } else if ("ACTION_MANAGE_WRITE_SETTINGS".equals(permission) || Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            contentStr = "你还没有修改系统设置权限，开启后即可使用更多功能。你也可以在“设置”中更改权限配置";
            titleStr = "允许开启你的“修改系统设置”授权";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            titleStr = "允许开启你的“位置”授权";
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            titleStr = "开启你的“位置”授权";
        } else {
            titleStr = "开启你的授权";
            contentStr = "你还没有开启权限。你也可以在“设置”中更改权限配置";
        }
        titleText.setText(titleStr);
        contentText.setText(contentStr);
    }

    private void initListener() {
        // The left button gets the caller's listener unchanged, so this class does not dismiss the
        // dialog on a left tap.
        leftButton.setOnClickListener(onLeftClick);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissPermissionDialog();
                // mContext must be an Activity or this cast throws ClassCastException; the request
                // covers only the one stored permission.
                new UsesPermission((Activity) mContext, mContext.getApplicationContext(), new String[]{permission}) {
                    @Override
                    protected void onComplete(ArrayList<String> succeed, ArrayList<String> denied, ArrayList<String> cancel, ArrayList<String> never, ArrayList<String> ignored) {
                        super.onComplete(succeed, denied, cancel, never, ignored);
                        // A non-empty never list sends control to the left listener:
                        // never=[CAMERA] calls onLeftClick whatever the other lists hold, while a
                        // null or empty never list calls onRightClick.
                        if (never != null && never.size() != 0) {
                            onLeftClick.onClick(null);
                        } else {
                            onRightClick.onClick(null);
                        }
                    }

                    @Override
                    protected String onTips(int code, ArrayList<String> never, boolean goSetting) {
                        // Decision order: the global permissionConfirm flag wins and always uses
                        // the superclass tip; otherwise hideTips gives null; otherwise the
                        // superclass tip is used only when goSetting is true and code is positive,
                        // so goSetting true with code 0 returns null.
                        if (ServerConstants.permissionConfirm) {
                            return super.onTips(code, never, goSetting);
                        } else if (hideTips) {
                            return null;
                        } else if (goSetting && code > 0) {
                            return super.onTips(code, never, goSetting);
                        } else {
                            return null;
                        }
                    }
                }.run();
            }
        });
    }
}
