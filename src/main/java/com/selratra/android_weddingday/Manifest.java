/*
 * Declares the permission that MainActivity requires of any sender to its engine broadcast
 * receiver.
 */
package com.selratra.android_weddingday;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.selratra.android_weddingday.permission.C2D_MESSAGE";
    }
}
