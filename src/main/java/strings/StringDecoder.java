/*
 * Spark calls decode for the Bundle key of its URL message.
 */
package strings;

/** The project's hidden strings: decode hands its argument back as it is. */
public class StringDecoder {
  public static String decode(String text) {
    return text;
  }
}
