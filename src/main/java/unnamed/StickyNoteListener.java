/*
 * Takes the text entered for a sticky note and asks the view to create a type 1 annotation
 * carrying it, described by the host's sticky-note string.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

public final class StickyNoteListener implements StringListener {

    private RenderView view;

    public StickyNoteListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onTextEntered(String commentText)
    {
        String desc = RenderView.getHostResources(this.view).getString(ResourceIds.getId("cer_misc_sticky_note"));
        RenderView.createAnnotFor(this.view,
            1,
            desc, commentText);
    }
}
