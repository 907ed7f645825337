/*
 * Builds one cell per PayInfo, naming it from the numeric id and picking its background from the
 * isSelect flag. Every bind reads the current entry, so changing the selection means changing the
 * flags in the list and refreshing.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.PayInfo;

import java.util.ArrayList;

/**
 * 充值中心的支付方式格子: 按 id 显示名称, isSelect 为 "1" 的那格显示为选中
 */
public class PayTypeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PayInfo> payList;

    public PayTypeAdapter(Context context, ArrayList<PayInfo> payList) {
        mContext = context;
        this.payList = payList;
    }

    @Override
    public int getCount() {
        // payList must not be null; its size is read directly.
        return payList.size();
    }

    @Override
    public Object getItem(int position) {
        return payList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_pay_type");
        }
        PayInfo payInfo = payList.get(position);
        TextView nameView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_pay_type_name");
        nameView.setText(getPayName(payInfo.getId()));
        // Calling equals on "1" keeps a null flag from throwing. Any value other than "1", such as
        // "0" or null, gets the normal background.
        nameView.setBackground(ReflectResource.getInstance(mContext).getDrawable(
                "1".equals(payInfo.getIsSelect()) ? "mixsdk_bg_pay_type_selected" : "mixsdk_bg_pay_type_normal"));
        return itemView;
    }

    /**
     * Id 3 is the platform-coin type, the one whose coin rows the pay centre shows.
     */
    private static String getPayName(int id) {
        // Only ids 1, 2 and 3 have their own names; any other id, for example 0 or 4, shows as
        // 其他支付.
        switch (id) {
            case 1:
                return "支付宝";
            case 2:
                return "微信";
            case 3:
                return "平台币";
            default:
                return "其他支付";
        }
    }
}
