/*
 * Base for effects that mask a shape with an Android Shader. deactivate measures the target,
 * either the text of the first listed paragraph or the rotated draw rectangle, into bounds
 * centered on the origin. A subclass builds shader from those bounds in applyFrame. applyToShape
 * or applyParagraph then hands the shader to the draw item with a matrix from buildMatrix, and
 * once the animation is finished both pass a null shader and matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public abstract class ShaderAnimation extends ShapeAnimation {

    protected Rect bounds = new Rect();
    protected Shader shader;
    protected boolean entering;

    public ShaderAnimation(Frame frame, AnimateEffect anim) {

        super(frame, anim);
        // Only a transition of exactly "in" counts as entering; subclasses read this flag in their
        // constructors.
        entering = "in".equals(anim.getTransition());
    }

    private Matrix buildMatrix() {
        Matrix matrix = new Matrix();
        // Flips are applied first, so the translation and the subclass adjustment after them are
        // not mirrored.
        matrix = applyFlip(matrix);
        RectF bounds1 = frame.getDrawItem().getOriginalBounds();
        RectF bounds2 = frame.getDrawRect();

        // Moves the shader by the distance from the original bounds' center to the drawn
        // rectangle's center.
        float dx = bounds2.centerX() - bounds1.centerX();
        float dy = bounds2.centerY() - bounds1.centerY();
        matrix.postTranslate(dx, dy);
        matrix = adjustMatrix(matrix);
        return matrix;
    }

    protected Matrix applyFlip(Matrix matrix) {
        // Only AbstractShape frames are checked for flips; other frames get no mirroring.
        if (frame instanceof AbstractShape) {
            if (((AbstractShape) frame).getDrawItem().flipHorizontal) {
                matrix.postScale(-1, 1);
            }
            if (((AbstractShape) frame).getDrawItem().flipVertical) {
                matrix.postScale(1, -1);
            }
        }

        return matrix;
    }

    @Override
    public void applyToShape() {

        Shader sh = finished ? null : shader;
        Matrix matrix = finished ? null : buildMatrix();
        RectF b1 = frame.getDrawItem().getOriginalBounds();
        // The original bounds' center is passed truncated to int.
        frame.getDrawItem().applyShader(sh, matrix, frame, (int) b1.centerX(), (int) b1.centerY(), false);
    }

    @Override
    public void applyParagraph(int paragraph) {

        // The flag passed after the shape is true only when a paragraph range was given.
        Shader sh = finished ? null : shader;
        Matrix matrix = finished ? null : buildMatrix();
        ((AbstractShape) frame).getDrawItem().setParagraphShader(Integer.valueOf(paragraph), sh, matrix, (AbstractShape) frame, paragraphIds == null ? false : true, false);
    }

    protected Matrix adjustMatrix(Matrix matrix) {
        return matrix;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        RectF boundf = new RectF();

        // For a paragraph range, the bounds come from the first paragraph only: its layout height
        // and its widest line, measured from the x position of the line's first character to that
        // of its last.
        if (paragraphIds != null && frame instanceof AbstractShape) {
            int firstPara = paragraphIds.get(0);
            LineLayout l = ((AbstractShape) frame).getDrawItem().getOrCreateLayout(firstPara, (AbstractShape) frame);
            float height = l.getHeight();
            float width = 0;
            for (int i = 0; i < l.getLineCount(); ++i) {
                float width2 = l.getCharX(l.getLineEnd(i) - 1) - l.getCharX(l.getLineStart(i));
                if (width2 > width) {
                    width = width2;
                }
            }

            RectF below = new RectF(0, 0, width, height);
            IoUtils.rotateBoundingBox(boundf, below, frame.getDrawItem().getRotation());
        } else {
            // Otherwise the drawn rectangle is used, enlarged to the bounding box of its animated
            // rotation.
            boundf = frame.getDrawRect();
            float rotation = frame.getDrawItem().getAnimatedRotation();
            // A rotation of 0 leaves the bounds unrotated.
            if (rotation != 0.0f) {
                RectF rotations = new RectF();
                IoUtils.rotateBoundingBox(rotations, boundf, rotation);
                boundf.set(rotations);
            }
        }


        // roundOut rounds outward to whole pixels before the bounds are recentred.
        boundf.roundOut(bounds);
        int width = bounds.width();
        int height = bounds.height();

        // The bounds are recentred on the origin, and integer halves drop a pixel for odd sizes;
        // for example, width 101 gives left -50 and right 50.
        bounds.left = -width / 2;
        bounds.right = width / 2;
        bounds.top = -height / 2;
        bounds.bottom = height / 2;
    }


}
