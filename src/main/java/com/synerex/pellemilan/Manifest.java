/*
 * Exposes one string constant naming a custom permission under this package's namespace.
 */
package com.synerex.pellemilan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.synerex.pellemilan.permission.C2D_MESSAGE";
    }
}
