/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), the host program that the games'
 * bridges send their results to. It prints each message it receives and keeps the last one, so
 * that a run can read it back.
 */
package com.unity3d.player;

public class UnityPlayer {

    public static String lastGameObject;
    public static String lastMethod;
    public static String lastMessage;

    /**
     * Unity calls the method on the named GameObject; here nothing is called.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        lastGameObject = gameObject;
        lastMethod = method;
        lastMessage = message;
        System.out.println("[UnityPlayer] " + gameObject + "." + method + ": " + message);
    }
}
