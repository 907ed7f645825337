/*
 * Submits an account cancellation request in two server steps: the password is checked first, and
 * the codes returned by that check are sent with the cancellation call. Both calls run inside one
 * RequestTask on the thread pool, so onClick only checks the input and starts the task. onSuccess
 * and onError report the outcome with a toast. The task is kept in a field so onDestroyView can
 * cancel it.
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
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.ui.BaseFragment;

import java.util.Map;

/**
 * 注销账号: 输入密码校验身份(verifyCancellation, 服务端给出凭证), 凭证提交注销申请(cancelAccount)。
 * 提交后回到用户中心, 在那里可以撤销
 */
public class CancelAccountFragment extends BaseFragment implements View.OnClickListener {

    private EditText mPasswordView;
    /**
     * Holds the most recent task, kept so onDestroyView can cancel it.
     */
    private RequestTask mTask;

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_cancel_account");
    }

    @Override
    public void initFragment() {
        mPasswordView = (EditText) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_cancel_account_et_password");
        initListeners();
        initData();
    }

    @Override
    public void initData() {
        setTitleText("注销账号");
    }

    @Override
    public void initListeners() {
        setBackToPrevious();
        ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_cancel_account_tv_confirm").setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String password = mPasswordView.getText().toString();
        // An empty password stops here with a toast, and no request is made.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("(MixSDK)请输入密码");
            return;
        }
        mTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // Only the password is passed; the other three arguments are null. The
                    // returned data map carries the codes that the second call needs.
                    ResultWrapper<Map<String, String>> verified = ApiRequests.verifyCancellation(
                            new TypeToken<ResultWrapper<Map<String, String>>>() {
                            }.getType(), null, password, null, null);
                    // Any error_code, or a state other than "0", counts as a refusal. The verify
                    // response is returned as is, so cancelAccount is never sent. For example,
                    // state "0" with a null error_code goes on to the second call.
                    if (verified.getError_code() != null || !"0".equals(verified.getState())) {
                        return verified; // refused: the server's message is shown
                    }
                    // The password_code and phone_code values from the verify data are handed to
                    // cancelAccount. This call only runs after a passing check.
                    return ApiRequests.cancelAccount(new TypeToken<ResultWrapper>() {
                    }.getType(), verified.getData().get("password_code"), verified.getData().get("phone_code"));
                } catch (Exception e) {
                    // An exception from either call becomes one RequestException with a generic
                    // message.
                    throw new RequestException("(MixSDK)注销申请提交失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // A message from the server is shown in place of the default text when present.
                // The page then goes back to the previous one.
                ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)注销申请已提交" : msg);
                getActivity().onBackPressed();
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                ToastUtils.show(TextUtils.isEmpty(msg) ? "(MixSDK)注销申请提交失败，请稍后再试" : msg);
            }
        });
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
        // the serial queue.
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
