package unnamed;

import java.util.List;

/**
 * Runnable executed on UI thread to populate the dropdown of font face choices (after
 * the list has been assembled in loadFontLists())
 */
final class FontFacesRunnable implements Runnable {

  private List fontFaces;
  private String commonFontName;
  private FontFormatPresenter presenter;

  FontFacesRunnable(FontFormatPresenter fp, List fl, String cs) {
    this.presenter = fp;
    this.fontFaces = fl;
    this.commonFontName = cs;
  }

  @Override
  public final void run() {
    // commonFontName is empty when the names are mixed, or the default name when no fonts were
    // read.
    this.presenter.view.setFontNameChoices(this.fontFaces, this.commonFontName);
    // Requests a new layout after the choices change.
    this.presenter.view.forceLayout();
  }
}
