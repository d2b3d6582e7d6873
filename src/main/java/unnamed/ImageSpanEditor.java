package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.qo.android.quickword.QWImageSpan;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Editor for inline images.
 */
final class ImageSpanEditor
{
    private TextPosition position;
    QWImageSpan imageSpan;
    Drawable imageDrawable;
    Drawable lastDrawable;
    boolean hasImage;
    boolean dragging;
    int activeHandle;
    int dragDx;
    int dragDy;
    int pivotX;
    int cornerIndex;
    Paint strokePaint;
    Bitmap unselectedBitmap;
    Bitmap dragBitmap;
    Bitmap handleBitmap;
    final PageLayoutView layout;

    ImageSpanEditor(PageLayoutView viewIn)
    {
        this.layout = viewIn;
        this.hasImage = false;
        this.dragging = false;
        this.strokePaint = new Paint();
        try
        {
            this.handleBitmap = BitmapFactory.decodeResource(Quickword.getInstance().getResources(),
                    ResourceIds.getId("drag_point_small_qw"));
            this.unselectedBitmap = BitmapFactory.decodeResource(Quickword.getInstance().getResources(),
                    ResourceIds.getId("color_unselected"));
            this.dragBitmap = BitmapFactory.decodeResource(Quickword.getInstance().getResources(),
                    ResourceIds.getId("drag_point_small_qw"));
        }
        catch (Exception e)
        {

        }
    }

    static boolean isNear(int xIn, int yIn, float xIn2, float yIn2, int sizeIn)
    {
        return ((xIn >= xIn2 - sizeIn) && (xIn <= xIn2 + sizeIn) && (yIn >= yIn2 - sizeIn) && (yIn <= yIn2
                + sizeIn));
    }

    final RectF getBounds()
    {
        float p[] = layout.getPositionRect(this.position, false, true);
        RectF bounds = new RectF();
        bounds.left = p[0];
        bounds.bottom = p[1] + p[2];

        float width = imageSpan.getWidthAtScale(this.layout.getZoom()) * imageSpan.getVisibleWidthRatio();
        float height = imageSpan.getHeightAtScale(this.layout.getZoom()) * imageSpan.getVisibleHeightRatio();
        bounds.top = bounds.bottom - height;
        bounds.right = bounds.left + width;

        return bounds;
    }

    public final void select(TextPosition position)
    {
        this.position = position;
        this.imageSpan = this.layout.pageControl.getImageSpanAt(position);
        if (this.imageSpan == null || !this.imageSpan.isLoaded())
        {
            return;
        }
        if (imageSpan.getXPicture().isVmlObject())
        {
            return;
        }
        this.imageDrawable = this.imageSpan.getDrawable();
        if (this.imageDrawable != null)
        {
            lastDrawable = imageDrawable;
            hasImage = true;
            if (this.imageDrawable instanceof PictureDrawable)
            {
                float p[] = layout.getPositionRect(this.position, false, true);
                Rect bounds = new Rect();
                bounds.left = (int) p[0];
                bounds.bottom = (int) (p[1] + p[2]);

                int height = (int) this.imageSpan.getHeightAtScale(this.layout.getZoom());
                int width = (int) this.imageSpan.getWidthAtScale(this.layout.getZoom());
                bounds.top = bounds.bottom - height;
                bounds.right = bounds.left + width;

                this.imageDrawable = ImageLoader.toBitmapDrawable((PictureDrawable) (this.imageDrawable), bounds);
            }
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(Color.BLACK);
            this.strokePaint.setAntiAlias(true);
        }

    }

    public final boolean isEditable()
    {
        return !this.imageSpan.getXPicture().hasChartObject();
    }

    final boolean fitsHeight(RectF selectionRect)
    {
        return ((selectionRect.height() - this.handleBitmap.getWidth() - this.unselectedBitmap.getWidth()) > this.unselectedBitmap
                .getWidth());
    }

    final float[] computeHandles()
    {
        float dst[] = new float[18];
        RectF selectionRect = getBounds();

        RectF boundsBeforeRotation = new RectF(0, 0, selectionRect.width(), selectionRect.height());
        Matrix matrixBounds = new Matrix();
        matrixBounds.preTranslate(selectionRect.left, selectionRect.top);

        if (this.imageSpan.getRotation() != 0)
        {

            float width = imageSpan.getWidthAtScale(this.layout.getZoom()) * imageSpan.getVisibleWidthRatio();
            float height = imageSpan.getHeightAtScale(this.layout.getZoom()) * imageSpan.getVisibleHeightRatio();

            float translateX = (imageSpan.getRotatedHeightAtScale(this.layout.getZoom()) - width) / 2;
            float translateY = -(imageSpan.getRotatedHeightUnscaledAt(this.layout.getZoom()) - height) / 2;
            matrixBounds.preTranslate(translateX, translateY);
            matrixBounds.preRotate(imageSpan.getRotation(), width / 2, height / 2);
        }

        dst[0] = boundsBeforeRotation.left;// upper left corner
        dst[1] = boundsBeforeRotation.top;
        dst[4] = boundsBeforeRotation.left; // lower left corner
        dst[5] = boundsBeforeRotation.bottom;
        dst[2] = boundsBeforeRotation.right; // upper right corner
        dst[3] = boundsBeforeRotation.top;
        dst[6] = boundsBeforeRotation.right; // lower right corner
        dst[7] = boundsBeforeRotation.bottom;
        dst[8] = boundsBeforeRotation.centerX(); // top middle
        dst[9] = boundsBeforeRotation.top;
        dst[12] = boundsBeforeRotation.centerX(); // bottom middle
        dst[13] = boundsBeforeRotation.bottom;
        dst[14] = boundsBeforeRotation.left; // left center
        dst[15] = boundsBeforeRotation.centerY();
        dst[10] = boundsBeforeRotation.right; // right center
        dst[11] = boundsBeforeRotation.centerY();
        dst[16] = boundsBeforeRotation.centerX(); // rotation handle
        dst[17] = boundsBeforeRotation.top - 40;
        matrixBounds.mapPoints(dst);
        return dst;
    }

    final void commit()
    {
        getBounds();

        float scale = getScale();

        float sx = scale;
        float sy = scale;

        int rot = imageSpan.getRotation();
        int degrees = rot;

        if (activeHandle == 8)
        {
            degrees = rot % 360;
            degrees += getRotation();
            degrees %= 360;
        }

        if (activeHandle == 7 || activeHandle == 5 || activeHandle == 8)
        {
            sx = 1.f;
        }
        if (activeHandle == 4 || activeHandle == 6 || activeHandle == 8)
        {

            sy = 1.f;
        }

        QWImageSpan tempImageSpan = new QWImageSpan(imageSpan, sy, sx, degrees, lastDrawable);

        Quickword.getUndoRedoManager().openTransaction(this.position);

        TextPosition tp = this.position;

        ParagraphLayout view = Quickword.getInstance().getPageControl().getParagraphLayout(tp);
        XParagraph paragraph = view.getParagraph();
        Object[] contents = paragraph.getTextAndRuns();

        Object[] left = MVBaseEditor.subsequence(0, tp.getCursorPos(), contents);

        XCharacterProperties p = Quickword.getInstance().getPageControl().getRunAt(tp).getProperties()
                .cloneProperties();
        p.transientObject1 = tempImageSpan;

        XCharacterRun cRun = new XCharacterRun(p);
        cRun.setStartAt(0);

        cRun.setPicture(tempImageSpan.getXPicture());
        Object[] middle = new Object[] { new char[] { '\u0001' }, new XCharacterRun[] { cRun } };

        left = MVBaseEditor.concatContents(left, middle);

        Object[] right;
        XParagraph newParagraph;
        if (tp.getCursorPos() != view.getParagraph().getTextLength() - 1)
        { // not the last character of the paragraph
            right = MVBaseEditor.subsequenceFrom(tp.getCursorPos() + 1, contents);
            newParagraph = MVBaseEditor.paragraphFromArrays(MVBaseEditor.concatContents(left, right), paragraph);
        }
        else
        {
            newParagraph = MVBaseEditor.paragraphFromArrays(left, paragraph);
        }

        MVBaseEditor.replaceParagraph2(this.position, newParagraph, this.position);
        this.imageSpan.recycle();
        this.imageSpan = tempImageSpan;

        this.layout.pageControl.refresh(this.position);

        if (position.isNested())
        {
            layout.pageControl.getTableSelectionManager().handles.clear();
        }
    }

    final boolean fitsWidth(RectF selectionRect)
    {
        return ((selectionRect.width() - this.handleBitmap.getWidth() - this.unselectedBitmap.getWidth()) > this.unselectedBitmap
                .getWidth());
    }

    final int getRotation()
    {
        float p[] = computeHandles();
        int handleX = (int) p[16] + dragDx;
        int handleY = (int) p[17] + dragDy;

        int objCenterX = (int) ((p[0] + p[6]) / 2);
        int objCenterY = (int) ((p[1] + p[7]) / 2);
        int originalX = (int) p[16];
        int originalY = (int) p[17];

        double v1x = handleX - objCenterX;
        double v1y = handleY - objCenterY;

        double v2x = originalX - objCenterX;
        double v2y = originalY - objCenterY;

        double denom = v1x * v1x + v1y * v1y;
        denom *= v2x * v2x + v2y * v2y;
        if (denom == 0)
        {
            denom = 1;
        }
        denom = Math.sqrt(denom);
        double rad = (v1x * v2x + v1y * v2y) / denom;

        if (Math.abs(rad) > 0.999999999999)
        {
            rad = rad > 0 ? 1 : -1;
        }

        rad = Math.acos(rad);
        double cross = v2x * v1y - v2y * v1x;
        if (cross < 0)
        {
            rad = 2 * Math.PI - rad;
        }
        int deg = (int) Math.toDegrees(rad);

        // snap so that the resulting rotation becomes a multiple of 90 when it is close to one
        int total = (imageSpan.getRotation() % 360 + deg) % 360;
        if (total % 90 < 5)
        {
            deg -= total % 90;
        }
        else if (total % 90 > 85)
        {
            deg += 90 - total % 90;
        }

        return deg;
    }

    final float getScale()
    {
        int i = 0;

        float p[] = computeHandles();

        float ax = p[2 * activeHandle];
        float ay = p[2 * activeHandle + 1];
        float onescaledx = p[2 * activeHandle] + dragDx;
        float onescaledy = p[2 * activeHandle + 1] + dragDy;

        switch (activeHandle)
        {
            case 0:
                i = 3;
                break;
            case 1:
                i = 2;
                break;
            case 2:
                i = 1;
                break;
            case 4:
                i = 6;
                break;
            case 5:
                i = 7;
                break;
            case 6:
                i = 4;
                break;
            case 7:
                i = 5;
                break;
        }

        float bx = p[2 * i];
        float by = p[2 * i + 1];

        double ab = Math.sqrt((ax - bx) * (ax - bx) + (ay - by) * (ay - by));

        float cx = onescaledx;
        float cy = onescaledy;

        double bc = Math.sqrt((cx - bx) * (cx - bx) + (cy - by) * (cy - by));
        float scale = (float) (bc / ab);
        if (scale < 0.01f)
        {
            scale = 0.01f;
        }
        return scale;
    }
}
