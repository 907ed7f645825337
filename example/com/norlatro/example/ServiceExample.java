/*
 * Goes through the float window's service-centre and welfare pages with a freshly registered user.
 * Each page is opened through DialogManager or Float$TransPluginActivity and picked up from the
 * game's started activities. It is then worked through User and closed with finish() before the
 * next one opens. The contact-page kinds are switched with SdkServer.setServiceCenter, and because
 * the SDK reads that setting at login, each switch is followed by a new login. Lists are read by
 * building fresh rows with items() and texts(), which join every visible label.
 */
package com.norlatro.example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.manager.DialogManager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Service centre and welfare, from the float window's pages: the user sends a feedback
 * with a photo and reads it back in the records, sees the contact pages; applies for a rebate,
 * exchanges points, and looks at the trading records, exclusive coins and vouchers.
 */
public class ServiceExample {

    public static void run(GameActivity game) throws Exception {
        String name = LoginExample.loginAsNewUser(game);
        // The role is submitted and its requests allowed to settle, so that the service and
        // welfare pages have a role to work with.
        game.submitRole(1);
        User.waitForRequests();

        System.out.println("-- the service centre: feedback types, a feedback with a photo, the records");
        Activity page = openServiceCentre(game);
        Spinner types = (Spinner) User.find(page, "mixsdk_service_center_type");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < types.getCount(); i++) names.append(i == 0 ? "" : " | ").append(types.getItemAtPosition(i));
        System.out.println("[user] sees the feedback types: " + names);
        // The second feedback type is chosen.
        types.setSelection(1);
        User.type(page, "mixsdk_service_center_et_content", "充值后没有到账");
        User.type(page, "mixsdk_service_center_et_contact", "13800000000");
        User.click(page, "mixsdk_service_center_tv_add_photo");
        // The add-photo button starts an activity for result. Its recorded intent is answered
        // below with RESULT_OK and the file's URI, as a gallery would return it, which starts the
        // upload.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        System.out.println("[user] picks a photo in the gallery (" + pick.getAction() + " " + pick.getType() + ")");
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        User.waitForRequests();
        System.out.println("[server] keeps the photo at " + SdkServer.received("upload").get(0).get("url"));
        System.out.println("[user] looks at the photo before sending");
        User.click(page, "mixsdk_service_center_iv_photo");
        User.seen("PhotoViewDialog");
        User.click("mixsdk_close");
        User.click(page, "mixsdk_service_center_tv_submit");
        User.seen("CommitSucceedDialog");
        User.click("mixsdk_affirm");
        User.waitForRequests();
        ListView records = (ListView) User.find(page, "mixsdk_feedback_record_list");
        System.out.println("[user] sees the records: " + items(records));
        // The newest feedback is expected at the top of the records list, and clicking row 0 opens
        // its detail.
        records.performItemClick(null, 0, 0);
        User.waitForRequests();
        System.out.println("[user] reads the detail: " + User.read(page, "mixsdk_feedback_detail_tv_content").replace('\n', ' '));
        System.out.println("[user] opens the photo");
        ((ViewGroup) User.find(page, "mixsdk_feedback_detail_photos")).getChildAt(0).performClick();
        User.seen("PhotoViewDialog");
        User.click("mixsdk_close");
        page.finish();

        System.out.println("-- the contact pages: the service centre's link, then the email and QR-code kinds the server sets");
        page = openServiceCentre(game);
        ListView links = (ListView) User.find(page, "mixsdk_service_center_list");
        System.out.println("[user] sees the contact links: " + links.getAdapter().getCount());
        links.getAdapter().getView(0, null, links).performClick();
        User.waitForRequests();
        // The last fragment in the manager is taken as the page the link just opened.
        java.util.List<android.support.v4.app.Fragment> shown = ((Float$TransPluginActivity) page).getSupportFragmentManager().getFragments();
        View top = shown.get(shown.size() - 1).getView();
        System.out.println("[user] sees the page " + ((TextView) top.findViewById(page.getResources().getIdentifier(
                "mixsdk_tv_title", "id", page.getPackageName()))).getText());
        page.finish();
        SdkServer.setServiceCenter("2", "service@example.com");
        LoginExample.loginAsNewUser(game); // the SDK reads the service centre's settings at login
        page = openServiceCentre(game);
        System.out.println("[user] reads the email: " + User.read(page, "mixsdk_contact_email_tv"));
        User.click(page, "mixsdk_contact_email_copy");
        System.out.println("[user] reads the toast: " + User.toast());
        page.finish();
        SdkServer.setServiceCenter("3", SdkServer.BASE + "img/qrcode.png");
        LoginExample.loginAsNewUser(game);
        page = openServiceCentre(game);
        System.out.println("[user] sees the QR code: " + (User.find(page, "mixsdk_contact_qrcode_iv") != null));
        page.finish();
        // Kind "0" with an empty value puts the service centre back, and the login that follows
        // makes the SDK read it again.
        SdkServer.setServiceCenter("0", "");
        // The name is reassigned so that points, coins and vouchers below are set on the account
        // now logged in.
        name = LoginExample.loginAsNewUser(game);
        game.submitRole(1);
        User.waitForRequests();

        System.out.println("-- welfare: the rebate gears, a rebate application, the issue records");
        page = openWelfare(game);
        ViewGroup gears = (ViewGroup) User.find(page, "mixsdk_fafang_detail_gears");
        for (int i = 0; i < gears.getChildCount(); i++) {
            System.out.println("[user] sees the gear of " + ((TextView) gear(gears, i, "price")).getText() + " 元");
        }
        gear(gears, 0, "check").performClick();
        User.seen("WelfareGiftDetailDialog");
        System.out.println("[user] reads: " + User.read("mixsdk_welfare_gift_detail_title_tv") + " "
                + User.read("mixsdk_welfare_gift_detail_content_tv").replace('\n', ' '));
        User.click("mixsdk_welfare_gift_detail_clsoe_iv");
        System.out.println("[user] applies for the gear of 30 元");
        // Row 0 is the 30 yuan gear and row 1 the 100 yuan gear, whose time is over, so the second
        // application shows the refusal.
        gear(gears, 0, "request").performClick();
        User.waitForRequests();
        System.out.println("[user] reads the toast: " + User.toast());
        System.out.println("[user] sees the issue records: " + items((ListView) User.find(page, "mixsdk_fafang_child_list_list")));
        System.out.println("[user] applies for the gear of 100 元, whose time is over");
        gear(gears, 1, "request").performClick();
        User.waitForRequests();
        System.out.println("[user] reads the toast: " + User.toast());

        System.out.println("-- welfare: the points exchange and its records");
        // Ten points are given, and then two exchanges follow, so the second one meets the
        // no-points case.
        SdkServer.setPoints(name, 10);
        User.click(page, "mixsdk_fafang_detail_exchange");
        User.waitForRequests();
        System.out.println("[user] reads the toast: " + User.toast());
        System.out.println("[user] sees the exchange records: " + items((ListView) User.find(page, "mixsdk_fafang_child_list_list")));
        User.click(page, "mixsdk_fafang_detail_exchange");
        User.waitForRequests();
        System.out.println("[user] exchanges again without points; reads the toast: " + User.toast());
        page.finish();

        System.out.println("-- the trading records with a date filter, the exclusive coins and the vouchers");
        SdkServer.setCoins(name, 0, 25);
        SdkServer.useVoucher(name);
        Float$TransPluginActivity.open(game, Float$TransPluginActivity.PAGE_USER_CENTER, null);
        page = User.startedActivity(game);
        User.click(page, "mixsdk_user_center_trading");
        User.waitForRequests();
        System.out.println("[user] reads: " + User.read(page, "mixsdk_trading_center_coin"));
        System.out.println("[user] sees the unavailable vouchers: " + items((ListView) User.find(page, "mixsdk_trading_center_vouchers")));
        User.click(page, "mixsdk_trading_center_start");
        // The date picker is confirmed on the date it opens with, and the record count for that
        // filter is printed.
        User.seen("Dialog");
        System.out.println("[user] takes the date the picker starts on");
        User.click("mixsdk_id_btn_confirm");
        User.waitForRequests();
        System.out.println("[user] sees records from " + User.read(page, "mixsdk_trading_center_start") + ": "
                + ((ListView) User.find(page, "mixsdk_trading_center_list")).getAdapter().getCount());
        page.finish();
    }

    /** A button (or the price) of the gear row at this index. */
    public static View gear(ViewGroup gears, int index, String part) {
        View row = gears.getChildAt(index);
        // The view id is built from the part name, for example "price" gives
        // mixsdk_item_act_detail_just_line_price, and is resolved at run time.
        return row.findViewById(row.getResources().getIdentifier("mixsdk_item_act_detail_just_line_" + part, "id",
                row.getContext().getPackageName()));
    }

    /** The float window's service centre (DialogManager.showServiceCenter, as its menu opens it). */
    public static Activity openServiceCentre(Activity game) throws Exception {
        DialogManager.getInstance().showServiceCenter(game);
        return User.startedActivity(game);
    }

    /** The float window's welfare page, once its requests have answered. */
    public static Activity openWelfare(Activity game) throws Exception {
        Float$TransPluginActivity.open(game, Float$TransPluginActivity.PAGE_WELFARE, null);
        Activity page = User.startedActivity(game);
        User.waitForRequests();
        return page;
    }

    /** A small photo in the gallery. */
    public static File photo() throws Exception {
        // A 64 by 48 PNG filled with one colour is written to a temporary file, whose URI is
        // handed back as the picked photo.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3D8AFF));
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The texts that each row of the list shows. */
    private static String items(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built afresh through the adapter. Null rows and rows with no visible
            // text are skipped, and the rest are joined with " | ".
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && !texts(row).isEmpty()) sb.append(sb.length() == 0 ? "" : " | ").append(texts(row).trim());
        }
        return sb.toString();
    }

    private static String texts(View view) {
        // Only a TextView's own visibility is checked, so a visible label inside a hidden group
        // still counts. Each label ends with a space, and newlines become spaces.
        if (view instanceof TextView) return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString().replace('\n', ' ') + " " : "";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
