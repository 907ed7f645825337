/*
 * Builds the local service-center page from the config passed in the arguments. The page has a
 * list of customer-service entries and a feedback form with a type spinner, content and contact
 * fields, and an image picker. A picked image is decoded at once, shown as the thumbnail and
 * uploaded in the background. Each successful upload appends its URL to mPhotoUrls, which submit()
 * sends with the selected type and the last reported role's server and role name. After a
 * successful submit the form is reset, and a success dialog leads to the feedback-record page.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.CustomerServiceAdapter;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.download.UploadBitmapTask;
import com.norlatro.layout.download.UploadFileTask;
import com.norlatro.layout.feedback.FeedbackSubmitter;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.ui.BaseFragment;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 本地服务中心(客服类型 "0"): 客服入口列表, 点一项在本页面里打开它的网页; 意见反馈: 选类型, 写内容和联系方式,
 * 加图片(选好即上传, 点缩略图预览), 提交成功后可去 "我的反馈" 看记录。
 * 参数: "key_data" 客服配置(ServiceCenterBean), "is_show_close_btn" 为 true 时显示关闭
 */
public class ServiceCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the image picker; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_PHOTO = 1;

    private ListView mListView;
    private Spinner mTypeView;
    private EditText mEtContent;
    private EditText mEtContact;
    private ImageView mIvPhoto;
    private View mAddPhotoView;
    private View mSubmitView;
    private View mRecordsView;

    private ServiceCenterBean mData;
    /** 已选的图片(预览用)和它们上传后的地址(随反馈提交) */
    private final ArrayList<Bitmap> mPhotos = new ArrayList<>();
    /**
     * Uploads finish asynchronously, so URLs arrive in completion order. A failed upload leaves a
     * bitmap in mPhotos with no URL, so the two lists need not line up by index.
     */
    private final ArrayList<String> mPhotoUrls = new ArrayList<>();
    private FeedbackSubmitter mFeedbackSubmitter;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_service_center");
    }

    @Override
    public void initFragment() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        mListView = (ListView) res.getWidgetView(mContentView, "mixsdk_service_center_list");
        mTypeView = (Spinner) res.getWidgetView(mContentView, "mixsdk_service_center_type");
        mEtContent = (EditText) res.getWidgetView(mContentView, "mixsdk_service_center_et_content");
        mEtContact = (EditText) res.getWidgetView(mContentView, "mixsdk_service_center_et_contact");
        mIvPhoto = (ImageView) res.getWidgetView(mContentView, "mixsdk_service_center_iv_photo");
        mAddPhotoView = res.getWidgetView(mContentView, "mixsdk_service_center_tv_add_photo");
        mSubmitView = res.getWidgetView(mContentView, "mixsdk_service_center_tv_submit");
        mRecordsView = res.getWidgetView(mContentView, "mixsdk_service_center_tv_records");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setTitleText("客服中心");
        setBackToPrevious();
        // Arguments must be present. The close button appears only when the flag is true and the
        // base page supplies mImgRight, and it finishes the whole hosting activity.
        if (getArguments().getBoolean("is_show_close_btn") && mImgRight != null) {
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        mIvPhoto.setOnClickListener(this);
        mAddPhotoView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
        mRecordsView.setOnClickListener(this);
    }

    /**
     * 客服入口和反馈类型都来自 ServiceCenterManager 交来的客服配置
     */
    @Override
    public void initData() {
        // key_data must hold a ServiceCenterBean; without it mData is null and the next line
        // throws.
        mData = (ServiceCenterBean) getArguments().getSerializable("key_data");
        mListView.setAdapter(new CustomerServiceAdapter(this, mData.getCustomerServiceList()));
        ArrayList<String> names = new ArrayList<>();
        // A null type list leaves the spinner empty, which later makes submit() fall back to type
        // 0.
        if (mData.getFeedbackTypes() != null) {
            for (ServiceCenterBean.FeedbackType type : mData.getFeedbackTypes()) {
                names.add(type.getName());
            }
        }
        mTypeView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, names));
    }

    @Override
    public void onClick(View v) {
        if (v == mAddPhotoView) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PHOTO);
        } else if (v == mIvPhoto && !mPhotos.isEmpty()) {
            DialogManager.getInstance().showPhotoViewDialog(mContext, mPhotos, 0);
        } else if (v == mSubmitView) {
            submit();
        } else if (v == mRecordsView) {
            ((Float$TransPluginActivity) getActivity()).goChildFragmentForward(new FeedbackRecordFragment());
        }
    }

    /**
     * 提交反馈: 选中的类型、内容、已上传图片的地址, 以及游戏最近上报角色的区服和角色名、填写的联系方式
     */
    private void submit() {
        int position = mTypeView.getSelectedItemPosition();
        // An empty spinner reports position -1, so type 0 is sent. Otherwise the position indexes
        // getFeedbackTypes(), which matches the spinner because the names were added in the same
        // order.
        int type = position < 0 ? 0 : mData.getFeedbackTypes().get(position).getType();
        // Without a reported role, both server and role name are sent as null.
        RoleInfo role = UserSession.getRoleInfo();
        // Created lazily and then reused, so onDestroyView can cancel the latest submission.
        if (mFeedbackSubmitter == null) {
            mFeedbackSubmitter = new FeedbackSubmitter(mContext);
        }
        // addFeedback 的参数次序: 区服, 角色名, 联系方式
        mFeedbackSubmitter.submitFeedback(type, mEtContent.getText().toString(), new ArrayList<>(mPhotoUrls),
                role == null ? null : role.getServerName(), role == null ? null : role.getRoleName(),
                mEtContact.getText().toString(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        // isAdded() keeps a late result from touching the views of a fragment that
                        // has left its activity; a failure leaves the form as typed.
                        if (code != 1 || !isAdded()) {
                            return;
                        }
                        // The URL list was copied into the request, so clearing mPhotoUrls below
                        // does not change what was sent.
                        mEtContent.setText("");
                        mPhotos.clear();
                        mPhotoUrls.clear();
                        mIvPhoto.setImageBitmap(null);
                        DialogManager.getInstance().showCommitSucceedDialog(mContext, new ActionCallBack() {
                            @Override
                            public void onActionResult(int code, Object data) {
                                // performClick goes through onClick, so the record page opens
                                // exactly as if the records button had been tapped.
                                mRecordsView.performClick();
                            }
                        });
                    }
                });
    }

    /**
     * 选好的图片: 显示缩略图并上传。本地文件按路径上传(UploadFileTask), 其他来源(content://)上传解出的位图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a URI are ignored.
        if (requestCode != REQUEST_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        Bitmap bitmap = null;
        try {
            // The stream is decoded for every URI scheme; any exception leaves bitmap null and
            // leads to the failure toast.
            InputStream in = mContext.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // Closed in finally, so a failed decode still releases the stream.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastUtils.show("(MixSDK)图片读取失败");
            return;
        }
        // The bitmap stays in the preview list even if its upload later fails.
        mPhotos.add(bitmap);
        mIvPhoto.setImageBitmap(bitmap);
        ActionCallBack uploaded = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object url) {
                if (code == 1 && url != null) {
                    mPhotoUrls.add((String) url);
                } else {
                    ToastUtils.show("(MixSDK)图片上传失败");
                }
            }
        };
        if ("file".equals(uri.getScheme())) {
            new UploadFileTask(mContext, uri.getPath(), uploaded).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new UploadBitmapTask(mContext, bitmap, uploaded).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onDestroyView() {
        // Null when nothing was ever submitted.
        if (mFeedbackSubmitter != null) {
            mFeedbackSubmitter.cancelTask();
        }
        super.onDestroyView();
    }
}
