/*
 * Hosts a welfare page for one role on one server. Two tabs swap a child fragment in a container
 * found by name, a set of rebate gears is loaded into a layout, and an exchange button starts a
 * points exchange. Every child gets its own copy of this fragment's arguments, so the role,
 * server, gear and apply ids reach both record pages unchanged. Gear rows come from
 * ServiceNameAdapter with three callbacks: one shows a gear's props and period, and the other two
 * send an apply request. A successful apply or exchange switches to the matching tab.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.adapter.ServiceNameAdapter;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.bean.welfare.RebateGearListInfo;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.request.ExchangeRequest;
import com.norlatro.layout.request.welfare.RebateGearRequest;
import com.norlatro.layout.ui.BaseFragment;

import java.util.ArrayList;

/**
 * 福利页: 一个角色在一个区服、一个返利档位下的发放记录(DFaFangFragment)和兑换记录(ExchangeFragment),
 * 两个标签切换。参数 ROLE_ID_KEY、GEAR_ID_KEY、SERVER_ID_KEY 和 "KEY_RebateApplyId" 原样交给两个子页面。
 * 上方是这个角色能申请的返利档位, 下方可积分兑换
 */
public class FafangDetailFragment extends BaseFragment implements View.OnClickListener {

    public static final String ROLE_ID_KEY = "role_id";
    public static final String GEAR_ID_KEY = "gear_id";
    public static final String SERVER_ID_KEY = "server_id";

    private TextView mIssueTab;
    private TextView mExchangeTab;
    private LinearLayout mGearsLayout;
    private View mExchangeView;

    /**
     * 福利页; 参数里没给角色时用游戏最近上报的角色和它的区服
     */
    public static FafangDetailFragment newInstance(Bundle args) {
        // The incoming bundle is copied, so adding role keys never changes the caller's bundle.
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        RoleInfo roleInfo = UserSession.getRoleInfo();
        // The server id is filled only together with the role id. A caller that passes ROLE_ID_KEY
        // keeps whatever SERVER_ID_KEY it gave, possibly none.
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
        mGearsLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_fafang_detail_gears");
        mExchangeView = ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_fafang_detail_exchange");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setBackToPrevious();
        mIssueTab.setOnClickListener(this);
        mExchangeTab.setOnClickListener(this);
        mExchangeView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        setTitleText("福利");
        // The first tab is shown only on a fresh view; a restored child fragment is kept.
        if (getChildFragmentManager().findFragmentById(containerId()) == null) {
            showTab(new DFaFangFragment(), mIssueTab);
        }
        // Gears are requested on every initData, each time into the layout of the current view.
        loadGears();
    }

    @Override
    public void onClick(View v) {
        if (v == mIssueTab) {
            showTab(new DFaFangFragment(), mIssueTab);
        } else if (v == mExchangeTab) {
            showTab(new ExchangeFragment(), mExchangeTab);
        } else if (v == mExchangeView) {
            // 积分兑换, 成功后看兑换记录
            new ExchangeRequest(mContext).exchange(new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    if (code == 1) {
                        showTab(new ExchangeFragment(), mExchangeTab);
                    } else {
                        ToastUtils.show("(MixSDK)积分兑换失败");
                    }
                }
            });
        }
    }

    /**
     * 返利档位, 每档一行: 查看 看它返的道具和活动时间, 申请 申请返利, 立即领取 直接发放, 成功后看发放记录;
     * 未达标、已冠名 去客服中心
     */
    private void loadGears() {
        // Both ids may be null when the page was built without them and no role had been reported;
        // they are passed to the request as they are.
        final String roleId = getArguments().getString(ROLE_ID_KEY);
        final String serverId = getArguments().getString(SERVER_ID_KEY);
        final ServiceNameAdapter adapter = new ServiceNameAdapter(mContext, new ArrayList<ServiceNameItemInfo>());
        // The first callback receives the gear to describe. The two appliers differ only in
        // issueNow: false for a plain application, true for immediate issue.
        adapter.setGearCallbacks(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                RebateGearItemBean gear = (RebateGearItemBean) data;
                StringBuilder props = new StringBuilder();
                // Example: props A x2 and B x1 give the text "A x2\nB x1\n活动时间：start 至 end".
                for (RebateGearItemBean.Prop prop : gear.getPropList()) {
                    props.append(prop.getPropName()).append(" x").append(prop.getPropNum()).append('\n');
                }
                DialogManager.getInstance().showPropGroup(mContext, gear.getGearName(),
                        props + "活动时间：" + gear.getStartTime() + " 至 " + gear.getEndTime());
            }
        }, applier(false, roleId, serverId), applier(true, roleId, serverId));
        new RebateGearRequest(mContext).loadGears(roleId, serverId, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Rows are added only for a successful result that has a list, and only while the
                // fragment is attached, since the callback may arrive after the page has closed.
                if (code == 1 && data instanceof RebateGearListInfo && ((RebateGearListInfo) data).getList() != null && isAdded()) {
                    for (RebateGearItemBean gear : ((RebateGearListInfo) data).getList()) {
                        // Each row is built with position 0 and added directly to the layout, not
                        // through a list view.
                        mGearsLayout.addView(adapter.getGearView(0, gear));
                    }
                }
            }
        });
    }

    /**
     * Returns a callback that, given a gear, sends one apply request with the captured role and
     * server and toasts the returned message, which must be a String.
     */
    private ActionCallBack applier(final boolean issueNow, final String roleId, final String serverId) {
        return new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object gear) {
                new RebateGearRequest(mContext).apply((RebateGearItemBean) gear, issueNow, roleId, serverId, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object msg) {
                        ToastUtils.show((String) msg);
                        if (code == 1 && isAdded()) {
                            // A new DFaFangFragment replaces the current tab so that its records
                            // are loaded again.
                            showTab(new DFaFangFragment(), mIssueTab);
                        }
                    }
                });
            }
        };
    }

    private void showTab(Fragment fragment, TextView tab) {
        // Only the tab passed in is marked selected.
        mIssueTab.setSelected(tab == mIssueTab);
        mExchangeTab.setSelected(tab == mExchangeTab);
        // Each child gets a fresh copy, so any change it makes to its arguments stays with that
        // child.
        fragment.setArguments(new Bundle(getArguments()));
        // commitAllowingStateLoss lets async callbacks switch tabs even after the activity has
        // saved its state; such a switch can be lost on restore.
        getChildFragmentManager().beginTransaction().replace(containerId(), fragment).commitAllowingStateLoss();
    }

    private int containerId() {
        // Looked up again on every call, so mContentView must already be inflated.
        return ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_fafang_detail_container").getId();
    }
}
