/*
 * A table layout that replaces its measured size after the normal measure pass: each child is
 * measured again with the parent's specs, the children's heights are summed, and the width is
 * taken from the last child.
 */
package unnamed;

import android.content.Context;
import android.widget.TableLayout;

public final class SlideGridLayout extends TableLayout {

    private InsertSlidePanel panel;

    public SlideGridLayout(InsertSlidePanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected final void onMeasure(int width, int height) {
        int currentWidth = 0;
        int currentHeight = 0;
        super.onMeasure(width, height);
        for (int i = 0; i < this.getChildCount(); i++) {
            // Width is overwritten on every pass, so the reported width is the last child's width,
            // and zero when there are no children.
            this.getChildAt(i).measure(width, height);
            currentWidth = this.getChildAt(i).getMeasuredWidth();
            currentHeight += this.getChildAt(i).getMeasuredHeight();
        }
        this.setMeasuredDimension(currentWidth, currentHeight);
    }

}
