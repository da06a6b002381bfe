/*
 * Drives one scripted session of Spark under Robolectric. The TVEngine stub reports success during
 * onCreate, so after setup the VideoView already holds the URL. prepare() then opens that URL in a
 * ShadowMediaPlayer and wires it to the VideoView's listeners. Each step advances the paused main
 * looper, so Spark's timed tasks run as if the given time had passed. The static helpers are
 * reused by SparkTest.
 */
package org.welbenix.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.welbenix.android.beans.ChannelBean;

/**
 * The README's start: launches Spark on -Durl (and -Dnext, a channel after it) in -Dstate, plays
 * the media framework's part for -Dseconds of media (prepared, buffering, the end, and an error
 * with -Derror), prints what the screen shows after each step and draws it to target/spark-STEP.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp")
public class RunSpark {
  @Test
  public void run() throws Exception {
    // -Durl must be set, since Uri.parse throws on null.
    String url = System.getProperty("url");
    String next = System.getProperty("next");
    int seconds = Integer.getInteger("seconds", 120);
    // The state is passed by name to PlaybackState.valueOf, so it must match a constant exactly.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("state", System.getProperty("state", "LIVE"));
    // Without -Dnext there is no channels extra, so Spark builds a one-channel list from the
    // intent's data URL.
    if (next != null) {
      intent.putExtra("channels", new ArrayList<>(java.util.Arrays.asList(channel(url), channel(next))));
    }
    // setup runs create, start and resume, so the engine has already started the first channel
    // here.
    Spark spark = Robolectric.buildActivity(Spark.class, intent).setup().get();
    show(spark, "started");
    MediaPlayer media = prepare(seconds * 1000);
    show(spark, "prepared");
    // Ten seconds pass on the media clock, so playingTask has redrawn the times before the
    // buffering update.
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    buffer(media, 40);
    show(spark, "playing");
    // prepare opens whatever URI the VideoView holds after Spark's error handling.
    if (System.getProperty("error") != null) {
      shadowOf(media).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, Integer.getInteger("error"));
      show(spark, "error");
      media = prepare(seconds * 1000);
      show(spark, "prepared");
    }
    // Runs to 15 s before the end: with 120 s of media and 10 s played, that is 120000 - 10000 -
    // 15000 = 95000 ms.
    ShadowLooper.idleMainLooper(media.getDuration() - media.getCurrentPosition() - 15000, TimeUnit.MILLISECONDS);
    buffer(media, 100);
    show(spark, "near the end");
    // Another 16 s passes the end, so the completion listener fires.
    ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
    show(spark, "ended");
  }

  static ChannelBean channel(String url) {
    ChannelBean.SourcesBean source = new ChannelBean.SourcesBean();
    source.setUrl(url);
    ChannelBean channel = new ChannelBean();
    channel.setName(Uri.parse(url).getLastPathSegment());
    channel.setSources(Collections.singletonList(source));
    return channel;
  }

  /** The media framework opens what the VideoView was given and tells its listeners. */
  static MediaPlayer prepare(int duration) throws Exception {
    // The media info must be registered before setDataSource, or the shadow player doesn't accept
    // the URI; the 0 is its preparation delay.
    ShadowVideoView video = shadowOf(Spark.player);
    String uri = video.getVideoURIString();
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(duration, 0));
    MediaPlayer media = new MediaPlayer();
    // Hooking the VideoView's own listeners makes end and error events from this player reach
    // Spark's listeners.
    media.setOnCompletionListener(video.getOnCompletionListener());
    media.setOnErrorListener(video.getOnErrorListener());
    media.setDataSource(uri);
    media.prepare();
    // Calls the prepared listener directly, as the VideoView would once preparing finishes.
    video.getOnPreparedListener().onPrepared(media);
    return media;
  }

  static void buffer(MediaPlayer media, int percent) {
    // MediaPlayer has no getter for this listener, so the private field is read; it is null unless
    // a buffering listener was set on media, and then the call fails.
    MediaPlayer.OnBufferingUpdateListener listener = ReflectionHelpers.getField(media, "mOnBufferingUpdateListener");
    listener.onBufferingUpdate(media, percent);
  }

  static void show(Spark spark, String step) throws Exception {
    // Idling first runs queued messages, such as 81 and 71, so the printout shows their effect.
    ShadowLooper.idleMainLooper();
    ArrayList<String> subtitles = new ArrayList<>();
    for (int i = 0; i < spark.subtitleAdapter.getCount(); i++) subtitles.add(spark.subtitleAdapter.getItem(i));
    System.out.printf("%-13s| %s %s / %s  progress %d%% buffered %d%%  next \"%s\"  controls %s  loading %s%n"
            + "             | player: %s %s  subtitles %s  toast \"%s\"%n",
        step, spark.playbackState, spark.currentTimeView.getText(), spark.totalTimeView.getText(),
        spark.progressBar.getProgress(), spark.progressBar.getSecondaryProgress(), spark.nextText.getText(),
        shown(spark.controls), shown(spark.loadingView), shadowOf(Spark.player).getVideoURIString(),
        Spark.player.isPlaying() ? "playing" : "not playing", subtitles, ShadowToast.getTextOfLatestToast());
    View screen = spark.getWindow().getDecorView();
    // createBitmap throws on a zero width or height, so the window must already be laid out, which
    // setup does.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The target directory must exist; "near the end" becomes target/spark-near-the-end.png.
    try (FileOutputStream out = new FileOutputStream("target/spark-" + step.replace(' ', '-') + ".png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /**
   * INVISIBLE and GONE both read "hidden".
   */
  static String shown(View view) {
    return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
  }
}
