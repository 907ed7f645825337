/*
 * Shows the exchange records of one rebate application, passed in as the KEY_RebateApplyId
 * argument, in a paged pull-to-refresh list. A single ExchangeRecordRequest is created in initData
 * and reused. Each refresh or load-more cancels it and asks again for the current page, and the
 * shared listCallback merges the results into items and updates the state layout. The adapter is
 * built on the same items list, so changes to the list reach the rows after notifyDataSetChanged.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.adapter.ExchangeRecordAdapter;
import com.norlatro.layout.request.welfare.ExchangeRecordRequest;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.ExchangeRecordDetailItemInfo;
import com.norlatro.layout.bean.welfare.ExchangeRecordDetailListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class ExchangeFragment extends BaseSimpleFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    private PullableRelativeLayout stateLayout;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private ArrayList<ExchangeRecordDetailItemInfo> items;
    private ExchangeRecordAdapter adapter;
    /**
     * 列表数据请求
     **/
    private ExchangeRecordRequest recordRequest;


    /***
     * 分页参数和是否还可以继续加载
     */
    private int currentPage = 1;

    /**
     * Becomes false once the loaded items reach the server count, and only onRefresh sets it back
     * to true.
     */
    private boolean canLoadMore = true;
    private int pageSize;

    /**
     * 加载列表数据的回调接口
     */
    private ActionCallBack listCallback;
    private View noMoreView;
    /**
     * Read from the arguments with Bundle.getInt, which returns 0 if the key is missing.
     */
    private int rebateApplyId;
    private View goTopView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The landscape or portrait layout is chosen by the orientation setting. Both layouts use
        // the same widget ids that the list fragment for issue records uses.
        if (ServerConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }
        initBaseView();
        initView();

        // initData runs before initListener, so autoRefresh is called before this fragment is
        // registered as the refresh listener and before listCallback exists.
        initData();

        initListener();
        return mContentView;
    }

    private void initView() {
        stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_list");
        listView.setCanLoadMore(true);

        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        stateLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
        stateLayout.setErrorViewData("mixsdk_bg_errdata", "加载失败");

        // The no-more footer is inflated once here and reused. It is added at the end of the data
        // and removed when a refresh starts.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        goTopView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_gotop");
        goTopView.setVisibility(View.GONE);
    }


    private void initData() {
        currentPage = 1;
        pageSize = 20;
        canLoadMore = true;
        rebateApplyId = getArguments().getInt("KEY_RebateApplyId");
        items = new ArrayList<>();
        // The adapter gets the items list itself, not a copy made here, so the clear and addAll in
        // listCallback change what it shows. Its callback opens the prop group dialog for the
        // record passed in.
        adapter = new ExchangeRecordAdapter(items, getContext(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                ExchangeRecordDetailItemInfo record = (ExchangeRecordDetailItemInfo) data;

                DialogManager.getInstance().showPropGroup(getContext(), record.getBelongPropGroupName(), record.getPropGroupRelStr());

            }
        });
        listView.setAdapter(adapter);

        // The request object is created before autoRefresh so that onRefresh and onLoadMore find
        // it non-null. It is reused for every page until onDetach clears it.
        recordRequest = new ExchangeRecordRequest(getContext());
        //没有第一次请求数据时，主动触发请求服务器数据接口
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }

    }

    private void initListener() {
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        // Scrolling down shows the back-to-top button, and coming back to the first item hides it.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollDown() {
                goTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollToFirstItem() {
                goTopView.setVisibility(View.GONE);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        listCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // 状态2：正在下拉刷新
                if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    //移除无更多提示
                    listView.removeFooterView(noMoreView);
                }
                if (code == 1) {
                    // Advances after every successful response, so the next load-more asks for the
                    // page that follows.
                    currentPage++;
                    ExchangeRecordDetailListInfo listInfo = (ExchangeRecordDetailListInfo) data;
                    ArrayList<ExchangeRecordDetailItemInfo> tempItems = listInfo.getList();
                    if (tempItems != null && tempItems.size() > 0) {
                        //判断数据是否加在完毕
                        if (items.size() + tempItems.size() >= listInfo.getCount()) {
                            canLoadMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        items.addAll(tempItems);

                        adapter.notifyDataSetChanged();
                    } else {
                        //判断条目是否加在完毕
                        if (items.size() >= listInfo.getCount()) {
                            canLoadMore = false;
                            listView.setCanLoadMore(false);

                            if (listInfo.getCount() >= 1)
                                listView.addFooterView(noMoreView);
                        }
                    }
                    //设置刷新完成
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    if (items != null && items.size() != 0) {
                        stateLayout.showDataView();
                    } else {
                        stateLayout.showNoDataView();
                    }

                } else {
                    // A failed refresh shows the error view with data used as the message text. A
                    // failed load-more keeps the current rows and leaves currentPage unchanged.
                    if (refreshLayout.getState() == PullToRefreshLayout.REFRESHING) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL, (String) data);
                        stateLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                    }
                }

            }
        };
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restarts paging from page 1 and hides any empty or error view while the request runs. If
        // onDetach has already cleared recordRequest, nothing is sent.
        currentPage = 1;
        canLoadMore = true;
        listView.setCanLoadMore(true);
        stateLayout.showDataView();
        if (recordRequest != null) {
            recordRequest.cancel();
            recordRequest.request(rebateApplyId,pageSize, currentPage, listCallback);

        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

        // When paging has ended, or recordRequest was cleared by onDetach, no request is sent.
        if (canLoadMore) {
            if (recordRequest != null) {
                recordRequest.cancel();
                // Cancels the pending call and then sends a new one on the same object with the
                // page that listCallback last advanced to.
                recordRequest.request(rebateApplyId,pageSize, currentPage, listCallback);
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending call and clears the field, so later refresh or load-more callbacks
        // send nothing until initData creates a new request.
        if (recordRequest != null) {
            recordRequest.cancel();
            recordRequest = null;
        }
    }


}
