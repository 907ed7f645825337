/*
 * Runs RequestTask and ResultRequestTask with callbacks that answer a fixed ResultWrapper. Each
 * callback is recorded in got as a string, which pins down the code and message produced for each
 * state, channel type and network state.
 */
package com.lanritra.basicprj.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.callback.RequestCallBack;
import com.lanritra.basicprj.common.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> got = new ArrayList<>();

    @After
    public void tearDown() {
        // AppConfig.channelType is static, so a value set by one test would otherwise change the
        // answers in the tests after it.
        AppConfig.channelType = 0;
    }

    private RequestCallBack answering(String state) {
        ResultWrapper wrapper = new ResultWrapper();
        wrapper.setState(state);
        wrapper.setErrcMsg("msg " + state);
        return new RequestCallBack() {
            public void onPreExecute() { got.add("pre"); }
            public ResultWrapper doInBackground() { return wrapper; }
            public void onResponse(int code, String msg, Object result) {
                // Each entry is the code, a space, the message, then " state=" and the state when
                // a result is passed. So "1  state=1", with two spaces, means code 1 with an empty
                // message.
                got.add(code + " " + msg + (result == null ? "" : " state=" + ((ResultWrapper) result).getState()));
            }
        };
    }

    /** Runs the task's background step on this thread, then its main-thread result. */
    private void run(AsyncTask<Void, Void, Integer> task) {
        // A direct executor runs doInBackground on the test thread. Idling the main looper then
        // delivers the result, so both steps are done when run returns.
        task.executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void noNetwork() {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void requestTaskGivesOneForStateOneAndTwoWithServerMessage() {
        run(new RequestTask(context, answering("1")));
        run(new RequestTask(context, answering("0")));
        assertEquals(List.of("pre", "1  state=1", "pre", "2 msg 0 state=0"), got);
    }

    @Test
    public void resultRequestTaskGivesOneForStateZeroAndTwoOtherwise() {
        run(new ResultRequestTask(context, answering("0")));
        run(new ResultRequestTask(context, answering("1")));
        assertEquals(List.of("pre", "1 msg 0 state=0", "pre", "2 msg 1 state=1"), got);
    }

    // ---- the rules ----

    @Test
    public void channelsSevenAndNineRewriteStateZeroToOne() {
        AppConfig.channelType = 7;
        run(new RequestTask(context, answering("0")));
        AppConfig.channelType = 9;
        run(new RequestTask(context, answering("1")));
        // Under channel 7 a "0" answer gives code 1, state 1 and no message. Under channel 9 a "1"
        // answer gives code 2 with the server message, and the state stays 1.
        assertEquals(List.of("pre", "1  state=1", "pre", "2 msg 1 state=1"), got);
    }

    @Test
    public void noNetworkGivesThreeAndResultTaskPassesItOnAsTwo() {
        noNetwork();
        run(new RequestTask(context, answering("1")));
        run(new ResultRequestTask(context, answering("0")));
        // With no active network, both tasks still call onPreExecute. RequestTask reports code 3
        // with no result, and ResultRequestTask reports code 2 with the message prefixed
        // "(MixSDK)".
        assertEquals(List.of("pre", "3 您的网络未连接，请先连接网络", "pre", "2 (MixSDK)您的网络未连接，请先连接网络"), got);
    }
}
