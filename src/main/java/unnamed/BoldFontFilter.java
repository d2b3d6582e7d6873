/*
 * Font filter that matches fonts whose weight is exactly 700, used by the presenter to decide the
 * bold toggle.
 */
package unnamed;

import org.apache.poi.ssf.IFont;

final class BoldFontFilter implements FontFilter {
  private FontFormatPresenter fontFormatPresenter;

  BoldFontFilter(FontFormatPresenter fp) {
    this.fontFormatPresenter = fp;
  }

  @Override
  public final boolean matches(final IFont ifnt) {
    // 700 is the weight FontFormatController writes for bold and 400 for normal, so any other
    // weight does not match.
    return ifnt.getWeight() == 700;
  }
}
