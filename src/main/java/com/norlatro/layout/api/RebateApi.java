/*
 * Builds, signs, encrypts and posts the rebate requests, then decrypts the reply into a
 * ResultWrapper of the caller's Type. Each public method packs its own arguments into a JSON
 * string and passes it with a rule name to dispatchRule. dispatchRule adds the device and user
 * fields and a signature over all fields, then calls request. doRequest folds every field into one
 * encrypted requestData value, posts it with device headers, decrypts the responseData of the
 * reply and parses it. Login state read from MixSDK and UserSession decides, at several points,
 * whether user fields and an access token are included.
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
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.ServerConstants;
import com.norlatro.layout.data.CryptoUtil;
import com.norlatro.layout.data.SharedPrefs;
import com.norlatro.layout.data.UserSession;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.DigestUtil;
import com.norlatro.layout.util.KeyValueStore;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no state; each public call returns only after the post completes
 * and the reply is parsed, and it passes any JSON, crypto or HTTP exception on to its caller.
 */
public class RebateApi {

    /**
     * Header list sent with every post. The IMEI goes out under two header names, and tel is added
     * only while an application context exists. With shouldAddToken, the logged-in user's token
     * takes precedence over the token argument. The argument is used only when nobody is logged in
     * and it is non-empty; otherwise no accessToken header is sent. request() passes a null token,
     * so a logged-out call through dispatchRule carries no token.
     */
    private static ArrayList<BasicHeader> buildHeaders(boolean shouldAddToken, String token) {
        ArrayList<BasicHeader> result = new ArrayList<BasicHeader>();
        result.add(new BasicHeader("user_imei", ServerConstants.imei));
        result.add(new BasicHeader("userImei", ServerConstants.imei));
        result.add(new BasicHeader("userUnit", ServerConstants.MODEL));
        result.add(new BasicHeader("systemOs", "android"));
        result.add(new BasicHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
        if (MixSDK.getApplicationContext()!=null){
            result.add(new BasicHeader("tel", ServerConstants.phoneNumber));
        }
        result.add(new BasicHeader("userMac", ServerConstants.mac));
        result.add(new BasicHeader("userLang", ServerConstants.LANGUAGE));
        if (shouldAddToken) {
            if (MixSDK.isLogin()&& UserSession.getUserInfo()!=null)
                result.add(new BasicHeader("accessToken", UserSession.getUserInfo().getAccessToken()));
            else if (!TextUtils.isEmpty(token))
                result.add(new BasicHeader("accessToken",token));
        }
        return result;
    }


    /**
     * Always asks for the username and userid fields, but addDeviceParams still adds them only
     * when a user is logged in.
     */
    private static void addBaseParams(ArrayList<NameValuePair> list) {
        addDeviceParams(list, true);
    }

    /**
     * Appends the common device fields. The order they are added in does not matter for the
     * signature, because signParams sorts by name before concatenating.
     */
    private static void addDeviceParams(ArrayList<NameValuePair> list, boolean putUserParams) {
        list.add(new BasicNameValuePair("isVM", String.valueOf(ServerConstants.simulator)));
        list.add(new BasicNameValuePair("introduction", ServerConstants.introduction));
        list.add(new BasicNameValuePair("version", FixVersionConstants.SDK_VERSION));
        list.add(new BasicNameValuePair("imei", ServerConstants.imei));
        list.add(new BasicNameValuePair("android_id", ServerConstants.ANDROID_ID));
        list.add(new BasicNameValuePair("mac", ServerConstants.mac));
        list.add(new BasicNameValuePair("pid", ServerConstants.pid));
        list.add(new BasicNameValuePair("platform", "Android"));

        list.add(new BasicNameValuePair("unit", ServerConstants.MODEL));

        list.add(new BasicNameValuePair("device_manufacturer", DeviceInfo.getManufacturer()));
        list.add(new BasicNameValuePair("device_brand", DeviceInfo.getBrand()));
        list.add(new BasicNameValuePair("android_version", DeviceInfo.getAndroidVersion()));
        list.add(new BasicNameValuePair("android_api", String.valueOf(DeviceInfo.getApiLevel())));
        if (MixSDK.getApplicationContext() != null)
            list.add(new BasicNameValuePair("tel", ServerConstants.phoneNumber));
        // The timestamp comes from MixSDK.getNewTime() instead of the device clock. It is
        // formatted to whole seconds in the default time zone, with no zone marker. A new
        // formatter is made on each call, so no formatter instance is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(new Date(MixSDK.getNewTime()));//当前时间
        Logger.i("上传服务器时间：" + time);
        list.add(new BasicNameValuePair("timestamp", time));//添加服务器的时间
        list.add(new BasicNameValuePair("signType", "RSA"));
        // All three conditions must hold. A logged-out call, or one with putUserParams false,
        // sends no username or userid field.
        if (MixSDK.isLogin() && UserSession.getUserInfo() != null && putUserParams) {
            list.add(new BasicNameValuePair("username", UserSession.getUserInfo().getUserName()));
            list.add(new BasicNameValuePair("userid", UserSession.getUserInfo().getUserId()));
        }
    }

    /**
     * Replaces the whole field list with two fields: requestType=AES and requestData, which is the
     * encrypted JSON of every original field. Fields become JSON object keys, so a later pair with
     * the same name overwrites an earlier one.
     */
    private static ArrayList<NameValuePair> encryptParams(ArrayList<NameValuePair> list) throws Exception {
        ArrayList<NameValuePair> newParams = new ArrayList<>();
        newParams.add(new BasicNameValuePair("requestType", "AES"));

        JSONObject object = new JSONObject();
        for (NameValuePair pair : list)
            object.put(pair.getName(), pair.getValue());
        String msg = object.toString();
        Logger.e("AES加密前：" + msg);

        // Requests are encrypted with encryptPrimary, and doRequest decrypts replies with
        // decryptSecondary, so the two directions use different routines.
        String data = CryptoUtil.encryptPrimary(msg, MixSDK.getContext());
        Logger.e("AES加密后：" + data);
        newParams.add(new BasicNameValuePair("requestData", data));
        return newParams;
    }


    /**
     * Sorts the caller's list in place by field name, using String.compareTo, so uppercase sorts
     * before lowercase. It then joins name=value& for each usable pair and appends key=<key>. The
     * MD5 of that text is signed with the private key read from KeyValueStore. Example: pairs b=2,
     * a=1, c empty and key K give the text a=1&b=2&key=K.
     */
    private static String signParams(ArrayList<NameValuePair> list, String key) {
        String privateKey = KeyValueStore.getInstance().decodeString("String_RSA_General");
        Collections.sort(list, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            // Empty values, and values that start with "@", are left out of the signed text but
            // stay in the list that is sent.
            if (!TextUtils.isEmpty(list.get(i).getValue()) && !(list.get(i).getValue()).startsWith("@")) {
                builder.append(list.get(i).getName());
                builder.append("=");
                builder.append(list.get(i).getValue());
                builder.append("&");
            }
        }
        // The key always comes last, after the sorted pairs, and is not itself a field of the
        // request.
        String data = builder.toString() + "key=" + key;
        Logger.i("统一接口RSA签名前：" + builder.toString());
        data = CryptoUtil.sign(DigestUtil.MD5(data), privateKey);
        Logger.i("统一接口RSA签名后：" + data);
        return data;
    }


    /**
     * Always passes a null explicit token, so only a logged-in user's token can reach the headers.
     */
    private static ResultWrapper request(Type obj, String putUrl, ArrayList<NameValuePair> nameValuePairs, boolean putToken) throws Exception {
        return doRequest(obj, putUrl, nameValuePairs, putToken, null);
    }


    /**
     * Posts the encrypted fields, parses the outer reply as ResponseData, decrypts its
     * responseData string, and parses the plaintext into obj. When a user is logged in, the
     * wrapper's accessToken is overwritten with that user's token.
     */
    private static ResultWrapper doRequest(Type obj, String putUrl, ArrayList<NameValuePair> nameValuePairs, boolean putToken
            , String token) throws Exception {
        String responseStr ;
        // Read before the post, so the token set on the wrapper is the one that was current when
        // the request began.
        String accessToken=null;
        if (MixSDK.isLogin() && UserSession.getUserInfo() != null)
            accessToken = UserSession.getUserInfo().getAccessToken();
        // The server receives only requestType and requestData in the body; the original fields
        // travel inside the ciphertext.
        ArrayList<NameValuePair> newParams = encryptParams(nameValuePairs);
        ResponseData response = HttpToolkit.dataSwitch(HttpToolkit.doPostAll(putUrl, newParams
                , buildHeaders(putToken, token)), new TypeToken<ResponseData>() {
        }.getType());

        responseStr = response.getResponseData();

        //解密
        responseStr = CryptoUtil.decryptSecondary(responseStr, MixSDK.getApplicationContext());
        ResultWrapper wrapper = HttpToolkit.dataSwitch(responseStr, obj);
        // When nobody is logged in, the wrapper keeps whatever accessToken was parsed from the
        // reply.
        if (!TextUtils.isEmpty(accessToken))
            wrapper.setAccessToken(accessToken);
        return wrapper;

    }



    /**
     * Single path for every rule call. It adds the base fields, ruleName and queryJson, then signs
     * them all. Signing sorts params, so sign is appended after the sorted fields and is never
     * part of its own input. The endpoint is read from SharedPrefs under DISPATCH_CPS on each
     * call, and a token header is requested.
     */
    public static ResultWrapper dispatchRule(Type obj ,String ruleName ,String queryJson) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("ruleName", ruleName));
        // queryJson travels as one string value, so it ends up as a JSON string nested inside the
        // encrypted JSON object. It starts with "{", not "@", so it is included in the signature.
        params.add(new BasicNameValuePair("queryJson", queryJson));
        params.add(new BasicNameValuePair("sign", signParams(params, ServerConstants.sdkSecretPrefix)));
        String url = SharedPrefs.getInstance().getString("DISPATCH_CPS");
        return request(obj,  url , params, true);
    }

    /**
     * Paging and gearId go into the query as JSON numbers.
     */
    public static ResultWrapper getTitleTempList(Type obj ,int currentPage,int pageSize ,int gearId) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("currentPage",currentPage);
        object.put("pageSize",pageSize);
        object.put("gearId",gearId);
        return dispatchRule(obj, "rebateTitleTempList",object.toString());
    }

    /**
     * The player account comes from UserSession, so this needs user info to be present;
     * getUserInfo() returning null throws NullPointerException here.
     */
    public static ResultWrapper applyTitle(Type obj ,String titleName,String roleId,int tempId,String serverId,int gearId) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("titleName",titleName);
        object.put("platId", ServerConstants.channelId);
        object.put("roleId",roleId);
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        object.put("tempId",tempId);
        object.put("serverId",serverId);
        object.put("originalGamePid",ServerConstants.pid);
        object.put("gearId",gearId);
        return dispatchRule(obj, "rebateApplyTitle",object.toString());
    }
    /**
     * The query body is whatever the request bean's toJsonString returns.
     */
    public static ResultWrapper getIssueList(Type obj ,RebateIssueListRequestBody body) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        return dispatchRule(obj, "rebateIssueList", body.toJsonString());
    }

    /**
     * Needs a user in UserSession for playerAccount, like the other methods that read
     * getUserInfo().
     */
    public static ResultWrapper getRebateDetail(Type obj ,int activeId) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        object.put("activeId",activeId);
        return dispatchRule(obj, "rebateDetail",object.toString());
    }

    /**
     * Sends the channel id and pid, which identify the platform and the game, along with the role
     * and server, under the rule refreshCreateRole.
     */
    public static ResultWrapper refreshRole(Type obj ,int activeId,String serverId,String roleId) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("roleId",roleId);
        object.put("activeId",activeId);
        object.put("serverId",serverId);
        object.put("originalGamePid",ServerConstants.pid);
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        return dispatchRule(obj,"refreshCreateRole" ,object.toString());
    }
    /**
     * The gear-list query is taken whole from the bean's toJsonString.
     */
    public static ResultWrapper getGearList(Type obj ,RebateGearListRequestBody body) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        return dispatchRule(obj, "rebateGearList",body.toJsonString());
    }

    /**
     * playerAccount is read from UserSession, not passed in as an argument.
     */
    public static ResultWrapper issueRebate(Type obj ,String roleId , int gearId,String serverId) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("roleId", roleId);
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        object.put("gearId", gearId);
        object.put("serverId",serverId);
        object.put("originalGamePid",ServerConstants.pid);
        return dispatchRule(obj ,"rebateIssue" ,object.toString());
    }

    /**
     * Unlike most methods here, the account is a parameter, so this does not read UserSession.
     * Paging goes as JSON numbers.
     */
    public static ResultWrapper getRebateList(Type obj ,String playerAccount , int pageSize,int currentPage) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("originalGamePid", ServerConstants.pid);
        object.put("playerAccount", playerAccount);
        object.put("pageSize",pageSize);
        object.put("currentPage",currentPage);
        return dispatchRule(obj ,"rebateList" , object.toString());
    }

    /**
     * Both playerAccount and serverName are taken from the caller.
     */
    public static ResultWrapper applyServerName(Type obj ,String roleId ,String playerAccount, String serverName , int gearId,String serverId) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("originalGamePid",ServerConstants.pid);
        object.put("roleId", roleId);
        object.put("playerAccount", playerAccount);
        object.put("serverName", serverName);
        object.put("gearId", gearId);
        object.put("serverId",serverId);
        return dispatchRule(obj,"rebateApplyServerName" ,object.toString());
    }

    /**
     * Paging goes as strings here; for example, pageSize 20 becomes "20" rather than the number
     * 20.
     */
    public static ResultWrapper getServerNameIssueList(Type obj ,String roleId,String playerAccount,int gearId ,String serverId,int pageSize,int currentPage) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("originalGamePid",ServerConstants.pid);
        object.put("roleId", roleId);
        object.put("playerAccount", playerAccount);
        object.put("gearId", gearId);
        object.put("serverId", serverId);
        object.put("pageSize", pageSize + "");
        object.put("currentPage", currentPage + "");
        return dispatchRule(obj,"rebateServerNameIssueList" ,object.toString());
    }

    /**
     * issueStatus and the paging values are turned into strings, while gearId stays a number.
     */
    public static ResultWrapper getTitleIssueList(Type obj ,int issueStatus,int gearId ,String roleId ,String playerAccount,String serverId,int pageSize,int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("originalGamePid",ServerConstants.pid);
        object.put("gearId",gearId);
        object.put("issueStatus",issueStatus+"");
        object.put("roleId",roleId);
        object.put("playerAccount",playerAccount);
        object.put("serverId",serverId);
        object.put("pageSize",pageSize+"");
        object.put("currentPage",currentPage+"");
        return dispatchRule(obj,"rebateTitleIssueList", object.toString());
    }

    /**
     * The query holds only the gear id.
     */
    public static ResultWrapper getGearPropList(Type obj ,int gearId) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("gearId", gearId);
        return dispatchRule(obj, "rebateGearPropList",object.toString());
    }

    /**
     * propList is put as a nested JSON array, not as a string, so it appears as an array inside
     * queryJson.
     */
    public static ResultWrapper applyRebate(Type obj ,int gearId , JSONArray array, String playerAccount,String roleId,String serverId) throws Exception{
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("gearId", gearId);
        object.put("roleId", roleId);
        object.put("propList", array);
        object.put("playerAccount", playerAccount);
        object.put("serverId",serverId);
        return dispatchRule(obj ,"rebateApply" ,object.toString());
    }

    /**
     * issueId is already a string and is sent as given.
     */
    public static ResultWrapper getActivationCode(Type obj ,String issueId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("issueId", issueId);
        return dispatchRule(obj, "getActivationCode",object.toString());
    }
    /**
     * Reads the player account from UserSession and sends rebateActiveSetId as a number.
     */
    public static ResultWrapper getAccount(Type obj ,int rebateActiveSetId ,String roleId,String serverId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("roleId",roleId);
        object.put("serverId",serverId);
        object.put("rebateActiveSetId", rebateActiveSetId);
        object.put("originalGamePid",ServerConstants.pid);
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        return dispatchRule(obj,"getAccount",object.toString());
    }

    /**
     * propName is put as given. In Android's org.json, a null value removes the key from the
     * object.
     */
    public static ResultWrapper pageExchangeableProps(Type obj ,String propName,String roleId,int rebateActiveSetId ,String serverId,int pageSize,int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("roleId",roleId);
        object.put("serverId",serverId);
        object.put("propName",propName);
        object.put("rebateActiveSetId",rebateActiveSetId);
        object.put("originalGamePid",ServerConstants.pid);
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        object.put("pageSize", pageSize);
        object.put("currentPage", currentPage);
        return dispatchRule(obj,"pageExchangeableProp",object.toString());
    }

    /**
     * Paging values are sent as JSON numbers, like in pageExchangeableProps.
     */
    public static ResultWrapper pageExchangeRecords(Type obj ,String roleId ,int rebateActiveSetId,String serverId, int pageSize , int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("roleId",roleId);
        object.put("serverId",serverId);
        object.put("rebateActiveSetId",rebateActiveSetId);
        object.put("originalGamePid",ServerConstants.pid);
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        object.put("pageSize", pageSize);
        object.put("currentPage", currentPage);
        return dispatchRule(obj,"pageExchangeRecord",object.toString());
    }

    /**
     * Both arrays are nested as JSON arrays. JSONObject.put rejects a NaN or infinite
     * totalRequiredPoints with a JSONException before anything is sent.
     */
    public static ResultWrapper applyRechargePoints(Type obj ,int rebateActiveSetId ,int rebateSetIntegralAccountId
            ,double totalRequiredPoints ,String roleId,JSONArray propList, JSONArray propGroupList) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("rebateActiveSetId", rebateActiveSetId);
        object.put("rebateSetIntegralAccountId", rebateSetIntegralAccountId);
        object.put("platId", ServerConstants.channelId);
        object.put("originalGamePid",ServerConstants.pid);
        object.put("roleId", roleId);
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        object.put("totalRequiredPoints", totalRequiredPoints);
        object.put("propList", propList);
        object.put("propGroupList", propGroupList);
        return dispatchRule(obj,"applyRechargePoints",object.toString());
    }

    public static ResultWrapper listExchangeRecordDetails(Type obj ,int id ,int pageSize,int currentPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        // id is sent as a string; for example, 7 becomes "7".
        object.put("id",id+"");
        object.put("platId", ServerConstants.channelId);
        object.put("originalGamePid", ServerConstants.pid);
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        object.put("pageSize",pageSize);
        object.put("currentPage", currentPage);
        return dispatchRule(obj,"listExchangeRecordDetail",object.toString());
    }

    /**
     * The rule name is againIssueBatchByIssueId, but the id is sent under the key rebateApplyId.
     */
    public static ResultWrapper reissueBatch(Type obj ,String roleId ,int rebateApplyId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject object = new JSONObject();
        object.put("platId", ServerConstants.channelId);
        object.put("playerAccount", UserSession.getUserInfo().getUserName());
        object.put("rebateApplyId",rebateApplyId);
        object.put("roleId",roleId);
        object.put("originalGamePid", ServerConstants.pid);
        return dispatchRule(obj,"againIssueBatchByIssueId",object.toString());
    }
}
