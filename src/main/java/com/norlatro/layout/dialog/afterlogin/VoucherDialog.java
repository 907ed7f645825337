/*
 * Shows the payable vouchers in a list, with a separate no-voucher option, and hands the choice to
 * a SelectVoucherCallBack. initDialog finds the preselected voucher, sets the no-voucher box from
 * it, and wires the list, the no-voucher row and the close button to separate listener classes.
 * Those listeners reach the dialog's state only through the static accessors at the end, which
 * read the list, order amount and callback and read or change the selected index.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.adapter.VoucherAdapter;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;

import java.util.ArrayList;

/**
 * @Description: 选择代金券：列表选一张（VoucherItemClickListener），或选“不使用代金券”
 * （NoVoucherClickListener），选择结果交给 SelectVoucherCallBack
 */
public class VoucherDialog extends BaseContextDialog {

    private final ArrayList<PayVoucher> voucherList;
    private final double orderAmount;
    private final SelectVoucherCallBack selectListener;
    /**
     * Index into voucherList of the chosen voucher; -1 means no voucher is chosen.
     */
    private int selectedIndex = -1;
    private CheckBox noVoucherCheck;
    private ListView voucherListView;

    public VoucherDialog(Context context, ArrayList<PayVoucher> voucherList, double orderAmount, SelectVoucherCallBack selectListener) {
        super(context);
        this.voucherList = voucherList;
        this.orderAmount = orderAmount;
        this.selectListener = selectListener;
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(mContext).getLayoutView("mixsdk_dialog_voucher");
    }

    @Override
    public void initDialog() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        noVoucherCheck = (CheckBox) res.getWidgetView(mContentView, "mixsdk_voucher_cbx_no_voucher");
        voucherListView = (ListView) res.getWidgetView(mContentView, "mixsdk_voucher_list");
        // The null check sits in the loop condition, so a null list leaves selectedIndex at -1. If
        // several entries have isSelect "1", the last one wins: with entries 0 and 2 marked, the
        // index becomes 2.
        for (int i = 0; voucherList != null && i < voucherList.size(); i++) {
            if ("1".equals(voucherList.get(i).getIsSelect())) {
                selectedIndex = i;
            }
        }
        // The no-voucher box is checked exactly when no entry was marked as selected.
        noVoucherCheck.setChecked(selectedIndex < 0);
        voucherListView.setAdapter(new VoucherAdapter(mContext, voucherList));
        voucherListView.setOnItemClickListener(new VoucherItemClickListener(this));
        res.getWidgetView(mContentView, "mixsdk_voucher_layout_no_voucher").setOnClickListener(new NoVoucherClickListener(this));
        res.getWidgetView(mContentView, "mixsdk_voucher_iv_close").setOnClickListener(new CloseClickListener(this));
    }

    static int getSelectedIndex(VoucherDialog dialog) {
        return dialog.selectedIndex;
    }

    /**
     * Only the field changes; the check box and the list are left as they are, so callers must
     * update them.
     */
    static void setSelectedIndex(VoucherDialog dialog, int index) {
        dialog.selectedIndex = index;
    }

    static ArrayList<PayVoucher> getVoucherList(VoucherDialog dialog) {
        return dialog.voucherList;
    }

    static CheckBox getNoVoucherCheck(VoucherDialog dialog) {
        return dialog.noVoucherCheck;
    }

    static ListView getVoucherListView(VoucherDialog dialog) {
        return dialog.voucherListView;
    }

    static SelectVoucherCallBack getSelectListener(VoucherDialog dialog) {
        return dialog.selectListener;
    }

    static double getOrderAmount(VoucherDialog dialog) {
        return dialog.orderAmount;
    }
}
