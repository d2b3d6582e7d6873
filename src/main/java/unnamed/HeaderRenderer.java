package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Paints a row or column header strip. It keeps the paints the painters share: background,
 * grid lines, the line marking styled rows or columns, the selection highlight, and the label
 * paints (bold next to a styled row or column).
 */
public abstract class HeaderRenderer {
    protected final HeaderView headerView;
    protected final Paint backgroundPaint = new Paint();
    protected final Paint gridPaint = new Paint();
    protected final Paint styledLinePaint = new Paint();
    protected final Paint highlightPaint = new Paint();
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint boldLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected HeaderRenderer(Context context, HeaderView headerView) {
        this.headerView = headerView;
        float density = context.getResources().getDisplayMetrics().density;
        this.backgroundPaint.setColor(0xFFEEEEEE);
        this.gridPaint.setColor(0xFFBBBBBB);
        this.styledLinePaint.setColor(0xFF777777);
        this.highlightPaint.setColor(0x553C8CE7);
        this.highlightPaint.setStyle(Paint.Style.FILL);
        this.labelPaint.setColor(0xFF333333);
        this.labelPaint.setTextSize(12.0F * density);
        this.boldLabelPaint.set(this.labelPaint);
        this.boldLabelPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public abstract void draw(Canvas canvas);

    /** True when a row or column next to the given one has a style of its own. */
    protected abstract boolean isNeighborStyled(int index);

    /** The paint for the label of the given row or column. */
    protected final Paint getLabelPaint(int index) {
        return isNeighborStyled(index) ? this.boldLabelPaint : this.labelPaint;
    }
}
