/*
 * Opens an edit dialog for the current slide's notes adapter, and on non-tablet devices closes a
 * pending options panel afterwards.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

import org.apache.poi.xslf.usermodel.Slide;

public final class SlideOptionsClickListener implements View.OnClickListener {

    private Quickpoint quickpoint;

    private SlideOptionsClickListener(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public SlideOptionsClickListener(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void onClick(View view) {
        Slide slide = (Slide) Quickpoint.getSlideDocument(quickpoint).getSlide(
                Quickpoint.getSlideIndex(quickpoint));
        TextSpanBuilder spanBuilder = slide.getNotesAdapter();
        // A slide without a notes adapter gets no dialog, and the options are then left open.
        if (null != spanBuilder) {
            // The last argument is true on screens that DeviceUtils does not report as large.
            EditTextDialog dialog = new EditTextDialog(quickpoint, slide, spanBuilder,
                    !DeviceUtils.isLargeScreen());
            if (null != dialog.dialog) {
                dialog.dialog.show();
            }
            // optionsPending is cleared together with dismissOptions, so a later click does not
            // dismiss again.
            if ((DeviceUtils
                    .isTablet(quickpoint.getResources()) != true) && (quickpoint.optionsPending == true)) {
                quickpoint.dismissOptions();
                quickpoint.optionsPending = false;
            }
        }
    }

}
