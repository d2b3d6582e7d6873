package unnamed;

/**
 * The alignment picked in the format panel's alignment grid: 1 to 9, row by row from top-left
 * (top, middle, bottom by left, centre, right); 5, centred both ways, by default.
 */
public class AlignState {

  public int alignment = 5;

  public AlignState() {
  }

  public AlignState(AlignState other) {
    this.alignment = other.alignment;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof AlignState && ((AlignState) other).alignment == alignment;
  }

  @Override
  public int hashCode() {
    return alignment;
  }
}
