package f2;

/** Stand-in for the shrunken player library's playback parameters. */
public class d0_2 {
}
