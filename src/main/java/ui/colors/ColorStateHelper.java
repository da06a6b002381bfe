package ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

import strings.StringDecoder;

/**
 * Helpers that derive state based colors from a ColorStateList.
 */
public class ColorStateHelper {
  public static final boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  public static final int[] statePressed = new int[] {android.R.attr.state_pressed};
  public static final int[] stateHoveredFocused = new int[] {android.R.attr.state_hovered, android.R.attr.state_focused};
  public static final int[] stateFocused = new int[] {android.R.attr.state_focused};
  public static final int[] stateHovered = new int[] {android.R.attr.state_hovered};
  public static final int[] selectedPressed = new int[] {android.R.attr.state_selected, android.R.attr.state_pressed};
  public static final int[] selectedHoveredFocused = new int[] {android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused};
  public static final int[] selectedFocused = new int[] {android.R.attr.state_selected, android.R.attr.state_focused};
  public static final int[] selectedHovered = new int[] {android.R.attr.state_selected, android.R.attr.state_hovered};
  public static final int[] selected = new int[] {android.R.attr.state_selected};

  public static final int[] enabledPressed = new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

  public static final String warningMessage = StringDecoder.decode("MBIHQQQZDQxXT0JAAl9CQwdDUFgQEVFaWVxLRFRbEBIRCQdBAVwFAkwOQhIAXl1cFBFURURYRhVCWlUIElYHEhASBwVFTQxDXwtYWxBZEUEPQUVaARFTW1xeWBBbWwxBSw==");
  public static final String logTag = ColorStateHelper.class.getSimpleName();

  /**
   * Creates a ColorStateList whose colors are picked from the given list
   * for the selected, pressed, hovered and focused states.
   */
  public static ColorStateList createStateList(ColorStateList list) {
    if(isLollipop) {
      int[][] states = new int[][] {
        //the order is important
        selected,
        StateSet.NOTHING
      };
      int[] colors = new int[] {
        getColorForStates(list, selectedPressed),
        getColorForStates(list, statePressed),
      };
      return new ColorStateList(states, colors);
    } else {
      int[][] states = new int[][] {
        //the order is important
        selectedPressed,
        selectedHoveredFocused, selectedFocused, selectedHovered,
        selected,
        statePressed,
        stateHoveredFocused, stateFocused, stateHovered,
        StateSet.NOTHING
      };
      int[] colors = new int[] {
        getColorForStates(list, selectedPressed),
        getColorForStates(list, selectedHoveredFocused), getColorForStates(list, selectedFocused), getColorForStates(list, selectedHovered),
        0,
        getColorForStates(list, statePressed),
        getColorForStates(list, stateHoveredFocused), getColorForStates(list, stateFocused), getColorForStates(list, stateHovered),
        0,
      };
      return new ColorStateList(states, colors);
    }
  }

  /**
   * From Lollipop on, the alpha of the picked color is doubled, capped at 255.
   */
  public static int getColorForStates(ColorStateList list, int states[]) {
    int color = list != null ? list.getColorForState(states, list.getDefaultColor()) : Color.TRANSPARENT;

    if(isLollipop) {
      return ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));
    } else {
      return color;
    }
  }

  /**
   * Returns a transparent list for null, else the given list. On API 22 to 27 a warning
   * is logged when the default color is transparent but the enabled pressed color is not.
   */
  public static ColorStateList sanitize(ColorStateList list) {
    if(list == null) {
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
    int sdk = Build.VERSION.SDK_INT;
    if(sdk >= 22 && sdk <= 27) {
      if(Color.alpha(list.getDefaultColor()) == 0 && Color.alpha(list.getColorForState(enabledPressed, 0)) != 0) {
        Log.w(logTag, warningMessage);
      }
      return list;
    }
    return list;
  }


  /**
   * Test for valid enabled interactive state, that is,
   * where the view is properly configured to see and respond to user events.
   */
  public static boolean hasEnabledInteractiveState(int[] states) {
    boolean enable = false;
    boolean interactive = false;
    for(int state : states) {
      if(state == android.R.attr.state_enabled) {
        enable = true;
      } else if(state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
        interactive = true;
      }
    }
    return enable && interactive;
  }
}
