/*
 * Shows the trading records page: the exclusive-coin balance, a list of recharge records filtered
 * by two date fields, and a voucher list. initFragment binds an empty RechargeAdapter, and
 * initData then starts three independent requests. Only the records request is tracked: a new date
 * choice cancels the previous one, and onDestroyView cancels the last one. The filter state lives
 * in the two date TextViews, which loadRecords reads each time it runs.
 */
package com.norlatro.layout.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.adapter.RechargeAdapter;
import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ExclusiveCoinResponse;
import com.norlatro.layout.bean.response.PayVoucherListResponse;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.request.ExclusiveCoinRequest;
import com.norlatro.layout.request.TradingCenterRequest;
import com.norlatro.layout.request.VoucherRequest;
import com.norlatro.layout.ui.BaseFragment;
import com.norlatro.layout.util.DataTimeSelectUtil;

import java.util.ArrayList;

/**
 * 交易记录: 专属币余额; 账号最近一页(20 条)充值记录, 可用日期选择器按起止日期筛选, 由 TradingCenterRequest 取回,
 * RechargeAdapter 显示; 不可用的代金券(VoucherAdapter)
 */
public class TradingCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts empty and is refilled by setRechargesList. A failed or empty reply leaves the rows
     * already shown.
     */
    private RechargeAdapter mAdapter;

    /**
     * Only the records request is kept; the coin and voucher requests are started and not stored.
     */
    private TradingCenterRequest mRequest;
    private TextView mStartView;
    private TextView mEndView;
    private TextView mCoinView;
    private ListView mVoucherList;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_trading_center");
    }

    @Override
    public void initFragment() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        mAdapter = new RechargeAdapter(new ArrayList<RechargesInfo>(), mContext);
        ((ListView) res.getWidgetView(mContentView, "mixsdk_trading_center_list")).setAdapter(mAdapter);
        mStartView = (TextView) res.getWidgetView(mContentView, "mixsdk_trading_center_start");
        mEndView = (TextView) res.getWidgetView(mContentView, "mixsdk_trading_center_end");
        mCoinView = (TextView) res.getWidgetView(mContentView, "mixsdk_trading_center_coin");
        mVoucherList = (ListView) res.getWidgetView(mContentView, "mixsdk_trading_center_vouchers");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setTitleText("交易记录");
        setBackToPrevious();
        mStartView.setOnClickListener(this);
        mEndView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadRecords();
        new ExclusiveCoinRequest(mContext).fetchExclusiveCoins(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Success is code 1 with non-null data. In any other case the label keeps its
                // layout text.
                if (code == 1 && data != null) {
                    mCoinView.setText("专属币余额：" + ((ExclusiveCoinResponse) data).getZSBNum());
                }
            }
        });
        // With no session user the voucher request still goes out, with a null user id.
        UserInfo userInfo = UserSession.getUserInfo();
        // Asks for page 1 with 20 vouchers per page.
        new VoucherRequest(mContext).fetchPayVouchers(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1 && data != null && ((PayVoucherListResponse) data).getList() != null) {
                    mVoucherList.setAdapter(new VoucherAdapter(mContext, ((PayVoucherListResponse) data).getList()));
                }
            }
        }, userInfo == null ? null : userInfo.getUserId(), 1, 20);
    }

    /**
     * 起止日期("yyyy-MM-dd", 空的不限)内的记录
     */
    private void loadRecords() {
        // Loading is shown before each fetch, and the callback calls hideEmptyLayout whatever the
        // result code.
        showLoading();
        // A new date choice drops the request for the previous range before starting one for the
        // new range.
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
        mRequest = new TradingCenterRequest(mContext);
        // The dates come straight from the two TextViews' text, on page 1 with 20 records per
        // page.
        mRequest.fetchTradingRecords(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                hideEmptyLayout();
                if (code == 1 && data != null && ((TradingCenterResponse) data).getList() != null) {
                    mAdapter.setRechargesList(((TradingCenterResponse) data).getList());
                }
            }
        }, mStartView.getText().toString(), mEndView.getText().toString(), 1, 20);
    }

    /**
     * 点起始或截止日期: 日期选择器从这个日期(空的从今天)开始, 选定后按新的日期重新取记录
     */
    @Override
    public void onClick(final View v) {
        // A new picker is made for each click. v is the tapped date TextView, and it also receives
        // the chosen date.
        DataTimeSelectUtil picker = new DataTimeSelectUtil(mContext);
        picker.setSelectCallback(new DataTimeSelectUtil.SelectCallback() {
            @Override
            public void selectAddress(String s) {
            }

            @Override
            public void selectTime(String s) {
                ((TextView) v).setText(s);
                // Changing either date reloads at once. For example, picking an end date while the
                // start is empty fetches everything up to that end date.
                loadRecords();
            }
        });
        picker.showTimePicker(((TextView) v).getText().toString());
    }

    @Override
    public void onDestroyView() {
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
        super.onDestroyView();
    }
}
