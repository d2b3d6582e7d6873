/*
 * Moves the shared ScrollPosition, a block index plus an offset into that block, by a vertical
 * delta. Downward, page heights from the current block cap the move so the content's measured
 * bottom plus the toolbar stays at or below half the control's height; blocks are then walked
 * forward to the new top block. Upward, blocks are walked back, and at the first block the offset
 * is capped by a margin widened for selection handles above the content.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class PageScroller {
    private static int SCROLL_EXTRA_HEIGHT = 10;
    
    private PageControl pageControl;
    private BasePageView layoutInfo;
    private ScrollPosition scrollPosition;
    
    public PageScroller(PageControl pageControl2, BasePageView format2, ScrollPosition scroll) {
        this.pageControl = pageControl2;
        this.scrollPosition = scroll;
        this.layoutInfo = format2;
    }

    
    /**
     * An index with no page in the PageControl counts as zero height.
     */
    private float getLineHeight(int index) {
        float   x = 0;
        
        if (pageControl.getPageAt(index) != null) {
            x = layoutInfo.getPageView(index).measure(layoutInfo.getContentWidth(), false, pageControl.getScale());
        }
        
        return x;

    }

    private int getHalfHeight() {
        return pageControl.getHeight() / 2;
    }

    private int getLineCount() {
        return pageControl.getQuickword().getDocument().getBlockCount();
    }
    
    public ScrollPosition getScrollPosition() {
        return scrollPosition;
    }

    public boolean scrollBy(float dy) {//dy > 0 means scroll down
        boolean     result = false;
        float       startOffset = scrollPosition.blockOffset;
        int         startIndex = scrollPosition.blockIdx;

        if (dy > 0) {
            // The bottom starts at the offset plus the zoom and gains page heights until it passes
            // dy plus half the control's height or a height comes back negative.
            float   h = Quickword.getInstance().getPageControl().getZoom();
            float   bottom = scrollPosition.blockOffset + h,
                    _h;
            int     pageIndex = scrollPosition.blockIdx;

            while (pageIndex <= getLineCount() - 1) {
                _h = getLineHeight(pageIndex);

                bottom += _h;
                if ((bottom - getHalfHeight() > dy) || (_h < 0)) {
                    break;
                }

                pageIndex++;

            }
            bottom += Quickword.getInstance().getSpellChecker().getToolbarHeight();
            if (bottom <= getHalfHeight()) {
                return result;
            }

            // The move is the smaller of dy and the bottom's distance from the half height; offset
            // 0, dy 50 and a distance of 200 give h = -50.
            h = startOffset - Math.min(Math.abs(bottom - getHalfHeight()), dy);
            for (int i = startIndex; i <= getLineCount() - 1; i++) {
                if (!QWDrawUtils.hasContent(pageControl.getQuickword().getDocument().getBlock(i))) {
                    _h = getLineHeight(i);
                    // Only blocks without content are weighed here; with h = -50 a 100-high block
                    // becomes the top, shown from 50 into it, while a 30-high one leaves h = -20
                    // for the next block.
                    if ( -h < _h) {
                        scrollPosition.blockIdx = i;
                        scrollPosition.blockOffset = h;
                        return true;
                    }
                    else {
                        h += _h;
                        startIndex = i;
                    }
                }
                
            }
            scrollPosition.blockIdx = startIndex;
            scrollPosition.blockOffset = h - getLineHeight(startIndex);
            return true;
        }
        else {
            float   h1 = startOffset - dy,
                    h2 = 0,
                    _h;
            int     pageIndex = startIndex;
            
            // Scroll upward
            // Handles of a selected table that is not nested may stand above the first block.
            if (pageControl.getTableSelectionManager().active && (pageControl.getTableSelectionManager().position.getLevelCount() <= 2)) {
                ArrayList<TableSelectionOverlay> arrs = pageControl.getTableSelectionManager().handles;

                for (int i = 0; i < arrs.size(); i++) {
                    float   y = arrs.get(i).getTop();
                    if (y < h2) {
                        h2 = y;
                    }
                }
            }

            if (pageControl.getTextSelectionHandler().isActive()) {
                TextPosition[]  poses = pageControl.getTextSelectionHandler().getOrderedPositions();

                if ((poses[0].getLevelCount() == 1) && (poses[0].getItemIdx(0) == 0)) {
                    h2 = -30;
                }
            }

            // With a base margin of 20 and the highest handle top at -12, extra is 32; handle tops
            // of zero or more add nothing.
            int     extra = PageControl.getBaseMargin() + ((h2 < 0) ? (-Math.round(h2)) : 0);


            if ((pageIndex == 0) && (h1 < extra)) {
                scrollPosition.blockOffset = h1;
                return true;
            }
            else {
                while (pageIndex > 0) {
                    if (!QWDrawUtils.hasContent(pageControl.getQuickword().getDocument().getBlock(pageIndex))) {
                        // A block without content becomes the top once h1 is no longer positive;
                        // otherwise h1 loses the previous block's height and the walk moves up.
                        if (h1 <= 0) {
                            scrollPosition.blockIdx = pageIndex;
                            scrollPosition.blockOffset = h1;
                            return true;
                        }
                        else {
                            h1 -= getLineHeight(pageIndex - 1);
                        }
                    }
                    
                    pageIndex--;
                }
                
                // At the first block the offset is capped at extra, and a change is reported only
                // if the block or the offset moved.
                _h = (h1 > extra) ? extra : h1;
                
                scrollPosition.blockIdx = 0;
                scrollPosition.blockOffset = _h;
                result = (startIndex != 0) || (_h != startOffset);
            }
        }
        
        return result;
    }
}
