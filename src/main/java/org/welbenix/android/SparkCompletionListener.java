/*
 * Handles end of media by branching on the Spark instance's playbackState. Live streams only
 * refresh lastActivityTime. VOD, series and replay set Spark.userStopped, stop Spark.player, reset
 * state and call finishPlayback(true). Any other state pauses and saves the position when playback
 * ended short of the duration.
 */
package org.welbenix.android;

import android.media.MediaPlayer;

import com.tencent.mars.xlog.Log;

import strings.StringDecoder;

/**
 * Listener for MediaPlayer completion event
 */
public class SparkCompletionListener implements MediaPlayer.OnCompletionListener {
  public final Spark spark;

  /**
   * Constructor for SparkCompletionListener
   * 
   * @param spark The Spark instance
   */
  public SparkCompletionListener(Spark spark) {
    this.spark = spark;
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    Log.i(StringDecoder.decode(""), 
          StringDecoder.decode(""));
    Log.i(StringDecoder.decode(""), 
          StringDecoder.decode("") + spark.currentPosition + 
          "" + spark.duration);
    spark.lastActivityTime = System.currentTimeMillis();
    if(spark.playbackState == PlayerTypes.PlaybackState.LIVE){
      spark.lastActivityTime = System.currentTimeMillis();
    } else if (spark.playbackState == PlayerTypes.PlaybackState.VOD || spark.playbackState == PlayerTypes.PlaybackState.SERIES || spark.playbackState == PlayerTypes.PlaybackState.REPLAY) {
      Log.i(StringDecoder.decode(""), 
            StringDecoder.decode("") + spark.playbackState);
      Spark.userStopped = true;
      Spark.player.stopPlayback();
      spark.resetState();
      spark.finishPlayback(true);
    } else {
      // For example, position 42000 of 60000 is saved to lastPosition and the player is paused. A
      // position of 0, or one equal to the duration, leaves the player untouched.
      if(spark.currentPosition != 0 && spark.duration != spark.currentPosition) {
        spark.lastActivityTime = System.currentTimeMillis();
        spark.lastPosition = spark.currentPosition;
        Spark.player.pause();
      }
    }
  }
}
