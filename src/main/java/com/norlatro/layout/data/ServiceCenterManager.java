/*
 * Holds the customer-service data and a shown flag for the process, and opens the matching service
 * screen on request. Callers store a ServiceCenterBean with setServiceCenterBean before calling
 * showServiceCenter; without one, only a toast appears. openServiceCenter picks a fragment by the
 * bean's service type string and pushes it onto the activity with goChildFragmentForward. The
 * activity must be a Float$TransPluginActivity, or the cast throws ClassCastException. The shown
 * flag is only stored and returned in this class.
 */
package com.norlatro.layout.data;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.fragment.servicecenter.ContactServiceEmailFragment;
import com.norlatro.layout.fragment.servicecenter.ContactServiceQrCodeFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceCenterFragment;

/**
 * @Description: 服务中心管理类
 */
public class ServiceCenterManager {
    /**
     * The field is volatile so that the double-checked getInstance never returns a partly
     * constructed object.
     */
    private volatile static ServiceCenterManager instance;
    private ServiceCenterBean serviceCenterBean = null;
    private boolean serviceCenterShown = false;

    private ServiceCenterManager() {
    }

    public static ServiceCenterManager getInstance() {
        if (instance == null) {
            synchronized (ServiceCenterManager.class) {
                if (instance == null) {
                    instance = new ServiceCenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 服务中心是否已显示
     *
     * @return
     */
    public boolean isServiceCenterShown() {
        return serviceCenterShown;
    }

    public void setServiceCenterShown(boolean showning) {
        this.serviceCenterShown = showning;
    }


    /**
     * 服务中心的数据
     */
    public ServiceCenterBean getServiceCenterBean() {
        return serviceCenterBean;
    }

    public void setServiceCenterBean(ServiceCenterBean serviceCenterBean) {
        this.serviceCenterBean = serviceCenterBean;
    }


    /**
     * @param activity
     */
    public void showServiceCenter(Activity activity) {
        if (serviceCenterBean != null) {
            openServiceCenter(activity, serviceCenterBean);
        } else {
            ToastUtils.show("(MixSDK)没有客服数据");
        }
    }

    /**
     * 打开服务中心
     *
     * @param activity
     * @param data
     */
    private void openServiceCenter(Activity activity, ServiceCenterBean data) {

        Log.i("tag", "type: " + data.getServiceType());

        // 加载MixSDK的服务中心
        Bundle bundle = new Bundle();
        // Only type "0" receives the bean. The other branches clear the bundle first, so their
        // fragments get only the values put after the clear.
        bundle.putSerializable("key_data", data);
        switch (data.getServiceType()) {
            // Type "0" opens the full in-SDK service center with a close button.
            case "0":
                //显示本地服务中心
                ServiceCenterFragment serviceFragment = new ServiceCenterFragment();
                bundle.putBoolean("is_show_close_btn", true);
                serviceFragment.setArguments(bundle);
                ((Float$TransPluginActivity) activity).goChildFragmentForward(serviceFragment);

                break;

            // For type "2", getServiceTypeDesc holds the email address passed to the fragment.
            case "2":
                ContactServiceEmailFragment contactServiceFragment = new ContactServiceEmailFragment();
                bundle.clear();
                bundle.putString("email", data.getServiceTypeDesc());
                contactServiceFragment.setArguments(bundle);

                ((Float$TransPluginActivity) activity).goChildFragmentForward(contactServiceFragment);

                break;
            // For type "3", the description holds the QR code URL.
            case "3":
                ContactServiceQrCodeFragment qrCodeFragment = new ContactServiceQrCodeFragment();
                bundle.clear();
                bundle.putString("qr_code_url", data.getServiceTypeDesc());
                qrCodeFragment.setArguments(bundle);

                ((Float$TransPluginActivity) activity).goChildFragmentForward(qrCodeFragment);
                break;
            // For type "1", the description is a page URL, opened in CommonWebFragment under a
            // fixed title with from_where set to 6.
            case "1":
                bundle.clear();
                bundle.putString("title", "在线客服");
                bundle.putString("url", data.getServiceTypeDesc());
                bundle.putInt("from_where", 6);
                bundle.putBoolean("is_show_close_btn", true);
                CommonWebFragment commonWebFragment = new CommonWebFragment();
                commonWebFragment.setArguments(bundle);
                ((Float$TransPluginActivity) activity).goChildFragmentForward(commonWebFragment);
                break;
            // Any other non-null type opens nothing and shows no message. A null type throws
            // NullPointerException at the switch.
            default:

        }
    }

}
