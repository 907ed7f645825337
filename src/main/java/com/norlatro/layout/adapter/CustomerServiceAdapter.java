/*
 * Binds customer-service entries to rows built by layout name through ReflectResource. Each bind
 * attaches a listener that holds the adapter and that row's entry. A click pushes a
 * CommonWebFragment onto the hosting Float$TransPluginActivity, carrying the entry's name as
 * title, its link as url and the close-button flag.
 */
package com.norlatro.layout.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 客服入口列表: 每行一个客服链接的名称, 点击在悬浮窗页面里打开它的网页(OpenLinkClickListener)
 */
public class CustomerServiceAdapter extends BaseAdapter {

    /**
     * The page showing this list; a click opens the link in this fragment's Float$TransPluginActivity.
     */
    final Fragment fragment;

    private ArrayList<BannedMessageBean.CustomerService> services;

    public CustomerServiceAdapter(Fragment fragment, ArrayList<BannedMessageBean.CustomerService> services) {
        this.fragment = fragment;
        this.services = services;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a row of it.
        return services == null ? 0 : services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            // A recycled row is reused; only a new row is inflated.
            itemView = ReflectResource.getInstance(parent.getContext()).getLayoutView("mixsdk_item_customer_service");
        }
        BannedMessageBean.CustomerService service = services.get(position);
        TextView nameView = (TextView) ReflectResource.getInstance(parent.getContext()).getWidgetView(itemView, "mixsdk_item_customer_service_name");
        nameView.setText(service.getLinkName());
        // A fresh listener on each bind stops a recycled row from opening the entry it showed
        // before.
        itemView.setOnClickListener(new OpenLinkClickListener(this, service));
        return itemView;
    }

    static class OpenLinkClickListener implements View.OnClickListener {

        OpenLinkClickListener(final CustomerServiceAdapter adapter, final BannedMessageBean.CustomerService service) {
            this.adapter = adapter;
            this.service = service;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(final View v) {
            // When the row is clicked, the page's fragment must be attached to a
            // Float$TransPluginActivity, because its activity is cast to that class to push the
            // new page.
            CommonWebFragment fragment = new CommonWebFragment();
            Bundle data = new Bundle();
            data.putString("title", service.getLinkName());
            data.putString("url", service.getUrlLink());
            data.putBoolean("is_show_close_btn", true);
            fragment.setArguments(data);
            ((Float$TransPluginActivity) adapter.fragment.getActivity()).goChildFragmentForward(fragment);

        }

        final CustomerServiceAdapter adapter;

        final BannedMessageBean.CustomerService service;
    }
}
