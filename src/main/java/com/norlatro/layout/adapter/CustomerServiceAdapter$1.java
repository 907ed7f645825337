package com.norlatro.layout.adapter;

import android.os.Bundle;
import android.view.View;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.ylwl.fixpatch.AntilazyLoad;

class CustomerServiceAdapter$1 implements View.OnClickListener {

     CustomerServiceAdapter$1(final CustomerServiceAdapter adapter, final BannedMessageBean.CustomerService service) {
          this.adapter = adapter;
          this.service = service;
          if (Boolean.FALSE) {
               System.out.println(AntilazyLoad.class);
          }
     }

     @Override
     public void onClick(final View v) {
          CommonWebFragment fragment = new CommonWebFragment();
          Bundle data = new Bundle();
          data.putString("title", service.getLinkName());
          data.putString("url", service.getUrlLink());
          data.putBoolean("is_show_close_btn", true);
          fragment.setArguments(data);
          ((Float$TransPluginActivity) adapter.fragment.getActivity()).goChildFragmentForword(fragment);

     }

     final CustomerServiceAdapter adapter;

     final BannedMessageBean.CustomerService service;
}
