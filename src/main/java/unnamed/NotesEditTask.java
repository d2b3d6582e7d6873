package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.NotesEditAction;

import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Runnable for a notes edit that only calls onStateChanged(false) on its slide.
 */
public final class NotesEditTask implements Runnable {
    private AbstractSlide slide;
    private NotesEditAction action;

    public NotesEditTask(final NotesEditAction action, final AbstractSlide slide) {
        this.action = action;
        this.slide = slide;
    }

    @Override
    public final void run() {
        this.slide.onStateChanged(false);
    }
}
