/*
 * Shows each kind of dialog through the shared DialogManager on a Robolectric activity. For each
 * one it finds the views by resource id name, clicks the buttons, and checks the shown text, what
 * the callback receives and whether the dialog closes.
 */
package com.lanritra.basicprj.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.dialog.ActionDialog;
import com.lanritra.basicprj.dialog.ExitDialog;
import com.lanritra.basicprj.dialog.LoadingDialog;
import com.lanritra.basicprj.dialog.NoticeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {
    private final List<Object> got = new ArrayList<>();
    private Activity activity;
    private final DialogManager dm = DialogManager.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private TextView view(Dialog dialog, String name) {
        // Ids are looked up by name at run time. A renamed layout id gives 0, findViewById then
        // returns null, and the test fails with a NullPointerException.
        return dialog.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void loadingShowsMessageUntilDismissed() {
        LoadingDialog loading = dm.showLoading(activity, "请稍候");
        assertTrue(loading.isShowing());
        assertEquals("请稍候", view(loading, "csdk_loading_msg").getText().toString());
        // While the first loading dialog is showing, a second showLoading returns that same dialog
        // instead of a new one. The null message is not checked.
        assertSame(loading, dm.showLoading(activity, null));
        dm.dismissLoading();
        assertFalse(loading.isShowing());
    }

    @Test
    public void noticeShowsBeanAndReportsOk() {
        NoticeBean bean = new NoticeBean();
        bean.setTitle("公告");
        bean.setContent("今晚维护");
        NoticeDialog notice = dm.showNotice(activity, bean, (code, data) -> got.add(code + " " + (data == bean)));
        assertEquals("公告", view(notice, "csdk_notice_title").getText().toString());
        assertEquals("今晚维护", view(notice, "csdk_notice_content").getText().toString());
        view(notice, "csdk_notice_ok").performClick();
        // OK reports code 1 with the very bean that was shown, and then the notice closes.
        assertEquals(List.of("1 true"), got);
        assertFalse(notice.isShowing());
    }

    @Test
    public void aNoticeShownOverAnotherStaysShown() {
        NoticeBean bean = new NoticeBean();
        bean.setTitle("公告");
        bean.setContent("今晚维护");
        NoticeDialog first = dm.showNotice(activity, bean, (code, data) -> got.add(code));
        NoticeDialog second = dm.showNotice(activity, bean, (code, data) -> got.add(code));
        // Idling runs the main-thread work posted by the two show calls, so the first notice is
        // checked as closed only after that work is done.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void exitReportsCancelAndConfirm() {
        ExitCallBack callBack = new ExitCallBack() {
            public void onConfirm() { got.add("confirm"); }
            public void onCancel() { got.add("cancel"); }
        };
        ExitDialog exit = dm.showExit(activity, callBack);
        view(exit, "csdk_exit_cancel").performClick();
        assertFalse(exit.isShowing());
        // A new exit dialog is shown for the confirm click, because cancel has already closed the
        // first one and reported "cancel".
        view(dm.showExit(activity, callBack), "csdk_exit_confirm").performClick();
        assertEquals(List.of("cancel", "confirm"), got);
    }

    @Test
    public void actionShowsTextAndReportsIt() {
        ActionDialog action = dm.showAction(activity, "网络异常", (code, data) -> got.add(code + " " + data));
        assertEquals("网络异常", view(action, "csdk_action_content").getText().toString());
        view(action, "csdk_action_ok").performClick();
        // OK passes code 1 and gives the shown text back as the data.
        assertEquals(List.of("1 网络异常"), got);
    }
}
