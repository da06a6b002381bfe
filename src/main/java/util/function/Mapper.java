package util.function;

/**
 * Represents a function that takes a single input of p1 and produces a single output of r.
 */
public interface Mapper<P1, R> {
  R apply(P1 p);
}
