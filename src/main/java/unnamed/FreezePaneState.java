/*
 * Base for a single pane that keeps two rectangles: visibleRect, the area shown, and contentRect,
 * a copy that subclasses enlarge. The x and y offsets hold how far each content edge lies past the
 * matching visible edge. Subclasses drag by calling clampRight or clampBottom, which move a
 * visible edge and recompute the offset, and they answer hit tests through isFrozenCell and
 * isVisibleCell. The model range, mode and optional group are shared with subclasses, which decide
 * how drags and group changes apply.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.model.FreezePane.Location;

/**
 * Implementation that represents a single freeze pane.
 */
public abstract class FreezePaneState implements FreezePane {
    protected CellRange3 model;
    /**
     * Stored as passed, not copied, so the caller's Rect object is the one this pane moves.
     */
    protected Rect visibleRect;
    protected Rect contentRect;
    /**
     * Starts at 11 from the model constructor and 0 from the no-argument one; setFreezeMode
     * replaces it.
     */
    protected int mode;
    protected int xOffset;
    protected int yOffset;
    
    /**
     * Set by setGroup; null means the pane is ungrouped.
     */
    protected FreezePaneBounds group;


    public FreezePaneState() {
        
    }


    public FreezePaneState(CellRange3 model, Rect rect, int xOffset, int yOffset) {
        this.model = model;
        this.visibleRect = rect;
        this.xOffset = xOffset;
        this.yOffset = yOffset;

        this.contentRect = new Rect(visibleRect);
        
        mode = 11;
    }


    public abstract int getKind();
    
    public abstract void setGroup(FreezePaneBounds group);

    
    @Override
    public final int getColumnOffset(int column) {
        return (column <= getFrozenColumn()) ? xOffset : -1;
    }

    
    /**
     * Moves the right edge to newRight within the range from min(100, content right) to content
     * right, and sets xOffset to the gap; e.g. with content right 250, newRight 180 gives 180 with
     * offset 70, 80 is raised to 100 with offset 150, and 300 is cut to 250 with offset 0.
     */
    protected final void clampRight(int newRight) {
        int right = Math.min(100, contentRect.right);
        if (newRight >= right && newRight <= contentRect.right) {
            visibleRect.right = newRight;
            xOffset = contentRect.right - visibleRect.right;
        } else if (newRight < right && newRight <= contentRect.right) {
            visibleRect.right = right;
            xOffset = contentRect.right - visibleRect.right;
        } else if (newRight > contentRect.right) {
            visibleRect.right = contentRect.right;
            xOffset = 0;
        }
    }
    
    
    /**
     * Same rule for the bottom edge and yOffset.
     */
    protected final void clampBottom(int newBottom) {
        int bottom = Math.min(100, contentRect.bottom);
        if (newBottom >= bottom && newBottom <= contentRect.bottom) {
            visibleRect.bottom = newBottom;
            yOffset = contentRect.bottom - visibleRect.bottom;
        } else if (newBottom < bottom && newBottom <= contentRect.bottom) {
            visibleRect.bottom = bottom;
            yOffset = contentRect.bottom - visibleRect.bottom;
        } else if (newBottom > contentRect.bottom) {
            visibleRect.bottom = contentRect.bottom;
            yOffset = 0;
        }
    }

    
    @Override
    public final void setFreezeMode(int freezeCount) {
        mode = freezeCount;
    }


    @Override
    public final int getColumnAtPoint(Point point) {
        boolean val = isFrozenCell(point.x, point.y);
        if (val) {
            return xOffset;
        }
        return -1;
    }


    @Override
    public final int getColumnAtPixel(PixelPoint point) {
        boolean val = isVisibleCell(point.x, point.y);
        if (val) {
            return xOffset;
        }
        return -1;
    }

    
    public final int getModelLeft() {
        return model.getFirstRow();
    }

    
    public final int getModelTop() {
        return model.getFirstCol();
    }
    
    
    public final int getModelRight() {
        return model.getLastRow();
    }
    
    
    public final int getModelBottom() {
        return model.getLastCol();
    }
    
    
    public final int getModelExtra() {
        return model.getSheetIndex();
    }


    public abstract void onDrag(int x, int y);

    
    public abstract Rect getClipRect();
    
    
    public abstract Location getLocation();
  
    
    public abstract void applyState(CellRange3 cell);
    
    
    public abstract void syncWithParent();
    

    @Override
    public final boolean isFrozenCell(int x, int y) {
        // Hidden content width and height stretch the hit box left and up; e.g. visible 0..150
        // inside content 0..200 accepts x from -50 through 150, both ends inclusive.
        int xWidth = contentRect.width() - visibleRect.width();
        int yHeight = contentRect.height() - visibleRect.height();
        
        return y <= visibleRect.bottom && y >= visibleRect.top - yHeight && x <= visibleRect.right && x >= visibleRect.left - xWidth;
    }

    
    public final Rect getVisibleRect() {
        return visibleRect;
    }


    @Override
    public final int getRowOffset(int row) {
        return (row <= getFrozenRow()) ? yOffset : -1;
    }


    @Override
    public final int getRowAtPoint(Point point) {
        boolean val = isFrozenCell(point.x, point.y);
        if (val) {
            return yOffset;
        }
        return -1;
    }


    @Override
    public final int getRowAtPixel(PixelPoint point) {
        boolean val = isVisibleCell(point.x, point.y);
        if (val) {
            return yOffset;
        }
        return -1;
    }


    /**
     * Rect.contains includes the left and top edges but excludes right and bottom; subclasses
     * override this test.
     */
    @Override
    public boolean isVisibleCell(int x, int y) {
        return contentRect.contains(x, y);
    }

    
    public final int getXOffset() {
        return xOffset;
    }
    
    
    public final int getYOffset() {
        return yOffset;
    }
    
    
    public final int getMode() {
        return mode;
    }
}
