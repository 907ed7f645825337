package com.melvenor.game.example;

import android.app.Activity;

/**
 * The game's main Activity under the melvenor platform (youlong.ini's mainActivity): the platform
 * framework hands it to the plug-in it loaded; the game itself calls no SDK here.
 */
public class HostActivity extends Activity {
}
