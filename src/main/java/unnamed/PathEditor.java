/*
 * Edits an annotation shown as the icon outline from PdfTextAnnot.createIconPath, which can be
 * moved or deleted but never resized. In compact mode a single move handle covers the bounds, and
 * drawSelection paints the icon scaled to the zoom, rotated to the page and centred on the
 * annotation. Otherwise only delete and move bitmap handles are made. moveHandle acts only for the
 * kind-2 move handle: it shifts the bounds by the touch movement while keeping the box inside
 * maxSize.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfTextAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.ArrayList;

final class PathEditor
    extends AnnotEditor
{

    /**
     * Template outline; every draw transforms a fresh copy, so transforms never pile up on this
     * one.
     */
    private Path outline;
    private AnnotDecorator owner;


    PathEditor(AnnotDecorator decorator, RenderView renderView,
               PdfAnnot annot)
    {
        super(decorator, renderView, annot);
        this.outline = PdfTextAnnot.createIconPath();
        owner = decorator;
    }


    @Override
    protected final ArrayList<ResizeHandle> createHandles()
    {
        ArrayList<ResizeHandle> handles = new ArrayList<ResizeHandle>();

        // No handles at positions 1 or 2 are ever created, so the icon cannot be resized.
        if (compact)
        {
            handles.add(new ResizeHandle(owner, view, 0, 2,
                                         bounds, null));
        }
        else
        {

            XYRect region = PdfAnnot.normalizeRect(bounds);
            Bitmap deleteImage = BitmapFactory.decodeResource(view.getResources(),
                                                ResourceIds.getDrawableId("delete_point"));
            handles.add(new ResizeHandle(owner, view, 3, 3,
                                         region, deleteImage));

            Bitmap moveImage = BitmapFactory.decodeResource(view.getResources(),
                                        ResourceIds.getDrawableId("move_point"));
            handles.add(new ResizeHandle(owner, view, 6, 2,
                                         region, moveImage));
        }
        return handles;
    }


    @Override
    protected final void drawSelection(Canvas canvas)
    {
        if (compact)
        {
            Path path = new Path(outline);

            RenderParams viewState = view.getDocumentState();
            Rect rect = view.pageRectToScreen(view.getDocumentState().pageIndex, bounds);
            Matrix matrix = new Matrix();
            // Scaling comes before rotation and the translation after it, since each post
            // operation applies on top of the ones before.
            matrix.postScale(
                (float)viewState.pageLayout.scaleX
                / viewState.pageLayout.resolutionX * 1.8F,
                (float)viewState.pageLayout.scaleY
                / viewState.pageLayout.resolutionY * 1.8F);
            matrix.postRotate(viewState.rotation);

            float centerX = rect.exactCenterX();
            float centerY = rect.exactCenterY();
            // The icon spans 1.8 times the screen rectangle. For example, a 100-pixel-wide
            // rectangle centred at x 200 gives an icon 180 wide, so at rotation 0 it is shifted to
            // x 200 - 90 = 110. Rotations other than 0, 90, 180 and 270 get no translation.
            float iconWidth = rect.width() * 1.8F;
            float iconHeight = rect.height() * 1.8F;

            if (viewState.rotation == 0)
            {
                matrix.postTranslate(centerX - iconWidth * 0.5F, centerY - iconHeight * 0.4444F);
            }
            else if (viewState.rotation == 90)
            {
                matrix.postTranslate(centerX + iconWidth * 0.4444F, centerY - iconHeight * 0.50F);
            }
            else if (viewState.rotation == 180)
            {
                matrix.postTranslate(centerX + iconWidth * 0.50F, centerY + iconHeight * 0.4444F);
            }
            else if (viewState.rotation == 270)
            {
                matrix.postTranslate(centerX - iconWidth * 0.4444F, centerY + iconHeight * 0.50F);
            }
            path.transform(matrix);

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setAlpha(96);
            canvas.drawPath(path, paint);
        }
        else
        {
            super.drawSelection(canvas);
        }
    }


    @Override
    protected final void moveHandle(Point point)
    {
        // minX and minY are the box's top-left corner even when width or height is negative, and
        // deltaX and deltaY are the touch's offset from it. The new touch is clamped so the box
        // stays between 0 and maxSize. For example, x 50, width 40, a touch origin at 60 and
        // maxSize.x 100 give deltaX 10 and limits 10 to 70. A touch at 90 becomes 70, so the box
        // moves 10 to x 60 and its right edge lands on 99.
        if (activeHandle.kind == 2)
        {
            int minX = bounds.width < 0 ? (bounds.x + bounds.width + 1)
                : bounds.x;
            int minY = bounds.height < 0 ? (bounds.y + bounds.height + 1)
                : bounds.y;
            int deltaX = touchOrigin.x - minX;
            int deltaY = touchOrigin.y - minY;
            int maxX = point.x;
            maxX = Math.min(Math.max(maxX, deltaX), maxSize.x
                            - (Math.abs(bounds.width) - deltaX));
            int maxY = point.y;
            maxY = Math.min(Math.max(maxY, deltaY), maxSize.y
                            - (Math.abs(bounds.height) - deltaY));
            maxX -= touchOrigin.x;
            maxY -= touchOrigin.y;
            // touchOrigin follows the clamped point, so the next move is measured from where the
            // box really went.
            touchOrigin.x += maxX;
            touchOrigin.y += maxY;

            // Nothing is committed when the clamp leaves the box where it was.
            if (maxX != 0 || maxY != 0)
            {
                bounds.x += maxX;
                bounds.y += maxY;

                commitBounds();
            }
        }
        updateHandles();
    }
}
