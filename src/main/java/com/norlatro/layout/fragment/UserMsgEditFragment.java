/*
 * Edits the user's profile (nickname, birthday, email, address) against the server. run handles
 * both loading and saving in one RequestTask: initData calls it to fetch, and the save click
 * copies the fields into mInfo before calling it to update. Either way a successful reply replaces
 * mInfo and refills the four fields, so the screen shows what the server holds.
 */
package com.norlatro.layout.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.ApiRequests;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.ui.BaseFragment;

import java.lang.reflect.Type;

/**
 * 个人资料: 取回服务端的资料(fetchUserOtherInfo), 改昵称、生日、邮箱、地址后保存(updateUserOtherInfo)
 */
public class UserMsgEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built once and shared by the fetch and update calls, which both return the profile wrapped
     * in ResultWrapper.
     */
    private static final Type INFO_TYPE = new TypeToken<ResultWrapper<UserMsgEditInfo>>() {
    }.getType();

    private EditText mNicknameView;
    private EditText mBirthdayView;
    private EditText mEmailView;
    private EditText mAddressView;
    /**
     * Starts empty, so a save made before the fetch returns still has an object to fill. Each
     * reply's data replaces it.
     */
    private UserMsgEditInfo mInfo = new UserMsgEditInfo();
    private RequestTask mTask;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_user_info");
    }

    @Override
    public void initFragment() {
        ReflectResource res = ReflectResource.getInstance(mContext);
        mNicknameView = (EditText) res.getWidgetView(mContentView, "mixsdk_user_info_et_nickname");
        mBirthdayView = (EditText) res.getWidgetView(mContentView, "mixsdk_user_info_et_birthday");
        mEmailView = (EditText) res.getWidgetView(mContentView, "mixsdk_user_info_et_email");
        mAddressView = (EditText) res.getWidgetView(mContentView, "mixsdk_user_info_et_address");
        initListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setTitleText("个人资料");
        setBackToPrevious();
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_user_info_tv_save").setOnClickListener(this);
    }

    @Override
    public void initData() {
        run(false);
    }

    /** 保存 */
    @Override
    public void onClick(View v) {
        // Only these four fields are overwritten. Any other values in mInfo from the last reply
        // are sent back unchanged.
        mInfo.setNickname(mNicknameView.getText().toString());
        mInfo.setBirthday(mBirthdayView.getText().toString());
        mInfo.setEmail(mEmailView.getText().toString());
        mInfo.setAddress(mAddressView.getText().toString());
        run(true);
    }

    /** 取回资料(save 为 false)或保存, 之后按服务端的资料显示 */
    private void run(final boolean save) {
        // A new run cancels the one in flight, for example a save pressed while the first fetch is
        // still loading.
        if (mTask != null) {
            mTask.onCancel();
        }
        mTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // A save sends the update call with mInfo; otherwise the plain fetch is sent.
                    return save ? ApiRequests.updateUserOtherInfo(INFO_TYPE, mInfo) : ApiRequests.fetchUserOtherInfo(INFO_TYPE);
                } catch (Exception e) {
                    // Any exception becomes one RequestException whose message names the action,
                    // save or fetch.
                    throw new RequestException("(MixSDK)个人资料" + (save ? "保存" : "获取") + "失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The toast only shows for saves; a fetch just fills the fields quietly.
                if (save) {
                    ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)保存成功" : msg);
                }
                // Null data leaves mInfo and the fields as they were.
                if (data != null) {
                    mInfo = (UserMsgEditInfo) data;
                    mNicknameView.setText(mInfo.getNickname());
                    mBirthdayView.setText(mInfo.getBirthday());
                    mEmailView.setText(mInfo.getEmail());
                    mAddressView.setText(mInfo.getAddress());
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // A server message is shown when present; otherwise the same default text as the
                // exception is used.
                ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)个人资料" + (save ? "保存" : "获取") + "失败，请稍后再试" : msg);
            }
        });
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        if (mTask != null) {
            mTask.onCancel();
        }
        super.onDestroyView();
    }
}
