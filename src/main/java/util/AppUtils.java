/*
 * Reads and writes ints in the app's private preferences, and formats seconds as clock text.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class AppUtils {
  /**
   * Reads ProcessEnvironment's static context, so a ProcessEnvironment must have been constructed
   * first.
   */
  static SharedPreferences preferences() {
    return ProcessEnvironment.context.getSharedPreferences(ProcessEnvironment.context.getPackageName(), Context.MODE_PRIVATE);
  }

  public static int getInt(String key, int defaultValue) {
    return preferences().getInt(key, defaultValue);
  }

  public static void putInt(String key, int value) {
    preferences().edit().putInt(key, value).apply();
  }

  /** "mm:ss", or "h:mm:ss" from an hour on. */
  public static String formatTime(int seconds) {
    // 3725 gives hours 1, 62 % 60 = 2 minutes and 5 seconds, so "1:02:05"; 130 gives "02:10".
    int hours = seconds / 3600;
    if (hours > 0) {
      return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
    }
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
  }
}
