/*
 * Forwards VideoView's MediaPlayer callbacks to ExoPlayer-style listeners; every state report
 * passes playWhenReady as true.
 */
package f2;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the player library's player, a renderer that can't be had here:
 * Android's VideoView plays the stream, and this tells its Player.EventListeners what its
 * MediaPlayer does, with stop(reset) and retry() as the library's player has them.
 */
public class VideoPlayer extends VideoView {
  final List<Player.EventListener> listeners = new ArrayList<>();
  MediaPlayer media;
  Uri uri;

  public VideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    super.setOnErrorListener((mp, what, extra) -> {
      // Errors arrive as remote-type exceptions, whereas ExoPlayer reports media failures as
      // source or renderer errors.
      for (Player.EventListener listener : listeners) listener.onPlayerError(ExoPlaybackException.createForRemote("MediaPlayer error: what " + what + ", extra " + extra));
      return true;
    });
  }

  public void addListener(Player.EventListener listener) {
    listeners.add(listener);
  }

  @Override
  public void setOnPreparedListener(MediaPlayer.OnPreparedListener prepared) {
    super.setOnPreparedListener(mp -> {
      media = mp;
      prepared.onPrepared(mp);
      TrackGroupArray tracks = tracks(mp);
      for (Player.EventListener listener : listeners) {
        listener.onPlayerStateChanged(true, Player.STATE_READY);
        listener.onTracksChanged(tracks, new TrackSelectionArray(new TrackSelection[tracks.length]));
        if (mp.isPlaying()) listener.onIsPlayingChanged(true);
      }
    });
  }

  @Override
  public void setOnCompletionListener(MediaPlayer.OnCompletionListener completion) {
    super.setOnCompletionListener(mp -> {
      completion.onCompletion(mp);
      for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(true, Player.STATE_ENDED);
    });
  }

  static TrackGroupArray tracks(MediaPlayer mp) {
    MediaPlayer.TrackInfo[] info = mp.getTrackInfo();
    TrackGroup[] groups = new TrackGroup[info.length];
    for (int i = 0; i < info.length; i++) {
      MediaFormat format = info[i].getFormat();
      String mime = format == null ? "" : format.getString(MediaFormat.KEY_MIME);
      groups[i] = new TrackGroup(new Format.Builder().setId(i).setSampleMimeType(mime).setLanguage(info[i].getLanguage()).build());
    }
    return new TrackGroupArray(groups);
  }

  @Override
  public void setVideoURI(Uri uri) {
    this.uri = uri;
    media = null;
    super.setVideoURI(uri);
  }

  /** What the MediaPlayer says once prepared, as a VideoView does. */
  @Override
  public int getCurrentPosition() {
    return media != null ? media.getCurrentPosition() : super.getCurrentPosition();
  }

  @Override
  public int getDuration() {
    return media != null ? media.getDuration() : super.getDuration();
  }

  @Override
  public void pause() {
    super.pause();
    // Sent on every pause even when nothing plays; ExoPlayer reports only real changes.
    for (Player.EventListener listener : listeners) listener.onIsPlayingChanged(false);
  }

  @Override
  public void stopPlayback() {
    media = null;
    super.stopPlayback();
    for (Player.EventListener listener : listeners) listener.onIsPlayingChanged(false);
  }

  public void stop(boolean reset) {
    stopPlayback();
    if (reset) seekTo(0);
  }

  public void retry() {
    // Always starts playing, whereas ExoPlayer's retry re-prepares and leaves playWhenReady as it
    // was.
    setVideoURI(uri);
    start();
  }
}
