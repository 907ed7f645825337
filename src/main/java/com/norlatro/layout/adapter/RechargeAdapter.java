/*
 * Shows recharge records in a ListView, one row each. Row layouts are inflated by resource name
 * through ReflectResource, and their widgets are cached in a RechargeViewHolder tag so recycled
 * rows skip the lookups. setRechargesList swaps in a whole new list and asks the list to redraw.
 * getView then fills each row and picks its colors and background from whether the record is a
 * coin recharge.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.bean.ScreenType;

import java.util.ArrayList;

public class RechargeAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<RechargesInfo> rechargesList;

    public RechargeAdapter(ArrayList<RechargesInfo> rechargesList, Context context) {
        this.rechargesList = rechargesList;
        mContext = context;
    }

    /**
     * Stores the given list reference without copying its entries. notifyDataSetChanged makes the
     * list call getCount and getView again against the new data.
     */
    public void setRechargesList(ArrayList<RechargesInfo> rechargesList) {
        this.rechargesList = rechargesList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rechargesList.size();
    }

    @Override
    public Object getItem(int position) {
        return rechargesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across a setRechargesList call.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RechargeViewHolder viewHolder;
        View itemView = convertView;
        if (convertView == null) {
            viewHolder = new RechargeViewHolder();
            // The orientation is read only when a new row is inflated. A recycled convertView
            // keeps whichever layout it was built with, even if the orientation constant has
            // changed since.
            if(com.norlatro.layout.constant.ServerConstants.screenOrientation== ScreenType.SCREEN_LAND){
                itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_trading_center_land");
            }else{
                itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_adapter_trading_center");
            }
            viewHolder.itemBody = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_llay_item_body");
            viewHolder.orderNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_tv_recharges_num");
            viewHolder.bankPort = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_tv_pay_by_port");
            viewHolder.bankLand = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_tv_pay_by_land");
            viewHolder.payTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_tv_pay_");
            viewHolder.finishTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_tv_time");
            viewHolder.moneyAndType = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_tv_money_and_type");
            // Storing the holder as the tag is what lets the else branch below recover the widgets
            // without looking them up again.
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (RechargeViewHolder) itemView.getTag();
        }
        RechargesInfo rechargesInfo = rechargesList.get(position);
        viewHolder.orderNum.setText("订单号：" + rechargesInfo.getRechargeOrder());
        viewHolder.bankPort.setText(rechargesInfo.getBankName());
        viewHolder.bankLand.setText(rechargesInfo.getBankName());
        viewHolder.finishTime.setText(rechargesInfo.getRechargeFinishTime());
        // Only the exact string "1" counts as a coin recharge; null or any other value falls into
        // the else branch. Each branch sets the title, sign, amount color, background and bank
        // color, so a recycled row never keeps the previous record's styling. Example: amount "50"
        // with pid name "A" gives "A充值" and "+50" when the flag is "1", and "《A》充值" and "-50"
        // otherwise.
        if ("1".equals(rechargesInfo.getIsCoinRecharge())) {
            //币充值
            viewHolder.payTitle.setText(rechargesInfo.getPidName() + "充值");
            viewHolder.moneyAndType.setText("+" + rechargesInfo.getRechargeAmount());
            viewHolder.moneyAndType.setTextColor(0xFFFF895E);
            // The drawable id is resolved by name on every bind rather than cached in the holder.
            viewHolder.itemBody.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_bg_trading_item_pink"));
            viewHolder.bankLand.setTextColor(0xFF958782);
        } else {
            viewHolder.payTitle.setText("《" + rechargesInfo.getPidName() + "》充值");
            viewHolder.moneyAndType.setText("-" + rechargesInfo.getRechargeAmount());
            viewHolder.moneyAndType.setTextColor(0xFF4894FF);
            viewHolder.itemBody.setBackgroundResource(ReflectResource.getInstance(mContext).getDrawableId("mixsdk_bg_trading_item_blue"));
            viewHolder.bankLand.setTextColor(0xFF757D90);
        }
        return itemView;
    }

    /**
     * Widget references found once when a row is inflated and reused every time that row is
     * rebound to another record.
     */
    class RechargeViewHolder {
        LinearLayout itemBody;
        TextView orderNum;
        TextView bankPort;
        TextView bankLand;
        TextView payTitle;
        TextView finishTime;
        TextView moneyAndType;
    }
}
