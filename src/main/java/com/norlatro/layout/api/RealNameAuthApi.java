package com.norlatro.layout.api;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Space;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pudding.log.Logger;
import com.pudding.net28.http.BasicHeader;
import com.pudding.net28.http.BasicNameValuePair;
import com.pudding.net28.http.HttpToolkit;
import com.pudding.net28.http.NameValuePair;
import com.pudding.net28.http.Response;
import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.KeyValueStore;
import com.norlatro.layout.util.DigestUtil;
import com.norlatro.layout.util.crypto.PasswordEncoder;
import com.ylwl.fixpatch.AntilazyLoad;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 实名认证接口类
 */
public class RealNameAuthApi {
	/**
	 * 组装头信息
	 *
	 * @param timestamp 时间戳
	 * @param sign      签名
	 * @param appid     appid
	 * @return 头信息列表
	 */
	private static ArrayList<BasicHeader> buildHeaders(String timestamp, String sign, String appid) {
		ArrayList<BasicHeader> headers = new ArrayList<>();
		headers.add(new BasicHeader("appId", appid));
		headers.add(new BasicHeader("timestamp", timestamp));
		headers.add(new BasicHeader("sign", sign));

		headers.add(new BasicHeader("introduction", ServerConstants.introduction));
		headers.add(new BasicHeader("isVM", String.valueOf(ServerConstants.simulator)));
		headers.add(new BasicHeader("user_imei", ServerConstants.imei));
		headers.add(new BasicHeader("userImei", ServerConstants.imei));
		headers.add(new BasicHeader("userUnit", ServerConstants.MODEL));
		headers.add(new BasicHeader("systemOs", "android"));
		headers.add(new BasicHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
		if (null != MixSDK.getApplicationContext()) {
			headers.add(new BasicHeader("tel", ServerConstants.phoneNumber));
		}
		headers.add(new BasicHeader("userMac", ServerConstants.mac));
		headers.add(new BasicHeader("userLang", ServerConstants.LANGUAGE));

		return headers;
	}

	/**
	 * 对请求参数进行MD5签名，生成签名
	 *
	 * @param params    请求参数
	 * @param secretKey 密钥
	 * @return 签名
	 */
	private static String signParams(ArrayList<NameValuePair> params, String secretKey) {

		Collections.sort(params, new Comparator<NameValuePair>() {
			@Override
			public int compare(final NameValuePair entity1, final NameValuePair entity2) {
				return entity1.getName().compareTo(entity2.getName());
			}
		});

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (TextUtils.isEmpty(params.get(i).getValue()))
				continue;
			builder.append(params.get(i).getName());
			builder.append("=");
			builder.append(params.get(i).getValue());
			builder.append("&");
		}
		//签名加密前字符串
		String s = builder.toString() + "key=" + secretKey;

		Logger.i("实名认证中心接口MD5前：" + s);
		//签名加密后的
		String sign = DigestUtil.MD5(s);
		Logger.i("实名认证中心接口MD5后：" + sign);
		return sign;
	}

	/**
	 * 发起请求并解密返回数据
	 *
	 * @param type    返回数据类型
	 * @param url     请求地址
	 * @param params  请求数据
	 * @param secret  密钥
	 * @param time    时间戳
	 * @param sign    加密签名
	 * @param appid   appid
	 * @return 返回数据结果
	 * @throws Exception
	 */
	private static ResultWrapper requestAndDecrypt(Type type, String url, ArrayList<NameValuePair> params, String secret, String time, String sign, String appid) throws Exception {

		String encryptIv = time + secret.substring(0, 6);
		Logger.i("实名认证中心 加密向量：" + encryptIv);
		ArrayList<NameValuePair> requestParams = new ArrayList<>();
		//加密requestData的值
		JSONObject jsonObject = new JSONObject();
		for (NameValuePair nameValuePair : params) {
			jsonObject.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		//要加密的数据
		String data = jsonObject.toString();
		Logger.i("实名认证中心 加密前：" + data);
		//加密后数据
		String requestData = PasswordEncoder.encrypt(data, secret, encryptIv);
		Logger.i("实名认证中心 加密后：" + requestData);
		requestParams.add(new BasicNameValuePair("requestData",
				requestData));
		Response response = HttpToolkit.doPostAllAndHeader(url, requestParams, buildHeaders(time, sign, appid));

		//解密
		String iv;
		if (response.getHeaders().containsKey("timestamp")) {
			iv = response.getHeaders().get("timestamp").get(0)
					+ secret.substring(0, 6);
		} else {
			iv = response.getHeaders().get("Timestamp").get(0)
					+ secret.substring(0, 6);
		}
		Logger.i("实名认证中心 解密向量：" + iv);

		ResponseData encryptResponse = HttpToolkit
				.dataSwitch(response.getBody(), new TypeToken<ResponseData>() {
				}.getType());
		String responseData = PasswordEncoder.decrypt(
				encryptResponse.getResponseData(), secret, iv);
		Logger.i("实名认证中心 返回：" + responseData);
		return HttpToolkit.dataSwitch(responseData, type);
	}

	/**
	 * 获取格式化后的时间
	 */
	public static String getTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String format = simpleDateFormat.format(new Date(MixSDK.getNewTime()));
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Date date = null;
		try {
			date = simpleDateFormat.parse(format);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String substring = date.getTime() + "";
		if (substring.length() >= 10) {
			substring = substring.substring(0, 10);
		}
		return substring;
	}

	/**
	 * 行为上报
	 * 登录行为上报
	 *
	 * @param realname 用户真实姓名
	 * @param idcard   用户身份证号
	 * @return 返回结果
	 * @throws Exception
	 */
	public static ResultWrapper reportLoginBehavior(Type type, String realname, String idcard) throws Exception {
		//实名认证中心接口
		String appid = SharedPrefs.getInstance().getString("String_Auth_Center_Appid");
		String secret = KeyValueStore.getInstance().decodeString("String_Auth_Center_Secretkey");
		//获取时间
		String time = getTime();
		//组装所需加密参数
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("pid", ServerConstants.pid));
		if (MixSDK.isLogin()) {
			params.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
		}
		params.add(new BasicNameValuePair("realName", realname));
		params.add(new BasicNameValuePair("idCard", idcard));
		params.add(new BasicNameValuePair("time", time));

		//对请求参数进行签名 sign
		String sign = signParams(params, appid);

		return requestAndDecrypt(type, SharedPrefs.getInstance()
				.getString("REPORT_BEHAVIOR_LOGIN"), params, secret, time, sign, appid);
	}

	/**
	 * 行为上报
	 * 在线行为上报
	 *
	 * @param realname 用户真实姓名
	 * @param idcard   用户身份证号
	 * @return 返回结果
	 * @throws Exception
	 */
	public static ResultWrapper reportOnlineBehavior(Type type, String realname, String idcard) throws Exception {
		//实名认证中心接口
		String appid = SharedPrefs.getInstance().getString("String_Auth_Center_Appid");
		String secret = KeyValueStore.getInstance().decodeString("String_Auth_Center_Secretkey");
		//获取时间
		String time = getTime();
		//组装所需加密参数
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("pid", ServerConstants.pid));
		if (MixSDK.isLogin()) {
			params.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
		}
		params.add(new BasicNameValuePair("realName", realname));
		params.add(new BasicNameValuePair("idCard", idcard));
		params.add(new BasicNameValuePair("time", time));
		//对请求参数进行签名 sign
		String sign = signParams(params, appid);

		return requestAndDecrypt(type, SharedPrefs.getInstance()
				.getString("REPORT_BEHAVIOR_ONLINE"), params, secret, time, sign, appid);

	}

	private class BannedMessageAdapter extends BaseAdapter {
		private final List<BannedMessageBean.BannedMessageInfo> messages;

		BannedMessageAdapter(final List<BannedMessageBean.BannedMessageInfo> messages) {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
			this.messages = messages;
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
			return 0l;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final BannedMessageViewHolder viewHolder;
			if (convertView == null) {
				if (ServerConstants.screenOrientation == ScreenType.SCREEN_LAND) {
					convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_message_center_land");
				} else {
					convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_message_center");
				}
				ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_message_center_layout").setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_white_radius_5"));
				viewHolder = new BannedMessageViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BannedMessageViewHolder) convertView.getTag();
			}

			final BannedMessageBean.BannedMessageInfo info = getItemAt(position);


			viewHolder.bannedTimeView.setText(info.getBannedTime());
			viewHolder.spaceView.setVisibility((position == getCount() - 1) ? View.VISIBLE : View.GONE);

			if ("4".equals(info.getBannedStatus())) {

				viewHolder.serviceNameView.setVisibility(View.GONE);
				viewHolder.serviceNameHintView.setVisibility(View.GONE);
				viewHolder.roleNameView.setVisibility(View.GONE);
				viewHolder.roleNameHintView.setVisibility(View.GONE);
				viewHolder.expireTimeView.setVisibility(View.GONE);
				viewHolder.expireTimeHintView.setVisibility(View.GONE);
				viewHolder.bannedReasonView.setVisibility(View.VISIBLE);
				viewHolder.bannedReasonHintView.setVisibility(View.VISIBLE);

				viewHolder.bannedReasonHintView.setText("未通过原因：");
				viewHolder.bannedReasonView.setText(info.getBannedReason());

				viewHolder.titleView.setText("销号申请未通过通知");
				viewHolder.contentView.setText("你提交的销号审核未通过");

			} else if ("5".equals(info.getBannedStatus())) {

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
				viewHolder.expireTimeView.setText(info.getBannedStatus().equals("3") ? "永久封禁" : info.getExpireTime());
			}
			return convertView;
		}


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
}
