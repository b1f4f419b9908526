/*
 * Static logging facade whose methods have empty bodies, so every call returns at once. Callers
 * still evaluate arguments such as concatenated strings before each call.
 */
package com.EldaLio.dialog;

/**
 * 日志已关闭，所有方法均为空实现
 */
public final class LLogger {
    public static final String TAG = "LLog";
    private static final boolean DEBUG_ENABLED = false;

    /**
     * Throws even when invoked by reflection, so the class is used only through its static
     * methods.
     */
    private LLogger() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void verbose(String txt) {
    }

    public static void debug(String txt) {
    }

    public static void info(String txt) {
    }

    public static void error(String txt) {
    }

    public static void verbose(Object txt) {
    }

    public static void debug(Object txt) {
    }

    public static void info(Object txt) {
    }

    public static void error(Object txt) {
    }

    public static void verbose(String tag, String txt) {
    }

    public static void debug(String tag, String txt) {
    }

    public static void info(String tag, String txt) {
    }

    public static void error(String tag, String txt) {
    }

    public static void verbose(Exception e) {
    }
}
