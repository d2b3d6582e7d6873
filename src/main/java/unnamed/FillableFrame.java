package unnamed;

import java.util.List;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeGroup;

/**
 * The Class FillableFrame.
 */
public class FillableFrame {

    /**
     * Stored in points, converted from EMUs by updateFrame; getOriginalBounds and
     * getTransformedBounds hand out copies, so callers cannot change these bounds.
     */
    protected RectF bounds = new RectF();

    public boolean visible = false;

    /**
     * Created lazily by every setter. While it is null, the getters fall back to defaults: 1 for
     * the scaled sizes, true for isVisible, null for fills and shader. reset sets it back to null.
     */
    protected ShapeState fillProperties;

    protected Frame frame;

    protected float rotation;

    protected int shapeId;

    /**
     * Instantiates a new fillable frame.
     * 
     * @param frame
     *            the frame
     */
    public FillableFrame(Frame frame) {
        this.frame = frame;
        this.shapeId = frame.getShapeId();
        updateFrame(frame);
    }

    /**
     * Gets the text direction.
     * 
     * @return the text direction
     */
    public int getTextDirection() {
        return 0;
    }

    /**
     * Sets the scale x.
     * 
     * @param scaleX
     *            the new scale x
     */
    public final void setScaleX(Float scaleX) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }
        fillProperties.scaleX = scaleX;
    }

    /**
     * Sets the scale y.
     * 
     * @param scaleY
     *            the new scale y
     */
    public final void setScaleY(Float scaleY) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }
        fillProperties.scaleY = scaleY;
    }

    /**
     * Gets the scale y.
     * 
     * @return the scale y
     */
    public final Float getScaleY() {
        return fillProperties == null ? null: fillProperties.scaleY;
    }

    /**
     * Gets the scale x.
     * 
     * @return the scale x
     */
    public final Float getScaleX() {
        return fillProperties == null ? null: fillProperties.scaleX;
    }

    /**
     * Gets the scaled height.
     * 
     * @return the scaled height
     */
    public final float getScaledHeight() {
        // With no state this returns 1, not the bounds height.
        return fillProperties == null ? 1: fillProperties.scaledHeight(bounds.height());
    }

    /**
     * Gets the scaled width.
     * 
     * @return the scaled width
     */
    public final float getScaledWidth() {
        return fillProperties == null ? 1: fillProperties.scaledWidth(bounds.width());
    }

    /**
     * Sets the animated rotation.
     * 
     * @param x
     *            the new animated rotation
     */ 
    public final void setAnimatedRotation(Float x) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }
        fillProperties.rotation = x;
    }

    /**
     * Sets the animated width.
     * 
     * @param width
     *            the new animated width
     */
    public final void setAnimatedWidth(Integer width) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }
        ShapeState state = fillProperties;
        state.width = width;
    }

    /**
     * Sets the animated rotation offset.
     * 
     * @param y
     *            the new animated rotation offset
     */
    public final void setAnimatedRotationOffset(Float y) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }
        fillProperties.rotationOffset = y;
    }

    /**
     * Sets the animated height.
     * 
     * @param height
     *            the new animated height
     */
    public final void setAnimatedHeight(Integer height) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }
        fillProperties.height = height;
    }

    /**
     * Checks if is visible.
     * 
     * @return true, if is visible
     */
    public final boolean isVisible() {
        // A missing state or an unset flag both count as true.
        return fillProperties == null || fillProperties.visible == null ? true: fillProperties.visible;
    }

    /**
     * Sets the flag returned by {@link #isVisible()}.
     * 
     * @param visible the new flag
     */
    public final void setVisible(boolean visible) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }
        fillProperties.visible = visible;
    }

    /**
     * Sets the animated centre x.
     * 
     * @param targetRight the target right
     * @param targetFrame the target frame
     * @param sourceFrame the source frame
     */
    public void setAnimatedCenterX(Integer targetRight, Frame targetFrame, Frame sourceFrame) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }

        // This is the offset from this frame's centre to the source frame's centre, rounded to
        // whole points. For example, a source centreX of 150.4 and an own centreX of 100 give 50,
        // so pivotX becomes targetRight - 50.
        int rightMargin = Math.round(sourceFrame.getDrawItem().bounds.centerX() - bounds.centerX());

        fillProperties.pivotX = targetRight - rightMargin;
        // Children get the same target and source, so each child keeps its own offset from the
        // source.
        if (targetFrame instanceof ShapeGroup) {
            ShapeGroup targetGroup = (ShapeGroup) targetFrame;
            for (Frame subFrame : targetGroup.getFrames()) {
                subFrame.getDrawItem().setAnimatedCenterX(targetRight, subFrame, sourceFrame);
            }
        }
    }

    /**
     * Sets the animated centre y.
     * 
     * @param targetBottom
     *            the target bottom
     * @param targetFrame
     *            the target frame
     * @param sourceFrame
     *            the source frame
     */
    public void setAnimatedCenterY(Integer targetBottom, Frame targetFrame, Frame sourceFrame) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }

        // This is the vertical counterpart of setAnimatedCenterX, using centreY and pivotY.
        int bottomMargin = Math.round(sourceFrame.getDrawItem().bounds.centerY() - bounds.centerY());

        fillProperties.pivotY = targetBottom - bottomMargin;
        if (targetFrame instanceof ShapeGroup) {
            ShapeGroup targetGroup = (ShapeGroup) targetFrame;
            for (Frame subFrame : targetGroup.getFrames()) {
                subFrame.getDrawItem().setAnimatedCenterY(targetBottom, subFrame, sourceFrame);
            }
        }
    }

    /**
     * Sets the solid fill.
     * 
     * @param solidFill
     *            the new solid fill
     */
    public final void setSolidFill(SolidFill solidFill) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }
        fillProperties.fill = solidFill;
        // Both flags on the frame are raised on every fill change, as in setLineFill and reset.
        frame.setModifyShadow(true);
        frame.setModifyReflection(true);
    }

    /**
     * Sets the stroke color.
     * 
     * @param strokeColor
     *            the new stroke color
     */
    public final void setLineFill(SolidFill strokeColor) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }
        fillProperties.strokeFill = strokeColor;
        frame.setModifyShadow(true);
        frame.setModifyReflection(true);
    }

    /**
     * Getting the original bounds
     * 
     * @return the original bounds
     */
    public final RectF getOriginalBounds() {
        return new RectF(bounds);
    }

    /**
     * getting the rotation
     * 
     * @return the rotation
     */
    public final float getRotation() {
        return rotation;
    }

    /**
     * Gets the transformed bounds.
     * 
     * @return the transformed bounds
     */
    public final RectF getTransformedBounds() {
        // The bounds differ only when a pivot is set. Otherwise a copy is returned so the stored
        // bounds stay untouched.
        if ( (fillProperties != null && fillProperties.pivotX != null) || (fillProperties != null && fillProperties.pivotY != null)) {
            return AnimUtils.computeBounds(bounds, fillProperties, null);
        } else {
            return new RectF(bounds);
        }
    }

    /**
     * Apply shader.
     * 
     * @param shader the shader
     * @param transform the transform
     * @param rawFrame the raw frame
     * @param pivotX the pivot x
     * @param pivotY the pivot y
     * @param reset the reset
     */
    public void applyShader(Shader shader, Matrix transform, Frame rawFrame, float pivotX, float pivotY, boolean reset) {
        if (fillProperties == null) {
            fillProperties = new ShapeState();
        }

        fillProperties.shader = shader;
        // The matrix is copied so the post-operations below do not alter the caller's matrix,
        // which for children is the parent's stored transform.
        fillProperties.transform = new Matrix(transform);
        // The order matters: first shift from the pivot to this frame's centre, then undo the
        // frame rotation. For a pivot of (200,100) and a centre of (150,80), the shift is (50,20).
        fillProperties.transform.postTranslate(pivotX - getTransformedBounds().centerX(),
                                                        pivotY - getTransformedBounds().centerY());
        fillProperties.transform.postRotate(-rotation);
        if (rawFrame instanceof AbstractShapeGroup) {
            AbstractShapeGroup shapeGroup = (AbstractShapeGroup) rawFrame;
            List<Frame> fr = shapeGroup.getFrames();
            // Any AbstractShapeGroup recurses here, not only ShapeGroup. Each child receives this
            // frame's accumulated transform and uses this frame's centre as its pivot.
            for (Frame frames : fr) {
                frames.getDrawItem().applyShader(shader, fillProperties.transform, frames,
                                                        getTransformedBounds().centerX(),
                                                        getTransformedBounds().centerY(), reset);
            }
        }
    }

    /**
     * Gets the shader.
     * 
     * @return the shader
     */
    public final Shader getShader() {
        Shader shader = null;

        if ( (fillProperties != null) && (fillProperties.shader != null)) {
            // The local matrix is set again on every call because the same shader object is shared
            // by a group and its children, each with its own transform.
            fillProperties.shader.setLocalMatrix(fillProperties.transform);
            shader = fillProperties.shader;
        }
        return shader;
    }

    /**
     * Clear.
     * 
     * @param rawFrame the raw frame
     */
    public void clear(Frame rawFrame) {
        reset(rawFrame);
    }

    /**
     * Reset.
     * 
     * @param rawFrame
     *            the raw frame
     */
    public void reset(Frame rawFrame) {
        // Dropping the state restores every default at once. For a ShapeGroup, the children are
        // reset recursively.
        fillProperties = null;
        rawFrame.setModifyShadow(true);
        rawFrame.setModifyReflection(true);
        if (rawFrame instanceof ShapeGroup) {
            ShapeGroup shapeGroup = (ShapeGroup) rawFrame;
            List<Frame> fr = shapeGroup.getFrames();
            for (Frame frames : fr) {
                frames.getDrawItem().reset(frames);
            }
        }
    }

    /**
     * Update frame.
     * 
     * @param frame
     *            the frame
     */
    protected void updateFrame(Frame frame) {
        Transform transform = frame.getTransform();
        Rect bnds = frame.transformRect(
                                        transform.getOffsetX(),
                                        transform.getOffsetY(),
                                        transform.getExtentX(),
                                        transform.getExtentY()
                           );

        // convert EMUs to points
        bounds.set(bnds.left / 12700.0F, bnds.top / 12700.0F, bnds.right / 12700.0F, bnds.bottom / 12700.0F);
    }

    public Fill getFill() {
        if (fillProperties != null && fillProperties.fill != null) {
            return fillProperties.fill;
        }
        return null;
    }

    public Fill getLineFill() {
        if (fillProperties != null && fillProperties.strokeFill != null) {
            return fillProperties.strokeFill;
        }
        return null;
    }

    public boolean isFlippedHorizontally() {
        return false;
    }

    public boolean isFlippedVertically() {
        return false;
    }

    public String getVerticalAnchor() {
        return null;
    }

    public final ShapeState getFillProperties() {
        return fillProperties;
    }

	public final float getAnimatedRotation() {
		float animatedRotation = 0.0F;
		// This sums the values stored by setAnimatedRotation and setAnimatedRotationOffset, and a missing
		// value counts as 0. For example, 6 and 4 give 10.
		if(fillProperties != null && (fillProperties.rotation != null || fillProperties.rotationOffset != null)) {
			if(fillProperties.rotation != null) {
				animatedRotation = 0.0F + fillProperties.rotation;
			}
			if(fillProperties.rotationOffset != null) {
				animatedRotation += fillProperties.rotationOffset;
			}
		}
	    return animatedRotation;
	}

    public Camera3d getCamera3d() {
        return null;
    }
}
