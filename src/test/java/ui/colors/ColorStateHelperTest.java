/*
 * Pins ColorStateHelper's contract with a three-entry list. createStateList keeps the selected and
 * pressed colours with their alpha doubled. getColorForStates returns the doubled colour for a
 * state set, or 0 for a null list. sanitize turns null into a transparent list.
 * hasEnabledInteractiveState needs the enabled state plus an interactive one.
 */
package ui.colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorStateHelperTest {
  static final int SELECTED = android.R.attr.state_selected;
  static final int PRESSED = android.R.attr.state_pressed;
  /**
   * Alphas 0x40 for selected and pressed, 0x30 for pressed and 0xC0 for the default.
   */
  final ColorStateList list = new ColorStateList(new int[][] {{SELECTED, PRESSED}, {PRESSED}, {}},
      new int[] {0x40FF0000, 0x300000FF, 0xC000FF00});

  @Test
  public void createStateListTakesSelectedPressedAndPressedWithAlphaDoubled() {
    // 0x40 doubled is 0x80 and 0x30 is 0x60; the selected state alone must match the first entry
    // in the created list.
    ColorStateList created = ColorStateHelper.createStateList(list);
    assertEquals(0x80FF0000, created.getColorForState(new int[] {SELECTED}, 0));
    assertEquals(0x600000FF, created.getColorForState(new int[] {PRESSED}, 0));
    // The default's 0xC0 doubles to 0x180, which is capped at 0xFF.
    assertEquals(0xFF00FF00, ColorStateHelper.getColorForStates(list, new int[0]));
    assertEquals(0, ColorStateHelper.getColorForStates(null, new int[0]));
  }

  @Test
  public void sanitizeGivesTransparentForNullElseTheList() {
    assertEquals(0, ColorStateHelper.sanitize(null).getDefaultColor());
    assertSame(list, ColorStateHelper.sanitize(list));
  }

  @Test
  public void interactiveStateNeedsEnabledAndFocusPressOrHover() {
    int enabled = android.R.attr.state_enabled;
    // Hovered counts with enabled, selected doesn't, and pressed without enabled gives false.
    assertTrue(ColorStateHelper.hasEnabledInteractiveState(new int[] {enabled, android.R.attr.state_hovered}));
    assertFalse(ColorStateHelper.hasEnabledInteractiveState(new int[] {enabled, SELECTED}));
    assertFalse(ColorStateHelper.hasEnabledInteractiveState(new int[] {PRESSED}));
  }
}
