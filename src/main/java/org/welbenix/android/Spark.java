/*
 * Plays a list of channels one at a time. onCreate reads the list, or builds a one-channel list
 * from the intent's URL. startPlayback then hands the current item's first or second source URL to
 * tvEngine or tvCar, whichever DeviceInfo.defaultSource names. tvEngine's events come back through
 * SparkTvListener; tvCar's come through the EventBus to the onEvent methods. A prepared event with
 * no error queues message 81, whose handler sets the URL on the VideoView, seeks and starts. The
 * static player and handler, and the position fields, are shared with the Spark*Listener classes
 * and the tests.
 */
package org.welbenix.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.studio.playonultra.R;
import com.tvbus.engine.TVEngine;

import f2.VideoPlayer;
import io.binstream.libtvcar.TvCar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.welbenix.android.beans.ChannelBean;

import strings.StringDecoder;
import util.AppUtils;

/**
 * The player screen. Its Intent gives a channel list and an index, or a stream URL as its data,
 * and the PlaybackState's name; the channel opens on the default source's engine.
 */
public class Spark extends Activity implements Handler.Callback {
  /**
   * Static, so the listener classes and tests reach them; each onCreate overwrites them, so they
   * belong to the latest Spark created.
   */
  public static DisplayMetrics displayMetrics;
  public static VideoPlayer player;
  public static Handler handler;
  /**
   * Set by startPlayback: the first source's URL, and the second's, or the first again when the
   * item has one source.
   */
  public static String primaryUrl;
  public static String secondaryUrl;
  /**
   * Cleared in this class when a PreparedEvent passes checkCode.
   */
  public static boolean userStopped;
  public static boolean playbackEnded;

  /**
   * From the intent's state extra, else LIVE or VOD after Settings.isLive.
   */
  public PlayerTypes.PlaybackState playbackState;
  public int currentPosition;
  /**
   * Milliseconds to seek to when message 81 opens a URL; 0 starts at the top, and
   * startPlayback(true) and resetState clear it.
   */
  public int lastPosition;
  public int duration;
  /**
   * Stamped by message 201, which every InfoEvent sends, error or not.
   */
  public long lastActivityTime;
  public long reconnectTime;
  public TextView currentTimeView;
  public TextView totalTimeView;
  public TextView nextText;
  public ProgressBar progressBar;
  public View loadingView;
  public View controls;
  public ArrayAdapter<String> subtitleAdapter;
  public List<ChannelBean.SourcesBean.SubtitlesBean> subtitles;
  public ArrayList<ChannelBean> channels;
  /**
   * Position of currentItem in channels; nextItem is the one after it, or null on the last.
   */
  public int index;
  public ChannelBean currentItem;
  public ChannelBean nextItem;
  public TVEngine tvEngine;
  public TvCar tvCar;

  /**
   * Reposts itself every 1000 ms, so once posted it redraws the times each second until it is
   * removed from handler.
   */
  public final Runnable playingTask = new Runnable() {
    @Override
    public void run() {
      refreshPlaybackState();
      handler.postDelayed(this, 1000);
    }
  };
  final Runnable hideTask = () -> controls.setVisibility(View.GONE);

  @Override
  @SuppressWarnings("unchecked")
  protected void onCreate(Bundle savedInstanceState) {
    // DeviceInfo and the handler must exist before startPlayback, which reads
    // DeviceInfo.defaultSource and whose events end in handler messages.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.spark);
    displayMetrics = getResources().getDisplayMetrics();
    ConfigDefaults.initDefaults();
    new DeviceInfo(this);
    handler = new Handler(Looper.getMainLooper(), this);

    player = findViewById(R.id.player);
    currentTimeView = findViewById(R.id.current_time);
    totalTimeView = findViewById(R.id.total_time);
    nextText = findViewById(R.id.next_text);
    progressBar = findViewById(R.id.progress);
    loadingView = findViewById(R.id.loading);
    controls = findViewById(R.id.controls);
    subtitleAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
    ((ListView) findViewById(R.id.subtitles)).setAdapter(subtitleAdapter);

    player.setOnPreparedListener(new SparkPreparedListener(this));
    player.setOnCompletionListener(new SparkCompletionListener(this));
    player.addListener(new SparkPlayerListener(this));
    tvEngine = new TVEngine();
    tvEngine.setTVListener(new SparkTvListener(this));
    tvCar = new TvCar();
    // tvCar's events reach the onEvent methods below through the bus; tvEngine's go straight to
    // SparkTvListener.
    tvCar.setListener(new TvCarEventBridge());
    // Registered before startPlayback so that events an engine raises while starting find this
    // subscriber.
    EventBus.getDefault().register(this);

    Intent intent = getIntent();
    channels = (ArrayList<ChannelBean>) intent.getSerializableExtra("channels");
    // With no list, a one-channel list is built from the intent's data URL, or
    // Settings.defaultUrl, so channels is never null past here.
    if (channels == null) {
      ChannelBean.SourcesBean source = new ChannelBean.SourcesBean();
      source.setUrl(intent.getData() != null ? intent.getDataString() : Settings.defaultUrl);
      ChannelBean channel = new ChannelBean();
      channel.setSources(Collections.singletonList(source));
      channels = new ArrayList<>(Collections.singletonList(channel));
    }
    // Not range-checked: startPlayback calls channels.get(index), so it must lie within the list.
    index = intent.getIntExtra("index", 0);
    String state = intent.getStringExtra("state");
    // valueOf needs an exact constant name such as VOD and throws on anything else; with no extra,
    // Settings.isLive as left by initDefaults above picks LIVE or VOD.
    playbackState = state != null ? PlayerTypes.PlaybackState.valueOf(state)
        : Settings.isLive ? PlayerTypes.PlaybackState.LIVE : PlayerTypes.PlaybackState.VOD;
    startPlayback(false);
  }

  @Override
  protected void onDestroy() {
    tvEngine.quit();
    tvCar.quit();
    // Balances the register in onCreate; a destroyed Spark left registered would still get bus
    // events.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Message 81 carries the URL under the same decoded key that onEvent(PreparedEvent) stores it
    // with; a nonzero lastPosition resumes there. Returning true marks every message handled,
    // unknown ones included.
    if (msg.what == 81) {
      player.setVideoURI(Uri.parse(msg.getData().getString(StringDecoder.decode(""))));
      if (lastPosition != 0) player.seekTo(lastPosition);
      player.start();
    } else if (msg.what == 71) {
      loadingView.setVisibility(View.GONE);
    } else if (msg.what == 201) {
      lastActivityTime = System.currentTimeMillis();
    }
    return true;
  }

  /** True when the engine's event reports no error; else shows the event and its code. */
  public static boolean checkEvent(Spark spark, String event, String json) {
    // The json is parsed as an InitedEvent whatever event it came from, only to read its code.
    return checkCode(event, new PlayerEvents.InitedEvent(json).code);
  }

  /**
   * NONE means success. Otherwise, for example, StartEvent with code -5 shows a long toast
   * "StartEvent -5" and returns false.
   */
  static boolean checkCode(String event, int code) {
    if (code == PlayerEvents.NONE) return true;
    showToast(event + " " + code, Toast.LENGTH_LONG);
    return false;
  }

  /**
   * Uses the player's context, so it works only after onCreate has set player.
   */
  public static void showToast(String text, int duration) {
    Toast.makeText(player.getContext(), text, duration).show();
  }

  /** When a channel follows item, it becomes current and starts from its start. */
  public static boolean handleCompletion(Spark spark, ChannelBean item) {
    // ChannelBean doesn't override equals, so indexOf matches the same object. An item not in the
    // list gives -1 + 1 = 0, and the last item gives size; both return false and start nothing.
    // With two channels and the item at 0, next is 1 and that channel starts with lastPosition
    // cleared.
    int next = spark.channels.indexOf(item) + 1;
    if (next == 0 || next >= spark.channels.size()) return false;
    spark.index = next;
    spark.startPlayback(true);
    return true;
  }

  public String getNextName(ChannelBean item) {
    return item == null ? null : item.getName();
  }

  /** Shows the controls and hides them after ms. */
  public void scheduleHide(int ms) {
    // Removing the pending hideTask first makes a repeated call restart the delay, instead of an
    // earlier timer hiding the controls early.
    controls.setVisibility(View.VISIBLE);
    handler.removeCallbacks(hideTask);
    handler.postDelayed(hideTask, ms);
  }

  /**
   * Zeroes the times and bar, so the views read 00:00, and clears the buffered secondary progress.
   */
  public void resetState() {
    currentPosition = 0;
    lastPosition = 0;
    duration = 0;
    showPosition();
    progressBar.setSecondaryProgress(0);
  }

  /** The item is over: its engine stops the channel, and Settings keeps where to resume. */
  public void finishPlayback(boolean completed) {
    // Picks the engine by the same defaultSource test as startPlayback. Settings.lastPosition
    // becomes -1 after a completed item, else the position to resume from.
    if (DeviceInfo.defaultSource == PlayerTypes.SourceType.PRIMARY) {
      tvEngine.stop();
    } else {
      tvCar.stop();
    }
    Settings.lastPosition = completed ? -1 : lastPosition;
  }

  public void refreshPlaybackState() {
    currentPosition = player.getCurrentPosition();
    duration = player.getDuration();
    showPosition();
  }

  /**
   * For 10000 of 120000 ms this shows "00:10", "02:00" and 10000 * 100 / 120000 = 8. A zero
   * duration gives 0 rather than dividing by it.
   */
  void showPosition() {
    currentTimeView.setText(AppUtils.formatTime(currentPosition / 1000));
    totalTimeView.setText(AppUtils.formatTime(duration / 1000));
    progressBar.setProgress(duration > 0 ? currentPosition * 100 / duration : 0);
  }

  /** Opens the current item on its engine; from the start, at position 0. */
  public void startPlayback(boolean fromStart) {
    // Without fromStart, lastPosition survives so message 81 seeks to it. The item needs at least
    // one source, and subtitles come only from the first. The loading view stays up until an
    // InfoEvent without error sends message 71.
    if (fromStart) lastPosition = 0;
    currentItem = channels.get(index);
    nextItem = index + 1 < channels.size() ? channels.get(index + 1) : null;
    List<ChannelBean.SourcesBean> sources = currentItem.getSources();
    primaryUrl = sources.get(0).getUrl();
    secondaryUrl = sources.get(sources.size() > 1 ? 1 : 0).getUrl();
    subtitles = sources.get(0).getSubtitles();
    refreshSubtitles();
    loadingView.setVisibility(View.VISIBLE);
    if (DeviceInfo.defaultSource == PlayerTypes.SourceType.PRIMARY) {
      tvEngine.start(primaryUrl);
    } else {
      tvCar.start(secondaryUrl);
    }
  }

  /**
   * A null subtitle list leaves the adapter empty; each entry shows its code.
   */
  public void refreshSubtitles() {
    subtitleAdapter.clear();
    if (subtitles == null) return;
    for (ChannelBean.SourcesBean.SubtitlesBean subtitle : subtitles) {
      subtitleAdapter.add(subtitle.getCode());
    }
  }

  // The libtvcar engine's events, which TvCarEventBridge posts on the bus

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PlayerEvents.PreparedEvent event) {
    // The URL goes through message 81 rather than straight to the player, so the VideoView is set
    // up on a later turn of the main loop; it is the same URL startPlayback gave the engine.
    if (checkCode(event.getClass().getSimpleName(), event.code)) {
      Message msg = handler.obtainMessage(81);
      msg.getData().putString(StringDecoder.decode(""),
          DeviceInfo.defaultSource == PlayerTypes.SourceType.PRIMARY ? primaryUrl : secondaryUrl);
      handler.sendMessage(msg);
      userStopped = false;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PlayerEvents.InfoEvent event) {
    // Message 71 hides loading only on success, but 201 is sent either way, so any info counts as
    // activity.
    if (checkCode(event.getClass().getSimpleName(), event.code)) {
      handler.sendEmptyMessage(71);
    }
    handler.sendEmptyMessage(201);
  }

  /**
   * These three only report an error code.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PlayerEvents.InitedEvent event) {
    checkCode(event.getClass().getSimpleName(), event.code);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PlayerEvents.StartEvent event) {
    checkCode(event.getClass().getSimpleName(), event.code);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PlayerEvents.StopEvent event) {
    checkCode(event.getClass().getSimpleName(), event.code);
  }
}
