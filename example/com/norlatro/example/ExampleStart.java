/*
 * Runs every host's example in one test, in a fixed order: the two bridges, the channel plug-in,
 * then the OUniApi game against SdkServer, and finally the platform plug-in. All the game's parts
 * share the one GameActivity opened here.
 */
package com.norlatro.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.SdkServer;

/**
 * The start of the example: Robolectric stands for the phone. Each host's part runs in turn and
 * prints what it receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        System.out.println("== Unity bridges: com.cyvovia.z01mfhf ==");
        com.cyvovia.z01mfhf.UnityBridgeExample.run();
        System.out.println("== Unity bridges: com.dorrabex.nzwyl ==");
        com.dorrabex.nzwyl.UnityBridgeExample.run();
        System.out.println("== csdk framework: com.lanritra.libs_channel.ChannelSDK ==");
        com.lanritra.libs_channel.ChannelSdkExample.run();

        System.out.println("== the game: OUniApi ==");
        // The server starts before its flags are set and before the game opens. It stays running
        // for the platform part at the end, which reuses it.
        SdkServer.start();
        SdkServer.setRealNameRequired(true); // the game asks its players for their real names
        SdkServer.setRegisterCaptcha(true); // and new accounts for a captcha
        ActivityController<GameActivity> game = GameActivity.open();
        System.out.println("[user] sees: " + User.showing());
        System.out.println("== login and register ==");
        LoginExample.run(game.get());
        System.out.println("== float window, user centre and notices ==");
        FloatExample.run(game.get());
        System.out.println("== pay ==");
        PayExample.run(game.get());
        System.out.println("== service centre and welfare ==");
        ServiceExample.run(game.get());
        System.out.println("== role, event, logout and exit ==");
        RoleExample.run(game.get());
        System.out.println("== bundle download and collectors ==");
        BundleExample.run(game.get());

        System.out.println("== melvenor platform: the youlong plug-in ==");
        // The game's session ends before the platform part, which then turns real-name checks off
        // on the same server.
        game.get().logout(); // the game above leaves; the platform's game comes next
        com.melvenor.game.example.YoulongExample.run();
    }
}
