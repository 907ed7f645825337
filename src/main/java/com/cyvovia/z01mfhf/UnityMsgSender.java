/*
 * Reports SDK outcomes to the Unity side as JSON text. Each public send method fills a flat Object
 * array of alternating keys and values, always starting with a "msgtype" code from MsgType and
 * then a "result" code. It passes the array to sendPairs, which serializes it with GetJsonStr and
 * hands the string to send. String arguments go through toDefaultString first, and no state is
 * kept between calls.
 */
package com.cyvovia.z01mfhf;

import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONStringer;

/**
 * Unity message 发送类。使用{@link UnityPlayer#UnitySendMessage}发送信息至Unity。
 *
 * @see com.unity3d.player.UnityPlayer#UnitySendMessage(String, String, String)
 */
class UnityMsgSender {


    /**
     * The caller's result code is written as given, without being checked against ResultType.
     */
    public static void sendPhoneDiskPowerResult(int result, String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.REQUEST_PHONEDISK_WITERPOWER,
                "result", result,
                "msg", toDefaultString(msg)
        });
    }


    public static void sendInit(int result, String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.INIT_SDK,
                "result", result,
                "msg", toDefaultString(msg)
        });
    }

    /**
     * Result is fixed to OK and msg to a constant text; the trailing comma after appId adds no
     * array element, so the array holds fourteen entries forming seven pairs.
     */
    public static void sendLoginSucess(String userid, String token, String userName, String appId) {
        sendPairs(new Object[]{
                "msgtype", MsgType.LOGIN,
                "result", ResultType.OK,
                "msg", toDefaultString("登陆成功"),
                "userId", toDefaultString(userid),
                "token", toDefaultString(token),
                "userName", toDefaultString(userName),
                "appId", toDefaultString(appId),
        });
    }


    public static void sendLoginFailed(String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.LOGIN,
                "result", ResultType.FAILED,
                "msg", toDefaultString(msg),
        });
    }

    /**
     * Same shape as a login success but under the account-switch code and without an appId pair.
     */
    public static void sendSwitchSucess(String userid, String token, String userName) {
        sendPairs(new Object[]{
                "msgtype", MsgType.SDK_SWITCH_ACCOUNT,
                "result", ResultType.OK,
                "msg", toDefaultString("切换账号成功"),
                "userId", toDefaultString(userid),
                "token", toDefaultString(token),
                "userName", toDefaultString(userName),
        });
    }


    public static void sendSwitchFailed(String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.SDK_SWITCH_ACCOUNT,
                "result", ResultType.FAILED,
                "msg", toDefaultString(msg),
        });
    }

    public static void sendLogout(int result, String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.LOGOUT,
                "result", result,
                "msg", toDefaultString(msg)
        });
    }

    public static void sendRelogin(int result, String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.ReLogin,
                "result", result,
                "msg", toDefaultString(msg)
        });
    }

    /**
     * The only message without a "msg" pair; for result 1 it sends {"msgtype":5,"result":1}.
     */
    public static void sendExit(int result) {
        sendPairs(new Object[]{
                "msgtype", MsgType.EXIT,
                "result", result
        });
    }

    public static void sendPay(int result, String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.PAY,
                "result", result,
                "msg", toDefaultString(msg)
        });
    }

    public static void sendReport(int result, String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.Report,
                "result", result,
                "msg", toDefaultString(msg),
        });
    }

    /**
     * idcard is sent under the key "realName" and gameplay under "resumeGame", both as JSON
     * booleans, while age is written as a JSON number.
     */
    public static void sendVerifyRealNameSucess(String userid, int age, boolean idcard, boolean gameplay, String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.VerifyRealName,
                "result", ResultType.OK,
                "userId", toDefaultString(userid),
                "age", age,
                "realName", idcard,
                "resumeGame", gameplay,
                "msg", toDefaultString(msg)
        });
    }


    public static void sendVerifyRealNameFailed(String msg) {
        sendPairs(new Object[]{
                "msgtype", MsgType.VerifyRealName,
                "result", ResultType.FAILED,
                "msg", toDefaultString(msg)
        });
    }

    /**
     * Applied to every String value so that a null argument becomes "" and is written as an empty
     * JSON string instead of the "<typeerror>" placeholder a null value would otherwise get in
     * GetJsonStr.
     */
    private static String toDefaultString(String src) {
        if (src == null) {
            return "";
        } else {
            return src;
        }
    }

    /**
     * Walks the array two entries at a time, the even index as key and the next as value, writing
     * each pair in order into one JSON object. An odd-length array loses its last entry: 7 entries
     * give 3 pairs. Any exception, such as a non-String key failing the cast, leaves the result as
     * the empty string.
     */
    public static String GetJsonStr(Object[] param) {
        String ret = "";
        try {
            JSONStringer jsonStringer = new JSONStringer();
            jsonStringer.object();
            for (int i = 0; i < param.length / 2; ++i) {
                String key = (String) param[2 * i + 0];
                Object val = param[2 * i + 1];
                // Boxed primitives are unwrapped so they are written as JSON numbers or booleans;
                // int constants such as the MsgType codes arrive here autoboxed as Integer.
                if (val instanceof Integer) {
                    jsonStringer.key(key).value(((Integer) val).intValue());
                } else if (val instanceof Double) {
                    jsonStringer.key(key).value(((Double) val).doubleValue());
                } else if (val instanceof Float) {
                    jsonStringer.key(key).value(((Float) val).floatValue());
                } else if (val instanceof Long) {
                    jsonStringer.key(key).value(((Long) val).longValue());
                } else if (val instanceof Boolean) {
                    jsonStringer.key(key).value(((Boolean) val).booleanValue());
                } else if (val instanceof String) {
                    // Strings, JSONArray and List values all go through the generic value(Object)
                    // overload.
                    jsonStringer.key(key).value(val);
                } else if (val instanceof JSONArray) {
                    jsonStringer.key(key).value(val);
                } else if (val instanceof List) {
                    jsonStringer.key(key).value(val);
                } else {
                    // A null value or any other type is written as the string "<typeerror>" rather
                    // than failing the whole object.
                    jsonStringer.key(key).value("<typeerror>");
                }
            }
            jsonStringer.endObject();
            ret = jsonStringer.toString();
        } catch (Exception e) {
            // on failure an empty string is returned and nothing is sent
        }
        return ret;
    }

    private static void sendPairs(Object[] pairs) {
        String msg = GetJsonStr(pairs);
        // An empty string means serialization failed, so nothing is sent; an empty array still
        // yields "{}" and is delivered.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        send(msg);
    }

    private static void send(String msg) {
        // Delivers the JSON text as the string argument of method SdkCallUnityBack on the Unity
        // GameObject named DontDestroyOnLoadScript; if no object by that name exists on the Unity
        // side, the message is not received.
        UnityPlayer.UnitySendMessage("DontDestroyOnLoadScript", "SdkCallUnityBack", msg);
    }

}
