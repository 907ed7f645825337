/*
 * Displays a customer-service QR code image loaded from the "qr_code_url" argument, with the usual
 * title and back button and no other actions.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.view.View;
import android.widget.ImageView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.ui.BaseFragment;

/**
 * 二维码客服: 显示参数 "qr_code_url" 地址的二维码图片
 */
public class ContactServiceQrCodeFragment extends BaseFragment {

    private ImageView mQrCodeView;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_contact_qrcode");
    }

    @Override
    public void initFragment() {
        mQrCodeView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_contact_qrcode_iv");
        initListeners();
        initData();
    }

    @Override
    public void initData() {
        setTitleText("联系客服");
        // Arguments must be set before the page is shown. The url is handed to ImageLoader
        // together with the target view.
        ImageLoader.getInstance().loadImage(getArguments().getString("qr_code_url"), mQrCodeView, true, null);
    }

    @Override
    public void initListeners() {
        setBackToPrevious();
    }
}
