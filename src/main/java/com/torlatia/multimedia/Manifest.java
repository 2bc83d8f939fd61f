/*
 * Holds this app's C2D_MESSAGE permission name as a string constant.
 */
package com.torlatia.multimedia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torlatia.multimedia.permission.C2D_MESSAGE";
    }
}
