/*
 * Marks a pending selection on the cover-flow panel at every touch and returns false, so the
 * gallery still handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lormelio.mx.coverflow.CoverFlowPanel;

public final class CoverFlowTouchListener implements View.OnTouchListener {
   private CoverFlowPanel panel;

   public CoverFlowTouchListener(CoverFlowPanel panel) {
      this.panel = panel;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      CoverFlowPanel.markPendingSelection(this.panel);
      return false;
   }
}
