/*
 * A row or column handle of a selected table. It is an action target that also records which row
 * or column it stands for, plus two flags the selection overlay reads to choose a touch tracker.
 * It draws itself only while visible.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
* handle for a row or column of a selected table
*/
public final class TableHandle extends ActionTarget
{
	private int index;
	private boolean primary;
	private boolean draggable;
    private float offset = 0.0F;
    private Rect bounds = new Rect();
    private static final Paint dashedPaint = new Paint();
    private static final Paint strokePaint;

	 static {
	        dashedPaint.setStyle(Paint.Style.STROKE);
	        dashedPaint.setStrokeWidth(0.0F);
	        dashedPaint.setPathEffect(new DashPathEffect(new float[] {
	            10F, 10F
	        }, 0.0F));
	        dashedPaint.setColor(-7829368);
	        strokePaint = new Paint();
	        strokePaint.setColor(-7829368);
	        strokePaint.setStrokeWidth(0.0F);
	        strokePaint.setStyle(Paint.Style.STROKE);
	    }

	/**
	 * The index argument goes to the base target. The last argument i becomes the row or column
	 * position that getIndex returns.
	 */
	public TableHandle(Drawable drawable, int mode, int index, boolean primary, boolean draggable, int i)
	{
		super(drawable, mode, index);
		this.primary = primary;
		this.draggable = draggable;
		this.index = i;
	}

    public final int getIndex()
    {
        return index;
    }

	@Override
	public final void draw(Canvas canvas)
	{
	        if(super.visible)
	            super.draw(canvas);
	}

    public final void setOffset(float x)
    {
        offset = x;
    }

	/**
	 * The overlay builds select handles as primary and border handles as not primary. Draggable
	 * marks handles that belong to rows.
	 */
	public final boolean isPrimary() {
		return primary;
	}

	public final boolean isDraggable() {
		return draggable;
	}

}
