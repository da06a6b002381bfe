/*
 * Checks how each PlayerEvents type parses an engine JSON string: the code comes from the object's
 * field, and a message is set only on success.
 */
package org.welbenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PlayerEventsTest {
  @Test
  public void eventsReadTheirCodeAndOnNoneTheirMessage() {
    // Code 7 is read by every type.
    assertEquals(7, new PlayerEvents.InfoEvent("{\"\":7}").code);
    assertEquals(7, new PlayerEvents.InitedEvent("{\"\":7}").code);
    assertEquals(7, new PlayerEvents.QuitEvent("{\"\":7}").code);
    assertEquals(7, new PlayerEvents.PreparedEvent("{\"\":7}").code);
    // A StartEvent with a code other than 0 leaves message null; with 0, message holds the code as
    // text.
    assertNull(new PlayerEvents.StartEvent("{\"\":7}").message);
    assertEquals("0", new PlayerEvents.PreparedEvent("{\"\":0}").message);
    assertEquals("0", new PlayerEvents.StartEvent("{\"\":0}").message);
    assertEquals("0", new PlayerEvents.StopEvent("{\"\":0}").message);
  }

  @Test
  public void textThatIsNotJsonLeavesTheDefaultCodes() {
    // For unparsable text, InfoEvent keeps NONE, so Spark treats it as success and hides loading;
    // the others keep -1000, which checkCode shows as an error.
    assertEquals(PlayerEvents.NONE, new PlayerEvents.InfoEvent("lost").code);
    assertEquals(-1000, new PlayerEvents.InitedEvent("lost").code);
    assertEquals(-1000, new PlayerEvents.PreparedEvent("lost").code);
    assertEquals(-1000, new PlayerEvents.StartEvent("lost").code);
    assertEquals(-1000, new PlayerEvents.StopEvent("lost").code);
    assertEquals(-1000, new PlayerEvents.QuitEvent("lost").code);
  }
}
