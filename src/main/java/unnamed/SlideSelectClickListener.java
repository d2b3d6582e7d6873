/*
 * Delete-slide button: asks for confirmation before deleting the current slide, and ignores repeat
 * clicks while that slide's request is pending.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

public final class SlideSelectClickListener implements View.OnClickListener {

    private Quickpoint quickpoint;

    private SlideSelectClickListener(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public SlideSelectClickListener(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void onClick(View view) {
        // The pending id blocks a second request for the same slide. SlideRemoveDialogListener
        // and a cancelled confirmation clear it to null.
        if ((null == Quickpoint.getPendingSlideIndex(quickpoint))
                || (Quickpoint.getSlideIndex(quickpoint) != Quickpoint.getPendingSlideIndex(quickpoint)
                        .intValue())) {
            // Example: with pending 3 and current 3, nothing happens; with current 4, the index 4
            // is stored and confirmation is requested again. The index is stored before the
            // confirmation is requested.
            Quickpoint.setPendingSlideIndex(quickpoint, Integer.valueOf(Quickpoint.getSlideIndex(quickpoint)));
            // As in InsertListClickListener, the keyboard is hidden, but here the delete request
            // still goes ahead on the same click.
            if (quickpoint.isKeyboardShown() == true) {
                quickpoint.hideKeyboardIfShown();
            }
            quickpoint.deleteSlideWithConfirm(Quickpoint.getSlideIndex(quickpoint));
        }
    }

}
