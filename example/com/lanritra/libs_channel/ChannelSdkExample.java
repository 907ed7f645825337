/*
 * Exercises a channel plug-in only through the CsdkViewInf interface. The implementation is
 * created reflectively, given the application and initialised with a CallBackAll that prints each
 * outcome. It is then driven through login, role upload, pay, account switch, logout and the
 * activity-result and permission hooks. Pay needs createOrder to have filled the shared order
 * field from a local HTTP server first. The DialogManager dialogs are then shown, read and clicked
 * through resource ids looked up by name, and confirming the exit dialog finally calls csdkExit.
 */
package com.lanritra.libs_channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanritra.basicprj.base.RequestTask;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.inf.CsdkViewInf;
import com.lanritra.basicprj.manager.DialogManager;
import com.lanritra.basicprj.utils.StreamUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * The csdk host's part of the example: loads the channel plug-in by name as the framework does,
 * drives each of its hooks against the channel stand-in and prints what reaches CallBackAll; shows
 * the framework's four dialogs and clicks their buttons; runs one RequestTask (an order created on
 * a small server on 127.0.0.1) behind the loading dialog.
 */
public class ChannelSdkExample {
    /**
     * Written only by the task's onResponse inside createOrder and read when pay is set up; if
     * createOrder has not completed, order is null and getOrderid throws.
     */
    private static DeepCreateResponse order;

    public static void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Because the class is loaded by name, this example compiles against CsdkViewInf only; a
        // missing class or a missing no-argument constructor throws here and ends run.
        final CsdkViewInf channel = (CsdkViewInf) Class.forName("com.lanritra.libs_channel.ChannelSDK")
                .getDeclaredConstructor().newInstance();
        // The application-level hook runs before any Activity is built, just as an app's onCreate
        // comes before its first screen.
        channel.csdkAppOnCreate(app);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        channel.csdkInit(activity, new CallBackAll() {
            public void authSuccess() { out("authSuccess"); }
            public void authFail(int code, String msg) { out("authFail " + code + " " + msg); }
            public void loginSuccess(CsdkLoginBean bean) {
                out("loginSuccess userId=" + bean.getUserId() + " openId=" + bean.getOpenId() + " token=" + bean.getToken());
            }
            public void logoutSuccess() { out("logoutSuccess"); }
            public void logoutFaild(int code, String msg) { out("logoutFaild " + code + " " + msg); }
            public void paySuccess(String msg) { out("paySuccess " + msg); }
            public void payCancel() { out("payCancel"); }
            public void payFail(int code, String msg) { out("payFail " + code + " " + msg); }
            public void exit() { out("exit"); }
            public void exitCancel() { out("exitCancel"); }
            public void exitFail(int code, String msg) { out("exitFail " + code + " " + msg); }
        });
        // Login and the later calls pass null as their last argument, so the printing CallBackAll
        // given to csdkInit is the only listener this example supplies.
        channel.csdkLogin(activity, null);

        RoleInfoBean role = new RoleInfoBean();
        role.setRole_id("role-1");
        role.setRole_name("法师一号");
        role.setRole_level(12);
        role.setServer_id("s1");
        role.setServer_name("一区");
        role.setRole_type(1);
        channel.csdkUpRoleMsg(activity, role, null);
        // Reads back what was kept under roleCreateTime; an empty string is printed when nothing
        // was stored.
        out("role uploaded, create time kept: " + SpUtil.getInstance(activity).getString("roleCreateTime", ""));

        createOrder(activity);
        PayOrderInfoBean info = new PayOrderInfoBean();
        info.setAmount(19.99);
        info.setProductId("gold60");
        info.setProductName("60金币");
        info.setProductDesc("60金币");
        info.setPlayerCode("role-1");
        info.setPlayerName("法师一号");
        info.setServerNum("s1");
        info.setServerName("一区");
        out("csdkPay order " + order.getOrderid() + " amount 19.99 (unpaid in the stand-in)");
        channel.csdkPay(activity, info, order, null);

        out("csdkSwitchAccount");
        channel.csdkSwitchAccount(activity, null);
        out("csdkLogout");
        channel.csdkLogout(activity, null);
        // Request code 100 with RESULT_OK and no data Intent; the permission call that follows
        // pairs one permission name with one grant state, so its two arrays have the same length.
        channel.csdkOnActivityResult(activity, 100, Activity.RESULT_OK, null);
        channel.csdkOnRequestPermissionsResult(activity, 101, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        out("activity-result and permission hooks handed on");

        NoticeBean notice = new NoticeBean();
        notice.setTitle("公告");
        notice.setContent("今晚22点停服维护");
        Dialog dialog = DialogManager.getInstance().showNotice(activity, notice,
                (code, data) -> out("notice onActionResult " + code));
        out("notice shows: " + text(dialog, "csdk_notice_title") + " / " + text(dialog, "csdk_notice_content"));
        click(dialog, "csdk_notice_ok");

        dialog = DialogManager.getInstance().showAction(activity, "网络异常，请重试",
                (code, data) -> out("action onActionResult " + code + " " + data));
        out("action shows: " + text(dialog, "csdk_action_content"));
        click(dialog, "csdk_action_ok");

        ExitCallBack exitCallBack = new ExitCallBack() {
            public void onConfirm() {
                out("exit dialog onConfirm -> csdkExit");
                channel.csdkExit(activity, null);
            }
            public void onCancel() { out("exit dialog onCancel"); }
        };
        // The exit dialog is shown twice: cancel on the first reaches onCancel, and confirm on the
        // second reaches onConfirm, which then calls csdkExit on the channel.
        click(DialogManager.getInstance().showExit(activity, exitCallBack), "csdk_exit_cancel");
        click(DialogManager.getInstance().showExit(activity, exitCallBack), "csdk_exit_confirm");
    }

    /** One RequestTask as the framework runs it: loading dialog before, the result after. */
    private static void createOrder(final Activity activity) throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built; a
        // backlog of 0 leaves the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/order/create", exchange -> {
            byte[] body = "{\"state\":\"1\",\"errcMsg\":\"下单成功\",\"orderid\":\"ord-20240001\"}".getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count: the four-character
            // Chinese message alone takes twelve bytes, so the string length would cut the body
            // short.
            exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/order/create";
        try {
            RequestTask task = new RequestTask(activity, new RequestCallBack() {
                public void onPreExecute() {
                    Dialog loading = DialogManager.getInstance().showLoading(activity, "正在下单…");
                    out("loading shows: " + text(loading, "csdk_loading_msg"));
                }

                public ResultWrapper doInBackground() throws Exception {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    String json = new String(StreamUtils.readBytes(conn.getInputStream()), StandardCharsets.UTF_8);
                    // Gson maps the JSON fields onto DeepCreateResponse by name; no request method
                    // is set on the connection, so it makes a GET.
                    return new Gson().fromJson(json, DeepCreateResponse.class);
                }

                public void onResponse(int code, String msg, Object result) {
                    DialogManager.getInstance().dismissLoading();
                    order = (DeepCreateResponse) result;
                    out("RequestTask onResponse " + code + " orderid=" + order.getOrderid());
                }
            });
            // execute starts the task and get bounds the wait for it to ten seconds; idling the
            // main looper then runs whatever the task posted to the main thread before order is
            // used.
            task.execute();
            task.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Stopped in finally with no delay, so the port is freed even when the task throws.
            server.stop(0);
        }
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a misspelt id leaves text and click with no
     * view to act on, and they throw.
     */
    private static int id(Dialog dialog, String name) {
        return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
    }

    private static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(dialog, name))).getText().toString();
    }

    private static void click(Dialog dialog, String name) {
        out("click " + name);
        dialog.findViewById(id(dialog, name)).performClick();
    }

    /**
     * Every line is tagged [csdk] so this part's output can be told apart from the other hosts'
     * output in one run.
     */
    private static void out(String line) {
        System.out.println("[csdk] " + line);
    }
}
