/*
 * Enum sets for which engine serves a channel and what playback runs.
 */
package org.welbenix.android;

public class PlayerTypes {
  public enum PlayMode { DEFAULT }

  public enum SourceType { PRIMARY, SECONDARY }

  public enum PlaybackState { LIVE, VOD, SERIES, REPLAY, CUSTOM }
}
