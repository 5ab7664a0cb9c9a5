package com.raldera.offshore.postit;

/**
 * Permissions used with Google Cloud Messaging (GCM).
 */
public final class Manifest {
    /**
     * Full permission name, made of this package name and the C2D_MESSAGE suffix.
     */
    public static final class permission {

        public static final String C2D_MESSAGE = "com.raldera.offshore.postit.permission.C2D_MESSAGE";
    }
}
