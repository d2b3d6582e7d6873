package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.qo.android.quickpoint.painter.pptx.DrawingElement;
import com.qo.android.quickpoint.painter.pptx.PPTXShapePainter;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;

/**
 * Draws the shadow effects of slide shapes: the outer shadow of the outline (under the fill),
 * the shadow of the shape's text, and the inner shadow (over the fill).
 */
public final class ShapeEffects {

    private ShapeEffects() {
    }

    /** True for the drawing passes that draw an effect of the text rather than the text itself. */
    public static boolean isTextElement(DrawingElement element) {
        return element == DrawingElement.SHAPE_OUTER_SHADOW;
    }

    /** Scales a shader matrix by the outer shadow's scaling (sx, sy). */
    public static Matrix adjustShadowMatrix(Matrix matrix, AbstractShape shape) {
        OuterShdw shadow = shape.getOuterShadow();
        if (shadow != null) {
            matrix.postScale(shadow.getScaleX(), shadow.getScaleY());
        }
        return matrix;
    }

    /** Draws the outer shadow of the shape's outline when the shape has no alpha shader. */
    public static void drawEffects(Canvas canvas, AbstractShape shape, Paint paint, float zoom) {
        if (shape.getDrawItem().getShader() == null) {
            drawOuterShadow(canvas, shape, paint, zoom, true, null);
        }
    }

    /** Draws the outer shadow of the shape's text, offset like the outline's shadow. */
    public static void drawEffects(Canvas canvas, AbstractShape shape, Paint paint, float zoom, Frame context,
            TextEditor csrCtrl) {
        OuterShdw shadow = shape.getOuterShadow();
        Integer color = shadow != null ? colorOf(shadow.getColor()) : null;
        if (color == null || shape.getTextBody() == null) {
            return;
        }
        int save = canvas.save();
        translateByShadow(canvas, shadow, zoom);
        PPTXShapePainter.drawParagraphs(shape, canvas, context == shape ? csrCtrl : null,
                DrawingElement.SHAPE_OUTER_SHADOW, shape.getDrawItem().getShapeRect(), color, -1);
        canvas.restoreToCount(save);
    }

    /**
     * Draws the element's effect for a shape whose fill is masked by an alpha shader: the shadow
     * then takes the shader's alpha. With filled false only the outline's shadow is drawn.
     */
    public static void drawEffects(Canvas canvas, AbstractShape shape, Paint paint, float zoom, boolean filled,
            Shader alphaModFix, DrawingElement element) {
        if (alphaModFix != null && element == DrawingElement.SHAPE_OUTER_SHADOW) {
            drawOuterShadow(canvas, shape, paint, zoom, filled, alphaModFix);
        }
    }

    /** Draws the inner shadow of the frame over its fill. */
    public static void drawEffects(Canvas canvas, Frame frame, Paint paint, float zoom) {
        InnerShdw shadow = frame.getInnerShadow();
        Integer color = shadow != null ? colorOf(shadow.getColor()) : null;
        if (color == null) {
            return;
        }
        Path outline = new Path();
        if (frame instanceof AbstractShape && ((AbstractShape) frame).getDrawItem().geometry != null) {
            ShapeGeometry geometry = ((AbstractShape) frame).getDrawItem().geometry;
            for (int i = 0; i < geometry.getPathCount(); i++) {
                if (geometry.getPathType(i) != ShapeGeometry.NO_FILL) {
                    outline.addPath(geometry.getPath(i));
                }
            }
        } else {
            outline.addRect(frame.getRectF(), Path.Direction.CW);
        }
        float blur = Math.max(1f, shadow.getBlurRadius() * zoom);
        double dir = Math.toRadians(shadow.getDirection());
        float dx = (float) (shadow.getDistance() * zoom * Math.cos(dir));
        float dy = (float) (shadow.getDistance() * zoom * Math.sin(dir));
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(blur * 2);
        paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        int save = canvas.save();
        canvas.clipPath(outline);
        // the outline pushed along the shadow direction leaves its shade inside the opposite edges
        canvas.translate(dx, dy);
        canvas.drawPath(outline, paint);
        canvas.restoreToCount(save);
        paint.setMaskFilter(null);
    }

    private static void drawOuterShadow(Canvas canvas, AbstractShape shape, Paint paint, float zoom, boolean filled,
            Shader alphaModFix) {
        OuterShdw shadow = shape.getOuterShadow();
        ShapeGeometry geometry = shape.getDrawItem().geometry;
        Integer color = shadow != null ? colorOf(shadow.getColor()) : null;
        if (color == null || geometry == null) {
            return;
        }
        int save = canvas.save();
        translateByShadow(canvas, shadow, zoom);
        Rect rect = geometry.getBounds();
        RectF anchor = new RectF(rect);
        canvas.scale(shadow.getScaleX(), shadow.getScaleY(), alignX(shadow.getAlignment(), anchor),
                alignY(shadow.getAlignment(), anchor));
        float blur = shadow.getBlurRadius() * zoom;
        for (int i = 0; i < geometry.getPathCount(); i++) {
            boolean fillPath = filled && geometry.getPathType(i) != ShapeGeometry.NO_FILL;
            if (!fillPath && !geometry.isStroked(i)) {
                continue;
            }
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(color);
            paint.setStyle(fillPath ? Paint.Style.FILL : Paint.Style.STROKE);
            if (blur > 0) {
                paint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
            }
            if (alphaModFix != null) {
                Shader colorShader = new android.graphics.LinearGradient(0f, 0f, Math.max(1, rect.width()), 0f, color,
                        color, Shader.TileMode.CLAMP);
                paint.setShader(new ComposeShader(alphaModFix, colorShader, PorterDuff.Mode.SRC_IN));
            }
            canvas.drawPath(geometry.getPath(i), paint);
        }
        paint.setMaskFilter(null);
        paint.setShader(null);
        canvas.restoreToCount(save);
    }

    private static void translateByShadow(Canvas canvas, OuterShdw shadow, float zoom) {
        double dir = Math.toRadians(shadow.getDirection());
        canvas.translate((float) (shadow.getDistance() * zoom * Math.cos(dir)),
                (float) (shadow.getDistance() * zoom * Math.sin(dir)));
    }

    private static float alignX(String alignment, RectF r) {
        if ("ctr".equals(alignment)) return r.centerX();
        if (alignment.endsWith("l")) return r.left;
        if (alignment.endsWith("r")) return r.right;
        return r.centerX();
    }

    private static float alignY(String alignment, RectF r) {
        if ("ctr".equals(alignment)) return r.centerY();
        if (alignment.startsWith("t")) return r.top;
        if (alignment.startsWith("b")) return r.bottom;
        return r.centerY();
    }

    private static Integer colorOf(Color color) {
        return color != null ? color.getColorValue() : null;
    }
}
