/*
 * Edits a line annotation whose bounds rectangle runs from the start point (x, y) to the end point
 * (x + width - 1, y + height - 1), so width and height go negative when the line runs left or up.
 * In compact mode the line is drawn as a translucent stroke, with plain handles at either end, and
 * drags snap it to horizontal, vertical or 45 degrees through adjustRect. Otherwise bitmap handles
 * for start, end, delete and move sit on the rectangle returned by PdfAnnot.normalizeRect.
 * moveHandle changes bounds, calls commitBounds after a resize, and then calls updateHandles,
 * which re-anchors every handle to the new rectangle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.ArrayList;

final class LineEditor
    extends AnnotEditor
{
    /**
     * Kept apart from the base class so it can be passed to every ResizeHandle and have its phase
     * reset in clearOwnerMode.
     */
    private AnnotDecorator owner;


    LineEditor(AnnotDecorator decorator, RenderView renderView,
               PdfAnnot annot)
    {
        super(decorator, renderView, annot);
        owner = decorator;
    }


    /**
     * Snaps the line in place when it is nearly diagonal, vertical or horizontal; an anchor of -1
     * means that coordinate of x or y is left alone. For example, with gridSize 4, a width of 20
     * and a height of -22 differ by 2, which is less than 8, so both become 21 in size with their
     * signs kept (21 and -21).
     */
    private void adjustRect(XYRect inoutRect, int anchorX, int anchorY)
    {
        // The tolerance is scaled by resolution / scale, so it stays the same size on screen at any
        // zoom. For example, resolution 300 and scale 600 give 0.5 * 2 * 4.1666665 = 4.17, which
        // truncates to 4.
        int gridSize = (int)(
            (float)view.getDocumentState().pageLayout.resolutionX /
            view.getDocumentState().pageLayout.scaleX *
            2.0F * 4.1666665F);
        int absX = Math.abs(inoutRect.width);
        int absY = Math.abs(inoutRect.height);

        if (Math.abs(absX - absY) < 2 * gridSize) // very close to a 45 degree angle: align.
        {
            // Averaging the two sizes moves each end by the same amount instead of favouring one
            // axis.
            int diagonal = (absX + absY) / 2;
            inoutRect.width = inoutRect.width < 0 ? -diagonal : diagonal;
            inoutRect.height = inoutRect.height < 0 ? -diagonal : diagonal;

            if(anchorX != -1)
            {
                // Recomputes x so that x + width - 1 equals the anchor, keeping the end that was
                // not dragged where it was.
                inoutRect.x = anchorX - inoutRect.width + 1;
            }

            if(anchorY != -1)
            {
                inoutRect.y = anchorY - inoutRect.height + 1;
            }
        }
        else
        if (absX < gridSize)
        {
            if (inoutRect.height != 0) // don't create empty lines
            {
                // Zero width makes the line exactly vertical; the start then takes the anchor's
                // column.
                inoutRect.width = 0;

                if(anchorX != -1)
                {
                    inoutRect.x = anchorX;
                }
            }
        }
        else
        if (absY < gridSize)
        {
            if (inoutRect.width != 0) // don't create empty lines
            {
                // The horizontal case mirrors the vertical one: zero height, with the start moved
                // to the anchor's row.
                inoutRect.height = 0;
                if(anchorY != -1)
                {
                    inoutRect.y = anchorY;
                }
            }
        }
    }


    /**
     * Position numbers 1 and 2 are the ones moveHandle treats as start and end, and kind 2 is the
     * one it hands to the base class to move the whole annotation. Compact mode adds a kind-2
     * handle at position 0 over the raw bounds plus two bitmap-less end handles. Full mode adds
     * start, delete (kind 3), end and move (position 6) handles with images.
     */
    @Override
    protected final ArrayList<ResizeHandle> createHandles()
    {
        ArrayList<ResizeHandle> handles = new ArrayList<ResizeHandle>();

        if (compact)
        {
            handles.add(new ResizeHandle(owner, view, 0, 2,
                                         bounds, null));

            for (int i = 1; i < 3; ++i)
            {
                handles.add(new ResizeHandle(owner, view, i, 1,
                                             bounds, null));
            }
        }
        else
        {

            // The full-mode handles are laid over this rectangle rather than over bounds, whose
            // width and height can be negative.
            XYRect region = PdfAnnot.normalizeRect(bounds);

            Bitmap handleBmp = BitmapFactory.decodeResource(view.getResources(),
                                                     ResourceIds.getDrawableId("drag_point"));
            handles.add(new ResizeHandle(owner, view, 1, 1,
                                         region, handleBmp));
            Bitmap deleteImage = BitmapFactory.decodeResource(view.getResources(),
                                                ResourceIds.getDrawableId("delete_point"));
            handles.add(new ResizeHandle(owner, view, 3, 3,
                                         region, deleteImage));
            handles.add(new ResizeHandle(owner, view, 2, 1,
                                         region, handleBmp));
            Bitmap moveImage = BitmapFactory.decodeResource(view.getResources(),
                                        ResourceIds.getDrawableId("move_point"));
            handles.add(new ResizeHandle(owner, view, 6, 2,
                                         region, moveImage));
        }

        return handles;
    }


    @Override
    protected final void updateHandles()
    {
        // Runs after every moveHandle, so the handles follow the bounds as they change during a
        // drag.
        XYRect region = PdfAnnot.normalizeRect(bounds);

        for (ResizeHandle cit : handles)
        {
            cit.updateAnchor(region);
        }
    }


    @Override
    protected final void drawSelection(Canvas canvas)
    {
        if (compact)
        {
            // The stroke joins the two screen corners straight from bounds, so it follows the
            // line's direction even when width or height is negative.
            int page = annot.getPageNum();

            Point point = view.pageToScreen(page, bounds.x, bounds.y);
            Point point2 = view.pageToScreen(page, bounds.x + bounds.width,
                                             bounds.y + bounds.height);
            Rect rect = new Rect(point.x, point.y, point2.x, point2.y);

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            // The stroke width scales with zoom (scale / resolution), so the highlight keeps a
            // fixed size relative to the page.
            paint.setStrokeWidth(
                (float)view.getDocumentState().pageLayout.scaleX
                / view.getDocumentState().pageLayout.resolutionX * 112.5F);
            paint.setAlpha(96);

            canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, paint);
        }
        else
        {
            super.drawSelection(canvas);
        }
    }


    @Override
    protected final void moveHandle(Point point)
    {
        // Kind 2 is the move handle, which shifts the whole line through the base class; every
        // other handle reshapes one end.
        if (activeHandle.kind == 2)
        {
            super.moveHandle(point);
        }
        else
        {
            int position = activeHandle.position;
            if (position == 1) // drag start?
            {
                if (compact)
                {
                    // Records the end point before moving the start, so the new width keeps that
                    // end fixed. For example, x 10 and width 20 give right 29; a touch at 5 yields
                    // x 5 and width 25.
                    int right = bounds.x + bounds.width - 1;
                    int bottom = bounds.y + bounds.height - 1;
                    bounds.x = Math.max(0, Math.min(maxSize.x, point.x));
                    bounds.y = Math.max(0, Math.min(maxSize.y, point.y));
                    bounds.width = right - bounds.x + 1;
                    bounds.height = bottom - bounds.y + 1;
                    // Passing the fixed end as the anchor makes the snap move the dragged start,
                    // not the end.
                    adjustRect(bounds, right, bottom);
                }
                else
                {
                    // With a positive width the start sits at the left of the handle box, so it
                    // moves and width shrinks by the same amount; x 10, width 20 and a touch at 15
                    // give x 15 and width 15.
                    if (this.bounds.width > 0)
                    {
                        int newX = Math.max(0, Math.min(maxSize.x, point.x));
                        this.bounds.width -= newX - bounds.x;
                        this.bounds.x = newX;
                    }
                    else // past the end point: swap handles and continue
                    {
                        // When width is not positive, the end point lies left of the start, so the
                        // left-hand handle moves the end by changing width alone.
                        int anchorX = bounds.x + bounds.width - 1;
                        this.bounds.width += point.x - anchorX;
                    }

                    // Same choice on the vertical axis: a non-positive height means the top-hand
                    // handle belongs to the end point.
                    if (this.bounds.height <= 0)
                    {
                        int anchorY = bounds.y + bounds.height - 1;
                        this.bounds.height += point.y - anchorY;
                    }
                    else
                    {
                        int newY = Math.max(0, Math.min(maxSize.y, point.y));
                        this.bounds.height += bounds.y - newY;
                        this.bounds.y = newY;
                    }
                }
            }
            else if (position == 2) // drag end?
            {
                if (compact)
                {
                    // The end is clamped to the page and width is measured from the fixed start;
                    // for x 10 and a touch at 40, width becomes 31.
                    bounds.width = Math.min(maxSize.x, Math.max(0, point.x))
                        - bounds.x + 1;
                    bounds.height = Math.min(maxSize.y, Math.max(0, point.y))
                        - bounds.y + 1;
                    // No anchors are passed, so x and y stay put and the snap only changes the
                    // dragged end.
                    adjustRect(bounds, -1, -1);
                }
                else
                {
                    // The position-2 handle sits at the right of the box, which is the end point
                    // while width is not negative.
                    if (this.bounds.width >= 0)
                    {
                        int anchorX = bounds.x + bounds.width - 1;
                        this.bounds.width += point.x - anchorX;
                    }
                    else // past the start point: swap handlers and continue
                    {
                        int newX = Math.max(0, Math.min(maxSize.x, point.x));
                        this.bounds.width -= newX - bounds.x;
                        this.bounds.x = newX;
                    }

                    if (this.bounds.height >= 0)
                    {
                        int anchorY = bounds.y + bounds.height - 1;
                        this.bounds.height += point.y - anchorY;
                    }
                    else
                    {
                        int newY = Math.max(0, Math.min(maxSize.y, point.y));
                        this.bounds.height += bounds.y - newY;
                        this.bounds.y = newY;
                    }
                }
            }
            // Stores only the resized bounds; the move handle's branch relies on the base class
            // for that.
            commitBounds();
        }

        // Runs for both branches so the handles always match the bounds they were just given.
        updateHandles();
    }


    @Override
    protected final boolean isWithinBounds(int x, int y, int margin)
    {
        // The base test is checked first, so a point it rejects is never accepted here.
        if (!super.isWithinBounds(x, y, margin))
        {
            return false;
        }

        if (compact)
        {
            // Accepts a touch within margin of either endpoint, start (x, y) or end (x + width -
            // 1, y + height - 1), on both axes at once.
            if (Math.abs(bounds.x - x) < margin &&
                Math.abs(bounds.y - y) < margin ||
                Math.abs(bounds.x + bounds.width - 1 - x) < margin &&
                Math.abs(bounds.y + bounds.height - 1 - y) < margin)
            {
                return true;
            }
            else // clicked in between handles
            {
                // Between the endpoints the annotation's own hit test decides, using the view's
                // strictHit setting.
                return annot.hitTest(x, y,
                                     view.getDocumentState().strictHit);
            }
        }
        else
        {
            // In full mode any point the base test accepted counts, since the bitmap handles
            // surround the line.
            return true;
        }
    }


    @Override
    protected final void draw(Canvas canvas)
    {
        int page = annot.getPageNum();

        Point point = view.pageToScreen(page, bounds.x, bounds.y);
        Point point2 = view.pageToScreen(page, bounds.x + bounds.width,
                                         bounds.y + bounds.height);
        Rect rect = new Rect(point.x, point.y, point2.x, point2.y);
        // Only handles are drawn here; the line itself is drawn by drawSelection.
        drawHandles(canvas, rect, false);
    }


    @Override
    final void clearOwnerMode()
    {
        // The owner ends at phase 0, since the 5 written first is overwritten straight away.
        owner.phase = 5;
        owner.phase = 0;
    }


    @Override
    protected final void resetBounds()
    {
        // Replaces bounds with a new rectangle built from the annotation's device rectangle,
        // dropping whatever a drag left in it.
        this.bounds = new XYRect(annot.getDeviceRect());
    }
}
