package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pudding.imageloader.ImageLoader;
import com.pudding.imageloader.ImageRequestListener;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog2;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.CallbackRegistry;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatWindowManager;
import com.norlatro.layout.manager.TaskManager;
import com.norlatro.layout.manager.WebPageLauncher;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.request.AdvertLoader;
import com.norlatro.layout.request.stat.StatRequest;
import com.norlatro.layout.widget.gif.GifView;
import com.norlatro.messagecollect.CollectManager;

/**
 * Exit prompt shown after login. It offers continue and exit, plus an optional advert image that
 * opens its link when clicked. It is cancelable, so the back key can dismiss it.
 */
public class ExitGameDialog extends BaseDialog2 implements View.OnClickListener {

    private ImageLoader mImageLoader;
    private TextView continueButton;
    private TextView exitButton;
    AdvertLoader advertLoader;
    private TextView msgInfoView;
    private GifView adGifView;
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

        // A loader left from an earlier initView call is released before it is replaced.
        if (advertLoader != null) {
            advertLoader.cancel();
        }
        advertLoader = new AdvertLoader(mContext);
        advertLoader.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                // Both views start hidden. Each branch below shows at most one of them, so an
                // empty or failed result ends with only the text message visible.
                msgInfoView.setVisibility(View.INVISIBLE);
                adGifView.setVisibility(View.INVISIBLE);
                // Only result code 1 carries an AdvertInfo. Any other code shows the text message.
                if (resultCode == 1) {
                    advertInfo = (AdvertInfo) obj;
                    if (advertInfo != null && !TextUtils.isEmpty(advertInfo.getCarouselImage())) {
                        adGifView.setVisibility(View.VISIBLE);
                        // The image is fetched only if it starts with "http" and is over 20
                        // characters. A 21-character http URL loads; a shorter one just shows the
                        // default drawable.
                        if (advertInfo.getCarouselImage() != null && advertInfo.getCarouselImage().startsWith("http") &&
                                advertInfo.getCarouselImage().length() > 20) {
                            mImageLoader.loadImage(new ImageRequestListener() {
                                @Override
                                public boolean onResourceReady(String path, Bitmap bitmap) {
                                    adGifView.setGifImageByPath(path, 1, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    return true;
                                }

                                @Override
                                public boolean onLoadFailed(Drawable drawable) {
                                    // On load failure the advert stays, showing the default
                                    // drawable, only if its click link passes the same http and
                                    // over-20 check. Otherwise the text message replaces it.
                                    if (advertInfo.getCarouselLink() != null && advertInfo.getCarouselLink().startsWith("http") &&
                                            advertInfo.getCarouselLink().length() > 20) {
                                        adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                                    } else {
                                        adGifView.setVisibility(View.INVISIBLE);
                                        msgInfoView.setVisibility(View.VISIBLE);
                                    }
                                    return true;
                                }
                            }, advertInfo.getCarouselImage(), adGifView, true, ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
                        } else {
                            adGifView.setDefaultDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
                        }
                    } else {
                        msgInfoView.setVisibility(View.VISIBLE);
                    }
                } else {
                    msgInfoView.setVisibility(View.VISIBLE);
                }
            }
        }, 6);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Exit clears the heartbeat, data collection, the current dialog, session data, tasks, the
        // timer receiver, float windows and activities. The host's exit callback runs last, after
        // all of this is cleared.
        if (exitButton.getId() == id) {
            MixSDK.removeHeart();
            CollectManager.getInstance().setUserUniqueID(null);
            CollectManager.getInstance().onTimeCollectStop(mContext);
            DialogManager.getInstance().closeCurrentDialog();
            UserSession.setRoleInfo(null);
            UserSession.setFloatInfo(null);
            TaskManager.getInstance().cancelAll();
            MixSDK.setIsRequestFloatPermission(false);
            // MixSDK may hold no context, so the receiver is unregistered only when one exists.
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
            CallbackRegistry.getInstance().getExitCallBack().onExit();
        } else if (continueButton.getId() == id) {
            DialogManager.getInstance().closeCurrentDialog();
        } else if (id == adGifView.getId()) {
            if (advertInfo != null && advertInfo.getCarouselLink() != null && advertInfo.getCarouselLink().startsWith("http") &&
                    advertInfo.getCarouselLink().length() > 7) {
                new StatRequest(getBaseContext()).report(null, "10");
                WebPageLauncher.open(mContext, advertInfo.getCarouselName(), advertInfo.getCarouselLink(), false, -1, false);
                // The dialog is hidden, not closed, once the web page is launched.
                DialogManager.getInstance().hideCurrentDialog();
            }
        }
    }
}
