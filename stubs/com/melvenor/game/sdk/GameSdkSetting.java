/*
 * Stand-in for the melvenor platform framework's game settings object, which the host passes to
 * each plug-in call; the youlong plug-in reads nothing from it.
 */
package com.melvenor.game.sdk;

public class GameSdkSetting {
}
