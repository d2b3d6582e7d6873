/*
 * Final subclass of NamedBase whose no-argument constructor passes it an empty string.
 */
package unnamed;

public final class EmptyNamed2 extends NamedBase {
  public EmptyNamed2() {
    super("");
  }
}
