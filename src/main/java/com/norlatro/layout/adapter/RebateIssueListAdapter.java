/*
 * Uses the same prop-group row layout as the exchange-record list, but for rebate issue records,
 * and its list can be swapped with setItems. Each row's check button hands its record to the
 * ActionCallBack with code 1.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;

import java.util.ArrayList;

/**
 * 返利发放记录列表: 每行显示所属道具组, 点"查看"把这条记录以 code 1 交给回调
 */
public class RebateIssueListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<RebateIssueItemBean> items;
    private ActionCallBack callback;

    public RebateIssueListAdapter(ArrayList<RebateIssueItemBean> items, Context context, ActionCallBack callback) {
        this.items = items;
        mContext = context;
        this.callback = callback;
    }

    /**
     * Keeps the list it is given, so later changes to that list show on the next refresh.
     */
    public void setItems(ArrayList<RebateIssueItemBean> items) {
        // The new list must not be null, because getCount reads its size directly.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_prop_group");
        }
        final RebateIssueItemBean item = items.get(position);
        TextView nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_prop_group_name");
        nameView.setText(item.getBelongPropGroupName());
        ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_prop_group_check")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record was captured at bind time, so a recycled row reports the
                        // record it currently shows.
                        callback.onActionResult(1, item);
                    }
                });
        return itemView;
    }
}
