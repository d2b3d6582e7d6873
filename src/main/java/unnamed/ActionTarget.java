package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A touchable handle drawn on an overlay: a drawable whose top-left corner is at a location.
 * Handles with a higher priority keep their size when they overlap others; the others shrink. Modes
 * 0 and 1 (drag points and buttons, the table's drag handle among them) pass drags on to their
 * handlers; mode 2 marks border handles.
 */
public class ActionTarget {
    protected Drawable drawable;
    protected int mode;
    public int priority;
    public float x;
    public float y;
    public boolean visible = true;
    public boolean enabled = true;
    public boolean active = true;
    public boolean pressed;
    /** Size factor applied to the drawable's size; lowered by shrink. */
    private float sizeFactor = 1.0F;

    public ActionTarget() {
    }

    public ActionTarget(Drawable drawable, int mode, int priority) {
        this.drawable = drawable;
        this.mode = mode;
        this.priority = priority;
    }

    public ActionTarget(Bitmap bitmap, int mode, int priority) {
        this(new BitmapDrawable(bitmap), mode, priority);
    }

    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void moveBy(float dx, float dy) {
        this.x += dx;
        this.y += dy;
    }

    public final float getWidth() {
        return this.drawable != null ? this.drawable.getIntrinsicWidth() * this.sizeFactor : 0.0F;
    }

    public final float getHeight() {
        return this.drawable != null ? this.drawable.getIntrinsicHeight() * this.sizeFactor : 0.0F;
    }

    public final float getLeft() {
        return this.x;
    }

    public final float getTop() {
        return this.y;
    }

    public final float getCenterX() {
        return this.x + getWidth() / 2.0F;
    }

    public final float getCenterY() {
        return this.y + getHeight() / 2.0F;
    }

    public final float getMinX() {
        return getLeft();
    }

    public final float getMaxX() {
        return getLeft() + getWidth();
    }

    public final float getMinY() {
        return getTop();
    }

    public final float getMaxY() {
        return getTop() + getHeight();
    }

    /** Scales the handle down so that its larger side is no longer than the given size. */
    public final void shrink(float maxSize) {
        float size = Math.max(getWidth(), getHeight());
        if (size > maxSize && size > 0.0F) {
            this.sizeFactor *= maxSize / size;
        }
    }

    /** True when the point lies on the visible, enabled handle or within the tolerance around it. */
    public final boolean isHit(float px, float py, float tolerance) {
        return this.visible && this.enabled && px >= getMinX() - tolerance && px <= getMaxX() + tolerance
                && py >= getMinY() - tolerance && py <= getMaxY() + tolerance;
    }

    public final boolean isHighlighted() {
        return this.pressed;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDraggable() {
        return this.mode <= 1;
    }

    public void draw(Canvas canvas) {
        if (this.drawable == null || !this.visible) {
            return;
        }
        this.drawable.setBounds(Math.round(getLeft()), Math.round(getTop()), Math.round(getLeft() + getWidth()),
                Math.round(getTop() + getHeight()));
        this.drawable.setState(new int[] {this.pressed ? android.R.attr.state_pressed : -android.R.attr.state_pressed,
                this.enabled ? android.R.attr.state_enabled : -android.R.attr.state_enabled});
        this.drawable.draw(canvas);
    }
}
