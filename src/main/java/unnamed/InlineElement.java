package unnamed;

import android.graphics.Canvas;

/**
 * Something that stands on a line of text in place of one character: a picture or a field such
 * as a page number. The line layout gives it its width and draws it at the baseline.
 */
public interface InlineElement {

    /** An element that takes no room and draws nothing (a hidden or floating object). */
    InlineElement EMPTY = new InlineElement() {
        @Override
        public int draw(Canvas canvas, float x, float y, float justify) {
            return 0;
        }

        @Override
        public int getWidth() {
            return 0;
        }

        @Override
        public int getBaselineOffset() {
            return 0;
        }
    };

    /** Draws the element with its baseline at y; returns the width it took. */
    int draw(Canvas canvas, float x, float y, float justify);

    /** The width the element takes on the line, in pixels. */
    int getWidth();

    /** The height the element rises above the baseline, in pixels (0: no more than the text). */
    int getBaselineOffset();
}
