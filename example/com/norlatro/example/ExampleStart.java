package com.norlatro.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the example: Robolectric stands for the phone. Each host's part runs in turn and
 * prints what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        System.out.println("== Unity bridges: com.cyvovia.z01mfhf ==");
        com.cyvovia.z01mfhf.UnityBridgeExample.run();
        System.out.println("== Unity bridges: com.dorrabex.nzwyl ==");
        com.dorrabex.nzwyl.UnityBridgeExample.run();
        System.out.println("== csdk framework: com.lanritra.libs_channel.ChannelSDK ==");
        com.lanritra.libs_channel.ChannelSdkExample.run();
    }
}
