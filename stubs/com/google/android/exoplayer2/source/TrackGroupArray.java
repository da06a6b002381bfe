package com.google.android.exoplayer2.source;

/**
 * Stand-in for the shrunken player library's track groups: c the count, d the groups;
 * a group's d its formats; a format's c its id, k its mime type, C its language.
 */
public class TrackGroupArray {
  public final int c;
  public final TrackGroup[] d;

  public TrackGroupArray(TrackGroup... d) {
    this.c = d.length;
    this.d = d;
  }

  public static class TrackGroup {
    public final Format[] d;

    public TrackGroup(Format... d) {
      this.d = d;
    }
  }

  public static class Format {
    public final String c;
    public final String k;
    public final String C;

    public Format(String c, String k, String C) {
      this.c = c;
      this.k = k;
      this.C = C;
    }
  }
}
