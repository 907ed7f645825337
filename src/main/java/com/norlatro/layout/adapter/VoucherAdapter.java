/*
 * Builds each row from one PayVoucher: the face-value and threshold texts, an information line and
 * dimming for an unusable voucher, and a background for the selected one. Usability and selection
 * are read separately, so a row can be both dimmed and shown as selected.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.PayVoucher;

import java.util.ArrayList;

/**
 * 选代金券的列表: 每行显示面额和使用门槛; isSelect 为 "1" 的行显示为选中,
 * voucher_use_status 为 "0"(不可用)的行变灰并显示它的说明
 */
public class VoucherAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PayVoucher> vouchers;

    public VoucherAdapter(Context context, ArrayList<PayVoucher> vouchers) {
        mContext = context;
        this.vouchers = vouchers;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return vouchers == null ? 0 : vouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return vouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_voucher");
        }
        PayVoucher voucher = vouchers.get(position);
        TextView amountView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_voucher_amount");
        TextView minimumView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_voucher_minimum");
        TextView infoView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView, "mixsdk_item_voucher_info");
        // The strings are joined as they come: an amount of 10 and a minimum of 50 read "10元" and
        // "满50元可用".
        amountView.setText(voucher.getType_amount() + "元");
        minimumView.setText("满" + voucher.getType_Minimum() + "元可用");
        // Only a status of exactly "0" marks a voucher unusable; null or any other value counts as
        // usable.
        boolean usable = !"0".equals(voucher.getVoucher_use_status());
        infoView.setText(voucher.getVoucher_pInfo());
        // Every visual property is set on each bind, in both states, so a recycled row never keeps
        // the look of the voucher it showed before.
        infoView.setVisibility(usable ? View.GONE : View.VISIBLE);
        itemView.setAlpha(usable ? 1f : 0.5f);
        itemView.setBackground(ReflectResource.getInstance(mContext).getDrawable(
                "1".equals(voucher.getIsSelect()) ? "mixsdk_bg_voucher_selected" : "mixsdk_bg_voucher_normal"));
        return itemView;
    }
}
