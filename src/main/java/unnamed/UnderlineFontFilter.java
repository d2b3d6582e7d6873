/*
 * Font filter that matches any font with a non-zero underline value, used for the underline state.
 */
package unnamed;

import org.apache.poi.ssf.IFont;

final class UnderlineFontFilter implements FontFilter {
  private FontFormatPresenter fontFormatPresenter;

  UnderlineFontFilter(FontFormatPresenter fp) {
    this.fontFormatPresenter = fp;
  }

  @Override
  public final boolean matches(final IFont ifnt) {
    // Any non-zero underline style matches; the controller writes 1 for underlined fonts in the
    // non-WorkbookDocument case.
    return ifnt.getUnderline() != 0;
  }
}
