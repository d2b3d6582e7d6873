/*
 * Works like AnnotEditor except for clamping, which checks the far edges first so a rectangle
 * larger than the page keeps its origin at 0 instead of past it.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.render.XYRect;

final class AnnotEditorAlt extends AnnotEditor
{
  private AnnotDecorator owner;

  AnnotEditorAlt(AnnotDecorator decorator, RenderView view, PdfAnnot annot)
  {
    super(decorator, view, annot);
    owner = decorator;
  }

  // Clamps to the far edges before the origin, so the origin wins.
  @Override
  protected final void clampRect(XYRect rect)
  {
    // With maxSize.x 100, width 120 and x 5, x becomes -20 and then 0, so the rect runs past the
    // right edge.
    if (rect.x + rect.width > maxSize.x)
      rect.x = (-rect.width + maxSize.x);
    if (rect.y + rect.height > maxSize.y)
      rect.y = (-rect.height + maxSize.y);
    if (rect.x < 0)
      rect.x = 0;
    if (rect.y < 0)
      rect.y = 0;
  }
}
