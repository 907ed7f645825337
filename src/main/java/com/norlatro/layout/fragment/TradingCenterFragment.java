package com.norlatro.layout.fragment;

import android.view.View;
import android.widget.ListView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.adapter.RechargeAdapter;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.request.TradingCenterRequest;
import com.norlatro.layout.ui.BaseFragment;

import java.util.ArrayList;

/**
 * 交易记录: 账号最近一页(20 条)充值记录, 由 TradingCenterRequest 取回, RechargeAdapter 显示
 */
public class TradingCenterFragment extends BaseFragment {

    private RechargeAdapter mAdapter;

    private TradingCenterRequest mRequest;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_trading_center");
    }

    @Override
    public void initFragment() {
        mAdapter = new RechargeAdapter(new ArrayList<RechargesInfo>(), mContext);
        ((ListView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_trading_center_list"))
                .setAdapter(mAdapter);
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setTitleText("交易记录");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        showLoading();
        mRequest = new TradingCenterRequest(mContext);
        // An empty order id and trade type ask for every record.
        mRequest.fetchTradingRecords(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                hideEmptyLayout();
                if (code == 1 && data != null && ((TradingCenterResponse) data).getList() != null) {
                    mAdapter.setRechargesList(((TradingCenterResponse) data).getList());
                }
            }
        }, "", "", 1, 20);
    }

    @Override
    public void onDestroyView() {
        if (mRequest != null) {
            mRequest.cancelRequest();
        }
        super.onDestroyView();
    }
}
