/*
 * Font filter that matches italic fonts; the presenter uses its result for the strikethrough
 * state.
 */
package unnamed;

import org.apache.poi.ssf.IFont;

final class StrikeFontFilter implements FontFilter {
    private FontFormatPresenter fontFormatPresenter;

    StrikeFontFilter(FontFormatPresenter fp) {
        this.fontFormatPresenter = fp;
    }

    @Override
    public final boolean matches(final IFont ifnt) {
        return ifnt.isItalic();
    }
}
