/*
 * Immutable-by-convention value holding a kind code, a row and column, and a start and end time,
 * with equality and hashing over position and times. The kind is kept and exposed but takes no
 * part in equals or hashCode, so two borders differing only in kind are equal and hash alike.
 */
package unnamed;

public final class CellBorder {
  private int kind;
  public int row;
  public int column;
  public long startTime;
  public long endTime;

  public CellBorder(final int i, final int j, final int k, final long start, final long end) {
    this.kind = i;
    this.row = j;
    this.column = k;
    this.startTime = start;
    this.endTime = end;
  }

  public final int getRow() {
    return this.row;
  }

  public final long getStartTime() {
    return this.startTime;
  }

  public final int getColumn() {
    return this.column;
  }

  public final long getEndTime() {
    return this.endTime;
  }

  public final int getKind() {
    return this.kind;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (this.getClass() != obj.getClass()) {
      return false;
    }
    final CellBorder other = (CellBorder) obj;

    // Fields are compared in the same set used by hashCode, keeping the two consistent; kind is
    // deliberately left out of both.
    if (this.column != other.column) {
      return false;
    } else if (this.startTime != other.startTime) {
      return false;
    } else if (this.endTime != other.endTime) {
      return false;
    } else if (this.row != other.row) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Hash is built in long arithmetic and cast to int, keeping the low 32 bits; for column 0, row
    // 0 and both times 0 it is 31*31*31*31 = 923521.
    return (int) ((((this.column + 31L) * 31L + this.startTime) * 31L + this.endTime) * 31L
        + this.row);
  }

}
