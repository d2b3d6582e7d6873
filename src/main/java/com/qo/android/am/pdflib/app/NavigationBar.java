/*
 * Draws a strip of page thumbnails sampled evenly across the document, plus one larger marker
 * thumbnail for the current page. Touches map the x position to a page, which is opened through
 * the listener's screen. setup must supply a render view; until then drawing, layout and touch
 * handling return early. onSizeChanged derives every size from the view height. Thumbnail bitmaps
 * come from the render session, which is told the sampled page numbers through visiblePages and
 * refreshed with updateThumbnails.
 */
package com.qo.android.am.pdflib.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.am.pdflib.render.XYRect;

import java.util.Hashtable;
import java.util.Vector;

import unnamed.AnnotDrawElement;
import unnamed.FontRegistry;
import unnamed.PageListener;
import unnamed.PageDrawer;
import unnamed.PixelPageSize;
import unnamed.RenderParams;
import unnamed.RenderState;
import unnamed.ThumbInfo;

/**
 * Page navigation strip showing page thumbnails.
 */
public class NavigationBar extends View
{
    private Context context;

    /**
     * Background decoration for the navigation bar,
     */
    private Drawable background;

    /**
     * Cache of thumbnail sizes per page.
     */
    private Hashtable<Integer, ThumbInfo> thumbCache = new Hashtable<Integer, ThumbInfo>();

    private RenderView renderView;

    /**
     * Page number from 1 to the page count, as set by touch handling or setCurrentPage.
     */
    private int currentPage;

    /**
     * The marker for the current page is barWidth by barHeight; the strip thumbnails are three
     * quarters of that size.
     */
    private int barWidth;

    private int barHeight;

    private int thumbWidth;

    private int thumbHeight;

    private int thumbGap;

    private Rect padding = new Rect();

    private PageListener pageListener;

    public NavigationBar(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
    }

    /**
     * Half of the extra width the marker has over a strip thumbnail; with barWidth 52 and
     * thumbWidth 39 this is 6.
     */
    private int getLeadingOffset()
    {
        return (barWidth - thumbWidth) / 2;
    }

    /**
     * Insets by the padding and leading offset and centres the rect vertically. It fits as many
     * thumbnails as the width allows, up to the page count, then narrows the rect to centre them.
     * With a width of 300, thumbnails 39 wide and a gap of 6, 300/45 gives 6 thumbnails, a strip
     * of 264 and 18 pixels trimmed from each side.
     */
    private int layoutThumbs(final Rect thumbRect, final int leadingOffset)
    {
        if (renderView == null)
        {
            return 0;
        }

        thumbRect.left = padding.left + leadingOffset;
        thumbRect.top = (getHeight() - thumbHeight) / 2;
        thumbRect.right = getWidth() - padding.right - leadingOffset;
        thumbRect.bottom = thumbRect.top + thumbHeight;

        final int pageCount = renderView.getPageCount();

        final int thumbCount = Math.min(thumbRect.width() / (thumbWidth + thumbGap), pageCount);

        // Rejigger those numbers to center.
        final int thumbStrip = thumbCount * (thumbWidth + thumbGap) - thumbGap;
        // This local shadows the padding field for the rest of the method.
        final int padding = (thumbRect.width() - thumbStrip) / 2;

        thumbRect.left += padding;
        thumbRect.right -= padding;

        return thumbCount;
    }

    private void drawAnnotations(final Canvas canvas, final Rect thumbRect, final int pageNum)
    {
        final RenderParams ds = renderView.getDocumentState();

        // Page fields are drawn over the thumbnail bitmap; a page without any leaves the thumbnail
        // untouched.
        final Vector<AnnotDrawElement> bits = ds.renderSession.document.getPageFields(pageNum);

        int bitCount = bits.size();
        if (bitCount == 0)
        {
            return;
        }

        final Paint paint = new Paint();
        final PageDrawer drawer = new PageDrawer(canvas, paint, null);

        final XYRect pageBounds = new XYRect(0, 0, 10000, 10000);

        final XYRect page = ds.pageLayout.getPageBounds(pageNum);
        // Scales drawing from the page's width down to the thumbnail's width.
        drawer.prepare(thumbRect.width(), page.width, 0, 0, pageBounds, new RenderState());
        canvas.translate(thumbRect.left, thumbRect.top);
        for (int i = 0; i < bitCount; i++)
        {
            final AnnotDrawElement bit = bits.elementAt(i);

            bit.draw(drawer);
        }

        // Undoes the translate so later drawing on the same canvas is not shifted.
        canvas.translate(-thumbRect.left, -thumbRect.top);
    }

    private void drawThumb(final Canvas canvas, final Paint paint, final Rect thumbRect, final int pageNum, final boolean showCurrent)
    {
        if (renderView == null)
        {
            return;
        }

        final RenderParams ds = renderView.getDocumentState();
        boolean drawnBitmap = false;

        // Get the thumb.
        ThumbInfo thumb = thumbCache.get(pageNum);
        // Page sizes are fetched once per page and kept in thumbCache.
        if (thumb == null)
        {
            final PixelPageSize size = ds.renderSession.getPageSize(pageNum, 72, 72);
            thumb = new ThumbInfo(this, pageNum, size.width, size.height);
            thumbCache.put(pageNum, thumb);
        }

        // Figure out placement.
        final float scale = Math.min((float) thumbRect.width() / thumb.width, (float) thumbRect.height() / thumb.height);
        final float width = scale * thumb.width;
        final float height = scale * thumb.height;
        final RectF render = new RectF(thumbRect.left, thumbRect.top, thumbRect.left + width, thumbRect.top + height);
        render.offset((thumbRect.width() - width) / 2, (thumbRect.height() - height) / 2);

        // Now render the thumb (if there already).
        final Bitmap b = ds.renderSession.getThumbnail(pageNum);
        if (b != null)
        {
            final RectF bounds = new RectF(0, 0, b.getWidth(), b.getHeight());
            final Matrix scaler = new Matrix();
            scaler.setRectToRect(bounds, render, Matrix.ScaleToFit.FILL);

            paint.setFilterBitmap(true);
            // Drawing a recycled bitmap fails, so the recycled check and the draw both run while
            // holding the bitmap's monitor.
            synchronized (b)
            {
                if (!b.isRecycled())
                {
                    canvas.drawBitmap(b, scaler, paint);
                    final Rect annotRect = new Rect();
                    render.round(annotRect);
                    drawAnnotations(canvas, annotRect, pageNum);
                    drawnBitmap = true;
                }
            }
        }

        // Placeholder fill while no thumbnail bitmap is available.
        if (!drawnBitmap)
        {
            paint.setColor(Color.LTGRAY);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(render, paint);
        }

        // Paint the border.
        paint.setColor(showCurrent ? Color.LTGRAY : Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(render, paint);
    }

    public final void setup(final RenderView renderView, final Drawable background)
    {
        this.renderView = renderView;
        this.background = background;
    }

    public final void setCurrentPage(final int page)
    {
        currentPage = page;
    }

    public final void setPageListener(final PageListener pageListener)
    {
        this.pageListener = pageListener;
    }

    protected void onDraw(final Canvas canvas)
    {
        if (renderView == null)
        {
            return;
        }

        final RenderParams ds = renderView.getDocumentState();
        // Nothing is drawn unless the document state exists, is annotatable and has a render
        // session.
        if ((ds == null) || !ds.annotatable || (ds.renderSession == null))
        {
            return;
        }

        // Background first.
        if (background != null)
        {
            background.draw(canvas);
        }

        // Start off a thumb rect.
        final Rect thumbRect = new Rect();

        final int leadingOffset = getLeadingOffset();
        final int pageCount = renderView.getPageCount();
        final int thumbCount = layoutThumbs(thumbRect, leadingOffset);

        int[] visible = null;

        final FontRegistry renderSession = ds.renderSession;
        // A new array is built only when the thumbnail count differs from what the session last
        // received, and only then is the session updated.
        if (renderSession.visiblePages.length != thumbCount)
        {
            visible = new int[thumbCount];
        }

        // Draw each one.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        final Rect offset = new Rect(thumbRect.left, thumbRect.top, thumbRect.left + thumbWidth, thumbRect.top + thumbHeight);
        for (int i = 1; i <= thumbCount; i++)
        {
            // Samples pages evenly, always starting at page 1: with 100 pages and 5 thumbnails, i
            // gives pages 1, 40, 60, 80 and 100.
            final int pageNum = i == 1 ? 1 : Math.round((float) i * pageCount / thumbCount);
            drawThumb(canvas, paint, offset, pageNum, true);
            offset.offset(thumbWidth + thumbGap, 0);

            if (visible != null)
            {
                visible[i - 1] = pageNum;
            }
        }

        // Paint current page thumb in.
        final int travelWidth = 2 * leadingOffset + thumbRect.width();
        // Slides the marker linearly over the strip plus the leading offsets: page 1 sits
        // leadingOffset left of the strip, and with a 276 travel width and barWidth 52 the last
        // page is 224 pixels further right.
        final int barLeft = thumbRect.left - leadingOffset + ((currentPage > 1) ? (currentPage - 1) * (travelWidth - barWidth) / (pageCount - 1) : 0);
        final int barTop = (getHeight() - barHeight) / 2;
        thumbRect.set(barLeft, barTop, barLeft + barWidth, barTop + barHeight);

        // Make sure this is rendered.
        drawThumb(canvas, paint, thumbRect, currentPage, false);

        // Save the visible pages and refresh their thumbnails.
        if (visible != null)
        {
            // Locks the array currently in use, so other code synchronising on it does not see a
            // half-made swap; the thumbnails are then refreshed.
            synchronized (renderSession.visiblePages)
            {
                if (visible != null)
                {
                    renderSession.visiblePages = visible;
                } else
                {
                    renderSession.visiblePages = new int[0];
                }
            }
            renderSession.updateThumbnails();
        }
    }

    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        // Defaults to 48 dp; with a background, the height is its intrinsic height plus 1 dp, and
        // the background is stretched to the full width.
        int height = Utils.dipToPx(getContext(), 48);
        if (background != null)
        {
            height = background.getIntrinsicHeight() + Utils.dipToPx(context, 1);
            background.setBounds(0, 0, width, height);
        }
        setMeasuredDimension(width, height);
    }

    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        if (renderView == null)
        {
            return;
        }

        // Calculate the thumb aspect.
        padding.left = padding.right = Utils.dipToPx(getContext(), 10);

        padding.top = padding.bottom = Utils.dipToPx(getContext(), 6);

        // Sizes derive from the height alone: at 80 px with 6 px padding, barHeight is 68,
        // barWidth 68*85/110 = 52, the thumbnail 39x51 and the gap (52-39)/2 = 6.
        barHeight = h - padding.top - padding.bottom;
        barWidth = barHeight * 85 / 110;

        thumbHeight = barHeight * 3 / 4;
        thumbWidth = barWidth * 3 / 4;
        thumbGap = (barWidth - thumbWidth) / 2;

        // Thumbnail area follows the bar size.
        final RenderParams ds = renderView.getDocumentState();
        if ((ds != null) && (ds.renderSession != null))
        {
            final FontRegistry renderSession = ds.renderSession;
            final int area = barWidth * barHeight;
            // Thumbnails are reset and requested again only when the marker's area changes, so
            // unchanged sizes keep cached bitmaps.
            if (renderSession.thumbArea != area)
            {
                renderSession.thumbArea = area;
                renderSession.resetThumbnails();
                renderSession.updateThumbnails();
            }
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    public boolean onTouchEvent(final MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            {
                // This is the page that should now be shown.
                int page = currentPage;

                if (renderView == null)
                {
                    return true;
                }

                final Rect thumbRect = new Rect();
                layoutThumbs(thumbRect, getLeadingOffset());

                final int pageCount = renderView.getPageCount();
                final float x = event.getX();

                // Left of the strip selects the first page, right of it the last.
                if (x <= thumbRect.left)
                {
                    page = 1;
                } else if (x >= thumbRect.right)
                {
                    page = pageCount;
                } else
                {
                    final float relativeX = x - thumbRect.left;
                    page = Math.round((pageCount - 1) * relativeX / thumbRect.width()) + 1;
                }

                // Handle really moving to a different page.
                if (page != currentPage)
                {
                    currentPage = page;
                    postInvalidate();

                    if (pageListener != null)
                    {
                        // The page is opened only once the listener's screen has a document state
                        // with a page layout.
                        if (RenderScreen.getRenderView(pageListener.screen).getDocumentState() != null
                                && RenderScreen.getRenderView(pageListener.screen).getDocumentState().pageLayout != null)
                        {
                            RenderScreen.getRenderView(pageListener.screen).openPage(page, null, true, false, true);
                        }
                    }
                }
            }
            // The touch cases fall through to here, and every event returns true, so this view
            // consumes all touches it receives.
            default:
            {
                break;
            }
        }
        return true;
    }
}
