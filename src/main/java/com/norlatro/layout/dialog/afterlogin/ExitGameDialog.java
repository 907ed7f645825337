/*
 * Builds the cancelable exit-game dialog: a text message or an advert GIF, plus exit and continue
 * buttons, all found by resource name. initDialog wires the three click targets to onClick and
 * starts an advert load whose result is passed to ExitAdvertCallBack. That callback reaches the
 * dialog's advert info, views and image loader through the static accessors at the bottom. Exit
 * tears down session state before calling the exit callback, continue only dismisses, and the GIF
 * opens the advert link.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.CallbackRegistry;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.manager.TaskManager;
import com.norlatro.layout.manager.WebPageOpener;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.AdvertLoader;
import com.norlatro.layout.request.stat.StatRequest;
import com.norlatro.layout.widget.gif.GifView;
import com.norlatro.messagecollect.CollectManager;

public class ExitGameDialog extends BaseContextDialog implements View.OnClickListener {

    private ImageLoader mImageLoader;
    private TextView continueButton;
    private TextView exitButton;
    AdvertLoader advertLoader;
    private TextView msgInfoView;
    private GifView adGifView;
    /**
     * Set only through setAdvertInfo; while it is null, a click on the GIF does nothing.
     */
    private AdvertInfo advertInfo;

    public ExitGameDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_exit_game");
    }

    @Override
    public void initDialog() {
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        msgInfoView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_tv_msg_info");
        exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_exit");
        continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
                "mixsdk_tv_continue");
        adGifView = (GifView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_iv_gif_logout_ad");
        exitButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        adGifView.setOnClickListener(this);

        // A loader left from an earlier initDialog call is released before it is replaced.
        if (advertLoader != null) {
            advertLoader.cancel();
        }
        advertLoader = new AdvertLoader(mContext);
        advertLoader.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // Both views start hidden. ExitAdvertCallBack then shows at most one of
                // them, so an empty or failed result ends with only the text message visible.
                msgInfoView.setVisibility(View.INVISIBLE);
                adGifView.setVisibility(View.INVISIBLE);
                new ExitAdvertCallBack(ExitGameDialog.this).onActionResult(resultCode, obj);
            }
        }, 6);
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing view ids with the stored views, so onClick relies on
        // initDialog having already set them.
        int id = v.getId();
        if (exitButton.getId() == id) {
            // The heartbeat, collection and tasks are stopped, and user, role, channel and float
            // data are cleared. Floats and activities are closed before the exit callback runs, so
            // the game is told only after the logged-out state is in place.
            MixSDK.removeHeart();
            CollectManager.getInstance().setUserUniqueID(null);
            CollectManager.getInstance().onTimeCollectStop(mContext);
            DialogManager.getInstance().dismissDialog();
            UserSession.setRoleInfo(null);
            UserSession.setFloatInfo(null);
            TaskManager.getInstance().cancelAll();
            MixSDK.setIsRequestFloatPermission(false);
            // getContext may return null; the receiver is unregistered with the application
            // context only when a context exists.
            if (MixSDK.getContext() != null) {
                SystemTimerReceiver.unregisterReceiver(MixSDK.getContext().getApplicationContext());
            }
            UserSession.setUserInfo(null);
            UserSession.setChannelUserInfo(null);
            FloatWindowManager.getInstance().removeAllFloatViews();
            ActivityStack.getInstance().closeAllActivity();
            FloatWindowManager.getInstance().setStatus(-1);
            UserSession.setRoleInfo(null);
            DialogManager.getInstance().dismissDialog();
            // The registry's result is used without a null check, so an exit callback must be
            // registered before exit is pressed.
            CallbackRegistry.getInstance().getExitCallBack().onExit();
        } else if (continueButton.getId() == id) {
            DialogManager.getInstance().dismissDialog();
        } else if (id == adGifView.getId()) {
            if (advertInfo != null && advertInfo.getCarouselLink() != null && advertInfo.getCarouselLink().startsWith("http") &&
                    advertInfo.getCarouselLink().length() > 7) {
                // The stat report is sent before the page opens, and the dialog is then hidden
                // rather than dismissed.
                new StatRequest(getBaseContext()).report(null, "10");
                WebPageOpener.open(mContext, advertInfo.getCarouselName(), advertInfo.getCarouselLink(), false, -1, false);
                DialogManager.getInstance().hideCurrentDialog();
            }
        }
    }

    /**
     * These static accessors let package code such as ExitAdvertCallBack read and write a given
     * dialog's private advert state and views.
     */
    static void setAdvertInfo(ExitGameDialog dialog, AdvertInfo info) {
        dialog.advertInfo = info;
    }

    static AdvertInfo getAdvertInfo(ExitGameDialog dialog) {
        return dialog.advertInfo;
    }

    static GifView getAdGifView(ExitGameDialog dialog) {
        return dialog.adGifView;
    }

    static TextView getMsgInfoView(ExitGameDialog dialog) {
        return dialog.msgInfoView;
    }

    static ImageLoader getImageLoader(ExitGameDialog dialog) {
        return dialog.mImageLoader;
    }
}
