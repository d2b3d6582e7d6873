/*
 * A drag point that takes part in no hit test and no range edit: both hit tests return false, and
 * computeRect, expandRange and shrinkRange return null, so callers must cope with null. It only
 * sizes itself from the select-handle drawable. SelectionRenderer treats a drag with this handle
 * as an edit in progress and then hides the autofill handle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Belongs to a DragPointLayout. Its job is to deal with dragging that should not move in either
 * direction.
 */
public final class NoOpHandle extends DragPoint {
   // Make the point 1.75 times larger than default.
   private static final double POINT_SIZE_FACTOR = 1.75;

   public SpreadsheetTouchController touchController;
   public CellRange3 anchor;

   /**
    * With a null context, width and height are not assigned here.
    */
   public NoOpHandle(final Context ctx) {
      if (ctx != null) {
         Drawable selectDrawable;

         selectDrawable = ctx.getResources().getDrawable(ResourceIds.getDrawableId("qs_sm_control_select"));

         if (selectDrawable instanceof BitmapDrawable) {
            final Bitmap selectHandleBitmap = ((BitmapDrawable) selectDrawable).getBitmap();

            // The cast truncates: a 25-pixel bitmap gives (int) 43.75 = 43.
            this.width = (int) (selectHandleBitmap.getWidth() * POINT_SIZE_FACTOR);
            this.height = (int) (selectHandleBitmap.getHeight() * POINT_SIZE_FACTOR);
         } else {
            // Fall back to the drawable's minimum size.
            this.width = (int) (selectDrawable.getMinimumWidth() * POINT_SIZE_FACTOR);
            this.height = (int) (selectDrawable.getMinimumHeight() * POINT_SIZE_FACTOR);
         }
      }
   }

   @Override
   public final Rect computeRect(final int left, final int top, final int right, final int bottom, final Rect bounds) {
      return null;
   }

   @Override
   public final boolean hitTest(final float diff2, final float diff3) {
      return false;
   }

   @Override
   public final CellRange3 expandRange(final CellRange3 range) {
      return null;
   }

   @Override
   public final CellRange3 shrinkRange(final CellRange3 range) {
      return null;
   }

   @Override
   public final boolean hitTestRect(final float px, final float py, final Rect rect, final Rect target) {
      return false;
   }

}
