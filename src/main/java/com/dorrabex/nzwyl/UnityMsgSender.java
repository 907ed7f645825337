/*
 * Turns SDK results into flat JSON objects and posts them to Unity. Each public send method lays
 * out an alternating key/value array that starts with "msgtype" and "result". Strings pass through
 * toDefaultString, so a null becomes "" and its key is still written. sendPairs serializes the
 * array with GetJsonStr and, unless that returned "", hands the text to
 * UnityPlayer.UnitySendMessage, so a failed serialization drops the message silently rather than
 * sending partial JSON.
 */
package com.dorrabex.nzwyl;

import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONStringer;

class UnityMsgSender {
    public static void sendPhoneDiskPowerResult(int status, String msg) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.REQUEST_PHONEDISK_WITERPOWER,
                "result",
                status,
                "msg",
                toDefaultString(msg)
        });
    }

    public static void sendInit(int resultType, String msg) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.INIT_SDK,
                "result",
                resultType,
                "msg",
                toDefaultString(msg)
        });
    }

    /**
     * Result is fixed to OK with a fixed message; a null id, token, name or appId still yields its
     * key with an empty string value.
     */
    public static void sendLoginSucess(String userId, String token, String userName, String appId) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.LOGIN,
                "result",
                ResultType.OK,
                "msg",
                toDefaultString("登陆成功"),
                "userId",
                toDefaultString(userId),
                "token",
                toDefaultString(token),
                "userName",
                toDefaultString(userName),
                "appId",
                toDefaultString(appId)
        });
    }

    /**
     * The trailing comma in the array initializer adds no element, so the array has 6 entries and
     * GetJsonStr writes 3 pairs.
     */
    public static void sendLoginFailed(String msg) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.LOGIN,
                "result",
                ResultType.FAILED,
                "msg",
                toDefaultString(msg),
        });
    }

    /**
     * Like sendLoginSucess, but under SDK_SWITCH_ACCOUNT and without an appId pair.
     */
    public static void sendSwitchSucess(String userId, String token, String userName) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.SDK_SWITCH_ACCOUNT,
                "result",
                ResultType.OK,
                "msg",
                toDefaultString("切换账号成功"),
                "userId",
                toDefaultString(userId),
                "token",
                toDefaultString(token),
                "userName",
                toDefaultString(userName),
        });
    }

    public static void sendSwitchFailed(String msg) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.SDK_SWITCH_ACCOUNT,
                "result",
                ResultType.FAILED,
                "msg",
                toDefaultString(msg),
        });
    }

    public static void sendLogout(int resultType, String msg) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.LOGOUT,
                "result",
                resultType,
                "msg",
                toDefaultString(msg),
        });
    }
    public static void sendRelogin(int resultType, String msg) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.ReLogin,
                "result",
                resultType,
                "msg",
                toDefaultString(msg),
        });
    }
    /**
     * Only two pairs: this message carries no "msg" key.
     */
    public static void sendExit(int resultType) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.EXIT,
                "result",
                resultType
        });
    }

    public static void sendPay(int resultType, String msg) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.PAY,
                "result",
                resultType,
                "msg",
                toDefaultString(msg),
        });
    }

    public static void sendReport(int status, String msg) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.Report,
                "result",
                status,
                "msg",
                toDefaultString(msg)
        });
    }

    /**
     * age and the two booleans are autoboxed to Integer and Boolean, so GetJsonStr writes them as
     * a JSON number and JSON booleans, not as strings.
     */
    public static void sendVerifyRealNameSucess(String userId, int age, boolean realName, boolean resumeGame, String message) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.VerifyRealName,
                "result",
                ResultType.OK,
                "userId",
                toDefaultString(userId),
                "age",
                age,
                "realName",
                realName,
                "resumeGame",
                resumeGame,
                "msg",
                toDefaultString(message),
        });
    }

    public static void sendVerifyRealNameFailed(String errorMsg) {
        sendPairs(new Object[]{
                "msgtype",
                MsgType.VerifyRealName,
                "result",
                ResultType.FAILED,
                "msg",
                toDefaultString(errorMsg),
        });
    }


    /**
     * Reads params as consecutive key/value pairs and writes them, in order, into one JSON object.
     * Keys must be Strings; any other key type throws ClassCastException, which the catch turns
     * into an empty result.
     */
    public static String GetJsonStr(Object[] params) {
        try {
            JSONStringer stringer = new JSONStringer();
            stringer.object();
            {
                // length / 2 truncates, so a trailing key with no value is ignored: 7 elements
                // give 3 pairs, and element 6 is never read.
                for (int i = 0; i < params.length / 2; ++i) {
                    String key = (String) params[i * 2 + 0];
                    Object value = params[i * 2 + 1];

                    // Boxed numbers and booleans are unboxed so JSONStringer writes real JSON
                    // numbers and booleans; a NaN or infinite Double or Float makes JSONStringer
                    // throw, and the whole result becomes "".
                    if (value instanceof Integer) {
                        stringer.key(key).value((int) value);
                    } else if (value instanceof Double) {
                        stringer.key(key).value((double) value);
                    } else if (value instanceof Float) {
                        stringer.key(key).value((float) value);
                    } else if (value instanceof Long) {
                        stringer.key(key).value((long) value);
                    } else if (value instanceof Boolean) {
                        stringer.key(key).value((boolean) value);
                    } else if (value instanceof String) {
                        // String values go through value(Object), which quotes and escapes them.
                        stringer.key(key).value(value);
                    } else if (value instanceof JSONArray) {
                        stringer.key(key).value(value);
                    } else if (value instanceof List) {
                        stringer.key(key).value(value);
                    } else {
                        // A null value lands here as well, since instanceof is false for null; the
                        // key is kept, with the literal text "<typeerror>".
                        stringer.key(key).value("<typeerror>");
                    }
                }
            }
            stringer.endObject();
            return stringer.toString();
        } catch (Exception e) {
        }
        // Reached only after a swallowed exception; the empty string tells sendPairs to drop the
        // message.
        return "";
    }

    private static void sendPairs(Object[] params) {
        String json = GetJsonStr(params);

        // "" comes only from a failed GetJsonStr, since a successful one yields at least "{}";
        // nothing is sent in that case.
        if (TextUtils.isEmpty(json) == true) {
            return;
        }

        send(json);
    }

    private static void send(String json) {
        // Calls the method SdkCallUnityBack on the Unity GameObject named DontDestroyOnLoadScript,
        // passing the JSON text as its one string argument.
        UnityPlayer.UnitySendMessage("DontDestroyOnLoadScript", "SdkCallUnityBack", json);
    }

    /**
     * Maps null to "" so each send method writes its string keys even when the caller passes null.
     */
    private static String toDefaultString(String src) {
        return src == null ? "" : src;
    }
}
