/*
 * Logout prompt with exit and continue buttons and an advert area. On init it loads an advert and
 * shows either a gif view or a text label in that area. Exit stores auto-login as off and logs the
 * account out, continue only closes the prompt, and a click on the gif sends a stat report and
 * opens the advert link in a web page. The advert request is held in a field so it can be
 * cancelled when a newer one starts or when the dialog leaves its window.
 */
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
import com.norlatro.layout.base.BaseContextDialog;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.SettingsStore;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.WebPageOpener;
import com.norlatro.layout.request.AdvertLoader;
import com.norlatro.layout.request.stat.StatRequest;
import com.norlatro.layout.widget.gif.GifView;

public class LogoutDialog extends BaseContextDialog implements View.OnClickListener {

	private TextView continueButton;

	private TextView exitButton;

	private TextView advertLabelView;

	private GifView advertGifView;

	private ImageLoader mImageLoader;

	private AdvertInfo advertInfo;

	/**
	 * Pending advert request, replaced on each initDialog and cancelled and cleared on detach.
	 */
	AdvertLoader advertRequest;

	public LogoutDialog(Context context) {
		super(context);

		setCancelable(true);

	}

	@Override
	public View getContentView() {
		return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_logout");
	}

	@Override
	public void initDialog() {
		// Shared ImageLoader obtained with LIFO ordering, so the newest queued request is taken
		// first.
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

		exitButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "mixsdk_tv_exit");
		continueButton = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
				"mixsdk_tv_continue");

		advertLabelView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
				"mixsdk_tv_lable_logout");
		advertGifView = (GifView) ReflectResource.getInstance(mContext).getWidgetView(mContentView,
				"mixsdk_iv_gif_logout_ad");

		exitButton.setOnClickListener(LogoutDialog.this);
		continueButton.setOnClickListener(LogoutDialog.this);
		advertGifView.setOnClickListener(LogoutDialog.this);

		// Both advert views start hidden; the advert result decides which one becomes visible.
		advertLabelView.setVisibility(View.INVISIBLE);
		advertGifView.setVisibility(View.INVISIBLE);

		// A request left from an earlier initDialog is cancelled so only the newest one updates the
		// views.
		if (advertRequest != null)
			advertRequest.cancel();
		advertRequest = new AdvertLoader(mContext);
		advertRequest.loadAdvert(new ActionCallBack() {
			@Override
			public void onActionResult(int actionCode, Object object) {

				// Code 1 with a non-empty carousel image shows the gif view. A null advert, an
				// empty image or any other code shows the text label instead.
				if (actionCode == 1) {
					advertInfo = (AdvertInfo) object;

					if (advertInfo == null || TextUtils.isEmpty(advertInfo.getCarouselImage())) {
						advertLabelView.setVisibility(View.VISIBLE);
						return;
					}

					advertGifView.setVisibility(View.VISIBLE);

					// only a full http address is loaded, otherwise the default image is shown
					if (advertInfo.getCarouselImage() == null || !advertInfo.getCarouselImage().startsWith("http")
							|| advertInfo.getCarouselImage().length() <= 20) {
						// An image string of 20 characters or fewer lands here even when it starts
						// with http.
						advertGifView.setDefaultDrawable(
								ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
						return;
					}

					// The image is loaded into the gif view with the default drawable; the
					// listener below handles both failure and success.
					mImageLoader.loadImage(new ImageRequestListener() {

						@Override
						public boolean onLoadFailed(Drawable errorDrawable) {
							// On failure the choice depends on the link, not the image. With no
							// usable link (null, not http, or 20 characters or fewer) the advert
							// is hidden and the label shown; otherwise the default image stays in
							// place.
							if (advertInfo.getCarouselLink() == null
									|| !advertInfo.getCarouselLink().startsWith("http")
									|| advertInfo.getCarouselLink().length() <= 20) {
								advertGifView.setVisibility(View.INVISIBLE);
								advertLabelView.setVisibility(View.VISIBLE);
							} else {
								advertGifView.setDefaultDrawable(ReflectResource.getInstance(mContext)
										.getDrawable("mixsdk_ic_default"));
							}
							return true;
						}

						@Override
						public boolean onResourceReady(String url, Bitmap bitmap) {
							// The gif view is set from the loaded URL, with the default drawable
							// passed as fallback.
							advertGifView.setGifImageByPath(url, 1,
									ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"));
							return true;
						}
					}, advertInfo.getCarouselImage(), advertGifView, true,
							ReflectResource.getInstance(mContext).getDrawable("mixsdk_ic_default"), 1);
				} else {
					advertLabelView.setVisibility(View.VISIBLE);
				}
			}
		}, 0);
	}

	@Override
	public void onClick(View v) {

		// The views are told apart by id, so the layout must give the three views distinct ids.
		int viewid = v.getId();

		if (exitButton.getId() == viewid) {
			// The stored auto-login flag is already false when logoutAccount runs.
			SettingsStore.getInstance(getContext()).saveBooleanKey(SettingsStore.isAutoLoginKey, false);

			MixSDK.logoutAccount();
		} else if (continueButton.getId() == viewid) {
			DialogManager.getInstance().dismissLogoutDialog();
		} else if (viewid == advertGifView.getId()) {
			// The gif view is visible only after a non-null advertInfo was set, and this
			// dereference relies on that. Here a link longer than 7 characters is enough, which is
			// looser than the 20-character check used on image failure.
			if (advertInfo.getCarouselLink() == null || !advertInfo.getCarouselLink().startsWith("http")
					|| advertInfo.getCarouselLink().length() <= 7) {
				return;
			}

			// The stat report goes out before the page opens, and the prompt closes afterward.
			new StatRequest(getBaseContext()).report(null, "9");

			WebPageOpener.open(mContext, advertInfo.getCarouselName(), advertInfo.getCarouselLink(), false, -1, false);

			DialogManager.getInstance().dismissLogoutDialog();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Nulling the field after cancel means a later initDialog finds no request left to cancel.
		if (advertRequest != null) {
			advertRequest.cancel();
			advertRequest = null;
		}
	}
}
