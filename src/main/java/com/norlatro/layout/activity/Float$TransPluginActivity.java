/*
 * open packs the page number and an optional argument bundle into the launch Intent. onCreate
 * reads them once, inflates the float layout by name through ReflectResource and puts the first
 * page into the container. Every page, first or later, goes through goChildFragmentForward, so
 * each page is exactly one back-stack entry. onBackPressed and the empty check after start-up both
 * depend on that entry count.
 */
package com.norlatro.layout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.fragment.UserCenterFragment;
import com.norlatro.layout.fragment.welfare.FafangDetailFragment;
import com.norlatro.layout.manager.ActivityStack;

/**
 * 悬浮窗的页面: 用户中心、服务中心、福利。页面都是 Fragment, 一层层压进来(goChildFragmentForward),
 * 返回键退一层, 退到底就关掉。和其他 SDK 页面一样, 从 onCreate 到 onDestroy 都登记在 ActivityStack 里
 */
public class Float$TransPluginActivity extends FragmentActivity {

    public static final String KEY_PAGE = "page";
    public static final String KEY_ARGS = "args";

    public static final int PAGE_USER_CENTER = 0;
    public static final int PAGE_SERVICE_CENTER = 1;
    public static final int PAGE_WELFARE = 2;

    private View mContentView;

    /**
     * 打开悬浮窗页面。args 交给页面(福利页的角色、区服、档位), 可为 null
     */
    public static void open(Context context, int page, Bundle args) {
        Intent intent = new Intent(context, Float$TransPluginActivity.class);
        intent.putExtra(KEY_PAGE, page);
        if (args != null) {
            intent.putExtra(KEY_ARGS, args);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task to start it in.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityStack.getInstance().addActivity(this);
        mContentView = ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_float");
        setContentView(mContentView);
        // A recreated activity gets its pages back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }
        // A missing or unknown page number falls through to the user centre.
        switch (getIntent().getIntExtra(KEY_PAGE, PAGE_USER_CENTER)) {
            case PAGE_SERVICE_CENTER:
                ServiceCenterManager.getInstance().showServiceCenter(this);
                break;
            case PAGE_WELFARE:
                // When no args were given, null is what reaches newInstance.
                goChildFragmentForward(FafangDetailFragment.newInstance(getIntent().getBundleExtra(KEY_ARGS)));
                break;
            default:
                goChildFragmentForward(new UserCenterFragment());
                break;
        }
        // Without service-centre data nothing was opened, and an empty page is not left behind.
        getSupportFragmentManager().executePendingTransactions();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    /**
     * 压入一层页面, 返回键回到上一层
     */
    public void goChildFragmentForward(Fragment fragment) {
        // commitAllowingStateLoss does not throw when the activity state is already saved, but
        // such a change can be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_container").getId(), fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // With one page left, the activity closes instead of popping, so the container is never
        // shown empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
