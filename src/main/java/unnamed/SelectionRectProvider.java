/*
 * Computes the screen box around the owner's active selection and passes top and bottom offsets to
 * the page's floating toolbar. While the page scrolls, or when no selection is active, it returns
 * the last stored rect unchanged, which starts empty.
 */
package unnamed;

import android.graphics.Rect;

/**
 * Provides the screen bounds of the current selection.
 */
final class SelectionRectProvider implements RectProvider {

    private TextSelectionHandler owner;

    /**
     * The last computed selection bounds.
     */
    private Rect rect;

    SelectionRectProvider(TextSelectionHandler owner) {
        this.owner = owner;
        rect = new Rect();
    }

    @Override
    public Rect getRect() {
        if (owner.pageControl.isScrolling()) {
            return rect;
        } else {
            if (owner.selectionActive) {

                // Each end is resolved in two steps: handlePointOf gives a point whose element 2
                // is used below as a height, then handleAnchorOf adjusts that point; the boolean
                // picks the start or end handle.
                float[] startCoordinates = TextSelectionHandler.handlePointOf(owner, owner.selectionStart, true);
                float[] startCorrected = TextSelectionHandler.handleAnchorOf(owner, startCoordinates, true);

                float[] endCoordinates = TextSelectionHandler.handlePointOf(owner, owner.selectionEnd, false);
                float[] endCorrected = TextSelectionHandler.handleAnchorOf(owner, endCoordinates, false);

                // Equals handleHalfWidth, so the box reaches 2 × handleHalfWidth above the start
                // anchor and below the end anchor; a half width of 10 pads by 20 each way.
                final int zoom = owner.handleHalfWidth;

                // Left and right take the min and max of the two anchors' x, so either end may be
                // the leftmost.
                rect = new Rect((int) Math.min(startCorrected[0], endCorrected[0]), (int) (startCorrected[1] - owner.handleHalfWidth - zoom), (int) Math.max(startCorrected[0], endCorrected[0]), (int) (endCorrected[1] + owner.handleHalfWidth + zoom));

                // The rect is narrowed to the selection only when both ends share getLastItemIdx() and one
                // line. Otherwise it spans the full view width.
                if (owner.selectionStart.getLastItemIdx() == owner.selectionEnd.getLastItemIdx()) {
                    ParagraphLayout paragraph = owner.pageControl.getParagraphLayout(owner.selectionStart);
                    LineLayout line = paragraph.getLayoutForWidth(paragraph.getLayoutWidth(), owner.pageControl.getZoom());

                    if (line.getLineForOffset(owner.selectionStart.getCursorPos()) != line.getLineForOffset(owner.selectionEnd.getCursorPos())) {
                        rect.left = 0;
                        rect.right = owner.pageControl.getWidth();
                    }
                } else {
                    rect.left = 0;
                    rect.right = owner.pageControl.getWidth();
                }

                // A height taller than the view is capped at half the view height; with a view of
                // 800, a height of 1000 becomes 400.
                int sheight = startCoordinates[2] > owner.pageControl.getHeight() ? (owner.pageControl.getHeight() / 2) : (int) startCoordinates[2];
                int eheight = endCoordinates[2] > owner.pageControl.getHeight() ? (owner.pageControl.getHeight() / 2) : (int) endCoordinates[2];
                // Each offset is that height plus 3 × handleHalfWidth plus handleWidth, since zoom
                // adds the half width once more.
                owner.pageControl.getFloatingToolbar().setTopOffset(sheight + owner.handleHalfWidth * 2 + owner.handleWidth + zoom);
                owner.pageControl.getFloatingToolbar().setBottomOffset(eheight + owner.handleHalfWidth * 2 + owner.handleWidth + zoom);
            }

            return rect;
        }
    }
}
