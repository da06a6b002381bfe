/*
 * Launches Spark under Robolectric with channel lists built from local URLs and checks its
 * reaction to engine events, media events and listener calls. The TVEngine stub reports success at
 * once, so each launch already has a URL on the VideoView. Media playback goes through RunSpark's
 * prepare and buffer, and time passes by idling the main looper. Statics such as
 * DeviceInfo.defaultSource and Settings persist between tests, so close resets what tests change.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.welbenix.android.beans.ChannelBean;

@RunWith(RobolectricTestRunner.class)
public class SparkTest {
  /**
   * Never fetched: the stub engine and the shadow media player stand in for the network.
   */
  static final String FILM1 = "http://127.0.0.1/film1.mp4";
  static final String FILM2 = "http://127.0.0.1/film2.mp4";
  /**
   * Every controller is kept so close can destroy each one, which quits the engines and
   * unregisters from the bus; a leftover Spark would react to later tests' bus events.
   */
  final ArrayList<ActivityController<Spark>> launched = new ArrayList<>();

  @After
  public void close() {
    for (ActivityController<Spark> controller : launched) controller.destroy();
    // DeviceInfo.defaultSource is static, and launches after storeSource(0) leave it SECONDARY.
    DeviceInfo.defaultSource = PlayerTypes.SourceType.PRIMARY;
  }

  /** Launches Spark on a channel list, each channel's sources given as a list of urls. */
  Spark launch(String state, String[]... channels) {
    // Each String[] is one channel, its sources in order, named after its first URL.
    ArrayList<ChannelBean> list = new ArrayList<>();
    for (String[] urls : channels) {
      ArrayList<ChannelBean.SourcesBean> sources = new ArrayList<>();
      for (String url : urls) {
        sources.add(new ChannelBean.SourcesBean());
        sources.get(sources.size() - 1).setUrl(url);
      }
      list.add(new ChannelBean());
      list.get(list.size() - 1).setName(urls[0]);
      list.get(list.size() - 1).setSources(sources);
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Spark.class).putExtra("state", state).putExtra("channels", list);
    launched.add(Robolectric.buildActivity(Spark.class, intent).setup());
    return launched.get(launched.size() - 1).get();
  }

  static String playing() {
    return shadowOf(Spark.player).getVideoURIString();
  }

  /**
   * Writes the flag DeviceInfo reads to choose the default source: in these tests 0 gives
   * SECONDARY and 1 gives PRIMARY. commit writes at once, so the value is there before launch.
   */
  static void storeSource(int flag) {
    RuntimeEnvironment.getApplication().getSharedPreferences("com.studio.playonultra", 0).edit().putInt("", flag).commit();
  }

  /**
   * The statics are set to the opposite of what launch should leave, so the asserts prove it reset
   * them. initDefaults runs before the state is chosen, so a null state extra finds isLive true
   * and gives LIVE.
   */
  @Test
  public void startSetsDefaultsAndDeviceInfo() {
    Settings.isLive = false;
    Settings.enableStats = true;
    DeviceInfo.defaultSource = PlayerTypes.SourceType.SECONDARY;
    storeSource(1);
    Spark spark = launch(null, new String[] {FILM1});
    new DeviceInfo(spark);
    assertTrue(Settings.isLive);
    assertFalse(Settings.enableStats);
    assertEquals(PlayerTypes.PlaybackState.LIVE, spark.playbackState);
    assertEquals(PlayerTypes.SourceType.PRIMARY, DeviceInfo.defaultSource);
    assertEquals("com.studio.playonultra", DeviceInfo.packageName);
    assertEquals("1.0", DeviceInfo.versionName);
    assertEquals(1, DeviceInfo.versionCode);
    assertEquals("Player", DeviceInfo.appName);
    assertEquals(java.util.Locale.getDefault().getCountry(), DeviceInfo.country);
    assertEquals(spark.getResources().getDisplayMetrics().widthPixels, DeviceInfo.screenWidth);
    assertEquals(spark.getResources().getDisplayMetrics().density, DeviceInfo.screenDensity, 0);
    assertEquals(35, DeviceInfo.sdkVersion);
    assertEquals(1500000 * Runtime.getRuntime().availableProcessors(), DeviceInfo.threadCount);
    assertEquals("", DeviceInfo.macAddress);
  }

  /**
   * Launch plays FILM1 and clears userStopped through SparkTvListener. primaryUrl is then switched
   * to FILM2 so that a prepared event wrongly accepted with code -2 would show FILM2. The info
   * event with -3 toasts but leaves loading shown, while lastActivityTime is still stamped.
   */
  @Test
  public void tvbusEventsReachThePlayer() {
    Spark.userStopped = true;
    Spark spark = launch("VOD", new String[] {FILM1, FILM2});
    assertEquals(FILM1, playing());
    assertFalse(Spark.userStopped);
    assertEquals(View.GONE, spark.loadingView.getVisibility());

    SparkTvListener listener = new SparkTvListener(spark);
    Spark.primaryUrl = FILM2;
    listener.onPrepared("{\"\":-2}");
    spark.loadingView.setVisibility(View.VISIBLE);
    spark.lastActivityTime = 0;
    listener.onInfo("{\"\":-3}");
    // Runs any queued 81, 71 or 201 message before the asserts.
    ShadowLooper.idleMainLooper();
    assertEquals(FILM1, playing());
    assertEquals(" -3", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, spark.loadingView.getVisibility());
    assertTrue(spark.lastActivityTime > 0);
  }

  /**
   * Flag 0 makes the source SECONDARY, so tvCar gets the second source, FILM2. A bridged
   * StartEvent with -5 reaches onEvent and toasts its class name and code.
   */
  @Test
  public void libtvcarEventsReachThePlayerThroughTheBus() {
    storeSource(0);
    launch("VOD", new String[] {FILM1, FILM2});
    assertEquals(FILM2, playing());
    new TvCarEventBridge().onStart("{\"\":-5}");
    assertEquals("StartEvent -5", ShadowToast.getTextOfLatestToast());
  }

  /**
   * 120000 ms is two minutes of media.
   */
  static MediaPlayer prepare() throws Exception {
    return RunSpark.prepare(120000);
  }

  static void buffer(MediaPlayer media, int percent) {
    RunSpark.buffer(media, percent);
  }

  /**
   * After 10 s: 10000 * 100 / 120000 = 8 and "00:10" of "02:00", with buffering at 40. After 95 s
   * more, 15 s remain and FILM2 follows, so buffering shows the controls, and they hide again
   * within 2 s.
   */
  @Test
  public void preparedPlaysAndBufferingShowsTimesAndTheNextPrompt() throws Exception {
    Spark spark = launch("VOD", new String[] {FILM1}, new String[] {FILM2});
    MediaPlayer media = prepare();
    assertTrue(media.isPlaying());
    ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    buffer(media, 40);
    assertEquals("00:10", spark.currentTimeView.getText().toString());
    assertEquals("02:00", spark.totalTimeView.getText().toString());
    assertEquals(8, spark.progressBar.getProgress());
    assertEquals(40, spark.progressBar.getSecondaryProgress());
    assertEquals(View.GONE, spark.controls.getVisibility());
    ShadowLooper.idleMainLooper(95, TimeUnit.SECONDS);
    buffer(media, 100);
    assertEquals(View.VISIBLE, spark.controls.getVisibility());
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertEquals(View.GONE, spark.controls.getVisibility());
  }

  /**
   * At the same point with no channel after, no controls show; on LIVE, buffering leaves the
   * secondary progress at 0.
   */
  @Test
  public void bufferingNearTheEndOfTheLastChannelOrOnLiveShowsNoPrompt() throws Exception {
    Spark spark = launch("VOD", new String[] {FILM1});
    MediaPlayer media = prepare();
    ShadowLooper.idleMainLooper(105, TimeUnit.SECONDS);
    buffer(media, 100);
    assertEquals(100, spark.progressBar.getSecondaryProgress());
    assertEquals(View.GONE, spark.controls.getVisibility());

    spark = launch("LIVE", new String[] {FILM1});
    media = prepare();
    buffer(media, 40);
    assertEquals(0, spark.progressBar.getSecondaryProgress());
  }

  /**
   * Settings.lastPosition is set to 5 first, so reading -1 afterwards proves the completed path
   * ran.
   */
  @Test
  public void completionOfVodStopsAndFinishes() throws Exception {
    Spark spark = launch("VOD", new String[] {FILM1});
    MediaPlayer media = prepare();
    ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
    Settings.lastPosition = 5;
    new SparkCompletionListener(spark).onCompletion(media);
    assertTrue(Spark.userStopped);
    assertFalse(Spark.player.isPlaying());
    assertEquals(0, spark.currentPosition);
    assertEquals("00:00", spark.currentTimeView.getText().toString());
    assertEquals(-1, Settings.lastPosition);
  }

  /**
   * 29000 rather than 30000 allows for the ms the position may lag the idled clock.
   */
  @Test
  public void customEndingEarlyPausesAtItsPosition() throws Exception {
    Spark spark = launch("CUSTOM", new String[] {FILM1});
    MediaPlayer media = prepare();
    ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
    new SparkCompletionListener(spark).onCompletion(media);
    assertTrue(spark.lastPosition >= 29000);
    assertFalse(Spark.player.isPlaying());
  }

  @Test
  public void playingPostsTheProgressTask() {
    Spark spark = launch("VOD", new String[] {FILM1});
    SparkPlayerListener listener = new SparkPlayerListener(spark);
    listener.onIsPlayingChanged(true);
    assertTrue(Spark.handler.hasCallbacks(spark.playingTask));
    listener.onIsPlayingChanged(false);
    assertFalse(Spark.handler.hasCallbacks(spark.playingTask));
  }

  /**
   * 121 s passes the 120 s end, so Spark moves to FILM2, the last item, leaving nextItem null. At
   * the end of the last channel, FILM2 stays set, playbackEnded is true and it plays again.
   */
  @Test
  public void endOfVodStartsTheNextChannelThenTheLastAgain() throws Exception {
    Spark spark = launch("VOD", new String[] {FILM1}, new String[] {FILM2});
    prepare();
    ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
    assertEquals(FILM2, playing());
    assertNull(spark.nextItem);
    prepare();
    ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
    assertEquals(FILM2, playing());
    assertTrue(Spark.playbackEnded);
    assertTrue(Spark.player.isPlaying());
  }

  /**
   * On CUSTOM, a message longer than 20 characters shows only its last 20: "source: this tail is
   * longer than twenty" gives "s longer than twenty"; a shorter one shows whole. On LIVE the error
   * restarts FILM1 at once and sets reconnectTime at least 4000 ms past a time read before the
   * call.
   */
  @Test
  public void errorsToastTheirTailOnCustomAndRetryElsewhere() {
    Spark spark = launch("CUSTOM", new String[] {FILM1});
    SparkPlayerListener listener = new SparkPlayerListener(spark);
    listener.onPlayerError(ExoPlaybackException.createForRemote("source: this tail is longer than twenty"));
    assertEquals("s longer than twenty", ShadowToast.getTextOfLatestToast());
    listener.onPlayerError(ExoPlaybackException.createForRemote("open: short"));
    assertEquals("open: short", ShadowToast.getTextOfLatestToast());
    listener.onPlayerError(ExoPlaybackException.createForRemote(""));
    assertEquals(" Remote error", ShadowToast.getTextOfLatestToast());

    spark = launch("LIVE", new String[] {FILM1});
    Spark.player.stopPlayback();
    long now = System.currentTimeMillis();
    new SparkPlayerListener(spark).onPlayerError(ExoPlaybackException.createForRemote("lost"));
    assertTrue(spark.reconnectTime >= now + 4000);
    assertEquals(FILM1, playing());
    assertTrue(Spark.player.isPlaying());
  }

  /**
   * One group per language, each a single text/vtt format with id i.
   */
  static TrackGroupArray tracks(String... languages) {
    TrackGroup[] groups = new TrackGroup[languages.length];
    for (int i = 0; i < languages.length; i++) {
      groups[i] = new TrackGroup(new Format.Builder().setId(i).setSampleMimeType("text/vtt").setLanguage(languages[i]).build());
    }
    return new TrackGroupArray(groups);
  }

  /**
   * One track leaves subtitles null. After the three-track and two-track calls, the list and
   * adapter hold en and fr, each once.
   */
  @Test
  public void subtitleTracksOfTwoLanguagesAreAddedOnce() {
    Spark spark = launch("VOD", new String[] {FILM1});
    SparkPlayerListener listener = new SparkPlayerListener(spark);
    listener.onTracksChanged(tracks("en"), new TrackSelectionArray(new TrackSelection[1]));
    assertNull(spark.subtitles);
    listener.onTracksChanged(tracks("en", "fr", "en"), new TrackSelectionArray(new TrackSelection[3]));
    listener.onTracksChanged(tracks("en", "fr"), new TrackSelectionArray(new TrackSelection[2]));
    assertEquals(2, spark.subtitles.size());
    assertEquals(Arrays.asList("en", "fr"), Arrays.asList(spark.subtitleAdapter.getItem(0), spark.subtitleAdapter.getItem(1)));
  }
}
