/*
 * Records the hiding of a slide for replay and JSON restore, keyed by slide index alone. Both
 * execute and undo first select the slide in the model. They then refresh and scroll the slide
 * list and flip the slide's show flag. When autosave is on, execute passes that second step to a
 * SlideHideTask through runOnUiThread. The static hideSlide exposes the private step to callers
 * outside the class.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Slide;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.SlideHideTask;
import unnamed.SlideshowModel;
import unnamed.UndoableAction;

public class SlideHideAction implements UndoableAction {
    /**
     * Not written to JSON; fromJson restores only slideIndex, so the context has to come from the
     * constructor.
     */
    private transient ActionFactory context;

    private int slideIndex;

    public SlideHideAction(ActionFactory context) {
        this.context = context;
    }

    public SlideHideAction(ActionFactory context, int slideIndex) {
        this.context = context;
        this.slideIndex = slideIndex;
    }

    /**
     * Refreshes the list entry and scrolls to it before changing the model, then reports the
     * change with onStateChanged(true). The cast to Slide requires the model to return that type
     * at slideIndex.
     */
    private void hideSlideInModel() {
        context.getQuickpoint().getSlideListViewRef().refreshSlide(slideIndex);
        context.getQuickpoint().getSlideListViewRef().scrollToSlide(slideIndex);

        SlideshowModel model = context.getQuickpoint().getSlideDocumentRef();
        AbstractSlide slide = model.getSlide(slideIndex);
        // hiding toggles, so the undo of a hide shows the slide again
        ((Slide) slide).setShow(((Slide) slide).isHidden());
        slide.onStateChanged(true);
    }

    public static void hideSlide(SlideHideAction action) {
        action.hideSlideInModel();
    }

    /**
     * Selects slideIndex in the model; execute and undo both call this before the hide step.
     */
    private void detachSlide() {
        context.getQuickpoint().getSlideDocumentRef().selectSlide(slideIndex);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonAction = new JSONObject();
        jsonAction.put("actionId", getClass().getCanonicalName());

        jsonAction.put("slideIndex", slideIndex);

        return jsonAction;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        if (json.has("slideIndex")) {
            slideIndex = json.getInt("slideIndex");
        }
    }

    /**
     * detachSlide runs inline. The hiding step itself is reached through the task when autosave is
     * on, and runs directly otherwise.
     */
    @Override
    public final boolean execute() {
        detachSlide();

        if (context.isAutosaveEnabled()) {
            context.getQuickpoint().runOnUiThread(new SlideHideTask(this));
        } else {
            hideSlideInModel();
        }

        return true;
    }

    @Override
    public final boolean undo() {
        // Unlike execute, undo runs both steps inline whatever the autosave setting.
        detachSlide();
        hideSlideInModel();
        return true;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SlideHideAction that = (SlideHideAction) o;

        // Equality and the hash use slideIndex alone.
        return slideIndex == that.slideIndex;

    }

    @Override
    public int hashCode() {
        return slideIndex;
    }

    @Override
    public String toString() {
        return "SlideHideAction{" +
                "slideIndex=" + slideIndex +
                '}';
    }
}
