/*
 * Overwrites a fixed subset of the static Settings fields with start values when initDefaults
 * runs. Fields not assigned here keep their Settings initializers, and any later write replaces
 * these values.
 */
package org.welbenix.android;

import strings.StringDecoder;

public class ConfigDefaults {
  // Initialize default values
  public static void initDefaults() {
    Settings.defaultUrl = StringDecoder.decode("");

    Settings.title = StringDecoder.decode("");
    Settings.subtitle = StringDecoder.decode("");
    Settings.version = StringDecoder.decode("");
    StringDecoder.decode("");

    Settings.isLive = true;
    Settings.showControls = true;
    Settings.enableSubtitles = true;

    Settings.isFavorite = Boolean.TRUE;

    Settings.cookie = StringDecoder.decode("");
    Settings.playMode = PlayerTypes.PlayMode.DEFAULT;
    
    Settings.referrer = StringDecoder.decode("");
    
    // Switches statistics off even though Settings declares enableStats true.
    Settings.enableStats = false;
    Settings.enableLogging = true;
  }
}
