package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.painter.pptx.PPTXShapePainter;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.Slide;

/**
 * Paints a slide into a rectangle of a canvas: the background, the shapes of its master and
 * layout (when the slide shows them), its own shapes, and in the editor the outlines of empty
 * placeholders; and the highlight over a link the user touches.
 */
public final class SlideRenderer {

    private final Paint backgroundPaint = new Paint();
    private final Paint highlightPaint = new Paint();

    public SlideRenderer() {
        highlightPaint.setColor(0x887daed2);
        highlightPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Paints the slide scaled to the width of bounds. selected is the frame being edited (or
     * null), running is true while the text cursor is shown, editor the text editor (or null),
     * hideControl true where placeholder outlines are not drawn (slideshow, thumbnails).
     */
    public void draw(Slide slide, Canvas canvas, Rect bounds, Frame selected, boolean running, TextEditor editor,
            boolean hideControl) {
        float slideWidth = slide.getSlideWidthEmu() / 12700f;
        float slideHeight = slide.getSlideHeightEmu() / 12700f;
        float zoom = slideWidth > 0 ? bounds.width() / slideWidth : 1f;
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(zoom, zoom);
        drawBackground(slide, canvas, slideWidth, slideHeight);

        AbstractSlide layout = slide.getMasterSlide();
        if (layout != null && slide.isShowMasterSp()) {
            AbstractSlide master = layout.getMasterSlide();
            if (master != null && layout.isShowMasterSp()) {
                drawFrames(master.getShapeTree(), canvas, zoom, false, null, null, hideControl, slide.getSlideNumber());
            }
            drawFrames(layout.getShapeTree(), canvas, zoom, false, null, null, hideControl, slide.getSlideNumber());
        }
        drawFrames(slide.getShapeTree(), canvas, zoom, true, selected, running ? editor : null, hideControl,
                slide.getSlideNumber());
        if (!hideControl && slide.getShapeTree() != null) {
            PPTXShapePainter.drawPlaceholders(slide.getShapeTree(), canvas, zoom);
        }
        canvas.restoreToCount(save);
    }

    /** Marks the area of the touched link; nothing is drawn when there is none. */
    public void drawHighlightedLink(Canvas canvas, RectF link) {
        if (link != null) {
            canvas.drawRect(link, highlightPaint);
        }
    }

    private void drawBackground(AbstractSlide slide, Canvas canvas, float width, float height) {
        // A slide that sets no background (nor its layout or master) is white, as in the editor.
        backgroundPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, backgroundPaint);
        Fill fill = slide.getBackgroundFill();
        if (fill instanceof SolidFill && ((SolidFill) fill).getColor() != null) {
            Integer color = ((SolidFill) fill).getColor().convertTo(slide).getColorValue();
            if (color != null) {
                backgroundPaint.setColor(color.intValue());
                canvas.drawRect(0, 0, width, height, backgroundPaint);
            }
        } else if (fill instanceof XBlipFill) {
            Drawable drawable = ((XBlipFill) fill).getDrawable(Math.round(width), Math.round(height));
            if (drawable != null) {
                drawable.setBounds(0, 0, Math.round(width), Math.round(height));
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Paints the frames of a shape tree; of a master or layout (own false) only the shapes that
     * are no placeholders.
     */
    private static void drawFrames(ShapeTree tree, Canvas canvas, float zoom, boolean own, Frame selected,
            TextEditor editor, boolean hideControl, int slideNumber) {
        if (tree == null) {
            return;
        }
        for (Frame frame : tree.iterateFrames()) {
            if (frame instanceof AbstractShape) {
                AbstractShape shape = (AbstractShape) frame;
                if (!own && shape.getPlaceholderType() != null) {
                    continue;
                }
                PPTXShapePainter.drawShape(shape, canvas, zoom, selected, editor, hideControl, slideNumber);
            } else if (frame instanceof GraphicFrame) {
                GraphicFrame graphicFrame = (GraphicFrame) frame;
                if (graphicFrame.isTable()) {
                    PPTXShapePainter.drawTableFrame(graphicFrame, canvas, true);
                } else if (graphicFrame.isChart()) {
                    PPTXShapePainter.drawChartFrame(graphicFrame, canvas);
                } else if (graphicFrame.isOleObject()) {
                    PPTXShapePainter.drawOleFrame(graphicFrame, canvas, zoom);
                }
            }
        }
    }
}
