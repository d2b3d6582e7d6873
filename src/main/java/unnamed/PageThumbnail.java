/*
 * Renders one document page into a 150-pixel-high RGB_565 bitmap through PageRenderer and draws it
 * scaled at a position, with a translucent rounded frame and, when selected, a 1-based page-number
 * label. setPageProvider must be called before setPage, or setPage throws. setPage must also run
 * before setLeft, setTop or draw, which read the bitmap. The bitmap is redrawn only when the page
 * number or the selected flag changes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.text.TextPaint;

import com.qo.android.quickword.Quickword;

public final class PageThumbnail {
    private static TextPaint labelPaint;
    private PaintDrawable paintDrawable;
    private Bitmap pageBitmap = null;
    private int pageLeft = 0;
    private int pageTop = 0;
    private float scale = 0.5f;
    private int pageNumber = -1;
    private boolean selected = false;
    private boolean hasPage = false;
    private int cachedPageWidth = 0;
    private int id;
    private PageRenderer pageProvider;

    /**
     * Each instance takes the current counter value as its id, so ids start at 1 and rise by one
     * per instance.
     */
    private static int instanceCounter = 1;
    private static int labelHeight = 0;

    static {
        labelHeight = 0;
        labelPaint = new TextPaint();
        labelPaint.setColor(-1);
        labelPaint.setTextSize(14.0f);
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // ascent is negative, so this difference is the full text height of the label font.
        labelHeight = (int) labelPaint.descent() - (int) labelPaint.ascent();
    }

    public PageThumbnail() {
        new BitmapFactory.Options().inJustDecodeBounds = true;
        this.id = instanceCounter;
        instanceCounter++;
    }

    public final int getLeft() {
        return this.pageLeft;
    }

    public final void setScale(float s) {
        this.scale = s;
    }

    public final void setLeft(int x) {
        // Centers the scaled bitmap horizontally on x. Example: x 100, width 80 and scale 0.5 give
        // a left edge of 100 - 20 = 80.
        this.pageLeft = (int) (x - (this.pageBitmap.getWidth() * this.scale) / 2.0f);
    }

    public final void setPage(int pageNum, boolean selected) {
        if (this.pageProvider == null) {
            throw new RuntimeException("Please, define PageProvider before use it!");
        }
        // Skips all work when neither the page nor the selection changed.
        if (this.pageNumber != pageNum || this.selected != selected) {
            this.pageNumber = pageNum;
            this.selected = selected;

            int pageWidth = PageRenderer.getPageWidth(pageNum);
            // A new bitmap is allocated only when the page width differs from the last one. The
            // height is fixed at 150, matching the height passed to drawPage.
            if (pageWidth != this.cachedPageWidth) {
                this.pageBitmap = Bitmap.createBitmap(pageWidth, 150, Bitmap.Config.RGB_565);
                this.cachedPageWidth = pageWidth;
            }

            Canvas canvas = new Canvas(this.pageBitmap);
            // The background is cleared to a color chosen by selection before the page is drawn
            // over it.
            if (selected) {
                this.pageBitmap.eraseColor(-256);
            } else {
                this.pageBitmap.eraseColor(-1);
            }

            PageRenderer.drawPage(canvas, 150, pageNum, Quickword.getInstance().getPageControl().getColorScheme());
        }
    }

    public final void draw(Canvas canvas) {
        Matrix matrix = new Matrix();
        matrix.setScale(this.scale, this.scale);
        matrix.postTranslate(this.pageLeft, this.pageTop);
        RectF rectF = new RectF();
        Paint paint = new Paint();
        if (!this.selected) {
            paint.setColor(Color.argb(100, 10, 10, 10));
        } else {
            paint.setColor(Color.argb(100, 255, 102, 0));
        }

        // The frame reaches 6 units past each bitmap edge in bitmap units. Because it is drawn
        // under canvas.scale, it shrinks with the thumbnail, for example to 3 pixels at scale 0.5.
        rectF.top = -6.0f;
        rectF.bottom = this.pageBitmap.getHeight() + rectF.top + 12.0f;
        rectF.left = -6.0f;
        rectF.right = this.pageBitmap.getWidth() + rectF.left + 12.0f;

        canvas.save();
        canvas.translate(this.pageLeft, this.pageTop);
        canvas.scale(this.scale, this.scale);
        canvas.drawRoundRect(rectF, 2.0f, 2.0f, paint);
        canvas.restore();
        // The matrix scales and then translates, placing the bitmap with the same transform the
        // frame used.
        canvas.drawBitmap(this.pageBitmap, matrix, null);

        if (this.selected) {
            float[] widths = new float[("" + (this.pageNumber + 1)).length()];
            labelPaint.getTextWidths("" + (this.pageNumber + 1), widths);
            int width = 0;
            for (int i = 0; i < widths.length; i++) {
                width = (int) (width + widths[i]);
            }
            paint.setColor(Color.argb(180, 255, 102, 0));

            // The label box is drawn unscaled at the thumbnail's top-left corner. It is as tall as
            // the label font plus 2 and as wide as the summed glyph widths plus 10, with the text
            // inset by 5.
            rectF.top = 0.0f;
            rectF.bottom = labelHeight + 2;
            rectF.left = 0.0f;
            rectF.right = width + 10;

            canvas.save();
            canvas.translate(this.pageLeft, this.pageTop);
            canvas.drawRect(rectF, paint);
            canvas.drawText("" + (this.pageNumber + 1), 5.0f, rectF.bottom - 2.0f, labelPaint);
            canvas.restore();
        }
    }

    public final void setPageProvider(PageRenderer pageProvider) {
        this.pageProvider = pageProvider;
    }

    public final void setEnabled(boolean enabled) {
        this.hasPage = enabled;
    }

    public final boolean isEnabled() {
        return this.hasPage;
    }

    public final int getTop() {
        return this.pageTop;
    }

    public final void setTop(int y) {
        // Centers the scaled bitmap vertically on y, as setLeft does horizontally.
        this.pageTop = (int) (y - (this.pageBitmap.getHeight() * this.scale) / 2.0f);
    }
}
