package unnamed;

import android.view.View;

import com.qo.android.quickpoint.ResizerView;

/**
 * Pastes the clipboard text into the text being edited on the ResizerView's slide view.
 */
public final class ResizerPasteClickListener implements View.OnClickListener {

    private ResizerView resizerView;

    private ResizerPasteClickListener(ResizerView resizerView) {
        this.resizerView = resizerView;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    public ResizerPasteClickListener(ResizerView resizerView, byte b) {
        this(resizerView);
    }

    @Override
    public final void onClick(View view) {
        ResizerView.getSlideView(resizerView).commitEditorText();
    }

}
