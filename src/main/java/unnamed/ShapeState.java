/*
 * Per-shape animation overrides, where a null boxed field means no override: scaledWidth treats a
 * null as factor 1, and computeBounds uses the box centre for a null pivot. clone copies the two
 * SolidFill fields deeply and shares shader and transform with the copy. equals and hashCode cover
 * every field, so a cloned state compares equal until either side changes.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Shader;

import org.apache.poi.xslf.model.SolidFill;

public class ShapeState implements Cloneable
{
    public SolidFill    fill;
    public Boolean      visible;
    /**
     * When null, computeBounds centres on the box's own centre.
     */
    public Integer      pivotX;
    public Integer      pivotY;
    /**
     * An absolute size: scaledWidth turns it into a factor against the original width.
     */
    public Integer      width;
    public Integer      height;
    public Float        rotation;
    public Float        rotationOffset;
    public Float        scaleX;
    public Float        scaleY;
    public SolidFill    strokeFill;
    public Shader       shader;
    public Matrix       transform;
    public boolean      relativeToText;

    /**
     * Every override starts unset and relativeToText starts false; fill, strokeFill, shader and
     * transform are also left null.
     */
    public ShapeState()
    {
        visible = null;
        pivotX = null;
        pivotY = null;
        width = null;
        height = null;
        rotation = null;
        rotationOffset = null;
        scaleX = null;
        scaleY = null;
        relativeToText = false;
    }

    /**
     * The factor is scaleX times width/origW, and each part is 1 when unset. Example: scaleX 2,
     * width 150 and origW 100 give 2 × 1.5 = 3.
     */
    public final float scaledWidth(final float origW)
    {
        return (this.scaleX != null ? this.scaleX : 1.0f) * (
                (this.width != null ? (this.width / origW) : 1.0f));
    }

    /**
     * The same as scaledWidth, using scaleY and height.
     */
    public final float scaledHeight(final float origH)
    {
        return (this.scaleY != null ? this.scaleY : 1.0f) * (
                (this.height != null ? (this.height / origH) : 1.0f));
    }

    @Override
    public Object clone()
    {
        ShapeState state = null;
        try
        {
            // super.clone copies every field by reference. The fills are then replaced with their
            // own clones, so changing a copy's fill leaves the original alone, while Shader and
            // Matrix objects stay shared.
            state = (ShapeState) super.clone();

            if (this.fill != null)
            {
                state.fill = (SolidFill) this.fill.clone();
            }
            if (this.strokeFill != null)
            {
                state.strokeFill = (SolidFill) this.strokeFill.clone();
            }
        }
        catch (CloneNotSupportedException cns)
        {
            // Only the trace is printed. The method returns what state held at that point, which
            // is null if super.clone threw.
            cns.printStackTrace();
        }
        
        return state;
    }

    /**
     * Every field is compared null-safely. Shader and Matrix use their own equals.
     */
    @Override
    public boolean equals(final Object obj) 
    {
        if (this == obj)
        {
            return true;
        }
        
        if (obj == null)
        {
            return false;
        }
        
        // An exact class match is required, so an instance of a subclass never equals a plain
        // ShapeState.
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        
        final ShapeState other = (ShapeState) obj;
        
        if (pivotX == null)
        {
            if (other.pivotX != null)
            {
                return false;
            }
        }
        else if (! pivotX.equals(other.pivotX))
        {
            return false;
        }
        
        if (pivotY == null)
        {
            if (other.pivotY != null)
            {
                return false;
            }
        }
        else if (! pivotY.equals(other.pivotY))
        {
            return false;
        }
        
        if (fill == null)
        {
            if (other.fill != null)
            {
                return false;
            }
        }
        else if (! fill.equals(other.fill))
        {
            return false;
        }
        
        // relativeToText is primitive, so it is compared directly and has no null case.
        if (relativeToText != other.relativeToText)
        {
            return false;
        }
        
        if (visible == null)
        {
            if (other.visible != null)
            {
                return false;
            }
        }
        else if (! visible.equals(other.visible))
        {
            return false;
        }
        
        if (strokeFill == null)
        {
            if (other.strokeFill != null)
            {
                return false;
            }
        }
        else if (! strokeFill.equals(other.strokeFill))
        {
            return false;
        }
        
        if (rotation == null)
        {
            if (other.rotation != null)
            {
                return false;
            }
        }
        else if (! rotation.equals(other.rotation))
        {
            return false;
        }
        
        if (scaleX == null)
        {
            if (other.scaleX != null)
            {
                return false;
            }
        }
        else if (! scaleX.equals(other.scaleX))
        {
            return false;
        }
        
        if (scaleY == null)
        {
            if (other.scaleY != null)
            {
                return false;
            }
        }
        else if (! scaleY.equals(other.scaleY))
        {
            return false;
        }
        
        if (shader == null)
        {
            if (other.shader != null)
            {
                return false;
            }
        }
        else if (! shader.equals(other.shader))
        {
            return false;
        }
        
        if (transform == null)
        {
            if (other.transform != null)
            {
                return false;
            }
        }
        else if (! transform.equals(other.transform))
        {
            return false;
        }
        
        if (height == null)
        {
            if (other.height != null)
            {
                return false;
            }
        }
        else if (! height.equals(other.height))
        {
            return false;
        }
        
        if (width == null)
        {
            if (other.width != null)
            {
                return false;
            }
        }
        else if (! width.equals(other.width))
        {
            return false;
        }
        
        if (rotationOffset == null)
        {
            if (other.rotationOffset != null)
            {
                return false;
            }
        }
        else if (! rotationOffset.equals(other.rotationOffset))
        {
            return false;
        }
        
        return true;
    }

    /**
     * Hashes exactly the fields compared in equals. 1231 and 1237 are the values Boolean.hashCode
     * gives for true and false, so the primitive relativeToText hashes like a Boolean would.
     */
    @Override
    public int hashCode() 
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((pivotX == null) ? 0 : pivotX.hashCode());
        result = prime * result + ((pivotY == null) ? 0 : pivotY.hashCode());
        result = prime * result + ((fill == null) ? 0 : fill.hashCode());
        result = prime * result + (relativeToText ? 1231 : 1237);
        result = prime * result + ((visible == null) ? 0 : visible.hashCode());
        result = prime * result + ((strokeFill == null) ? 0 : strokeFill.hashCode());
        result = prime * result + ((rotation == null) ? 0 : rotation.hashCode());
        result = prime * result + ((scaleX == null) ? 0 : scaleX.hashCode());
        result = prime * result + ((scaleY == null) ? 0 : scaleY.hashCode());
        result = prime * result + ((shader == null) ? 0 : shader.hashCode());
        result = prime * result + ((transform == null) ? 0 : transform.hashCode());
        result = prime * result + ((height == null) ? 0 : height.hashCode());
        result = prime * result + ((width == null) ? 0 : width.hashCode());
        result = prime * result + ((rotationOffset == null) ? 0 : rotationOffset.hashCode());
        return result;
    }
}
