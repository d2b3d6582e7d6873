/*
 * Orders font size strings by integer value, placing empty strings before any number.
 */
package unnamed;

import java.util.Comparator;

final class NumericStringComparator implements Comparator {
  private FontFormatPresenter fontFormatPresenter;

  NumericStringComparator(FontFormatPresenter fp) {
    this.fontFormatPresenter = fp;
  }

  @Override
  public final int compare(final Object o1, final Object o2) {
    final String s1 = (String) o1;
    final String s2 = (String) o2;
    if ("".equals(s1) || "".equals(s2)) {
      // Two empty strings are equal, and an empty string before "8" gives -1, so a blank entry
      // sorts first.
      return "".equals(s1) ? ("".equals(s2) ? 0 : -1) : 1;
    }
    // Integer.parseInt throws NumberFormatException for text that is not a whole number, such as
    // 10.5.
    final Integer i1 = Integer.parseInt(s1);
    final Integer i2 = Integer.parseInt(s2);
    return i1.compareTo(i2);
  }
}
