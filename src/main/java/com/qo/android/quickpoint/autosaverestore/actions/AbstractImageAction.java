package com.qo.android.quickpoint.autosaverestore.actions;

import org.apache.poi.xslf.usermodel.Frame;

import unnamed.ActionFactory;
import unnamed.CurrentSlideRefresher;

/**
 * An action that puts an image on a slide. Its image is loaded when the action is (re)done and
 * may be dropped again to free memory; redo then loads it anew.
 */
public abstract class AbstractImageAction extends AbstractAction {

    public int slideIndex;

    protected AbstractImageAction(ActionFactory host) {
        super(host);
    }

    protected AbstractImageAction(ActionFactory host, int slideIndex) {
        super(host);
        this.slideIndex = slideIndex;
    }

    /** Applies the image; loads it first when it is not loaded. */
    public abstract boolean redo();

    /** Drops the loaded image. */
    public abstract void releaseResources();

    /** Whether the action can be undone. */
    public abstract boolean isReversible();

    @Override
    public boolean execute() {
        return redo();
    }

    /**
     * Called when slides were inserted or removed while this action waited on the redo stack: the
     * loaded image is dropped, so the next redo applies it to the slide as it is then.
     */
    public final void onAfterAction() {
        releaseResources();
    }

    /**
     * Selects the frame on the action's slide.
     */
    public final void focusFrame(Frame frame) {
        if (frame != null) {
            host.getQuickpoint().showFrame(slideIndex, frame, frame.getBounds().width(), frame.getBounds().height());
        }
    }

    /**
     * Redraws the current slide after the given shape changed.
     */
    protected final void notifyShapeChanged(Frame frame) {
        if (frame != null) {
            host.getQuickpoint().runOnUiThread(new CurrentSlideRefresher(host.getQuickpoint()));
        }
    }
}
