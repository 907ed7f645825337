/*
 * Part of the stand-in of the SDK's server (see SdkServer): the service centre (contact settings,
 * feedback types, records, detail, submit, and the photo upload that util/OssImageUploader posts)
 * and welfare (RebateApi's DISPATCH_CPS rules: rebate gears, applications and issues, the records
 * of the points exchange of USER_EXCHANGE_NOTICE). All kept in memory.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.SdkServer.fail;
import static server.SdkServer.map;
import static server.SdkServer.ok;

final class Welfare {

    /** Uploaded files by their key, served at BASE + "files/" + key */
    static final Map<String, byte[]> files = new HashMap<>();
    private static final List<Map<String, Object>> feedback = new ArrayList<>();
    private static final List<Map<String, Object>> gears = new ArrayList<>();
    /** Rebate issues and exchanges: each item names its playerAccount */
    private static final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private static final String[] FEEDBACK_TYPES = {"充值问题", "账号问题", "游戏问题", "其他"};
    private static int nextId;
    /** The service centre's kind ("0" the SDK's own page, "1" web, "2" email, "3" QR code) and its address */
    static String serviceType, serviceTypeDesc;

    static void reset() {
        serviceType = "0";
        serviceTypeDesc = "";
        files.clear();
        feedback.clear();
        records.clear();
        gears.clear();
        nextId = 1;
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        gears.add(gear(1, "单日充值满30元", 30, now - 30 * day, now + 30 * day));
        gears.add(gear(2, "上月累充满100元", 100, now - 60 * day, now - 31 * day));
    }

    private static Map<String, Object> gear(int id, String name, int price, long start, long end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return map("gearId", id, "gearName", name, "price", String.valueOf(price), "startTime", f.format(new Date(start)), "endTime", f.format(new Date(end)),
                "start", start, "end", end, "status", end > System.currentTimeMillis() ? "1" : "2",
                "propList", List.of(map("propId", 100 + id, "propName", "金币x" + id * 1000, "propNum", 1)));
    }

    private static List<Map<String, Object>> list(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, String user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : all) if (user.equals(r.get("playerAccount"))) mine.add(r);
        return map("count", mine.size(), "list", mine);
    }

    private static Map<String, Object> add(String kind, String user, Object... kv) {
        Map<String, Object> r = map("id", nextId++, "playerAccount", user, "applyTime", SdkServer.now(), "createTime", SdkServer.now());
        r.putAll(map(kv));
        list(kind).add(r);
        return r;
    }

    /** Stores the multipart upload's file under its key; answers the file's address. */
    static String upload(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String key = "upload/" + nextId++;
        byte[] data = new byte[0];
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4).replaceFirst("\r\n$", "");
            if (head.contains("name=\"key\"")) key = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) data = value.getBytes(StandardCharsets.ISO_8859_1);
        }
        files.put(key, data);
        return SdkServer.BASE + "files/" + key;
    }

    static Map<String, Object> handle(SdkServer.Call c) {
        if (!c.name.matches("CUSTOMER_SERVICE_INFO|GET_FEEDBACK_LIST|GET_FEEDBACK|ADD_FEEDBACK|DISPATCH_CPS|USER_EXCHANGE_NOTICE")) {
            return null;
        }
        Accounts.User u = Accounts.current(c);
        if (c.name.equals("CUSTOMER_SERVICE_INFO")) {
            List<Map<String, Object>> types = new ArrayList<>();
            for (int i = 0; i < FEEDBACK_TYPES.length; i++) types.add(map("type", i + 1, "name", FEEDBACK_TYPES[i]));
            return ok(map("serviceType", serviceType, "serviceTypeDesc", serviceTypeDesc, "kefuMarketShow", 0, "kefuMarketLoginJumpShow", 0,
                    "kefuMarketRegJumpShow", 0, "kefuMarketRechargeShow", 0, "kefuMarketPopLimit", 0,
                    "kefuMarketRoleGradeLimit", 0, "feedbackTypes", types,
                    "customerServiceList", List.of(map("linkName", "在线客服", "urlLink", SdkServer.BASE + "page/kefu"))));
        }
        if (u == null) return fail("登录已失效，请重新登录");
        switch (c.name) {
            case "GET_FEEDBACK_LIST":
                return ok(page(feedback, u.userName));
            case "GET_FEEDBACK":
                for (Map<String, Object> f : feedback) {
                    if (String.valueOf(f.get("id")).equals(c.p("id")) && u.userName.equals(f.get("playerAccount"))) return ok(f);
                }
                return fail("反馈不存在");
            case "ADD_FEEDBACK": {
                if (c.p("content").trim().isEmpty()) return fail("请填写反馈内容");
                int type = Integer.parseInt(c.p("type").isEmpty() ? "4" : c.p("type"));
                List<String> pics = new ArrayList<>();
                if (!c.p("pics").isEmpty()) {
                    for (JsonElement e : JsonParser.parseString(c.p("pics")).getAsJsonArray()) pics.add(e.getAsString());
                }
                Map<String, Object> f = map("id", nextId++, "playerAccount", u.userName, "type", type,
                        "typeName", FEEDBACK_TYPES[Math.max(0, Math.min(type, FEEDBACK_TYPES.length) - 1)],
                        "content", c.p("content"), "pics", pics, "user_zone", c.p("user_zone"), "user_role", c.p("user_role"),
                        "user_email", c.p("user_email"), "status", "0", "reply", "",
                        "createTime", SdkServer.now());
                feedback.add(f);
                return ok(map("id", f.get("id")), "提交成功");
            }
            case "USER_EXCHANGE_NOTICE":
                if (u.points < 10) return ok(map("status", "0", "points", u.points), "积分不足");
                u.points -= 10;
                add("exchange", u.userName, "belongPropGroupName", "积分兑换", "propGroupRelStr", "钻石x100",
                        "totalRequiredPoints", 10);
                return ok(map("status", "1", "points", u.points), "兑换成功");
            default:
                return rule(c.p("ruleName"), JsonParser.parseString(c.p("queryJson").isEmpty() ? "{}" : c.p("queryJson"))
                        .getAsJsonObject(), u);
        }
    }

    /** The query's member as text (an object or array as its JSON), "" when missing or null. */
    private static String member(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? (q.get(key).isJsonPrimitive() ? q.get(key).getAsString() : q.get(key).toString()) : "";
    }

    private static Map<String, Object> findGear(String id) {
        for (Map<String, Object> g : gears) if (String.valueOf(g.get("gearId")).equals(id)) return g;
        return null;
    }

    /** RebateApi's rules, by ruleName, over its queryJson. */
    private static Map<String, Object> rule(String rule, JsonObject q, Accounts.User u) {
        String user = u.userName;
        switch (rule) {
            case "rebateGearList":
                return ok(map("count", gears.size(), "list", gears));
            case "rebateApply":
            case "rebateIssue": {
                Map<String, Object> g = findGear(member(q, "gearId"));
                if (g == null) return fail("档位不存在");
                long now = System.currentTimeMillis();
                if (now < (Long) g.get("start") || now > (Long) g.get("end")) return fail("不在活动时间内，无法申请");
                Map<String, Object> prop = ((List<Map<String, Object>>) g.get("propList")).get(0);
                Map<String, Object> r = add("issue", user, "gearId", g.get("gearId"), "belongPropGroupName", g.get("gearName"),
                        "propGroupRelStr", prop.get("propName") + "x" + prop.get("propNum"), "roleId", member(q, "roleId"),
                        "serverId", member(q, "serverId"), "issueStatus", "0");
                return ok(map("id", r.get("id")), "申请成功");
            }
            case "rebateIssueList":
                return ok(page(list("issue"), user));
            case "listExchangeRecordDetail": {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> r : list("exchange")) {
                    // the exchanges of one rebate application; id 0: the points exchanges, made outside one
                    if (user.equals(r.get("playerAccount")) && String.valueOf(r.getOrDefault("rebateApplyId", 0)).equals(member(q, "id"))) {
                        items.add(map("belongPropGroupName", r.get("belongPropGroupName"), "propGroupRelStr", r.get("propGroupRelStr")));
                    }
                }
                return ok(map("count", items.size(), "list", items));
            }
            default:
                return fail("未知规则：" + rule);
        }
    }
}
