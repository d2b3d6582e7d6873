/*
 * Font filter that matches fonts with strikeout set; the presenter uses its result for the italic
 * state.
 */
package unnamed;

import org.apache.poi.ssf.IFont;

final class ItalicFontFilter implements FontFilter {
  private FontFormatPresenter fontFormatPresenter;

  ItalicFontFilter(FontFormatPresenter fp) {
    this.fontFormatPresenter = fp;
  }

  @Override
  public final boolean matches(final IFont ifnt) {
    return ifnt.isStrikeout();
  }
}
