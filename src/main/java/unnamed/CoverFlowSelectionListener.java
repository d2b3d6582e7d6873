/*
 * Shows the selected cover-flow file's name. Only when a touch on the panel has marked a selection
 * pending does it also tell the file manager activity to select that file, so selection changes
 * without a prior touch update just the name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.coverflow.CoverFlowPanel;
import com.lormelio.mx.engine.MxFile;

public final class CoverFlowSelectionListener implements AdapterView.OnItemSelectedListener {
   private CoverFlowPanel panel;

   public CoverFlowSelectionListener(CoverFlowPanel panel) {
      this.panel = panel;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      MxFile file = this.panel.getFileAt(position);
      CoverFlowPanel.getFileNameTextView(this.panel).setText(file.getName());
      if(CoverFlowPanel.isPendingSelection(this.panel)) {
         CoverFlowPanel.getFileManagerActivity(this.panel).selectFile(file, true);
      }

   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {}
}
