package com.norlatro.layout.fragment.servicecenter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.adapter.CustomerServiceAdapter;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.ui.BaseFragment;

import java.util.ArrayList;

/**
 * 本地服务中心(客服类型 "0"): 列出服务器给的客服入口, 点一项在本页面里打开它的网页。
 * 参数: "key_data" 客服配置, "is_show_close_btn" 为 true 时显示关闭
 */
public class ServiceCenterFragment extends BaseFragment {

    private ListView mListView;

    private RequestTask task;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_service_center");
    }

    @Override
    public void initFragment() {
        mListView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_service_center_list");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setTitleText("客服中心");
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (getArguments().getBoolean("is_show_close_btn") && mImgRight != null) {
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * 取客服入口列表(ApiRequests.fetchCustomerService), 取到前显示加载层
     */
    @Override
    public void initData() {
        showLoading();
        final UserInfo userInfo = UserSession.getUserInfo();
        task = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ApiRequests.fetchCustomerService(new TypeToken<ResultWrapper<ArrayList<BannedMessageBean.CustomerService>>>() {
                    }.getType(), userInfo == null ? null : userInfo.getUserName(), userInfo == null ? null : userInfo.getAccessToken());
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)客服信息获取失败");
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String msg, Object data) {
                hideEmptyLayout();
                mListView.setAdapter(new CustomerServiceAdapter(ServiceCenterFragment.this,
                        (ArrayList<BannedMessageBean.CustomerService>) data));
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                hideEmptyLayout();
                ToastUtils.show(msg);
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        if (task != null) {
            task.onCancel();
        }
        super.onDestroyView();
    }
}
