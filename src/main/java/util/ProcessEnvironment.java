/*
 * Construction stores the application context rather than the one passed in, and the process name,
 * in static fields that AppUtils reads.
 */
package util;

import android.app.Application;
import android.content.Context;

/** This process's name, and the application context that the util classes use. */
public class ProcessEnvironment {
  public static String processName;
  public static Context context;

  public ProcessEnvironment(Context context) {
    ProcessEnvironment.context = context.getApplicationContext();
    processName = Application.getProcessName();
  }
}
