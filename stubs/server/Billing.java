/*
 * Part of the stand-in of the SDK's billing server (see SdkServer): pre-orders and orders with
 * their pay state, pay types, vouchers, platform and exclusive coins, recharge records, the
 * aggregate server's orders and the web pay page. Nothing is ever charged: an order is paid only
 * when a test's own call says so (SdkServer.markOrderPaid), or with coins a test
 * gave the user (SdkServer.setCoins).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.SdkServer.fail;
import static server.SdkServer.map;
import static server.SdkServer.ok;

final class Billing {

    static final class Order {
        String order, user, productName, bank = "", vouKey = "", time;
        double amount, deduction;
        boolean paid;
        Map<String, String> params;
    }

    static final Map<String, Order> orders = new LinkedHashMap<>();
    static String lastOrder;
    private static int nextVoucher;

    static void reset() {
        orders.clear();
        lastOrder = null;
        nextVoucher = 1;
    }

    /** Two vouchers every new user gets: 5 off from 30, 10 off from 100. */
    static void seedVouchers(Accounts.User u) {
        addVoucher(u, 5, 30);
        addVoucher(u, 10, 100);
    }

    private static void addVoucher(Accounts.User u, int amount, int minimum) {
        u.vouchers.add(map("id", "V" + nextVoucher++, "type_amount", String.valueOf(amount),
                "type_Minimum", String.valueOf(minimum), "voucher_pInfo", "满" + minimum + "元减" + amount + "元",
                "endTime", "2099-12-31 23:59:59", "used", false));
    }

    private static Order order(String number, Accounts.User u, double amount, Map<String, String> params) {
        Order o = orders.containsKey(number) ? orders.get(number) : new Order();
        o.order = number;
        o.user = u == null ? params.get("username") : u.userName;
        o.amount = amount;
        o.productName = decode(params.get("productName"));
        o.time = SdkServer.now();
        o.params = params;
        orders.put(number, o);
        lastOrder = number;
        return o;
    }

    private static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(decode(text), "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return text;
        }
    }

    private static String decode(String text) {
        try {
            return text == null ? "" : java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    static String aggregateOrder(Map<String, String> p) {
        Order o = order(p.get("order"), Accounts.users.get(p.get("username")), parse(p.get("amount")), p);
        return "JH" + o.order;
    }

    private static double parse(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (Exception e) {
            return 0;
        }
    }

    static Map<String, Object> handle(SdkServer.Call c) {
        if (!c.name.matches("PRE_CREATE_ORDER|BUILD_ORDER|QUERY_ORDER|GET_INFO_BY_PAID_AMOUNT"
                + "|USER_UNAVAILABLE_VOUCHERS|GET_USER_ZS_COIN|GET_USER_RECHARGES")) {
            return null;
        }
        Accounts.User u = Accounts.current(c);
        if (c.name.equals("QUERY_ORDER")) {
            Order o = orders.get(c.p("orderNum"));
            return o == null ? fail("订单不存在") : ok(map("isSuccess", o.paid ? "1" : "0"));
        }
        if (u == null) return fail("登录已失效，请重新登录");
        switch (c.name) {
            case "PRE_CREATE_ORDER": {
                double amount = parse(c.p("amount"));
                order(c.p("order"), u, amount, c.p);
                List<Map<String, Object>> vouchers = new ArrayList<>();
                for (Map<String, Object> v : u.vouchers) {
                    if ((Boolean) v.get("used")) continue;
                    boolean usable = amount >= Double.parseDouble((String) v.get("type_Minimum"));
                    vouchers.add(map("type_amount", v.get("type_amount"), "type_Minimum", v.get("type_Minimum"),
                            "voucher_pInfo", v.get("voucher_pInfo"), "voucher_use_status", usable ? "1" : "0",
                            "isSelect", "0", "vouType", "1", "vouKey", v.get("id")));
                }
                // names come back URL-encoded with spaces as %20 (a '+' stays a plus); PreOrderLoader decodes them
                return ok(map("order", c.p("order"), "amount", amount, "productName", encode(c.p("productName")),
                        "serverNum", encode(c.p("serverNum")), "serverName", encode(c.p("serverName")),
                        "playerId", encode(c.p("playerId")), "playerName", encode(c.p("playerName")), "extra", c.p("extra"),
                        "payList", List.of(payType(1, "支付宝"), payType(2, "微信"), payType(12, "网页支付"), payType(3, "平台币")),
                        "biData", map("PTBState", "1", "PTBNum", u.ptb, "ZSBState", "1", "ZSBNum", u.zsb),
                        "pidVouBanned", "1", "voucherList", vouchers, "introductionDiscount", 0,
                        "appId", "wx-placeholder-appid", "originalId", "gh_placeholder"));
            }
            case "BUILD_ORDER": {
                double amount = parse(c.p("amount"));
                if (!c.p("vouKey").isEmpty()) {
                    Map<String, Object> v = voucher(u, c.p("vouKey"));
                    if (v == null || (Boolean) v.get("used") || amount < Double.parseDouble((String) v.get("type_Minimum"))) {
                        return fail("代金券不可用");
                    }
                }
                Order o = order(c.p("order"), u, amount, c.p);
                o.bank = c.p("bank");
                o.vouKey = c.p("vouKey");
                o.deduction = parse(c.p("deduction"));
                double due = Math.max(0, amount - o.deduction);
                // the coin banks: platform coins (YLSDK), exclusive coins (YLZS), both (NORLATRO)
                boolean coins = o.bank.matches("YLSDK|YLZS|NORLATRO");
                double ptb = o.bank.equals("YLZS") ? 0 : u.ptb, zsb = o.bank.equals("YLSDK") ? 0 : u.zsb;
                if ((coins || "-1".equals(o.bank)) && !o.paid && ptb + zsb >= due) {
                    u.ptb -= Math.min(ptb, due);
                    u.zsb -= due - Math.min(ptb, due);
                    o.paid = true;
                }
                if (o.paid && !o.vouKey.isEmpty()) voucher(u, o.vouKey).put("used", true);
                switch (o.bank) {
                    case "1":
                        String alipay = "app_id=stand-in&out_trade_no=" + o.order + "&total_amount=" + due
                                + "&subject=" + o.productName;
                        return ok(map("orderInfo", Base64.getEncoder().encodeToString(alipay.getBytes(StandardCharsets.UTF_8))));
                    case "YLSDK":
                    case "YLZS":
                    case "NORLATRO":
                        return ok(map("internalPay", o.paid ? "1" : "0"), o.paid ? "支付成功" : "余额不足");
                    case "-1":
                        return ok(map("internalPay", o.paid ? "4" : "0"));
                    default:
                        return ok(map("payUrl", SdkServer.BASE + "page/pay?order=" + o.order));
                }
            }
            case "GET_INFO_BY_PAID_AMOUNT":
                return ok(map("introductionDiscount", 0));
            case "USER_UNAVAILABLE_VOUCHERS": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> v : u.vouchers) {
                    if (!(Boolean) v.get("used")) continue;
                    Map<String, Object> item = new LinkedHashMap<>(v);
                    item.remove("used");
                    item.put("voucherStatus", 1);
                    list.add(item);
                }
                return ok(map("count", list.size(), "list", list));
            }
            case "GET_USER_ZS_COIN":
                return ok(map("ZSBNum", u.zsb, "count", 1, "list", List.of(map("pidName", "示例游戏", "ZSBNum", u.zsb))));
            default: { // GET_USER_RECHARGES
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (!o.paid || !u.userName.equals(o.user)) continue;
                    // t1, t2: the first and last day ("yyyy-MM-dd") asked for, empty for no limit
                    String day = o.time.substring(0, 10);
                    if (!c.p("t1").isEmpty() && day.compareTo(c.p("t1")) < 0 || !c.p("t2").isEmpty() && day.compareTo(c.p("t2")) > 0) continue;
                    list.add(map("rechargeOrder", o.order, "bankName", bankName(o.bank), "rechargeFinishTime", o.time,
                            "isCoinRecharge", "0", "pidName", "示例游戏", "rechargeAmount", String.format("%.2f", o.amount)));
                }
                return ok(map("count", list.size(), "list", list));
            }
        }
    }

    private static Map<String, Object> payType(int id, String name) {
        return map("id", id, "name", name, "isSelect", "0");
    }

    private static String bankName(String bank) {
        return "1".equals(bank) ? "支付宝" : bank.matches("YLSDK|YLZS|NORLATRO") ? "平台币" : "网页支付";
    }

    private static Map<String, Object> voucher(Accounts.User u, String id) {
        for (Map<String, Object> v : u.vouchers) if (v.get("id").equals(id)) return v;
        return null;
    }

    /** The web pay page: shows the order; nothing can be paid here. */
    static String payPage(String order) {
        Order o = orders.get(order);
        if (o == null) return "<h3>订单不存在</h3>";
        return "<h3>收银台（测试服务器）</h3><p>订单号：" + o.order + "</p><p>商品：" + o.productName
                + "</p><p>金额：" + String.format("%.2f", Math.max(0, o.amount - o.deduction)) + " 元</p><p>状态："
                + (o.paid ? "已支付" : "未支付（此服务器不收款）") + "</p>";
    }
}
