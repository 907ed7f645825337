/*
 * Checks the JSON that UnityMsgSender hands to UnityPlayer. It reads the result back from
 * UnityPlayer's static lastGameObject, lastMethod and lastMessage, which hold the most recent
 * send.
 */
package com.cyvovia.z01mfhf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

public class UnityMsgSenderTest {

    @Test
    public void loginSuccessReachesUnityAsJson() throws Exception {
        UnityMsgSender.sendLoginSucess("42", "tok", "alice", "app7");

        assertEquals("DontDestroyOnLoadScript", UnityPlayer.lastGameObject);
        assertEquals("SdkCallUnityBack", UnityPlayer.lastMethod);
        JSONObject json = new JSONObject(UnityPlayer.lastMessage);
        assertEquals(MsgType.LOGIN, json.getInt("msgtype"));
        assertEquals(ResultType.OK, json.getInt("result"));
        assertEquals("42", json.getString("userId"));
        assertEquals("tok", json.getString("token"));
        assertEquals("alice", json.getString("userName"));
        assertEquals("app7", json.getString("appId"));
    }

    @Test
    public void nullTextIsSentEmptyAndExitCarriesNoMsg() throws Exception {
        UnityMsgSender.sendLoginFailed(null);
        // A null failure text is sent as an empty "msg" string, not left out and not sent as JSON
        // null.
        assertEquals("", new JSONObject(UnityPlayer.lastMessage).getString("msg"));

        UnityMsgSender.sendExit(ResultType.OK);
        JSONObject exit = new JSONObject(UnityPlayer.lastMessage);
        assertEquals(MsgType.EXIT, exit.getInt("msgtype"));
        // Each assertion reads the send just before it, since lastMessage is overwritten. The exit
        // message carries msgtype but no "msg" key at all.
        assertFalse(exit.has("msg"));
    }
}
