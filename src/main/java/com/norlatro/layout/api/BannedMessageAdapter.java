/*
 * Fills message-centre rows from BannedMessageInfo entries. A row layout is chosen by screen
 * orientation and paired with a view holder once, then each bind picks the title, body and visible
 * fields from the entry's status string. Statuses 4, 5 and 6 are account-deletion review results;
 * every other status is treated as a role ban and shows server, role, reason and expiry. Because
 * rows are recycled across statuses, every branch sets the visibility of all optional views.
 */
package com.norlatro.layout.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Space;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ServerConstants;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

/**
 * 消息中心列表：禁言、销号审核通知. Each item's layout and views are looked up by name with the given
 * context.
 */
public class BannedMessageAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Kept by reference; a null list shows as empty.
	 */
	private final List<BannedMessageBean.BannedMessageInfo> messages;

	public BannedMessageAdapter(final Context context, final List<BannedMessageBean.BannedMessageInfo> messages) {
		this.context = context;
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.messages = messages;
	}

	private Context getContext() {
		return context;
	}

	public BannedMessageBean.BannedMessageInfo getItemAt(final int position) {
		return messages.get(position);
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(final int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports id 0. BaseAdapter leaves hasStableIds false, so the list does not
		// track rows by these ids.
		return 0l;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final BannedMessageViewHolder viewHolder;
		if (convertView == null) {
			// The orientation is read only when a row is created; a recycled row keeps the layout
			// it was built with.
			if (ServerConstants.screenOrientation == ScreenType.SCREEN_LAND) {
				convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_message_center_land");
			} else {
				convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_message_center");
			}
			// The rounded white background is set once here, not on every bind.
			ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_message_center_layout").setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_white_radius_5"));
			// Stored as the tag, the holder limits the by-name lookups to one set per created row;
			// a recycled row reads it back instead of searching again.
			viewHolder = new BannedMessageViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BannedMessageViewHolder) convertView.getTag();
		}

		final BannedMessageBean.BannedMessageInfo info = getItemAt(position);


		viewHolder.bannedTimeView.setText(info.getBannedTime());
		// Only the last row shows its spacer. With 3 messages, position 2 shows it and positions 0
		// and 1 hide it.
		viewHolder.spaceView.setVisibility((position == getCount() - 1) ? View.VISIBLE : View.GONE);

		// Status 4 is a rejected deletion request, which shows only the reason with its rejection
		// hint.
		if ("4".equals(info.getBannedStatus())) {

			viewHolder.serviceNameView.setVisibility(View.GONE);
			viewHolder.serviceNameHintView.setVisibility(View.GONE);
			viewHolder.roleNameView.setVisibility(View.GONE);
			viewHolder.roleNameHintView.setVisibility(View.GONE);
			viewHolder.expireTimeView.setVisibility(View.GONE);
			viewHolder.expireTimeHintView.setVisibility(View.GONE);
			viewHolder.bannedReasonView.setVisibility(View.VISIBLE);
			viewHolder.bannedReasonHintView.setVisibility(View.VISIBLE);

			// The hint text is set in both branches that show it, because a recycled row may still
			// carry the other label.
			viewHolder.bannedReasonHintView.setText("未通过原因：");
			viewHolder.bannedReasonView.setText(info.getBannedReason());

			viewHolder.titleView.setText("销号申请未通过通知");
			viewHolder.contentView.setText("你提交的销号审核未通过");

		} else if ("5".equals(info.getBannedStatus())) {

			// Status 5 is an approved deletion request, shown with no detail fields.
			viewHolder.serviceNameView.setVisibility(View.GONE);
			viewHolder.serviceNameHintView.setVisibility(View.GONE);
			viewHolder.roleNameView.setVisibility(View.GONE);
			viewHolder.roleNameHintView.setVisibility(View.GONE);
			viewHolder.expireTimeView.setVisibility(View.GONE);
			viewHolder.expireTimeHintView.setVisibility(View.GONE);
			viewHolder.bannedReasonView.setVisibility(View.GONE);
			viewHolder.bannedReasonHintView.setVisibility(View.GONE);

			viewHolder.titleView.setText("销号申请通过通知");
			viewHolder.contentView.setText("你提交的销号审核已通过");

		} else if ("6".equals(info.getBannedStatus())) {

			// Status 6 is a withdrawn deletion request, also shown without detail fields.
			viewHolder.serviceNameView.setVisibility(View.GONE);
			viewHolder.serviceNameHintView.setVisibility(View.GONE);
			viewHolder.roleNameView.setVisibility(View.GONE);
			viewHolder.roleNameHintView.setVisibility(View.GONE);
			viewHolder.expireTimeView.setVisibility(View.GONE);
			viewHolder.expireTimeHintView.setVisibility(View.GONE);
			viewHolder.bannedReasonView.setVisibility(View.GONE);
			viewHolder.bannedReasonHintView.setVisibility(View.GONE);

			viewHolder.titleView.setText("销号申请撤销通知");
			viewHolder.contentView.setText("你提交的销号申请已撤销");

		} else {
			// Any other status, 3 included, is a role ban and shows every detail field.
			viewHolder.serviceNameView.setVisibility(View.VISIBLE);
			viewHolder.serviceNameHintView.setVisibility(View.VISIBLE);
			viewHolder.roleNameView.setVisibility(View.VISIBLE);
			viewHolder.roleNameHintView.setVisibility(View.VISIBLE);
			viewHolder.expireTimeView.setVisibility(View.VISIBLE);
			viewHolder.expireTimeHintView.setVisibility(View.VISIBLE);
			viewHolder.bannedReasonView.setVisibility(View.VISIBLE);
			viewHolder.bannedReasonHintView.setVisibility(View.VISIBLE);


			viewHolder.serviceNameView.setText(info.getServiceName());
			viewHolder.roleNameView.setText(info.getRoleName());
			viewHolder.bannedReasonView.setText(info.getBannedReason());

			viewHolder.titleView.setText("角色禁言通知");
			viewHolder.contentView.setText("你有一个角色被禁言，请知晓");
			viewHolder.bannedReasonHintView.setText("禁言原因：");
			// Status 3 shows 永久封禁 in place of an expiry; any other status here, for example 1,
			// shows getExpireTime() as given.
			viewHolder.expireTimeView.setText(info.getBannedStatus().equals("3") ? "永久封禁" : info.getExpireTime());
		}
		return convertView;
	}


	/**
	 * An inner class, so its lookups can use the adapter's context; each field is found by its
	 * resource name inside the row view.
	 */
	class BannedMessageViewHolder {
		TextView titleView;
		TextView contentView;
		TextView bannedTimeView;
		Space spaceView;
		TextView serviceNameView;
		TextView serviceNameHintView;
		TextView roleNameView;
		TextView roleNameHintView;
		TextView bannedReasonView;
		TextView bannedReasonHintView;
		TextView expireTimeView;
		TextView expireTimeHintView;

		BannedMessageViewHolder(final View view) {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
			titleView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view,
					"mixsdk_message_title");
			contentView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view,
					"mixsdk_message_content");
			bannedTimeView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_banned_time");
			spaceView = (Space) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_space");
			serviceNameView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_service_name_text");
			serviceNameHintView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_service_name_hint");
			roleNameView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_role_name_text");
			roleNameHintView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_role_name_hint");
			bannedReasonView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_banned_reason_text");
			bannedReasonHintView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_banned_reason_hint");
			expireTimeView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_expire_time_text");
			expireTimeHintView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_expire_time_hint");

		}
	}
}
