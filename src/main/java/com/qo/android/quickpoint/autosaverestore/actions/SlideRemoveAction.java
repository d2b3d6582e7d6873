/*
 * Records the removal of a slide by its visible index, for replay and JSON restore. execute has
 * two stages, and each one either posts a task through runOnUiThread when autosave is on or calls
 * the model directly. The first stage runs only when the model holds exactly one slide; the second
 * always runs, with the same index. The context is transient and has to be given to the
 * constructor.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.SlideRemoveTask;
import unnamed.SlideRemoveUndoTask;
import unnamed.SlideshowModel;
import unnamed.UndoableAction;

public class SlideRemoveAction implements UndoableAction
{
    private transient ActionFactory context;

    private int visibleSlideIndex;

    public SlideRemoveAction(ActionFactory context) {
        this.context = context;
    }

    public SlideRemoveAction(ActionFactory context, int visibleSlideIndex) {
        this.context = context;
        this.visibleSlideIndex = visibleSlideIndex;
    }

    /**
     * Exposes the stored index to code outside the class.
     */
    public static int getVisibleSlideIndex(SlideRemoveAction action) {
        return action.visibleSlideIndex;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject jsonAction = new JSONObject();
        jsonAction.put("actionId", getClass().getCanonicalName());

        jsonAction.put("visibleSlideIndex", visibleSlideIndex);

        return jsonAction;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return;
        }

        if (json.has("visibleSlideIndex")) {
            visibleSlideIndex = json.getInt("visibleSlideIndex");
        }
    }

    @Override
    public final boolean execute()
    {
        Quickpoint activity = context.getQuickpoint();
        SlideshowModel slideshowModel = activity.getSlideDocumentRef();
        int removedSlideIndex = visibleSlideIndex;

        // Only a model with exactly one slide takes this stage. With autosave on and one slide,
        // two tasks are posted in order: SlideRemoveTask, then SlideRemoveUndoTask.
        if (slideshowModel.getSlideCount() == 1) {
            if (context.isAutosaveEnabled()) {
                Runnable task = new SlideRemoveTask(this, slideshowModel);
                activity.runOnUiThread(task);
            } else {
                slideshowModel.scrollToPage(visibleSlideIndex);
            }
        }

        // Runs for every slide count: either gotoSlide on the model directly, or a
        // SlideRemoveUndoTask that carries the same index.
        if (context.isAutosaveEnabled()) {
            activity.runOnUiThread(new SlideRemoveUndoTask(this, slideshowModel, removedSlideIndex));
        } else {
            slideshowModel.gotoSlide(removedSlideIndex);
        }

        return true;
    }

    @Override
    public final boolean undo()
    {
        return false;
    }

    @Override
    public final boolean isDone()
    {
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SlideRemoveAction that = (SlideRemoveAction) o;

        // Equality and the hash use visibleSlideIndex alone.
        return visibleSlideIndex == that.visibleSlideIndex;

    }

    @Override
    public int hashCode() {
        return visibleSlideIndex;
    }

    @Override
    public String toString() {
        return "SlideRemoveAction{" +
                "visibleSlideIndex=" + visibleSlideIndex +
                '}';
    }
}
