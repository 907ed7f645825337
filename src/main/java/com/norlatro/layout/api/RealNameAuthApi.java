/*
 * Sends real-name behaviour reports (login and online) to an authentication centre. Each report
 * method reads the appid and secret, takes one seconds timestamp from getTime, builds the
 * parameters, signs them with signParams and passes everything to requestAndDecrypt. That method
 * encrypts the parameters as a single JSON string and posts it with headers from buildHeaders. It
 * then decrypts the reply using the timestamp the server sends back. The same timestamp string
 * feeds the signed time field, the timestamp header and the request IV, so getTime is called once
 * per report.
 */
package com.norlatro.layout.api;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pudding.log.Logger;
import com.pudding.net28.http.BasicHeader;
import com.pudding.net28.http.BasicNameValuePair;
import com.pudding.net28.http.HttpToolkit;
import com.pudding.net28.http.NameValuePair;
import com.pudding.net28.http.Response;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.KeyValueStore;
import com.norlatro.layout.util.DigestUtil;
import com.norlatro.layout.util.crypto.PasswordEncoder;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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
		// Besides the three signing headers, device and environment details are attached; the IMEI
		// goes out twice under two header names.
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
		// The phone number header is added only when an application context exists.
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

		// Sorts the caller's list in place by name with String.compareTo, so the caller sees the
		// sorted order afterwards and requestAndDecrypt serialises the list in this order.
		Collections.sort(params, new Comparator<NameValuePair>() {
			@Override
			public int compare(final NameValuePair entity1, final NameValuePair entity2) {
				return entity1.getName().compareTo(entity2.getName());
			}
		});

		StringBuilder builder = new StringBuilder();
		// Builds name=value& for every non-empty value; e.g. pid=7, realName=A, time=100 gives
		// pid=7&realName=A&time=100& before key= is appended. Empty or null values are left out of
		// the signature but still go into the encrypted payload.
		for (int i = 0; i < params.size(); i++) {
			if (TextUtils.isEmpty(params.get(i).getValue()))
				continue;
			builder.append(params.get(i).getName());
			builder.append("=");
			builder.append(params.get(i).getValue());
			builder.append("&");
		}
		//签名加密前字符串（含真实姓名与身份证号，不写入日志）
		String s = builder.toString() + "key=" + secretKey;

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

		// The IV is the request timestamp followed by the first six characters of the secret; a
		// secret shorter than six characters makes substring throw.
		String encryptIv = time + secret.substring(0, 6);
		Logger.i("实名认证中心 加密向量：" + encryptIv);
		ArrayList<NameValuePair> requestParams = new ArrayList<>();
		//加密requestData的值
		JSONObject jsonObject = new JSONObject();
		// A duplicate name overwrites the earlier value in the JSON object, so only the last one
		// is encrypted.
		for (NameValuePair nameValuePair : params) {
			jsonObject.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		//要加密的数据（含真实姓名与身份证号，不写入日志）
		String data = jsonObject.toString();
		//加密后数据
		String requestData = PasswordEncoder.encrypt(data, secret, encryptIv);
		Logger.i("实名认证中心 加密后：" + requestData);
		// Only the ciphertext is sent, as the form field requestData; the plain parameters travel
		// only inside it.
		requestParams.add(new BasicNameValuePair("requestData",
				requestData));
		Response response = HttpToolkit.doPostAllAndHeader(url, requestParams, buildHeaders(time, sign, appid));

		//解密
		String iv;
		// The reply IV is built from the server's own timestamp header, looked up first in lower
		// case and then capitalised, because the header map keys are matched exactly.
		if (response.getHeaders().containsKey("timestamp")) {
			iv = response.getHeaders().get("timestamp").get(0)
					+ secret.substring(0, 6);
		} else {
			iv = response.getHeaders().get("Timestamp").get(0)
					+ secret.substring(0, 6);
		}
		Logger.i("实名认证中心 解密向量：" + iv);

		// The body is first parsed as a ResponseData wrapper whose responseData field holds the
		// ciphertext; the decrypted text is then parsed into the caller's type.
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
		// Formats the SDK's current time in the device's default zone, reparses that text as GMT+8
		// time, and keeps the first ten digits of the epoch milliseconds, i.e. whole seconds; e.g.
		// 1234567890123 becomes 1234567890.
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
		// A value shorter than ten digits is returned whole.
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
		// The secret comes from KeyValueStore while the appid comes from SharedPrefs; the appid is
		// also the key passed to signParams below.
		String secret = KeyValueStore.getInstance().decodeString("String_Auth_Center_Secretkey");
		//获取时间
		String time = getTime();
		//组装所需加密参数
		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("pid", ServerConstants.pid));
		// username is included only for a logged-in user, so the signed set of fields depends on
		// login state.
		if (MixSDK.isLogin()) {
			params.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
		}
		params.add(new BasicNameValuePair("realName", realname));
		params.add(new BasicNameValuePair("idCard", idcard));
		// This time string must match the timestamp header and the IV prefix that
		// requestAndDecrypt derives from the same value.
		params.add(new BasicNameValuePair("time", time));

		//对请求参数进行签名 sign
		String sign = signParams(params, appid);

		// The endpoint URL is read from SharedPrefs under REPORT_BEHAVIOR_LOGIN.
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
		// Builds the same parameters as the login report, in the same way.
		params.add(new BasicNameValuePair("pid", ServerConstants.pid));
		if (MixSDK.isLogin()) {
			params.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
		}
		params.add(new BasicNameValuePair("realName", realname));
		params.add(new BasicNameValuePair("idCard", idcard));
		params.add(new BasicNameValuePair("time", time));
		//对请求参数进行签名 sign
		String sign = signParams(params, appid);

		// Differs from the login report only in reading the URL under REPORT_BEHAVIOR_ONLINE.
		return requestAndDecrypt(type, SharedPrefs.getInstance()
				.getString("REPORT_BEHAVIOR_ONLINE"), params, secret, time, sign, appid);

	}
}
