package q3;

/** Stand-in for the shrunken player library's track selections: a is their count. */
public class c_2 {
  public final int a;

  public c_2(int a) {
    this.a = a;
  }
}
