/*
 * Static helpers that pass messages to android.util.Log at verbose, debug, warning or error level,
 * using the category's enum name as the tag. Each message goes through format before it is logged,
 * and the overloads that take a Throwable attach it to the log entry.
 */
package eu.melnetix.bricocatalogus.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * Formatted logging to android.util.Log, tagged with the category.
 */
public final class DpsLog {

    /**
     * A private constructor: the class is used only through its static methods.
     */
    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable t, String format, Object... args) {
        Log.w(category.name(), format(format, args), t);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable t, String format, Object... args) {
        Log.e(category.name(), format(format, args), t);
    }

    public static void e(DpsLogCategory category, Throwable t) {
        // String.valueOf turns a null exception message into the text "null", so the logged
        // message is never null.
        Log.e(category.name(), String.valueOf(t.getMessage()), t);
    }

    private static String format(String format, Object... args) {
        // With no arguments, or a null argument array, the format string is logged unchanged, so a
        // stray % in a plain message does not throw. With arguments, Locale.US makes 1.5 print as
        // 1.5 rather than 1,5.
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
