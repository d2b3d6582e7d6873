package unnamed;

import android.graphics.Canvas;
import android.text.TextPaint;

import com.qo.android.quickword.Quickword;

public final class PageRenderer {
    private static TextPaint textPaint = new TextPaint(1);

    /**
     * Returns the thumbnail width of the given page when scaled to a height of 150,
     * or 65 when the current view has no page layout.
     */
    public static int getPageWidth(int page) {
        // Width returned when the current view is not a PageLayoutView.
        int predictedWidth = 65;
        BasePageView view = Quickword.getInstance().getPageControl().getDrawDelegate();
        if (view instanceof PageLayoutView) {
            // Scales the page to a height of 150. For example, page height 600 gives scale 0.25,
            // so a getPageStart of 400 yields 100.
            float scale = 150.0f / ((PageLayoutView) view).getPageHeight(page);
            predictedWidth = (int) (((PageLayoutView) Quickword.getInstance().getPageControl().getDrawDelegate()).getPageStart(page) * scale);
        }
        return predictedWidth;
    }

    /**
     * Draws the given page onto the canvas, scaled to the given height.
     */
    public static void drawPage(Canvas canvas, int previewBarHeight, int page, DefaultColorStyle defaultStyle) {
        BasePageView pageView;
        float scale;
        int pageStart;
        int order;

        pageView = Quickword.getInstance().getPageControl().getDrawDelegate();
        if (pageView instanceof PageLayoutView) {
            // Same scale as getPageWidth, so the drawing matches the thumbnail bitmap. Any other
            // view draws nothing.
            scale = (float) previewBarHeight / ((PageLayoutView) pageView).getPageHeight(page);
            pageStart = (int) (((PageLayoutView) pageView).getPageStart(page) * scale);
            // restoreToCount undoes the scale even if drawPageAt leaves extra saves on the canvas.
            order = canvas.save();
            canvas.scale(scale, scale);
            ((PageLayoutView) pageView).drawPageAt(canvas, pageStart, previewBarHeight, scale, page, defaultStyle);
            canvas.restoreToCount(order);
        }
    }
}
