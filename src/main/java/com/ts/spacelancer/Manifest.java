/*
 * Exposes a custom permission name as a constant nested under the permission class.
 */
package com.ts.spacelancer;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.ts.spacelancer.permission.C2D_MESSAGE";
    }
}
