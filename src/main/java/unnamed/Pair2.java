/*
 * Immutable pair of two values with value equality: two pairs are equal when each side is equal,
 * or null on both.
 */
package unnamed;

public final class Pair2<L, R> {
  public final L first;
  public final R second;
  
  public Pair2(final L f, final R s) {
    this.first = f;
    this.second = s;
  }
  
  private static boolean equalsNullSafe(Object o1, Object o2) {
    return o1 == null ? o2 == null : o1.equals(o2);
  }
  
  @Override
  public final boolean equals(Object other) {
    boolean result = false;
    if(other instanceof Pair2) {
      // The cast is unchecked; the element types are compared only through equals.
      Pair2<L, R> that = (Pair2<L, R>) other;
      result = equalsNullSafe(this.first, that.first) && equalsNullSafe(this.second, that.second);
    }
    return result;
  }

  @Override
  public final int hashCode() {
    final int PRIME = 37;
    // The hash is first's hash plus 37 times second's, with null counting as 0. For example,
    // hashes 5 and 2 give 5 + 74 = 79; overflow wraps.
    int result = this.first == null ? 0 : this.first.hashCode();
    result += this.second == null ? 0 : this.second.hashCode() * PRIME;
    return result;
  }
}
