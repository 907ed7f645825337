/*
 * Part of the stand-in of the SDK's server (see SdkServer): app start (hot update, server time,
 * activation), the pages it serves (agreements, notices, web pay, captcha, advert), notices and
 * their read marks, red dots, the top warning, float info, the banned list, adverts, and the
 * reports (roles, events, clicks, online time, real-name centre behaviour), which it only keeps.
 */
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static server.SdkServer.BASE;
import static server.SdkServer.fail;
import static server.SdkServer.map;
import static server.SdkServer.ok;

final class Content {

    static String serverTime;
    static String topContent;
    private static byte[] hotUpdateZip;
    /** Read notices (and red-dot relation keys) by user name */
    private static final Map<String, Set<String>> readMarks = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> banned = new HashMap<>();
    private static final String[][] NOTICES = {
            {"1", "开服公告", "新服火热开启，欢迎体验。"},
            {"2", "防沉迷提示", "未成年人每日游戏时间受限，请合理安排。"}};

    static void reset() {
        serverTime = null;
        topContent = "";
        hotUpdateZip = null;
        readMarks.clear();
        banned.clear();
    }

    static String offerHotUpdate(byte[] zip) {
        if (zip == null) {
            // the package's root holds the patched resource package the SDK takes up at its next start
            zip = zip("MixFixResApk.apk", zip("assets/fix_version.txt", "5.5".getBytes(StandardCharsets.UTF_8)));
        }
        hotUpdateZip = zip;
        return BASE + "files/MixFixPackage.zip";
    }

    private static byte[] zip(String name, byte[] content) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(buf)) {
                out.putNextEntry(new ZipEntry(name));
                out.write(content);
            }
            return buf.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void addBanned(String user, String status, String reason) {
        banned.computeIfAbsent(user, k -> new ArrayList<>()).add(map("bannedTime", SdkServer.now(),
                "bannedStatus", status, "bannedReason", reason, "serviceName", "1服", "roleName", "角色",
                "expireTime", "2099-12-31 23:59:59"));
    }

    private static Set<String> marks(Accounts.User u) {
        return readMarks.computeIfAbsent(u == null ? "" : u.userName, k -> new HashSet<>());
    }

    private static boolean unreadNotice(Accounts.User u) {
        for (String[] n : NOTICES) if (!marks(u).contains(n[0])) return true;
        return false;
    }

    static Map<String, Object> handle(SdkServer.Call c) {
        Accounts.User u = Accounts.current(c);
        switch (c.name) {
            case "HOT_UPDATE":
                return ok(hotUpdateZip == null ? null : map("downLoadUrl", BASE + "files/MixFixPackage.zip"),
                        hotUpdateZip == null ? "已是最新版本" : "发现新版本");
            case "NOW_TIME":
                return ok(map("nowTime1", serverTime == null ? SdkServer.now() : serverTime));
            case "ACTIVE":
            case "ACTIVEINFO":
            case "CLICK_LOCATION_STATISTICS":
            case "CLICK_OL_TIME_COLLECTION":
            case "CLICK_DATA_COLLECTION":
            case "REPORT_EVENT_TRACKING":
            case "REPORT_MEDIA_EVENT":
            case "CUSTOMER_MARKET_REPORT":
            case "REPORT_BEHAVIOR_LOGIN":
            case "REPORT_BEHAVIOR_ONLINE":
                return ok(map(), "上报成功"); // kept in SdkServer.received
            case "INSERT_GAME_INFO":
                return ok(null, "上报成功"); // kept in SdkServer.received
            case "PRIVACY_PROTOCOL":
                return ok(map("url", BASE + "page/privacy_agreement", "updatedAt", "2024-01-01 00:00:00"));
            case "AD_DATA":
                return ok(map("carouselImage", BASE + "img/advert.png", "carouselLink", BASE + "page/advert",
                        "carouselName", "福利活动"));
            case "TOP_PROCLAMATION":
                return ok(map("topContent", topContent));
            case "NOTICE_LIST": {
                // the game's notices, asked before the login ends too; read marks only for a known user
                List<Map<String, Object>> list = new ArrayList<>();
                for (String[] n : NOTICES) {
                    boolean unread = u != null && !marks(u).contains(n[0]);
                    list.add(map("id", n[0], "title", n[1], "detailUrl", BASE + "page/notice/" + n[0],
                            "redDot", unread ? "1" : "0"));
                }
                return ok(list);
            }
            default:
                break;
        }
        if (!c.name.matches("READ_NOTICE|SET_RED_DOT_DATA|FLOAT_BALL_DATA|GET_BANNED_LIST")) {
            return null;
        }
        if (u == null) return fail("登录已失效，请重新登录");
        switch (c.name) {
            case "READ_NOTICE":
                marks(u).add(c.p("noticeId"));
                return ok(null);
            case "SET_RED_DOT_DATA":
                marks(u).add(c.p("relKey").isEmpty() ? c.p("dotType") : c.p("relKey"));
                return ok(null);
            case "FLOAT_BALL_DATA":
                // the notice dot: unread notices, until the float menu's notice dot was cleared
                return ok(map("noticeRedDot", unreadNotice(u) && !marks(u).contains("notice") ? "1" : "0"));
            default: { // GET_BANNED_LIST
                List<Map<String, Object>> list = banned.getOrDefault(u.userName, new ArrayList<>());
                int size = Integer.parseInt(c.p("per_page")), from = Math.max(0, Math.min(list.size(), (Integer.parseInt(c.p("page")) - 1) * size));
                return ok(map("count", list.size(), "list", list.subList(from, Math.min(list.size(), from + size))));
            }
        }
    }

    /** A GET: {content type, bytes}, or null when there is no such page. */
    static Object[] page(String path, String query) throws IOException {
        if (path.equals("files/MixFixPackage.zip") && hotUpdateZip != null) {
            return new Object[]{"application/zip", hotUpdateZip};
        }
        if (path.startsWith("files/") && Welfare.files.containsKey(path.substring(6))) {
            return new Object[]{"image/jpeg", Welfare.files.get(path.substring(6))};
        }
        if (path.equals("img/advert.png") || path.equals("img/qrcode.png")) {
            BufferedImage image = new BufferedImage(360, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(0xFF8A3D));
            g.fillRect(0, 0, 360, 120);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Object[]{"image/png", out.toByteArray()};
        }
        String body;
        if (path.equals("page/user_agreement")) body = "<h3>用户协议</h3><p>测试服务器的用户协议。</p>";
        else if (path.equals("page/privacy_agreement")) body = "<h3>隐私政策</h3><p>测试服务器的隐私政策。</p>";
        else if (path.equals("page/advert")) body = "<h3>福利活动</h3>";
        else if (path.equals("page/kefu")) body = "<h3>在线客服</h3><p>客服在线时间 9:00-21:00。</p>";
        else if (path.equals("page/pay")) body = Billing.payPage(query == null ? "" : query.replaceFirst("^order=", ""));
        else if (path.equals("page/vaptcha")) {
            // the captcha page: pass hands a token this server knows to the SDK's bridge
            String signal = "window.vaptchaInterface.signal(JSON.stringify({signal:'%s',data:'%s'}))";
            body = "<h3>安全验证</h3><button onclick=\"" + String.format(signal, "pass", Accounts.newCaptchaToken())
                    + "\">通过验证</button> <button onclick=\"" + String.format(signal, "cancel", "") + "\">取消</button>";
        } else {
            body = null;
            for (String[] n : NOTICES) if (path.equals("page/notice/" + n[0])) body = "<h3>" + n[1] + "</h3><p>" + n[2] + "</p>";
            if (body == null) return null;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"></head><body>" + body + "</body></html>";
        return new Object[]{"text/html", html.getBytes(StandardCharsets.UTF_8)};
    }
}
