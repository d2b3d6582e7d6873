/*
 * Runs on the view's thread after reinit to set the font color and highlight buttons. A color is
 * shown only when every collected font, or every collected style, yields the same non-zero value;
 * otherwise that button is cleared. Both results are then pushed to the view together.
 */
package unnamed;

import android.graphics.Color;

import org.apache.poi.ssf.IFont;

/**
 * Posted from reinit(); takes the data assembled in reinit() and decides what font
 * colors/highlights can be shown in the active colour/highlight picker buttons
 */
final class RefreshStateRunnable implements Runnable {

    private FontFormatPresenter fontFormatPresenter;

    RefreshStateRunnable(FontFormatPresenter fp) {
        this.fontFormatPresenter = fp;
    }

    @Override
    public final void run() {
        FontFormatPresenter fontFormatPresenter = this.fontFormatPresenter;
        ChartWorkbook source = fontFormatPresenter.sheet.getWorkbook();
        // Zero stands for no shared color, both while scanning and in the final decision.
        int firstFontColor = 0;
        /**
         * figure out what colors, if any, will be shown in picker buttons
         */
        for (IFont f : fontFormatPresenter.fonts) {
            // Any null font, from a cell without a style, clears the font color for the whole
            // selection.
            if (f == null) {
                firstFontColor = 0;
                break;
            }
            // A font whose index is 0 does not fix the reference; the next font with a non-zero
            // index becomes the value the rest must match.
            if (firstFontColor == 0) {
                firstFontColor = f.lookupIndex(source);
            }
            if (f.lookupIndex(source) != firstFontColor) {
                firstFontColor = 0;
                break;
            }
        }
        if (firstFontColor == 0) {
            fontFormatPresenter.view.clearFontColor();
        } else {
            // The looked-up value is split into red, green and blue components for the button.
            fontFormatPresenter.view.setFontColor(
                    Color.red(firstFontColor),
                    Color.green(firstFontColor),
                    Color.blue(firstFontColor)
            );
        }

        source = fontFormatPresenter.sheet.getWorkbook();
        int firstFormatColor = 0;
        // Unlike the font loop, a null style or a mismatch is tracked by this flag rather than by
        // resetting the color.
        boolean present = true;
        for (CellStyle cf : fontFormatPresenter.cellFormats) {
            if (cf == null) {
                present = false;
                break;
            }
            if (firstFormatColor == 0) {
                firstFormatColor = FontFormatPresenter.colorOf(cf, source);
            }
            if (FontFormatPresenter.colorOf(cf, source) != firstFormatColor) {
                present = false;
                break;
            }
        }
        // Cleared for a null style, mixed colors, or a shared color of 0, which colorOf uses for a
        // style with no color.
        if (!present || firstFormatColor == 0) {
            fontFormatPresenter.view.clearHighlight();
        } else {
            fontFormatPresenter.view.setHighlightColor(
                    Color.red(firstFormatColor),
                    Color.green(firstFormatColor),
                    Color.blue(firstFormatColor)
            );
        }

        // Called last so both button states are pushed after they are set.
        fontFormatPresenter.view.pushActiveColor();
    }
}
