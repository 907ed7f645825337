package com.norlatro.layout.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.NoticeInfo;

/**
 * 公告弹窗左侧的一个菜单项: 显示公告标题和未读红点, 选中的那项换底色; 点击把它的公告交给 MainMenuItemClickListener
 */
public class NoticeMenuItemView extends FrameLayout implements View.OnClickListener {

    public interface MainMenuItemClickListener {
        void onItemClick(NoticeInfo clickedInfo);
    }

    private NoticeInfo mNoticeInfo;

    private TextView mTitleView;

    private View mDotView;

    private MainMenuItemClickListener mListener;

    public NoticeMenuItemView(Context context, NoticeInfo noticeInfo) {
        super(context);
        mNoticeInfo = noticeInfo;
        View contentView = ReflectResource.getInstance(context).getLayoutView("mixsdk_item_notice_menu");
        addView(contentView);
        mTitleView = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_notice_menu_title");
        mDotView = ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_notice_menu_dot");
        setOnClickListener(this);
        refresh();
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 按公告当前的标题、红点和选中状态重画
     */
    public void refresh() {
        mTitleView.setText(mNoticeInfo.getTitle());
        mDotView.setVisibility("1".equals(mNoticeInfo.getRedDot()) ? VISIBLE : GONE);
        mTitleView.setBackground(ReflectResource.getInstance(getContext()).getDrawable(
                mNoticeInfo.isSelected() ? "mixsdk_bg_notice_menu_selected" : "mixsdk_bg_notice_menu_normal"));
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(mNoticeInfo);
        }
    }
}
