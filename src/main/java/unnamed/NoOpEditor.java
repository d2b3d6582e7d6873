/*
 * Editor that shows nothing and ignores touch: its handle search always returns null, so no handle
 * becomes active, and drawing and handle moves do nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Point;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

final class NoOpEditor
    extends AnnotEditor
{
    private AnnotDecorator owner;


    NoOpEditor(AnnotDecorator decorator, RenderView renderView,
               PdfAnnot annot)
    {
        super(decorator, renderView, annot);
        this.owner = decorator;
    }


    @Override
    protected final ResizeHandle findHandle(int x, int y)
    {
        // Returning null means a press never picks a handle, so no drag of this annotation can
        // begin.
        return null;
    }


    @Override
    protected final void drawSelection(Canvas canvas)
    {
    }


    @Override
    protected final void moveHandle(Point point)
    {
    }


    @Override
    protected final void draw(Canvas canvas)
    {
    }
}
