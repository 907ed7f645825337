/*
 * Shows one page after another of rebate issue records for the role, gear and server passed in the
 * fragment arguments, in a pull-to-refresh list that can also load more. Pulling down and loading
 * more both cancel the pending RebateIssueListRequest and send a new one whose body reads the
 * current paging fields. The shared listCallback merges each response into items, moves
 * currentPage forward and switches the state layout between data, no-data and error views. Paging
 * stops once the number of loaded items reaches the total count reported by the server.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.adapter.RebateIssueListAdapter;
import com.norlatro.layout.request.welfare.RebateIssueListRequest;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class DFaFangFragment extends BaseSimpleFragment implements AdapterView.OnItemClickListener, OnRefreshListener {

    private PullableRelativeLayout stateLayout;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private ArrayList<RebateIssueItemBean> items;
    private RebateIssueListAdapter adapter;
    /**
     * 列表数据请求
     **/
    private RebateIssueListRequest listRequest;


    /***
     * 分页参数和是否还可以继续加载
     */

    private int currentPage = 1;
    /**
     * Gear, role and server ids are read once from the arguments in initData and sent unchanged
     * with every page request.
     */
    private int gearId;

    /**
     * Set to false once every item is loaded, after which onLoadMore sends nothing until a refresh
     * sets it back to true.
     */
    private boolean canLoadMore = true;
    private int pageSize;
    private String roleId;
    private String serverId;
    private View goTopView;
    /**
     * A footer inflated once in initView; it is added when the last page arrives and removed again
     * when a refresh starts.
     */
    private View noMoreView;
    /**
     * 加载列表数据的回调接口
     */
    private ActionCallBack listCallback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen orientation setting picks the landscape or the portrait layout; both must
        // contain widgets with the ids that initView looks up by name.
        if (ServerConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }
        initBaseView();
        // The order matters because initView needs mContentView and initData needs listView and
        // refreshLayout. The refresh listener and listCallback are only registered later, in
        // initListener.
        initView();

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
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        goTopView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafang_child_list_gotop");
        goTopView.setVisibility(View.GONE);
    }


    private void initData() {
        currentPage = 1;
        pageSize = 20;
        canLoadMore = true;
        Bundle arguments = getArguments();
        roleId = arguments.getString(FafangDetailFragment.ROLE_ID_KEY);
        gearId = arguments.getInt(FafangDetailFragment.GEAR_ID_KEY);
        serverId = arguments.getString(FafangDetailFragment.SERVER_ID_KEY);
        // The adapter starts with its own empty list and gets the items list through setItems
        // after each non-empty page. Its callback receives the tapped record and shows the prop
        // group dialog for it.
        adapter = new RebateIssueListAdapter(new ArrayList<>(), getContext(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                //查看所属道具组
                RebateIssueItemBean record = (RebateIssueItemBean) data;

                DialogManager.getInstance().showPropGroup(getContext(), record.getBelongPropGroupName(), record.getPropGroupRelStr());


            }
        });
        items = new ArrayList<>();
        //没有第一次请求数据时，主动触发请求服务器数据接口
        listView.setAdapter(adapter);
        // listRequest is null on first creation and after onDetach, so in those cases the first
        // page is loaded by starting a refresh.
        if (listRequest == null && refreshLayout != null) {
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
        // The back-to-top button appears when the user scrolls down and hides again when the first
        // item is back in view.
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
                    // Moves to the next page on every success, even an empty one, so the next
                    // onLoadMore asks for the page after this one.
                    currentPage++;
                    RebateIssueListInfo listInfo = (RebateIssueListInfo) data;
                    ArrayList<RebateIssueItemBean> tempItems = listInfo.getList();
                    if (tempItems != null && tempItems.size() > 0) {
                        //判断数据是否加在完毕
                        if (items.size() + tempItems.size() >= listInfo.getCount()) {
                            canLoadMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        items.addAll(tempItems);

                        adapter.setItems(items);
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
                        // Only the gesture that started the request is finished: a refresh when
                        // the layout is refreshing, otherwise a load-more.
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
                    // A failed refresh passes data as the error text and shows the error view. A
                    // failed load-more keeps the rows already shown, and since currentPage was not
                    // advanced, a retry asks for the same page again.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // Resets paging and shows the data view, so an earlier empty or error state is hidden
        // while page 1 loads.
        currentPage = 1;
        canLoadMore = true;
        listView.setCanLoadMore(true);
        stateLayout.showDataView();
        // The earlier request is cancelled before a new one takes its place, so only one list
        // request is pending at a time.
        if (listRequest != null) {
            listRequest.cancel();
        }
        listRequest = new RebateIssueListRequest(getContext());
        listRequest.request(listCallback, buildRequestBody());
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (canLoadMore) {
            if (listRequest != null) {
                listRequest.cancel();
            }
            listRequest = new RebateIssueListRequest(getContext());

            listRequest.request(listCallback, buildRequestBody());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Setting the field to null here lets the next onCreateView start a fresh automatic
        // refresh.
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
    }

    /**
     * 封装RebateIssueListRequestBody参数信息
     */
    private RebateIssueListRequestBody buildRequestBody() {
        // The body reads currentPage and pageSize when it is built, so it must be built after
        // onRefresh or the callback has updated them.
        RebateIssueListRequestBody body = new RebateIssueListRequestBody();
        body.setPlatId(ServerConstants.channelId);
        body.setOriginalGamePid(ServerConstants.pid);
        body.setPlayerAccount(UserSession.getUserInfo().getUserName());
        body.setPageSize(pageSize);
        body.setCurrentPage(currentPage);
        // The issue status is always sent as 0.
        body.setIssueStatus(0);
        body.setRoleId(roleId);
        body.setGearId(gearId);
        body.setServerId(serverId);
        return body;
    }
}
