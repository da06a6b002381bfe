/*
 * Starts playback once the MediaPlayer is prepared, then registers a buffering listener. For VOD,
 * series and replay, that listener copies position and duration from Spark.player into the Spark
 * instance and refreshes the time labels, progress bars and next-item hint; other states get no UI
 * updates from it. After registering, the method calls scheduleHide(5000) and hides the loading
 * view.
 */
package org.welbenix.android;

import android.media.MediaPlayer;
import android.view.View;

import com.studio.playonultra.R;
import com.tencent.mars.xlog.Log;

import strings.StringDecoder;
import util.AppUtils;

/**
 * Listener for MediaPlayer prepared event
 */
public class SparkPreparedListener implements MediaPlayer.OnPreparedListener {
  public final Spark spark;

  /**
   * Constructor for SparkPreparedListener
   * 
   * @param spark The Spark instance
   */
  public SparkPreparedListener(Spark spark) {
    this.spark = spark;
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    Log.i(StringDecoder.decode(""), 
          StringDecoder.decode("") + spark.playbackState + 
          StringDecoder.decode("") + Spark.player.getDuration());
    
    mediaPlayer.start();
    // MediaPlayer holds a single buffering listener, so each prepare replaces the one set before.
    mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
      @Override
      public void onBufferingUpdate(MediaPlayer mp, int percent) {

        Log.i(StringDecoder.decode(""), 
              StringDecoder.decode("") + spark.playbackState + 
              StringDecoder.decode("") + Spark.player.getDuration());
        if(spark.playbackState == PlayerTypes.PlaybackState.VOD || spark.playbackState == PlayerTypes.PlaybackState.SERIES || spark.playbackState == PlayerTypes.PlaybackState.REPLAY){
          spark.currentPosition = Spark.player.getCurrentPosition();
          spark.lastPosition = spark.currentPosition;
          spark.duration = Spark.player.getDuration();
          Log.i(StringDecoder.decode(""), 
                StringDecoder.decode("") + spark.currentPosition + 
                "" + spark.duration + 
                StringDecoder.decode("") + percent);
          // The positive-duration check keeps the percentage division from dividing by zero before
          // the duration is known.
          if(spark.duration > 0) {
            // This is the percent played, so 30000 of 120000 ms gives 25; the labels take whole
            // seconds from the same millisecond values.
            int pos = spark.currentPosition * 100 / spark.duration;
            spark.currentTimeView.setText(AppUtils.formatTime(spark.currentPosition / 1000));
            spark.totalTimeView.setText(AppUtils.formatTime(spark.duration / 1000));
            spark.progressBar.setProgress(pos);
            spark.progressBar.setSecondaryProgress(percent);
            Log.i(StringDecoder.decode(""), 
                  StringDecoder.decode("") + percent);
            String nextName = spark.getNextName(spark.nextItem);
            // Fires on every buffering update inside the last 20 seconds, and only when
            // getNextName returns a name. For example, 585000 of 600000 leaves 15000.
            if (spark.duration - spark.currentPosition < 20 * 1000 && nextName != null) {
              String nextPrefix = spark.getString(R.string.video_playback_auto_start_next);
              spark.nextText.setText(String.format(StringDecoder.decode(""), nextPrefix, nextName));
              spark.scheduleHide(2000);
            }
          }
        }
      }
    });
    spark.scheduleHide(5000);
    spark.loadingView.setVisibility(View.GONE);
  }
}
