/*
 * Holds the app's push-message permission name as a constant that other code can reference.
 */
package com.belratix.worldwar;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belratix.worldwar.permission.C2D_MESSAGE";
    }
}
