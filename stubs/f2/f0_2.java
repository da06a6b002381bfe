package f2;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** Stand-in for the shrunken player library's player and its listener. */
public interface f0_2 {
  /** Stops; true also resets the position. */
  void R(boolean reset);

  /** Retries: opens the same source again. */
  void L();

  void addListener(a listener);

  interface a {
    void G(boolean isLoading);

    void P(boolean isPlaying);

    void d(boolean playWhenReady, int playbackState);

    void f(boolean shuffleModeEnabled);

    void g(int reason);

    void i(k_2 error);

    void y(d0_2 playbackParameters);

    void k(TrackGroupArray trackGroups, q3.c_2 trackSelections);

    void l(m0 timeline, Object manifest, int reason);

    void o();

    void onRepeatModeChanged(int repeatMode);

    void c(int playbackSuppressionReason);
  }
}
