/*
 * Static logging entry points by level, each with or without an explicit tag, plus a heap hook.
 * Every body shown is empty, so each call returns without output.
 */
package com.evtazo.freeshogiboard.util;

public class Logger {
    private final static String TAG = "appLog";

    public static void v(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void v(String msg) {
    }

    public static void d(String msg) {
    }

    public static void i(String msg) {
    }

    public static void w(String msg) {
    }

    public static void e(String msg) {
    }

    /**
     * Passes the class default tag "appLog" to the package-private overload.
     */
    public static void heap() {
        Logger.heap(TAG);
    }

    static void heap(String TAG) {
    }
}
