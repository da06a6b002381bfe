/*
 * Holds app-wide playback and display settings as mutable public static fields with no
 * synchronization, so every class shares one copy. ConfigDefaults.initDefaults assigns several of
 * them, which replaces the initializers declared here.
 */
package org.welbenix.android;

import strings.StringDecoder;

public class Settings {
  public static String title = "";
  public static String subtitle = "";
  public static String version = "";

  /**
   * This is a boxed Boolean, so it can also hold null; unboxing a null value throws
   * NullPointerException.
   */
  public static Boolean isFavorite = Boolean.FALSE;

  public static String defaultUrl = StringDecoder.decode("");
  public static int lastPosition = -1;

  /** In milliseconds (default: 30 minutes) */
  public static int cacheTimeoutMs = 1800000;

  /** In milliseconds (default: 14 days) */
  public static int retryIntervalMs = 1209600000;

  public static boolean autoPlay = true;
  /**
   * initDefaults sets this to true, so false holds only until that call.
   */
  public static boolean isLive = false;
  public static boolean showControls = true;
  public static boolean showProgress = true;
  public static boolean enableSubtitles = true;
  public static boolean enableDanmu = true;
  public static int maxRetries = 2;
  public static int maxConnections = 2;
  public static int bufferSeconds = 5;
  public static int maxBufferSeconds = 5;
  public static PlayerTypes.PlayMode playMode = PlayerTypes.PlayMode.DEFAULT;

  public static int maxDecodeThreads = 8;

  public static String cookie = "";

  public static int retryCount = 3;
  public static int networkType = 1;
  public static boolean allowMobileData = true;


  public static boolean showHud = true;
  public static boolean keepScreenOn = true;
  public static boolean autoRotate = true;

  public static int loadingTimeoutSec = 5;
  public static boolean showNotification = true;

  public static String referrer = "";

  public static boolean enableLogging = true;
  /**
   * initDefaults sets this to false, so true lasts only until that call.
   */
  public static boolean enableStats = true;
}
