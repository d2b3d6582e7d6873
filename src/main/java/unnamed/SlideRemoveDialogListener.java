/*
 * Confirms the removal of one slide. It moves the shown slide off the one being removed when
 * needed, records the removal as an action and clears the pending slide index.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickpoint.Quickpoint;

public final class SlideRemoveDialogListener implements DialogInterface.OnClickListener {

    private Quickpoint quickpoint;

    private int slideIndex;

    public SlideRemoveDialogListener(Quickpoint quickpoint, int slideIndex) {
        this.quickpoint = quickpoint;
        this.slideIndex = slideIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int moveTo) {
        int slide = slideIndex;
        // With 5 slides, removing index 4 shows index 3, and removing index 2 changes nothing.
        // When only one slide exists, index 0 is shown.
        if (Quickpoint.getSlideDocument(quickpoint)
                .getSlideCount() == 1) {
            Quickpoint.setSingleSlideView(quickpoint, 0);
        } else if (slide >= (Quickpoint.getSlideDocument(quickpoint)
                .getSlideCount() - 1)) {
            Quickpoint.setSingleSlideView(quickpoint, slide - 1);
        }
        UndoableAction removeAction = ActionFactory.getInstance().createSlideRemoveAction(
                slide);
        UndoRedoManager.getInstance().addActionAndClearStack(removeAction);
        Quickpoint.getSlideListView(quickpoint).setDataChanged(true);
        // Clearing the pending index allows delete requests for any slide again.
        Quickpoint.setPendingSlideIndex(quickpoint, null);
        AppLog.logVerbose("TESTPOINT: Slide removed");
    }

}
