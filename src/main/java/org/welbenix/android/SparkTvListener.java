/*
 * Receives tvbus engine callbacks as JSON strings, passes most of them to Spark.checkEvent, and
 * turns accepted events into messages on the shared Spark.handler. onPrepared posts message 81
 * with the URL chosen by DeviceInfo.defaultSource, while onQuit only logs.
 */
package org.welbenix.android;

import android.os.Bundle;
import android.os.Message;

import com.tencent.mars.xlog.Log;
import com.tvbus.engine.TVListener;

import strings.StringDecoder;

/**
 * Implementation of tvbus Engine callback listener interface
 */
public class SparkTvListener implements TVListener{
  public final Spark spark;

  /**
   * Constructor for SparkTvListener
   * 
   * @param spark The Spark instance
   */
  public SparkTvListener(Spark spark) {
    this.spark = spark;
  }

  @Override
  public void onInfo(String json) {
    StringDecoder.decode("");
    StringDecoder.decode("");
    // Message 71 goes out only when checkEvent accepts the info; 201 is sent on every call.
    if (Spark.checkEvent(spark, StringDecoder.decode(""), json)) {
      Spark.handler.sendEmptyMessage(71);
    }
    Spark.handler.sendEmptyMessage(201);
  }

  @Override
  public void onInited(String json) {
    Log.i(StringDecoder.decode(""), "" + json);
    Spark.checkEvent(spark, StringDecoder.decode(""), json);
  }

  @Override
  public void onPrepared(String json) {
    Log.i(StringDecoder.decode(""), "" + json);
    if (Spark.checkEvent(spark, StringDecoder.decode(""), json)) {
      Message msg = new Message();
      Bundle dataBundle = new Bundle();
      // PRIMARY puts Spark.primaryUrl in the bundle; any other source, including null, puts
      // Spark.secondaryUrl.
      if(DeviceInfo.defaultSource == PlayerTypes.SourceType.PRIMARY){
        dataBundle.putString(StringDecoder.decode(""), Spark.primaryUrl);
      } else {
        dataBundle.putString(StringDecoder.decode(""), Spark.secondaryUrl);
      }
      msg.what = 81;
      msg.setData(dataBundle);
      Spark.handler.sendMessage(msg);
      // sendMessage only queues the message, so userStopped is already false when the handler
      // later processes message 81.
      Spark.userStopped = false;
    }
  }

  @Override
  public void onQuit(String json) {
    Log.i(StringDecoder.decode(""), "" + json);
  }

  @Override
  public void onStart(String json) {
    Log.i(StringDecoder.decode(""), "" + json);
    Spark.checkEvent(spark, StringDecoder.decode(""), json);
  }

  @Override
  public void onStop(String json) {
    Log.i(StringDecoder.decode(""), "" + json);
    Spark.checkEvent(spark, StringDecoder.decode(""), json);
  }
}
