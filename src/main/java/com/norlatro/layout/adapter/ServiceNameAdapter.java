/*
 * Backs two kinds of rows. As a ListView adapter it lists applications from ServiceNameItemInfo
 * entries, choosing each row's status icon and whether its remark shows from the entry's status.
 * Separately, getGearView builds one standalone rebate-gear row for a RebateGearItemBean in one of
 * five layouts, finds its widgets through a holder class per layout, and wires its buttons to
 * small static listener classes. Those listeners keep a reference to the adapter and read its
 * context or callbacks through static accessors only when clicked. setGearCallbacks must therefore
 * be called before any gear button that reports to a callback is tapped.
 */
package com.norlatro.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.welfare.RebateGearItemBean;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.register.ActionManager;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class ServiceNameAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * The list read by getView. It must be non-null whenever the list queries the adapter, since
     * getCount calls size on it directly.
     */
    ArrayList<ServiceNameItemInfo> items;

    /**
     * 返利档位行的按钮回调: 查看 报 actionCallback, 申请 报 requestCallback, 立即获取 报 receiveCallback,
     * 都是 code 1 带上那一档
     */
    private ActionCallBack actionCallback;
    private ActionCallBack requestCallback;
    private ActionCallBack receiveCallback;

    /**
     * Replaces the list reference and triggers a redraw. Gear rows from getGearView are not
     * affected, because they are not built from this list.
     */
    public void setItems(ArrayList<ServiceNameItemInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ServiceNameAdapter(Context context , ArrayList<ServiceNameItemInfo> items) {
        mContext = context;
        this.items = items;
    }

    /**
     * Because listeners look these callbacks up through the adapter at click time, calling this
     * again retargets rows that were already built. A callback left null makes its button's click
     * fail with a NullPointerException.
     */
    public void setGearCallbacks(ActionCallBack actionCallback, ActionCallBack requestCallback, ActionCallBack receiveCallback) {
        this.actionCallback = actionCallback;
        this.requestCallback = requestCallback;
        this.receiveCallback = receiveCallback;
    }

    /**
     * Static accessors through which the static nested listener classes reach this adapter's
     * private context and callbacks when a click happens.
     */
    static Context getContext(ServiceNameAdapter adapter) {
        return adapter.mContext;
    }

    static ActionCallBack getActionCallback(ServiceNameAdapter adapter) {
        return adapter.actionCallback;
    }

    static ActionCallBack getRequestCallback(ServiceNameAdapter adapter) {
        return adapter.requestCallback;
    }

    static ActionCallBack getReceiveCallback(ServiceNameAdapter adapter) {
        return adapter.receiveCallback;
    }

    /**
     * 一档返利的行(显示档位金额), 五种样式: 0 单线, 1 单线累充, 2 带发放状态, 3 累充带发放状态, 4 全服冠名。
     * 未达标、已被冠名 打开 ActionManager; 其余按钮把这一档交给 setGearCallbacks 给的回调
     */
    public View getGearView(int style, RebateGearItemBean bean) {
        // The array index is the style number, so style must be 0 to 4. A negative or larger value
        // throws ArrayIndexOutOfBoundsException here, before any branch runs. Example: style 3
        // inflates the status_cumulate layout and reaches the CumulateFafangHolder branch.
        String[] layouts = {"mixsdk_item_act_detail_just_line", "mixsdk_item_act_detail_just_line_cumulate",
                "mixsdk_item_act_detail_and_fafang_status", "mixsdk_item_act_detail_and_fafang_status_cumulate",
                "mixsdk_item_act_detail_qfgm"};
        // A new view is inflated on every call and no holder is kept as a tag. The caller owns the
        // returned row, and each call costs a full inflate plus widget lookups.
        View itemView = ReflectResource.getInstance(mContext).getLayoutView(layouts[style]);
        // Styles 0 to 3 differ only in which holder finds the widgets by name; all four hand the
        // same six widgets to bindGearButtons.
        if (style == 0) {
            JustLineHolder holder = new JustLineHolder(itemView);
            // The holder lives only in this branch. Once the buttons are bound, the listeners hold
            // what they need and the holder is dropped.
            bindGearButtons(holder.priceText, holder.wdbText, holder.ybgmText, holder.checkText, holder.requestText, holder.ljhqText, bean);
        } else if (style == 1) {
            JustLineCumulateHolder holder = new JustLineCumulateHolder(itemView);
            bindGearButtons(holder.priceText, holder.wdbText, holder.ybgmText, holder.checkText, holder.requestText, holder.ljhqText, bean);
        } else if (style == 2) {
            FafangStatusHolder holder = new FafangStatusHolder(itemView);
            bindGearButtons(holder.priceText, holder.wdbText, holder.ybgmText, holder.checkText, holder.requestText, holder.ljhqText, bean);
        } else if (style == 3) {
            CumulateFafangHolder holder = new CumulateFafangHolder(itemView);
            bindGearButtons(holder.priceText, holder.wdbText, holder.ybgmText, holder.checkText, holder.requestText, holder.ljhqText, bean);
        } else {
            // 冠名档: 申请冠名 报 requestCallback, 点审核状态 报 actionCallback
            QfgmHolder holder = new QfgmHolder(itemView);
            holder.priceText.setText(bean.getPrice());
            holder.wdbText.setOnClickListener(new NotReachedClickListener(this));
            holder.ybgmText.setOnClickListener(new AlreadyNamedClickListener(this));
            // QfgmRequestClickListener sends the same code and bean to requestCallback as
            // RequestClickListener does, so the request button behaves the same in all five
            // styles.
            holder.requestText.setOnClickListener(new QfgmRequestClickListener(this, bean));
            holder.verifyStatus.setOnClickListener(new VerifyStatusClickListener(this, bean));
            holder.checkText.setOnClickListener(new CheckClickListener(this, bean));
            holder.ljhqText.setOnClickListener(new ReceiveClickListener(this, bean));
        }
        return itemView;
    }

    /**
     * Sets the price text and attaches a fresh listener to each of five buttons. Each listener
     * captures this adapter and, where it needs one, the bean, so a click reports the gear the row
     * was built for.
     */
    private void bindGearButtons(TextView priceText, TextView wdbText, TextView ybgmText, TextView checkText, TextView requestText,
                                 TextView ljhqText, RebateGearItemBean bean) {
        priceText.setText(bean.getPrice());
        wdbText.setOnClickListener(new NotReachedClickListener(this));
        ybgmText.setOnClickListener(new AlreadyNamedClickListener(this));
        checkText.setOnClickListener(new CheckClickListener(this, bean));
        requestText.setOnClickListener(new RequestClickListener(this, bean));
        ljhqText.setOnClickListener(new ReceiveClickListener(this, bean));
    }

    @Override
    public int getCount() {
        // Counts only the application list; gear rows made by getGearView never appear in this
        // count.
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
        ServiceNameViewHolder viewHolder;
        View itemView = convertView;
        // A new row is inflated only when the list offers no view to recycle. Otherwise the holder
        // stored as its tag supplies the widgets.
        if (convertView == null) {
            viewHolder = new ServiceNameViewHolder();
            itemView = ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_apply_service_name");
            viewHolder.serviceName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_welfare_service_name");
            viewHolder.applyTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_welfare_apply_time");
            viewHolder.errMsg = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_welfare_err_msg");
            viewHolder.rejectedText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_temp001");
            viewHolder.statusIcon = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_iv_welfare_status");
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ServiceNameViewHolder) itemView.getTag();
        }
        ServiceNameItemInfo item =  items.get(position);
        viewHolder.serviceName.setText(item.getAliasServerName());
        viewHolder.applyTime.setText(item.getApplyTime());
        // The remark is written for every row but hidden by the two GONE calls below. Resetting
        // visibility on each bind keeps a recycled row that once showed status 2 from showing its
        // old remark for another status.
        viewHolder.errMsg.setText("原因："+item.getRemark());
        viewHolder.rejectedText.setVisibility(View.GONE);
        viewHolder.errMsg.setVisibility(View.GONE);
        // Status picks the icon. Both 0 and any value other than 1, 2 or 3 get the dsh icon, so an
        // unknown status renders like status 0. Example: status 3 shows the yff icon with both
        // extra texts left hidden.
        if(item.getStatus()==0){
            viewHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }else if(item.getStatus() == 1){
            viewHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ytg"));
        }else if(item.getStatus() == 2){
            // Status 2 is the only case that shows the remark line and rejectedText.
            viewHolder.rejectedText.setVisibility(View.VISIBLE);
            viewHolder.errMsg.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_ybh"));
        }else if(item.getStatus() == 3){
            viewHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_yff"));
        }else {
            viewHolder.statusIcon.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_welfare_status_dsh"));
        }
        return itemView;
    }

    /**
     * Widgets of an application row, found once per inflated row and reused on rebind. The gear
     * holders below extend it and add their own fields.
     */
    class ServiceNameViewHolder {
        TextView serviceName;
        TextView applyTime;
        TextView errMsg;
        TextView rejectedText;
        ImageView statusIcon;
    }


    /**
     * Style 0 holder. As an inner class it reads the adapter's mContext for the lookups, so it can
     * only be created from an adapter instance.
     */
    private class JustLineHolder extends ServiceNameViewHolder {
        public TextView priceText;
        public TextView yuanText;
        public TextView checkText;
        public TextView requestText;
        public TextView wdbText;
        public TextView ybgmText;
        public TextView ljhqText;
        public JustLineHolder(View itemView) {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_ybgm");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_ljhq");
        }
    }

    /**
     * Style 1 holder: the same buttons as style 0 under cumulate ids, plus leichongPrice.
     */
    private class JustLineCumulateHolder extends ServiceNameViewHolder {
        public TextView priceText;
        public TextView yuanText;
        public TextView checkText;
        public TextView requestText;
        public TextView wdbText;
        public TextView ybgmText;
        public TextView leichongPrice;
        public TextView ljhqText;
        public JustLineCumulateHolder(View itemView) {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_cumulate_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_cumulate_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_cumulate_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_cumulate_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_cumulate_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_cumulate_ybgm");
            leichongPrice = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_cumulate_price_leichong");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_just_line_cumulate_ljhq");
        }
    }

    /**
     * Style 2 holder: adds statusLayout and the four count fields dffNum, ffzNum, ffcgNum and
     * ffsbNum to the common buttons.
     */
    private class FafangStatusHolder extends ServiceNameViewHolder {
        public TextView priceText;
        public TextView yuanText;
        public TextView checkText;
        public TextView requestText;
        public TextView wdbText;
        public TextView ybgmText;
        public TextView dffNum;
        public TextView ffzNum;
        public TextView ffcgNum;
        public TextView ffsbNum;
        public TextView ljhqText;
        private LinearLayout statusLayout;
        public FafangStatusHolder(View itemView) {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            statusLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_fafang_status");
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_ybgm");

            dffNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView ,"mixsdk_item_act_detail_and_fafang_status_num_dff");
            ffzNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_num_ffz");
            ffcgNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_num_ffcg");
            ffsbNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_num_ffsb");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_ljhq");
        }
    }

    /**
     * Style 3 holder: combines the style 1 leichongPrice with the style 2 status layout and
     * counts, all under status_cumulate ids.
     */
    private class CumulateFafangHolder extends ServiceNameViewHolder {
        public TextView priceText;
        public TextView yuanText;
        public TextView checkText;
        public TextView requestText;
        public TextView wdbText;
        public TextView ybgmText;
        public TextView ljhqText;
        public TextView leichongPrice;
        public TextView dffNum;
        public TextView ffzNum;
        public TextView ffcgNum;
        public TextView ffsbNum;
        private LinearLayout statusLayout;
        public CumulateFafangHolder(View itemView) {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            statusLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_fafang_status");
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_ybgm");
            dffNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView ,"mixsdk_item_act_detail_and_fafang_status_cumulate_num_dff");
            ffzNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_num_ffz");
            ffcgNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_num_ffcg");
            ffsbNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_num_ffsb");
            leichongPrice = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_price_leichong");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_and_fafang_status_cumulate_ljhq");
        }
    }

    /**
     * Style 4 holder: the common buttons plus verifyStatus, which only this style has and which
     * getGearView wires to actionCallback.
     */
    private class QfgmHolder extends ServiceNameViewHolder {
        public TextView priceText;
        public TextView yuanText;
        public TextView checkText;
        public TextView requestText;
        public TextView wdbText;
        public TextView ybgmText;
        public TextView ljhqText;
        public TextView verifyStatus;

        public QfgmHolder(View itemView) {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            priceText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_qfgm_price");
            yuanText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_qfgm_yuan");
            checkText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_qfgm_check");
            requestText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_qfgm_request");
            wdbText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_qfgm_wdb");
            ybgmText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_qfgm_ybgm");
            verifyStatus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_qfgm_verify_status");
            ljhqText = (TextView) ReflectResource.getInstance(mContext).getWidgetView(itemView , "mixsdk_item_act_detail_qfgm_ljhq");
        }
    }

    /**
     * Carries no bean, so every not-reached button opens ActionManager the same way, whatever gear
     * it sits on.
     */
    static class NotReachedClickListener implements View.OnClickListener {
        final ServiceNameAdapter adapter;

        NotReachedClickListener(ServiceNameAdapter adapter) {
            this.adapter = adapter;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            ActionManager.getInstance().open(ServiceNameAdapter.getContext(adapter));
        }
    }

    /**
     * Does the same as NotReachedClickListener: it opens ActionManager with the adapter's context
     * and ignores the gear.
     */
    static class AlreadyNamedClickListener implements View.OnClickListener {
        final ServiceNameAdapter adapter;

        AlreadyNamedClickListener(ServiceNameAdapter adapter) {
            this.adapter = adapter;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            ActionManager.getInstance().open(ServiceNameAdapter.getContext(adapter));
        }
    }

    /**
     * Sends code 1 with the captured bean to actionCallback. The callback is read from the adapter
     * when the click happens, not when this listener is made.
     */
    static class CheckClickListener implements View.OnClickListener {
        final ServiceNameAdapter adapter;
        final RebateGearItemBean bean;

        CheckClickListener(ServiceNameAdapter adapter, RebateGearItemBean bean) {
            this.adapter = adapter;
            this.bean = bean;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            ServiceNameAdapter.getActionCallback(adapter).onActionResult(1, bean);
        }
    }

    /**
     * Sends code 1 and the row's bean to requestCallback. getGearView uses it for styles 0 to 3.
     */
    static class RequestClickListener implements View.OnClickListener {
        final ServiceNameAdapter adapter;
        final RebateGearItemBean bean;

        RequestClickListener(ServiceNameAdapter adapter, RebateGearItemBean bean) {
            this.adapter = adapter;
            this.bean = bean;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            ServiceNameAdapter.getRequestCallback(adapter).onActionResult(1, bean);
        }
    }

    /**
     * Used only by the style 4 row. Its click sends code 1 and the bean to requestCallback, just
     * as RequestClickListener does.
     */
    static class QfgmRequestClickListener implements View.OnClickListener {
        final ServiceNameAdapter adapter;
        final RebateGearItemBean bean;

        QfgmRequestClickListener(ServiceNameAdapter adapter, RebateGearItemBean bean) {
            this.adapter = adapter;
            this.bean = bean;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            ServiceNameAdapter.getRequestCallback(adapter).onActionResult(1, bean);
        }
    }

    /**
     * Sends the style 4 bean to actionCallback with code 1. The check button of the same row sends
     * the same arguments, so a handler cannot tell the two taps apart from them.
     */
    static class VerifyStatusClickListener implements View.OnClickListener {
        final ServiceNameAdapter adapter;
        final RebateGearItemBean bean;

        VerifyStatusClickListener(ServiceNameAdapter adapter, RebateGearItemBean bean) {
            this.adapter = adapter;
            this.bean = bean;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            ServiceNameAdapter.getActionCallback(adapter).onActionResult(1, bean);
        }
    }

    /**
     * Sends code 1 and the bean to receiveCallback. Every style wires its ljhqText to this
     * listener.
     */
    static class ReceiveClickListener implements View.OnClickListener {
        final ServiceNameAdapter adapter;
        final RebateGearItemBean bean;

        ReceiveClickListener(ServiceNameAdapter adapter, RebateGearItemBean bean) {
            this.adapter = adapter;
            this.bean = bean;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        @Override
        public void onClick(View v) {
            ServiceNameAdapter.getReceiveCallback(adapter).onActionResult(1, bean);
        }
    }
}
