/*
 * Records a slide duplication for replay and JSON restore. Only the visible slide index is stored,
 * and both execute and undo work on the index one past it. With autosave on, execute hands the
 * work to a SlideDuplicateTask through runOnUiThread; otherwise it calls the model directly and
 * then notifyFinished. The transient progress dialog is never written to JSON and is reached
 * through the static getSession and setSession.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.RestoreProgressDialog;
import unnamed.SlideDuplicateTask;
import unnamed.SlideshowModel;

public class SlideDuplicateAction extends AbstractAction {
    private transient RestoreProgressDialog session;

    private int visibleSlideIndex;

    public SlideDuplicateAction(ActionFactory host) {
        this.host = host;
    }

    public SlideDuplicateAction(ActionFactory host, int visibleSlideIndex) {
        this.host = host;
        this.visibleSlideIndex = visibleSlideIndex;
    }

    public static RestoreProgressDialog getSession(SlideDuplicateAction action) {
        return action.session;
    }

    /**
     * Stores the dialog and returns the value that was just assigned.
     */
    public static RestoreProgressDialog setSession(SlideDuplicateAction action, RestoreProgressDialog session) {
        return action.session = session;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonAction = new JSONObject();
        jsonAction.put("actionId", getClass().getCanonicalName());

        jsonAction.put("visibleSlideIndex", visibleSlideIndex);

        return jsonAction;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        if (json.has("visibleSlideIndex")) {
            visibleSlideIndex = json.getInt("visibleSlideIndex");
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint activity = host.getQuickpoint();
        SlideshowModel slideshowModel = activity.getSlideDocumentRef();
        // Example: a visibleSlideIndex of 2 gives a realSlideIndex of 3.
        int realSlideIndex = visibleSlideIndex + 1;

        if (host.isAutosaveEnabled()) {
            activity.runOnUiThread(new SlideDuplicateTask(this, activity, slideshowModel, realSlideIndex));
        } else {
            // notifyFinished follows the model call directly in this branch only.
            slideshowModel.setZoomScale(realSlideIndex);
            notifyFinished();
        }

        return true;
    }

    @Override
    public final boolean undo() {
        Quickpoint activity = host.getQuickpoint();
        SlideshowModel slideshowModel = activity.getSlideDocumentRef();
        int realSlideIndex = visibleSlideIndex + 1;

        // Text editing is left only when a shape is selected and the current slide is
        // realSlideIndex; otherwise the editing state is left as it is.
        if (host.getQuickpoint().isShapeSelected() && host.getQuickpoint().getCurrentSlideIndex() == realSlideIndex) {
            host.getQuickpoint().exitTextEditing();
        }

        // All three model calls take realSlideIndex, in this order: the progress callback, then
        // gotoSlide, then the zoom callback.
        slideshowModel.callbacks.onProgress(realSlideIndex);
        slideshowModel.gotoSlide(realSlideIndex);
        slideshowModel.callbacks.onZoomChanged(realSlideIndex);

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

        SlideDuplicateAction that = (SlideDuplicateAction) o;

        // Equality and the hash depend on visibleSlideIndex alone; host and session are ignored.
        return visibleSlideIndex == that.visibleSlideIndex;

    }

    @Override
    public int hashCode() {
        return visibleSlideIndex;
    }

    @Override
    public String toString() {
        return "SlideDuplicateAction{" +
                "visibleSlideIndex=" + visibleSlideIndex +
                '}';
    }
}
