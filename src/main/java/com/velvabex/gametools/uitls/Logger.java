/*
 * Formats messages with String.format and writes them to the Android log at one of five levels,
 * all through log, with every tag prefixed by "_[K]_". A static enabled flag, on by default, turns
 * all output on or off. Each level has two entry points: one takes a tag string, the other uses
 * the simple class name of the object it is given. Formatting errors are caught and printed rather
 * than thrown to the caller.
 */
package com.velvabex.gametools.uitls;

import android.util.Log;

import java.util.Locale;

public final class Logger {

    /**
     * Checked on every call, so enableLog(false) stops all output at once.
     */
    private static boolean enabled = true;

    private enum LogLevel {
        debug,
        verbose,
        warn,
        error,
        info,
    }

    private static void log(LogLevel level, String tag, String format, Object... args) {
        if (enabled) {
            try {
                // The fixed locale keeps number formatting independent of the device, e.g. "%.2f"
                // with 1.5 always gives "1.50".
                String content = String.format(Locale.CHINA, format, args);
                switch (level) {
                    case debug:
                        Log.d("_[K]_" + tag, content);
                        break;
                    case verbose:
                        Log.v("_[K]_" + tag, content);
                        break;
                    case warn:
                        Log.w("_[K]_" + tag, content);
                        break;
                    case error:
                        Log.e("_[K]_" + tag, content);
                        break;
                    case info:
                        Log.i("_[K]_" + tag, content);
                        break;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public static void d(String tag, String format, Object... args) {
        log(LogLevel.debug, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(LogLevel.error, tag, format, args);
    }

    public static void enableLog(boolean enable) {
        enabled = enable;
    }

    public static void i(String tag, String format, Object... args) {
        log(LogLevel.info, tag, format, args);
    }

    public static void v(String tag, String format, Object... args) {
        log(LogLevel.verbose, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(LogLevel.warn, tag, format, args);
    }

    /**
     * A null object throws here, before log's try block can catch it. An anonymous class has an
     * empty simple name, so its tag is just "_[K]_".
     */
    public static void d(Object object, String format, Object... args) {
        log(LogLevel.debug, object.getClass().getSimpleName(), format, args);
    }

    public static void e(Object object, String format, Object... args) {
        log(LogLevel.error, object.getClass().getSimpleName(), format, args);
    }

    public static void i(Object object, String format, Object... args) {
        log(LogLevel.info, object.getClass().getSimpleName(), format, args);
    }

    public static void v(Object object, String format, Object... args) {
        log(LogLevel.verbose, object.getClass().getSimpleName(), format, args);
    }

    public static void w(Object object, String format, Object... args) {
        log(LogLevel.warn, object.getClass().getSimpleName(), format, args);
    }
}
