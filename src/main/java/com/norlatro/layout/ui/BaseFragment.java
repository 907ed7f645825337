/*
 * Base class for support-library fragments. onCreateView asks the subclass for its content view
 * and takes mContext from that view if none is set yet. It then binds the shared title-bar and
 * empty-layout widgets by resource name, and only after that calls initFragment. The setters below
 * work on those bound widgets and do nothing when a widget was not found, so they only have an
 * effect after onCreateView. Any exception during creation is printed, and the fragment then
 * returns a null view.
 */
package com.norlatro.layout.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.widget.EmptyLayout;

/**
 * 功能说明 : 继承v4 Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set to true once onResume has run; this class never sets it back to false.
     */
    protected boolean resumed = false;

    public View mContentView;

    protected Context mContext;

    protected long loadingDelay = 1000;

    protected EmptyLayout mEmptyLayout;

    //包含±返回 标题TitleView
    public ImageView mImgBack;

    public ImageView mIvBackAll;

    public TextView mTvTitle;

    public TextView mTvRight;

    public ImageView mImgRight;

    public abstract View getContentView();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mContentView = getContentView();
            // mContext is filled from the view only when a subclass has not already set it,
            // because initBaseView needs a context for its resource lookups.
            if (mContentView != null && mContext == null) {
                mContext = mContentView.getContext();
            }
            initBaseView();
            // initFragment runs after initBaseView, so subclasses can already use the title and
            // empty-layout fields.
            initFragment();
            return mContentView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initBaseView() {
        // With no content view no widget is bound and every widget field stays null, which makes
        // each setter a no-op.
        if (mContentView == null) {
            return;
        }
        mEmptyLayout = (EmptyLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_empty_layout");
        mImgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_img_back");
        mIvBackAll = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_back_all");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_title");
        mTvRight = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_right");
        mImgRight = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_img_right");
    }

    public void hideEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.hide();
        }
    }

    public void showLoading() {
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoadingView();
        }
    }

    /**
     * 显示返回样式,具体化Layout 文本
     * @param onClickListener
     */
    public void setBackOnClickListener(View.OnClickListener onClickListener){
        if(mImgBack == null) return;
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(onClickListener);
    }

    /**
     * 显示返回, 点了退回上一层页面
     */
    public void setBackToPrevious() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is read at click time, not when the listener is set, so the back
                // press goes to whichever activity holds the fragment then.
                getActivity().onBackPressed();
            }
        });
    }

    public void setTitleText(String txt){
        if(mTvTitle == null) return;
        mTvTitle.setVisibility(View.VISIBLE);
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        mTvTitle.setText(String.valueOf(txt));
    }

    public void setRightTextAndListener(String str , View.OnClickListener onClickListener){
        if(mTvRight == null) return;
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(String.valueOf(str));
        mTvRight.setOnClickListener(onClickListener);
    }
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }
}
