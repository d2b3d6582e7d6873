package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction;

/**
 * The View click listener responsible for inserting slides
 */
final class InsertSlideClickListener implements View.OnClickListener {

    private InsertSlidePanel panel;
    private Quickpoint quickpoint;
    private String title;
    private int index;
    private SlideshowModel slides;

    /**
     * Creates the listener
     *
     * @param panel the panel that the listener belongs to
     * @param owner the Quickpoint activity that the panel will be shown by
     * @param slides the SlideshowModel containing the slides that will be inserted
     * @param title the title of the group that this will belong to, or null to duplicate the selected slide
     * @param index the index of the item in that group
     */
    public InsertSlideClickListener(InsertSlidePanel panel, Quickpoint owner, SlideshowModel slides, String title, int index) {
        this.panel = panel;
        this.quickpoint = owner;
        this.title = title;
        this.index = index;
        this.slides = slides;
    }

    @Override
    public final void onClick(View view) {
        // insertInProgress is static, so a pending insert blocks clicks on every thumbnail of
        // every panel until the finished listener clears it.
        if (InsertSlidePanel.insertInProgress) {
            return;
        }
        InsertSlidePanel.insertInProgress = true;
        // Clamps the selection to the last slide in case slides were removed after show.
        if (panel.selectedIndex >= slides.getSlideCount()) {
            panel.selectedIndex = slides.getSlideCount() - 1;
        }
        // Duplication happens only for an editable document with a null title. Otherwise an insert
        // action is built from the selected index, item index and group title.
        if (quickpoint.isEditableDocument() && title == null) {
            AbstractAction action = ActionFactory.getInstance().createSlideDuplicateAction(panel.selectedIndex);
            // The panel must be the finished listener, or insertInProgress is never reset.
            action.setFinishedListener(panel);
            UndoRedoManager.getInstance().addAction(action);
        } else {
            AbstractAction action = ActionFactory.getInstance().createSlideInsertAction(panel.selectedIndex, this.index, this.title);
            action.setFinishedListener(panel);
            UndoRedoManager.getInstance().addAction(action);
        }
        quickpoint.hideKeyboardIfShown();
    }
}
