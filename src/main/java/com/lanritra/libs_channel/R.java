package com.lanritra.libs_channel;

public final class R {

    private R() {
        // NO-OP
    }
}
