/*
 * Wraps android.util.Log with a switch per level: each method forwards to the matching Log call
 * when that level's flag is set, and otherwise logs nothing and returns DO_NOTHING. The flags are
 * static and package-visible, so code in this package can silence a level at runtime.
 */
package com.lorvefen.gunsound.gun.gunsound.sound;

import android.util.Log;

public class ALog {
    /**
     * Returned instead of Log's result, which is the number of bytes written, so a caller can tell
     * that a message was suppressed.
     */
    static final int DO_NOTHING = -1;
    static boolean isDebuging = true;
    /**
     * Each level flag copies isDebuging once, when the class loads; changing isDebuging later does
     * not change them, so each level must be set on its own.
     */
    static boolean isVerbosable = isDebuging;
    static boolean isInformable = isDebuging;
    static boolean isDebuggable = isDebuging;
    static boolean isWarnable = isDebuging;
    static boolean isErrorable = isDebuging;

    public static int v(String tag, String msg) {
        if (isVerbosable) {
            return Log.v(tag, msg);
        }

        return DO_NOTHING;
    }

    public static int v(String tag, String msg, Throwable tr) {
        if (isVerbosable) {
            return Log.v(tag, msg, tr);
        }

        return DO_NOTHING;
    }

    public static int i(String tag, String msg) {
        if (isInformable) {
            return Log.i(tag, msg);
        }

        return DO_NOTHING;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (isInformable) {
            return Log.i(tag, msg, tr);
        }

        return DO_NOTHING;
    }

    public static int d(String tag, String msg) {
        if (isDebuggable) {
            return Log.d(tag, msg);
        }

        return DO_NOTHING;
    }

    public static int d(String tag, String msg, Throwable tr) {
        if (isDebuggable) {
            return Log.d(tag, msg, tr);
        }

        return DO_NOTHING;
    }

    public static int w(String tag, String msg) {
        if (isWarnable) {
            return Log.w(tag, msg);
        }

        return DO_NOTHING;
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (isWarnable) {
            return Log.w(tag, msg, tr);
        }

        return DO_NOTHING;
    }

    public static int e(String tag, String msg) {
        if (isErrorable) {
            return Log.e(tag, msg);
        }

        return DO_NOTHING;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (isErrorable) {
            return Log.e(tag, msg, tr);
        }

        return DO_NOTHING;
    }
}
