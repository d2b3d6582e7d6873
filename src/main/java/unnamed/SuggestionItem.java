/*
 * ActionTarget marker for a spelling suggestion in the document. It holds a start and end index
 * range, the TextPosition and Revision it belongs to, and a drawable. When visible, it draws that
 * drawable at its rounded bounds in pressed or unpressed state. ORDER_BY_POSITION offers a shared
 * MarkerPositionComparator for sorting targets.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Comparator;

import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.TextPosition;

@SuppressWarnings("javadoc")
public final class SuggestionItem extends ActionTarget {
    public static final Comparator<ActionTarget> ORDER_BY_POSITION = new MarkerPositionComparator();
    private int startIndex;
    int endIndex;
    private Revision revision;
    TextPosition position;

    @Override
    public final void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void setRange(int start, int end) {
        this.startIndex = start;
        this.endIndex = end;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Invisible items draw nothing.
        if (visible) {
            this.drawable
                    .setBounds(Math.round(getLeft()),
                            Math.round(getTop()),
                            Math.round(getLeft() + getWidth()),
                            Math.round(getTop() + getHeight()));
            // When not pressed the state set holds the negated attribute, so a state list entry
            // that requires state_pressed does not match.
            this.drawable.setState(new int[] { pressed ? android.R.attr.state_pressed
                : -android.R.attr.state_pressed });
            this.drawable.draw(canvas);
        }
    }

    public final int getStartIndex() {
        return startIndex;
    }

    public final int getEndIndex() {
        return endIndex;
    }

    public final void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Position and revision are set together; getPosition and getRevision return them as given.
     */
    public final void setRevisionInfo(TextPosition position, Revision revision) {
        this.position = position;
        this.revision = revision;
    }

    public final Revision getRevision() {
        return revision;
    }

    public final TextPosition getPosition() {
        return position;
    }

    @Override
    public final void setActive(boolean active) {
        super.setActive(active);
    }
}
