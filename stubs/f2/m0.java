package f2;

/** Stand-in for the shrunken player library's timeline. */
public class m0 {
}
