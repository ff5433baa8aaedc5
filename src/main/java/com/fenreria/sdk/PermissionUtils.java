package com.fenreria.sdk;

class PermissionUtils {
    /**
     * Every bit of permission is set in level, so a permission of 0 always passes.
     */
    static boolean hasPermission(long level, long permission) {
        return (level & permission) == permission;
    }

    /**
     * The level grants anything at all.
     */
    static boolean isAllowed(long level) {
        return level > 0;
    }
}
