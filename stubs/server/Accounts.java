/*
 * Part of the stand-in of the SDK's sign-in server (see SdkServer): the accounts. Users with their
 * passwords in the form the SDK sends (PasswordEncoder.encode), tokens, SMS codes (kept and
 * printed, never sent), captcha tokens, real-name records, bound phones, cancellation and its
 * revoke; and the two logins checked from outside the SDK's own API: the aggregate login and the
 * youlong plug-in's login check.
 */
package server;

import com.norlatro.layout.constant.RuntimeConfig;
import com.norlatro.layout.util.crypto.PasswordEncoder;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.SdkServer.fail;
import static server.SdkServer.map;
import static server.SdkServer.ok;

final class Accounts {

    static final class User {
        String userName, userId, password, phone, realName, idCard;
        String verified = "0", cancellation = "0";
        String token, accessToken, refreshToken;
        double ptb, zsb;
        int points;
        final Map<String, Object> other = new LinkedHashMap<>();
        final List<Map<String, Object>> vouchers = new ArrayList<>();
    }

    static final Map<String, User> users = new LinkedHashMap<>();
    /** Every token issued (login, access, refresh, aggregate) and its user's name */
    static final Map<String, String> tokens = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    private static final Set<String> captchaTokens = new HashSet<>();
    /** Codes handed out by VERIFY_CANCELLATION, and their user */
    private static final Map<String, String> cancelCodes = new HashMap<>();
    static boolean riskControl, protocolUpdate, realNameRequired, registerCaptcha;
    private static int nextId;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void reset() {
        users.clear();
        tokens.clear();
        smsCodes.clear();
        captchaTokens.clear();
        cancelCodes.clear();
        riskControl = false;
        protocolUpdate = false;
        realNameRequired = false;
        registerCaptcha = false;
        nextId = 10001;
    }

    static String md5(String password) {
        return PasswordEncoder.encode(password);
    }

    static String random(String prefix) {
        return prefix + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    static User create(String name, String md5Password, String phone) {
        User u = new User();
        u.userName = name;
        u.userId = String.valueOf(nextId++);
        u.password = md5Password;
        u.phone = phone;
        Billing.seedVouchers(u);
        users.put(name, u);
        return u;
    }

    /** The caller: the user of the accessToken header, else of the username parameter. */
    static User current(SdkServer.Call c) {
        if (c.token != null && tokens.containsKey(c.token)) return users.get(tokens.get(c.token));
        return users.get(c.p("username"));
    }

    static String newCaptchaToken() {
        String t = random("vt");
        captchaTokens.add(t);
        return t;
    }

    private static User issue(User u) {
        u.token = random("tk");
        u.accessToken = random("at");
        u.refreshToken = random("rt");
        tokens.put(u.token, u.userName);
        tokens.put(u.accessToken, u.userName);
        tokens.put(u.refreshToken, u.userName);
        return u;
    }

    /** The UserInfo the SDK reads after login, register and user-info calls. */
    static Map<String, Object> info(User u) {
        return map("userName", u.userName, "userId", u.userId, "token", u.token,
                "accessToken", u.accessToken, "refreshToken", u.refreshToken,
                "bindingPhone", u.phone == null ? "" : u.phone, "cancellationStatus", u.cancellation,
                "agreePrivacy", "1", "forceBindPhone", "0", "isIdVerified", u.verified,
                "verifiedData", "1".equals(u.verified) ? map("realName", u.realName, "identityCard", u.idCard) : null);
    }

    /** null when the code is the one last issued for the phone, else the message */
    private static String checkCode(String phone, String code) {
        String issued = phone == null ? null : smsCodes.get(phone);
        if (issued == null) return "请先获取验证码";
        return issued.equals(code) ? null : "验证码错误";
    }

    static Map<String, Object> handle(SdkServer.Call c) {
        User u = current(c);
        String err;
        switch (c.name) {
            case "LOGIN":
                if (riskControl && !captchaTokens.contains(c.p("vaptchaToken"))) {
                    Map<String, Object> risk = fail("当前登录环境存在风险，请完成安全验证");
                    risk.put("inLimit", "1");
                    return risk;
                }
                u = users.get(c.p("username"));
                if ("4".equals(c.p("loginType"))) {
                    if (u == null || !(u.userName.equals(tokens.get(c.p("accessToken")))
                            || u.userName.equals(tokens.get(c.p("refreshToken"))))) {
                        return fail("登录已失效，请重新登录");
                    }
                } else if (u == null) {
                    return fail("账号不存在");
                } else if (!u.password.equals(c.p("password"))) {
                    return fail("账号或密码错误");
                }
                return ok(info(issue(u)), "登录成功");
            case "REGISTER": {
                String name = c.p("username");
                if (name.isEmpty() || c.p("password").isEmpty()) return fail("账号或密码不能为空");
                if (users.containsKey(name)) return fail("该账号已被注册");
                if ("3".equals(c.p("type")) && (err = checkCode(name, c.p("code"))) != null) return fail(err);
                return ok(info(issue(create(name, c.p("password"), "3".equals(c.p("type")) ? name : null))), "注册成功");
            }
            case "SEND_PHONE_CODE": {
                String phone = c.p("phone").isEmpty() && u != null ? u.phone : c.p("phone");
                if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[server] SMS code for " + phone + ": " + code + " (no SMS is sent)");
                return ok(null, "验证码已发送");
            }
            case "USER_LIST": {
                String phone = c.p("phone");
                if ((err = checkCode(phone, c.p("code"))) != null) return fail(err);
                List<Map<String, Object>> list = new ArrayList<>();
                for (User each : users.values()) if (phone.equals(each.phone)) list.add(info(issue(each)));
                if (list.isEmpty()) {
                    // a phone never seen before gets its account at first login
                    String name = users.containsKey(phone) ? phone + "_" + nextId : phone;
                    list.add(info(issue(create(name, md5(random("pw")), phone))));
                }
                return ok(list);
            }
            case "BOX_LOGIN":
                u = users.get(tokens.get(c.p("boxToken")));
                return u == null ? fail("登录已失效，请重新登录") : ok(info(issue(u)), "登录成功");
            case "VAPTCHA_VERIFY":
                return captchaTokens.contains(c.p("vaptchaToken")) ? ok(map("verifyState", "1"))
                        : ok(map("verifyState", "0"), "验证失败，请重试");
            case "USER_PROTOCOL_POPUP": {
                String version = protocolUpdate ? "2" : "1";
                return ok(map("user_protocol_pop", protocolUpdate, "privacy_protocol_pop", protocolUpdate,
                        "user_protocol_version", version, "privacy_protocol_version", version));
            }
            default:
                break;
        }
        if (!c.name.matches("GET_USER_INFO|BIND_PHONE|REAL_NAME|GET_USER_REAL_NAME"
                + "|AUTH_QUERY|VERIFY_CANCELLATION|CANCELLATION|DELETE_CANCELLATION|GET_USER_OTHER|UPDATE_USER_OTHER")) {
            return null;
        }
        if (u == null) return fail("账号不存在或登录已失效");
        switch (c.name) {
            case "GET_USER_INFO":
                if (!c.p("password").isEmpty() && !c.p("password").equals(u.password)) return fail("密码错误");
                return ok(info(u));
            case "BIND_PHONE":
                if ((err = checkCode(c.p("phone"), c.p("code"))) != null) return fail(err);
                u.phone = c.p("phone");
                if (!c.p("password").isEmpty()) u.password = c.p("password");
                return ok(info(u), "绑定成功");
            case "REAL_NAME":
                if (!c.p("phone").isEmpty() && (err = checkCode(c.p("phone"), c.p("code"))) != null) return fail(err);
                if (!c.p("realName").matches("[\\u4e00-\\u9fa5·]{2,20}") || !validId(c.p("idCard"))) {
                    return ok(map("isIdVerified", "3"), "身份证号码与姓名不匹配，请检查后提交");
                }
                u.realName = c.p("realName");
                u.idCard = c.p("idCard").toUpperCase();
                u.verified = "1";
                return ok(map("isIdVerified", "1"), "实名认证成功");
            case "GET_USER_REAL_NAME":
            case "AUTH_QUERY":
                return ok(map("isIdVerified", u.verified, "realName", u.realName, "identityCard", u.idCard));
            case "VERIFY_CANCELLATION": {
                if (c.p("password").isEmpty() && c.p("code").isEmpty()) return fail("请先完成身份验证");
                if (!c.p("password").isEmpty() && !c.p("password").equals(u.password)) return fail("密码错误");
                if (!c.p("code").isEmpty() && (err = checkCode(u.phone, c.p("code"))) != null) return fail(err);
                String code = random("cc");
                cancelCodes.put(code, u.userName);
                return ok(map(c.p("code").isEmpty() ? "password_code" : "phone_code", code));
            }
            case "CANCELLATION":
                if (!u.userName.equals(cancelCodes.get(c.p("password_code")))
                        && !u.userName.equals(cancelCodes.get(c.p("phone_code")))) {
                    return fail("身份验证已失效，请重新验证");
                }
                u.cancellation = "1";
                return ok(null, "注销申请已提交");
            case "DELETE_CANCELLATION":
                u.cancellation = "0";
                return ok(null, "已撤销注销申请");
            case "GET_USER_OTHER":
                return ok(other(u));
            default: // UPDATE_USER_OTHER
                for (String k : new String[]{"image", "nickname", "birthday", "email", "address"}) {
                    u.other.put(k, c.p(k));
                }
                return ok(other(u), "保存成功");
        }
    }

    private static Map<String, Object> other(User u) {
        Map<String, Object> m = map("image", "", "nickname", u.userName, "birthday", "", "email", "", "address", "");
        m.putAll(u.other);
        return m;
    }

    /** Mainland resident ID: 17 digits and the ISO 7064 check character. */
    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** The aggregate server's login, order and role calls; success is state "0" for the channels whose task expects it (4, 9), else "1". */
    static Map<String, Object> aggregate(String op, Map<String, String> p) {
        String okState = RuntimeConfig.serverChannel == 4 || RuntimeConfig.serverChannel == 9 ? "0" : "1";
        switch (op) {
            case "login": {
                String user = tokens.get(p.get("token"));
                if (user == null || !user.equals(p.get("openid"))) {
                    return map("state", "-1", "error_code", "1", "errcMsg", "聚合登录验证失败");
                }
                String token = random("jh");
                tokens.put(token, user);
                return map("state", okState, "errcMsg", "登录成功", "token", token, "username", user);
            }
            case "buildOrder":
                return map("state", okState, "errcMsg", "下单成功", "orderid", Billing.aggregateOrder(p));
            default: // getRole
                return map("state", okState, "errcMsg", "上报成功");
        }
    }

    /** The youlong plug-in's login check: code 1 and the user name for a token issued here. */
    static Map<String, Object> youlongCheck(Map<String, String> p) {
        String user = tokens.get(p.get("token"));
        return user == null ? map("code", 0, "msg", "登录验证失败", "data", map("username", ""))
                : map("code", 1, "msg", "success", "data", map("username", user));
    }
}
