/*
 * Runs the same fixed sequence of bridge messages as the other package's example, calling each
 * sender once. It goes from the phone-disk power result and init through login, switch, pay,
 * report and the real-name results to relogin, logout and exit.
 */
package com.dorrabex.nzwyl;

/**
 * This game's Unity side of the example: sends each of the bridge's messages once, as the game's
 * bridge does, to the UnityPlayer stand-in (which prints them).
 */
public class UnityBridgeExample {

    public static void run() {
        UnityMsgSender.sendPhoneDiskPowerResult(ResultType.OK, "granted");
        UnityMsgSender.sendInit(ResultType.OK, "init ok");
        UnityMsgSender.sendLoginSucess("10001", "token-abc", "player1", "app-1");
        // Passing null as the reason exercises the failure sender with no text at all.
        UnityMsgSender.sendLoginFailed(null);
        UnityMsgSender.sendSwitchSucess("10002", "token-def", "player2");
        UnityMsgSender.sendSwitchFailed("switch cancelled");
        UnityMsgSender.sendPay(ResultType.CANCEL, "pay cancelled");
        UnityMsgSender.sendReport(ResultType.OK, ReportType.EnterGame);
        UnityMsgSender.sendVerifyRealNameSucess("10001", 20, true, true, "verified");
        UnityMsgSender.sendVerifyRealNameFailed("not verified");
        UnityMsgSender.sendRelogin(ResultType.OK, "relogin");
        UnityMsgSender.sendLogout(ResultType.OK, "logout");
        UnityMsgSender.sendExit(ResultType.OK);
    }
}
