package unnamed;

import android.graphics.Rect;

/**
 * Belongs to a DragPointLayout. Its job is to manage what dragging the top edge means. Namely it
 * shrinks the selection on the top side when moving inward and grows when moving outward.
 */
public final class TopEdgeHandle extends DragPoint {

   @Override
   public final Rect computeRect(final int left, final int top, final int right, final int bottom, final Rect bounds) {
      final Rect r = new Rect(bounds);
      r.top = top;
      return r;
   }

   @Override
   public final boolean hitTest(final float diff2, final float diff3) {
      // Extends only when diff3 is more than 3 px above y. For example, y = 100 needs diff3 below
      // 97.
      return y - diff3 > 3;
   }

   @Override
   public final CellRange3 expandRange(final CellRange3 range) {
      final int row = range.getFirstRow();
      // Growing stops at row 0. shrink has no bound.
      if (row > 0) {
         range.setFirstRow(row - 1);
      }
      return range;
   }

   @Override
   public final CellRange3 shrinkRange(final CellRange3 range) {
      range.setFirstRow(range.getFirstRow() + 1);
      return range;
   }

   @Override
   public final boolean hitTestRect(final float px, final float py, final Rect rect, final Rect target) {
      if (rect.height() == target.height()) {
         return false;
      }
      return target.contains((int) px, (int) py);
   }
}
