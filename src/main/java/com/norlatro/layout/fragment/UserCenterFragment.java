/*
 * Builds the account home page of the floating window. show() paints the cached session user, and
 * initData refreshes phone binding, verification and cancellation status from the server before
 * painting again. onClick sends each row to a child fragment, a DialogManager dialog or a server
 * task. Actions that change the account pass a callback that reloads the page on success. A
 * back-stack listener also reloads whenever the stack drops back to one entry, which is when the
 * user returns here.
 */
package com.norlatro.layout.fragment;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.fragment.welfare.FafangDetailFragment;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.request.CancellationRevokeTask;
import com.norlatro.layout.request.UserInfoRequest;
import com.norlatro.layout.ui.BaseFragment;

/**
 * 用户中心: 悬浮窗页面的首页。显示当前账号和服务端给的绑定手机、实名、注销状态; 从这里绑定手机号、
 * 实名认证、改个人资料、申请或撤销注销, 也进入客服中心、福利和交易记录, 或切换账号(注销确认弹窗)。回到这一页时重新取账号信息
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    private View mServiceView;
    private View mWelfareView;
    private View mTradingView;
    private View mLogoutView;
    private TextView mPhoneView;
    private TextView mRealNameView;
    private View mInfoView;
    /**
     * Both its label and its action depend on a cancellation status of "1".
     */
    private TextView mCancelView;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_user_center");
    }

    @Override
    public void initFragment() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        mServiceView = res.getWidgetView(mContentView, "mixsdk_user_center_service");
        mWelfareView = res.getWidgetView(mContentView, "mixsdk_user_center_welfare");
        mTradingView = res.getWidgetView(mContentView, "mixsdk_user_center_trading");
        mPhoneView = (TextView) res.getWidgetView(mContentView, "mixsdk_user_center_phone");
        mRealNameView = (TextView) res.getWidgetView(mContentView, "mixsdk_user_center_real_name");
        mInfoView = res.getWidgetView(mContentView, "mixsdk_user_center_info");
        mCancelView = (TextView) res.getWidgetView(mContentView, "mixsdk_user_center_cancel");
        mLogoutView = res.getWidgetView(mContentView, "mixsdk_user_center_logout");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setTitleText("用户中心");
        setBackToPrevious();
        mServiceView.setOnClickListener(this);
        mWelfareView.setOnClickListener(this);
        mTradingView.setOnClickListener(this);
        mLogoutView.setOnClickListener(this);
        mPhoneView.setOnClickListener(this);
        mRealNameView.setOnClickListener(this);
        mInfoView.setOnClickListener(this);
        mCancelView.setOnClickListener(this);
        // Coming back from a child page brings the stack count to 1, which triggers a refresh.
        // isAdded stops it from running once the fragment is detached.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (isAdded() && getFragmentManager().getBackStackEntryCount() == 1) {
                    initData();
                }
            }
        });
    }

    /**
     * 账号信息以服务端为准: 取回后更新会话里的用户再显示
     */
    @Override
    public void initData() {
        // Painting the cached user first keeps the page filled while the request runs.
        show();
        new UserInfoRequest(mContext).requestUserInfo(null, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Only three fields are copied into the session user, so the cached name and
                // access token stay as they were.
                UserInfo user = UserSession.getUserInfo();
                if (code == 1 && user != null) {
                    UserInfo info = (UserInfo) data;
                    user.setBindingPhone(info.getBindingPhone());
                    user.setIsIdVerified(info.getIsIdVerified());
                    user.setCancellationStatus(info.getCancellationStatus());
                }
                // show runs even when the request fails, repainting the cached values.
                show();
            }
        });
    }

    private void show() {
        UserInfo user = UserSession.getUserInfo();
        // Returns early when no user is logged in or the fragment is no longer added, since a
        // callback can arrive after the page is gone.
        if (user == null || !isAdded()) {
            return;
        }
        ((TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_center_account"))
                .setText(user.getUserName());
        mPhoneView.setText("绑定手机号：" + (TextUtils.isEmpty(user.getBindingPhone()) ? "未绑定" : user.getBindingPhone()));
        // Only the string "1" counts as verified or as a pending cancellation. Null or any other
        // value shows the negative label.
        mRealNameView.setText("实名认证：" + ("1".equals(user.getIsIdVerified()) ? "已认证" : "未认证"));
        mCancelView.setText("1".equals(user.getCancellationStatus()) ? "撤销注销申请" : "注销账号");
    }

    @Override
    public void onClick(View v) {
        // The cast requires the host to be Float$TransPluginActivity, which provides
        // goChildFragmentForward.
        Float$TransPluginActivity activity = (Float$TransPluginActivity) getActivity();
        UserInfo user = UserSession.getUserInfo();
        // Passed to the bind-phone and real-name dialogs, where a result code of 1 refreshes the
        // page.
        ActionCallBack reload = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1) {
                    initData();
                }
            }
        };
        // The first four rows work without a logged-in user; every other row stops at the null
        // check below.
        if (v == mServiceView) {
            ServiceCenterManager.getInstance().showServiceCenter(activity);
        } else if (v == mWelfareView) {
            activity.goChildFragmentForward(FafangDetailFragment.newInstance(null));
        } else if (v == mTradingView) {
            activity.goChildFragmentForward(new TradingCenterFragment());
        } else if (v == mLogoutView) {
            DialogManager.getInstance().showLogoutDialog(activity);
        } else if (user == null) {
            return;
        } else if (v == mPhoneView && TextUtils.isEmpty(user.getBindingPhone())) {
            DialogManager.getInstance().showBindPhoneDialog(activity, user, true, reload);
        } else if (v == mRealNameView && !"1".equals(user.getIsIdVerified())) {
            DialogManager.getInstance().showRealNameDialog(activity, true, 1, user.getUserName(), reload);
        } else if (v == mInfoView) {
            activity.goChildFragmentForward(new UserMsgEditFragment());
        } else if (v == mCancelView && "1".equals(user.getCancellationStatus())) {
            new CancellationRevokeTask(mContext).revoke(new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    // On failure, data is shown as the message. The page reloads either way, so
                    // the label follows the server's status.
                    ToastUtils.show(code == 1 ? "(MixSDK)已撤销注销申请" : String.valueOf(data));
                    initData();
                }
            }, user.getUserName(), user.getAccessToken());
        } else if (v == mCancelView) {
            activity.goChildFragmentForward(new CancelAccountFragment());
        }
    }
}
