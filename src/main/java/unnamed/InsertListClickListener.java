/*
 * Handles the insert-slide button by opening the list for inserting a slide at the current slide
 * index, passing the clicked view along.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

public final class InsertListClickListener implements View.OnClickListener {

    private Quickpoint quickpoint;

    private InsertListClickListener(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public InsertListClickListener(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void onClick(View view) {
        // While the keyboard is shown, a tap only hides it, so a second tap is needed to open the
        // list.
        if (quickpoint.isKeyboardShown() == true) {
            quickpoint.hideKeyboardIfShown();
        } else {
            quickpoint.insertSlide(Quickpoint.getSlideIndex(quickpoint), view);
            AppLog.logVerbose("TESTPOINT: Insert slide list view opened");
        }
    }

}
