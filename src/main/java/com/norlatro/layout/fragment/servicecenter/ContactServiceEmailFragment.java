/*
 * Shows a customer-service email address from the "email" argument and copies it to the clipboard
 * on request. initFragment finds the text view first, then wires the copy button, then fills the
 * text, so the copy handler reads whatever is on screen.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.ui.BaseFragment;

/**
 * 邮箱客服: 显示参数 "email" 给的邮箱地址, 可一键复制
 */
public class ContactServiceEmailFragment extends BaseFragment {

    private TextView mEmailView;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_contact_email");
    }

    @Override
    public void initFragment() {
        mEmailView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_contact_email_tv");
        initListeners();
        initData();
    }

    @Override
    public void initData() {
        setTitleText("联系客服");
        // Arguments must be set. A missing "email" key leaves the text empty.
        mEmailView.setText(getArguments().getString("email"));
    }

    @Override
    public void initListeners() {
        setBackToPrevious();
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_contact_email_copy")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the view's current text, not the argument, as plain text labelled
                        // "email", then confirms with a toast.
                        clipboard.setPrimaryClip(ClipData.newPlainText("email", mEmailView.getText()));
                        ToastUtils.show("(MixSDK)邮箱已复制");
                    }
                });
    }
}
