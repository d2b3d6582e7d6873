package unnamed;

import android.graphics.Rect;

/**
 * Belongs to a DragPointLayout. Its job is to manage what dragging the right edge means. Namely it
 * shrinks the selection on the right side when moving inward and grows when moving outward.
 */
public final class RightEdgeHandle extends DragPoint {

   @Override
   public final Rect computeRect(final int left, final int top, final int right, final int bottom, final Rect bounds) {
      final Rect r = new Rect(bounds);
      r.right = right;
      return r;
   }

   @Override
   public final boolean hitTest(final float diff2, final float diff3) {
      // Extends only when diff2 is more than 3 px past x. For example, x = 100 needs diff2 above
      // 103.
      return diff2 - x > 3;
   }

   @Override
   public final CellRange3 expandRange(final CellRange3 range) {
      range.setLastCol(range.getLastCol() + 1);
      return range;
   }

   @Override
   public final CellRange3 shrinkRange(final CellRange3 range) {
      final int col = range.getLastCol();
      // Shrinking stops at column 0. grow has no upper bound.
      if (col > 0) {
         range.setLastCol(col - 1);
      }
      return range;
   }

   @Override
   public final boolean hitTestRect(final float px, final float py, final Rect rect, final Rect target) {
      if (rect.width() == target.width()) {
         return false;
      }
      return target.contains((int) px, (int) py);
   }
}
