package unnamed;

import android.view.View;

import com.qo.android.quickpoint.ResizerView;

/**
 * Calls showToolbar on the ResizerView's owner.
 */
public final class ResizerMoveClickListener implements View.OnClickListener {

    private ResizerView resizerView;

    private ResizerMoveClickListener(ResizerView resizerView) {
        this.resizerView = resizerView;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    public ResizerMoveClickListener(ResizerView resizerView, byte b) {
        this(resizerView);
    }

    @Override
    public final void onClick(View view) {
        resizerView.showToolbar();
    }

}
