package unnamed;

import android.view.View;

import com.qo.android.quickpoint.ResizerView;

/**
 * Calls paste on the ResizerView's owner.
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
        ResizerView.getOwner(resizerView).paste();
    }

}
