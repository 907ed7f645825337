/*
 * Shows one feedback item by id. initData starts FeedbackDetailLoader with the "id" argument, and
 * its callback fills a text summary plus one thumbnail per picture. Tapping a thumbnail opens a
 * photo viewer at that picture's position in the full list. The loader is kept so onDestroyView
 * can cancel it.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.feedback.FeedbackDetailLoader;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.ui.BaseFragment;

/**
 * 反馈详情: 参数 "id" 那条反馈的类型、时间、内容、客服回复和图片, 点图片放大看
 */
public class FeedbackDetailFragment extends BaseFragment {

    private TextView mTvContent;
    private LinearLayout mPhotosLayout;
    private FeedbackDetailLoader mLoader;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_feedback_detail");
    }

    @Override
    public void initFragment() {
        mTvContent = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_feedback_detail_tv_content");
        mPhotosLayout = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_feedback_detail_photos");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setTitleText("反馈详情");
        setBackToPrevious();
    }

    @Override
    public void initData() {
        showLoading();
        mLoader = new FeedbackDetailLoader(mContext);
        // Bundle.getInt returns 0 when "id" is missing, so id 0 is requested in that case.
        mLoader.loadFeedbackDetail(getArguments().getInt("id"), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // hideEmptyLayout runs for every result, but only code 1 fills the page.
                hideEmptyLayout();
                if (code == 1) {
                    show((FeedbackDetailsBean) data);
                }
            }
        });
    }

    private void show(final FeedbackDetailsBean detail) {
        // Four lines go into one TextView. An empty reply shows a waiting message instead.
        mTvContent.setText("类型：" + detail.getTypeName() + "\n时间：" + detail.getCreateTime() + "\n内容："
                + detail.getContent() + "\n回复：" + (TextUtils.isEmpty(detail.getReply()) ? "客服会尽快回复您" : detail.getReply()));
        // With no picture list, only the text is shown.
        if (detail.getPics() == null) {
            return;
        }
        for (int i = 0; i < detail.getPics().size(); i++) {
            // The index is copied to a final local so each listener keeps its own. For example,
            // the third thumbnail opens the viewer at position 2.
            final int position = i;
            // A new view is inflated for each picture and appended in list order.
            ImageView photo = (ImageView) ReflectResource.getInstance(mContext).getLayoutView("mixsdk_item_feedback_photo");
            ImageLoader.getInstance().loadImage(detail.getPics().get(i), photo, true, "FeedbackDetail");
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showPhotoViewDialog(mContext, position, detail.getPics());
                }
            });
            mPhotosLayout.addView(photo);
        }
    }

    @Override
    public void onDestroyView() {
        if (mLoader != null) {
            mLoader.cancelTask();
        }
        super.onDestroyView();
    }
}
