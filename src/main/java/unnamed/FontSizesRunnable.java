/*
 * Posted to the view's thread to fill the font size dropdown with the sorted list and select the
 * given size.
 */
package unnamed;

import java.util.List;

final class FontSizesRunnable implements Runnable {
  private FontFormatPresenter fontFormatPresenter;
  private List fontSizeList;
  private String size;

  FontSizesRunnable(FontFormatPresenter fp, List fl, String s_) {
    this.fontFormatPresenter = fp;
    this.fontSizeList = fl;
    this.size = s_;
  }

  @Override
  public final void run() {
    // An empty size, meaning mixed sizes across the selection, is passed through unchanged.
    this.fontFormatPresenter.view.setFontSizeChoices(this.fontSizeList, this.size);
  }
}
