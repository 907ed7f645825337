package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.ui.BaseFragment;

/**
 * 福利页: 一个角色在一个区服、一个返利档位下的发放记录(DFaFangFragment)和兑换记录(ExchangeFragment),
 * 两个标签切换。参数 ROLE_ID_KEY、GEAR_ID_KEY、SERVER_ID_KEY 和 "KEY_RebateApplyId" 原样交给两个子页面
 */
public class FafangDetailFragment extends BaseFragment implements View.OnClickListener {

    public static final String ROLE_ID_KEY = "role_id";
    public static final String GEAR_ID_KEY = "gear_id";
    public static final String SERVER_ID_KEY = "server_id";

    private TextView mIssueTab;
    private TextView mExchangeTab;

    /**
     * 福利页; 参数里没给角色时用游戏最近上报的角色和它的区服
     */
    public static FafangDetailFragment newInstance(Bundle args) {
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        RoleInfo roleInfo = UserSession.getRoleInfo();
        if (!bundle.containsKey(ROLE_ID_KEY) && roleInfo != null) {
            bundle.putString(ROLE_ID_KEY, roleInfo.getRoleId());
            bundle.putString(SERVER_ID_KEY, roleInfo.getServerId());
        }
        FafangDetailFragment fragment = new FafangDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_fafang_detail");
    }

    @Override
    public void initFragment() {
        mIssueTab = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_fafang_detail_tab_issue");
        mExchangeTab = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_fafang_detail_tab_exchange");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mIssueTab.setOnClickListener(this);
        mExchangeTab.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitleText("福利");
        // The first tab is shown only on a fresh view; a restored child fragment is kept.
        if (getChildFragmentManager().findFragmentById(containerId()) == null) {
            showTab(new DFaFangFragment(), mIssueTab);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mIssueTab) {
            showTab(new DFaFangFragment(), mIssueTab);
        } else if (v == mExchangeTab) {
            showTab(new ExchangeFragment(), mExchangeTab);
        }
    }

    private void showTab(Fragment fragment, TextView tab) {
        mIssueTab.setSelected(tab == mIssueTab);
        mExchangeTab.setSelected(tab == mExchangeTab);
        fragment.setArguments(new Bundle(getArguments()));
        getChildFragmentManager().beginTransaction().replace(containerId(), fragment).commitAllowingStateLoss();
    }

    private int containerId() {
        return ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_fafang_detail_container").getId();
    }
}
