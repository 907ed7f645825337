/*
 * Draggable floating logo that opens a four-item menu (user center, notices, service, welfare) on
 * tap and snaps to the nearer screen edge when released. Opening the menu starts a float-info
 * request whose result shows or hides the notice dot. Tapping an item hides the menu and opens an
 * activity page or a DialogManager dialog. The notice item also clears the dot through
 * RedDotUpdater when the dot is showing, then requests the notice list and shows the notice dialog
 * from UserSession's list.
 */
package com.norlatro.layout.floatview;

import android.content.Context;
import android.view.View;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.TaskManager;
import com.norlatro.layout.request.RedDotUpdater;
import com.norlatro.layout.ui.DraggableView;
import com.norlatro.layout.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 悬浮球: 可拖动, 松手后贴到离得近的左边或右边; 点一下展开/收起菜单(我的、公告、客服、福利)。
 * 展开时取悬浮球信息(FloatInfoTask)显示公告红点, 点有红点的公告项由 RedDotUpdater 清掉红点
 */
public class LogoFloatView extends DraggableView implements View.OnClickListener {

    /** 公告菜单项红点的类型 */
    private static final String DOT_NOTICE = "notice";

    private final View mMenu;
    private final View mUserView;
    private final View mNoticeView;
    private final View mNoticeDot;
    private final View mServiceView;
    private final View mWelfareView;

    public LogoFloatView(Context context) {
        super(context);
        ReflectResource res = ReflectResource.getInstance(mContext);
        // All menu views are looked up inside this first child view.
        View content = getChildAt(0);
        mMenu = res.getWidgetView(content, "mixsdk_float_menu");
        mUserView = res.getWidgetView(content, "mixsdk_float_menu_user");
        mNoticeView = res.getWidgetView(content, "mixsdk_float_menu_notice");
        mNoticeDot = res.getWidgetView(content, "mixsdk_float_menu_notice_dot");
        mServiceView = res.getWidgetView(content, "mixsdk_float_menu_service");
        mWelfareView = res.getWidgetView(content, "mixsdk_float_menu_welfare");
        mUserView.setOnClickListener(this);
        mNoticeView.setOnClickListener(this);
        mServiceView.setOnClickListener(this);
        mWelfareView.setOnClickListener(this);
        // Taps on the logo go through the inherited onClickListener field; this class's onClick
        // handles only the menu items.
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu();
            }
        };
    }

    @Override
    public View onCreateView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_float_logo");
    }

    private void toggleMenu() {
        // A second tap only hides the menu; float info is fetched only when the menu opens.
        if (mMenu.getVisibility() == VISIBLE) {
            mMenu.setVisibility(GONE);
            return;
        }
        mMenu.setVisibility(VISIBLE);
        TaskManager.getInstance().startFloatInfoTask(mContext, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // The dot shows only for code 1 with non-null data whose notice red-dot flag is
                // "1"; any other result hides it.
                boolean dot = code == 1 && data != null && "1".equals(((FloatInfoResponse) data).getNoticeRedDot());
                mNoticeDot.setVisibility(dot ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The menu closes on every item click, before the item's action runs.
        mMenu.setVisibility(GONE);
        if (v == mUserView) {
            Float$TransPluginActivity.open(mBaseContext, Float$TransPluginActivity.PAGE_USER_CENTER, null);
        } else if (v == mNoticeView) {
            openNotices();
        } else if (v == mServiceView) {
            DialogManager.getInstance().showServiceCenter(mBaseContext);
        } else if (v == mWelfareView) {
            Float$TransPluginActivity.open(mBaseContext, Float$TransPluginActivity.PAGE_WELFARE, null);
        }
    }

    /**
     * 公告: 红点在时先清掉, 再取当前用户的公告列表(带各条的已读红点)用公告弹窗显示
     */
    private void openNotices() {
        // Clearing the dot and loading notices start together: the dot is hidden only if the
        // update reports 1, and the notice list is requested either way.
        if (mNoticeDot.getVisibility() == VISIBLE) {
            new RedDotUpdater(mContext).updateRedDot(new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    if (code == 1) {
                        mNoticeDot.setVisibility(GONE);
                    }
                }
            }, DOT_NOTICE, null);
        }
        TaskManager.getInstance().startNoticeRequest(mBaseContext, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // 1: the download notice was shown by the request itself
                ArrayList<NoticeInfo> notices = UserSession.getNoticeList();
                // Code 2 with a non-empty session notice list opens the dialog; other codes, or a
                // null or empty list, show nothing here.
                if (code == 2 && notices != null && !notices.isEmpty()) {
                    DialogManager.getInstance().showNoticeDialog(mBaseContext, notices);
                }
            }
        });
    }

    /**
     * 拖动结束: 悬浮球中心在屏幕左半边就贴左边, 否则贴右边
     */
    @Override
    public void doChildHandleUp() {
        int screenWidth = ScreenUtils.getScreenWidth(mBaseContext);
        // Example: with screen width 1080, view width 120 and x 400, the centre 460 is below 540,
        // so x becomes 0; at x 500 the centre 560 is not, so x becomes 1080 - 120 = 960.
        updateViewPositionX(mParams.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth());
    }
}
