package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SparkTest {
  @Test
  public void launchPlaysTheChannel() {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/live.m3u8"));
    Robolectric.buildActivity(Spark.class, intent).setup();
    assertEquals("http://127.0.0.1/live.m3u8", shadowOf(Spark.player).getVideoURIString());
  }
}
