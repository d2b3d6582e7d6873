package unnamed;

import android.view.View;

import com.qo.android.quickpoint.ResizerView;

/**
 * The cut button of the shape toolbar: cuts the selected text of the ResizerView's slide view.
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
        ResizerView.getSlideView(resizerView).clearText();
    }

}
