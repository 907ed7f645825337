/*
 * Drives the service centre and welfare pages of a logged-in game against SdkServer, checking both
 * what the pages show and which requests reached the server. Before each test the server is reset
 * and a fresh GameActivity must pass auth. A newly registered user then logs in and role 1 is
 * submitted; the account is logged out afterwards, so no login state passes between tests. The
 * photo picker is answered by handing the page a RESULT_OK intent that carries a file Uri. The
 * welfare checks read the CPS calls through rules(), which keeps the DISPATCH_CPS requests with a
 * given ruleName.
 */
package com.norlatro.layout.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norlatro.example.GameActivity;
import com.norlatro.example.GameApplication;
import com.norlatro.example.LoginExample;
import com.norlatro.example.ServiceExample;
import com.norlatro.example.User;
import com.oding.gamesdk.api.OUniApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service centre's feedback, the rebate application and the points exchange, opened the way
 * the float window opens them, against the server stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ServiceWelfareTest {

    private GameActivity game;
    private String user;

    @Before
    public void logIn() throws Exception {
        // The tests read received(...).get(0) as their own request, so the server is reset after
        // starting and before anything is opened.
        SdkServer.start();
        SdkServer.reset();
        game = GameActivity.open().get();
        assertTrue(game.authSucceeded);
        user = LoginExample.loginAsNewUser(game);
        // The role is submitted before any page opens; the rebate test expects its queryJson to
        // carry roleId "role-1".
        game.submitRole(1);
    }

    @After
    public void logOut() {
        // Logging out here keeps one test's account from staying logged in while the next
        // registers its own user.
        OUniApi.logoutAccount();
    }

    @Test
    public void feedbackWithPhotoIsSubmittedAndShownInTheRecords() throws Exception {
        Activity page = ServiceExample.openServiceCentre(game);
        User.type(page, "mixsdk_service_center_et_content", "充值没到账");
        User.click(page, "mixsdk_service_center_tv_add_photo");
        // The add-photo click started an activity for a result; answering that same intent with
        // RESULT_OK and a file Uri plays the picker returning the chosen photo.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(ServiceExample.photo())));
        // The photo is uploaded when chosen, before submit, so the upload's url is already known
        // when ADD_FEEDBACK goes out.
        User.waitForRequests();
        User.click(page, "mixsdk_service_center_tv_submit");
        assertTrue(User.waitUntil(5000, () -> User.showing().contains("CommitSucceedDialog")));
        String photo = SdkServer.received("upload").get(0).get("url");
        // pics is matched with contains, so it may hold more text than this one url.
        assertTrue(SdkServer.received("ADD_FEEDBACK").get(0).get("pics").contains(photo));

        User.click("mixsdk_affirm");
        // Once the success dialog is confirmed and the record list has loaded, row 0 is the one
        // feedback this new user has sent, and clicking it opens its detail.
        User.waitForRequests();
        ((ListView) User.find(page, "mixsdk_feedback_record_list")).performItemClick(null, 0, 0);
        User.waitForRequests();
        assertTrue(User.read(page, "mixsdk_feedback_detail_tv_content").contains("充值没到账"));
        // One child in the detail's photo strip: the one photo attached above.
        assertEquals(1, ((ViewGroup) User.find(page, "mixsdk_feedback_detail_photos")).getChildCount());
    }

    @Test
    public void thePhotoViewKeepsItsPagerSize() throws Exception {
        Activity page = ServiceExample.openServiceCentre(game);
        User.click(page, "mixsdk_service_center_tv_add_photo");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(ServiceExample.photo())));
        User.waitForRequests();
        User.click(page, "mixsdk_service_center_iv_photo");
        User.seen("PhotoViewDialog");
        // The pager inside PhotoViewDialog must still fill its parent's width once shown.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, User.find("mixsdk_viewpager").getLayoutParams().width);
    }

    @Test
    public void rebateIsAppliedForAndListedInTheIssues() throws Exception {
        Activity page = ServiceExample.openWelfare(game);
        gear(page, 0).performClick();
        User.waitForRequests();
        assertEquals("申请成功", User.toast());
        // The application goes out as a DISPATCH_CPS call named rebateApply; queryJson is JSON
        // text, so the gear and role are matched as substrings.
        Map<String, String> applied = rules("rebateApply").get(0);
        assertTrue(applied.get("queryJson").contains("\"gearId\":1"));
        assertTrue(applied.get("queryJson").contains("\"roleId\":\"role-1\""));
        assertEquals(1, rows(page));
    }

    @Test
    public void pointsAreExchangedAndListedInTheRecords() throws Exception {
        // Ten points are enough for the exchange; the refusal test gives the user none.
        SdkServer.setPoints(user, 10);
        Activity page = ServiceExample.openWelfare(game);
        User.click(page, "mixsdk_fafang_detail_exchange");
        User.waitForRequests();
        assertTrue(User.toast().contains("积分兑换成功"));
        assertEquals(1, rows(page));
    }

    // ===== the rules they rest on =====

    /** A feedback without text, a gear whose time is over and an exchange without points are refused. */
    @Test
    public void emptyFeedbackExpiredGearAndExchangeWithoutPointsAreRefused() throws Exception {
        Activity service = ServiceExample.openServiceCentre(game);
        User.click(service, "mixsdk_service_center_tv_submit");
        User.waitForRequests();
        assertEquals("请填写反馈内容", User.toast());
        assertFalse(User.showing().contains("CommitSucceedDialog"));
        // The service page is finished before the welfare page opens, so only one SDK page is
        // showing for the lookups below.
        service.finish();

        Activity page = ServiceExample.openWelfare(game);
        gear(page, 1).performClick();
        User.waitForRequests();
        // Gear 1's time is over, so the apply is refused with this toast and the issues list stays
        // empty.
        assertEquals("不在活动时间内，无法申请", User.toast());
        assertEquals(0, rows(page));

        User.click(page, "mixsdk_fafang_detail_exchange");
        User.waitForRequests();
        assertEquals("(MixSDK)积分兑换失败", User.toast());
        // After the failed exchange no listExchangeRecordDetail call went out.
        assertTrue(rules("listExchangeRecordDetail").isEmpty());
    }

    /** The apply button of the gear row at this index (0: the running gear, 1: the one whose time is over). */
    private static View gear(Activity page, int index) {
        return ServiceExample.gear((ViewGroup) User.find(page, "mixsdk_fafang_detail_gears"), index, "request");
    }

    /** The rows of the shown tab's list (issue or exchange records), its footer left out. */
    private static int rows(Activity page) {
        ListView list = (ListView) User.find(page, "mixsdk_fafang_child_list_list");
        // When a list has footers, its adapter's count includes them, so subtracting
        // getFooterViewsCount leaves the data rows; a list with only its footer gives 0.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static List<Map<String, String>> rules(String ruleName) {
        List<Map<String, String>> calls = SdkServer.received("DISPATCH_CPS");
        // removeIf changes the list that received returned, keeping received order; a call without
        // ruleName is dropped because equals(null) is false.
        calls.removeIf(p -> !ruleName.equals(p.get("ruleName")));
        return calls;
    }
}
