package com.norlatro.layout.fragment;

import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.fragment.welfare.FafangDetailFragment;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.ui.BaseFragment;

/**
 * 用户中心: 悬浮窗页面的首页。显示当前账号, 从这里进入客服中心、福利和交易记录, 或切换账号(注销确认弹窗)
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    private View mServiceView;
    private View mWelfareView;
    private View mTradingView;
    private View mLogoutView;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_user_center");
    }

    @Override
    public void initFragment() {
        mServiceView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_center_service");
        mWelfareView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_center_welfare");
        mTradingView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_center_trading");
        mLogoutView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_center_logout");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setTitleText("用户中心");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mServiceView.setOnClickListener(this);
        mWelfareView.setOnClickListener(this);
        mTradingView.setOnClickListener(this);
        mLogoutView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        UserInfo userInfo = UserSession.getUserInfo();
        ((TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_center_account"))
                .setText(userInfo == null ? "" : userInfo.getUserName());
    }

    @Override
    public void onClick(View v) {
        Float$TransPluginActivity activity = (Float$TransPluginActivity) getActivity();
        if (v == mServiceView) {
            ServiceCenterManager.getInstance().showServiceCenter(activity);
        } else if (v == mWelfareView) {
            activity.goChildFragmentForword(FafangDetailFragment.newInstance(null));
        } else if (v == mTradingView) {
            activity.goChildFragmentForword(new TradingCenterFragment());
        } else if (v == mLogoutView) {
            DialogManager.getInstance().showLogoutDialog(activity);
        }
    }
}
