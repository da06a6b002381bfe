package f2;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the shrunken player library's player, a renderer that can't be had here:
 * Android's VideoView plays the stream, and this tells its f0_2.a listeners what its
 * MediaPlayer does.
 */
public class VideoPlayer extends VideoView implements f0_2 {
  final List<a> listeners = new ArrayList<>();
  MediaPlayer media;
  Uri uri;

  public VideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    super.setOnErrorListener((mp, what, extra) -> {
      for (a listener : listeners) listener.i(new k_2("MediaPlayer error: what " + what + ", extra " + extra));
      return true;
    });
  }

  @Override
  public void addListener(a listener) {
    listeners.add(listener);
  }

  @Override
  public void setOnPreparedListener(MediaPlayer.OnPreparedListener prepared) {
    super.setOnPreparedListener(mp -> {
      media = mp;
      prepared.onPrepared(mp);
      TrackGroupArray tracks = tracks(mp);
      for (a listener : listeners) {
        listener.d(true, 3);
        listener.k(tracks, new q3.c_2(tracks.c));
        if (mp.isPlaying()) listener.P(true);
      }
    });
  }

  @Override
  public void setOnCompletionListener(MediaPlayer.OnCompletionListener completion) {
    super.setOnCompletionListener(mp -> {
      completion.onCompletion(mp);
      for (a listener : listeners) listener.d(true, 4);
    });
  }

  static TrackGroupArray tracks(MediaPlayer mp) {
    MediaPlayer.TrackInfo[] info = mp.getTrackInfo();
    TrackGroupArray.TrackGroup[] groups = new TrackGroupArray.TrackGroup[info.length];
    for (int i = 0; i < info.length; i++) {
      MediaFormat format = info[i].getFormat();
      String mime = format == null ? "" : format.getString(MediaFormat.KEY_MIME);
      groups[i] = new TrackGroupArray.TrackGroup(new TrackGroupArray.Format(String.valueOf(i), mime, info[i].getLanguage()));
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
    for (a listener : listeners) listener.P(false);
  }

  @Override
  public void stopPlayback() {
    media = null;
    super.stopPlayback();
    for (a listener : listeners) listener.P(false);
  }

  @Override
  public void R(boolean reset) {
    stopPlayback();
    if (reset) seekTo(0);
  }

  @Override
  public void L() {
    setVideoURI(uri);
    start();
  }
}
