// Stand-in for the Appoxee push SDK (not the real SDK): holds the debug switch.
package com.appoxee;

public final class AppoxeeManager {

    private static volatile boolean debug;

    private AppoxeeManager() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
