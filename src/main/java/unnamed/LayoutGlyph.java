package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout of a group of blocks that stand together in the flow of a Word document (a block
 * collection such as a content control, or an object anchored in the text): its items are laid
 * out one below the other. A Segment inside it names the item by index and carries the position
 * inside that item as its first child.
 */
public final class LayoutGlyph extends ItemLayout {

    private final List<ItemLayout> items;

    public LayoutGlyph(List<ItemLayout> items) {
        this.items = items != null ? items : new ArrayList<ItemLayout>();
    }

    /** The items of the group, in order. */
    public final List<ItemLayout> getItems() {
        return this.items;
    }

    private int firstItem(Segment start) {
        return start == null ? 0 : start.index;
    }

    private int lastItem(Segment end) {
        return end == null ? this.items.size() - 1 : Math.min(end.index, this.items.size() - 1);
    }

    @Override
    public float getHeight() {
        float total = 0.0F;
        for (ItemLayout item : this.items) {
            total += item.getHeight();
        }
        return total;
    }

    @Override
    public float measure(int width, boolean unlimitedWidth, float zoom) {
        float total = 0.0F;
        for (ItemLayout item : this.items) {
            total += item.measure(width, unlimitedWidth, zoom);
        }
        this.height = total;
        return total;
    }

    @Override
    public float draw(Canvas canvas, float x, float y, Paint paint, DefaultColorStyle highlight, Segment start, Segment end) {
        float drawn = 0.0F;
        for (int i = firstItem(start), last = lastItem(end); i <= last; ++i) {
            drawn += this.items.get(i).draw(canvas, x, y + drawn, paint, highlight, Segment.childOf(start, i, 0),
                    Segment.childOf(end, i, 0));
        }
        return drawn;
    }

    @Override
    public float collectImageSpans(FloatingShapeCollector target, Segment start, Segment end) {
        float total = 0.0F;
        for (int i = firstItem(start), last = lastItem(end); i <= last; ++i) {
            total += this.items.get(i).collectImageSpans(target, Segment.childOf(start, i, 0), Segment.childOf(end, i, 0));
        }
        return total;
    }

    @Override
    public float getSelectionWidth(Segment start, Segment end) {
        float total = 0.0F;
        for (int i = firstItem(start), last = lastItem(end); i <= last; ++i) {
            total += this.items.get(i).getSelectionWidth(Segment.childOf(start, i, 0), Segment.childOf(end, i, 0));
        }
        return total;
    }

    @Override
    public int getCharCount() {
        int count = 0;
        for (ItemLayout item : this.items) {
            count += item.getCharCount();
        }
        return count;
    }

    @Override
    public void invalidate() {
        for (ItemLayout item : this.items) {
            item.invalidate();
        }
    }

    @Override
    public float getPositionOffset(Segment end) {
        if (end == null) {
            return getHeight();
        }
        float offset = 0.0F;
        for (int i = 0; i < end.index && i < this.items.size(); ++i) {
            offset += this.items.get(i).getHeight();
        }
        if (end.index < this.items.size() && end.get(0) != null) {
            offset += this.items.get(end.index).getPositionOffset(end.get(0));
        }
        return offset;
    }
}
