package f2;

/** Stand-in for the shrunken player library's playback error. */
public class k_2 extends Exception {
  public k_2(String message) {
    super(message);
  }
}
