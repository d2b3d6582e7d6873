package unnamed;

import android.view.View;

import com.qo.android.quickpoint.ResizerView;

/**
 * The copy button of the shape toolbar: copies the selected text of the ResizerView's slide view.
 */
public final class ResizerRotateClickListener implements View.OnClickListener {

    private ResizerView resizerView;

    private ResizerRotateClickListener(ResizerView resizerView) {
        this.resizerView = resizerView;
    }

    /**
     * The byte argument is ignored; it only selects this constructor.
     */
    public ResizerRotateClickListener(ResizerView resizerView, byte b) {
        this(resizerView);
    }

    @Override
    public final void onClick(View view) {
        ResizerView.getSlideView(resizerView).cancelSelection();
    }

}
