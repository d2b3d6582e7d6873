/*
 * Records moving a slide from one index to another, for replay and JSON restore. execute makes the
 * move with scrollTo(from, to), either directly or through a SlideReorderTask posted with
 * runOnUiThread when autosave is on. undo always runs inline: it calls the onEnd callback, moves
 * the slide back with the two indices swapped, and reports the swapped range through
 * onSlideRangeChanged.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.SlideReorderTask;
import unnamed.SlideshowModel;
import unnamed.UndoableAction;

public class SlideReorderAction implements UndoableAction
{
    /**
     * Transient, so a restored action needs the context from the constructor; fromJson restores
     * only the two indices.
     */
    private transient ActionFactory context;

    private int fromSlideIndex;
    private int toSlideIndex;

    public SlideReorderAction(ActionFactory context) {
        this.context = context;
    }

    public SlideReorderAction(ActionFactory context, int fromSlideIndex, int toSlideIndex) {
        this.context = context;
        this.fromSlideIndex = fromSlideIndex;
        this.toSlideIndex = toSlideIndex;
    }

    public static int getFromSlideIndex(SlideReorderAction action) {
        return action.fromSlideIndex;
    }

    public static int getToSlideIndex(SlideReorderAction action) {
        return action.toSlideIndex;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject jsonAction = new JSONObject();
        jsonAction.put("actionId", getClass().getCanonicalName());
        // The order of keys in the object does not matter, because fromJson reads each key by name
        // and keeps the current value when one is missing.
        jsonAction.put("toSlideIndex", toSlideIndex);
        jsonAction.put("fromSlideIndex", fromSlideIndex);

        return jsonAction;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        if (json == null) {
            return;
        }

        if (json.has("toSlideIndex")) {
            toSlideIndex = json.getInt("toSlideIndex");
        }

        if (json.has("fromSlideIndex")) {
            fromSlideIndex = json.getInt("fromSlideIndex");
        }
    }

    @Override
    public final boolean execute()
    {
        Quickpoint activity = context.getQuickpoint();
        SlideshowModel slideshowModel = activity.getSlideDocumentRef();

        if (context.isAutosaveEnabled()) {
            Runnable task = new SlideReorderTask(this, slideshowModel);
            activity.runOnUiThread(task);
        } else {
            // Example: a move from 2 to 5 calls scrollTo(2, 5), and undo then calls scrollTo(5,
            // 2).
            slideshowModel.scrollTo(fromSlideIndex, toSlideIndex);
        }

        return true;
    }

    @Override
    public final boolean undo()
    {
        Quickpoint activity = context.getQuickpoint();
        SlideshowModel slideshowModel = activity.getSlideDocumentRef();

        // onEnd runs before the move back, and onSlideRangeChanged runs after it with the indices
        // in the same swapped order.
        slideshowModel.callbacks.onEnd();
        slideshowModel.scrollTo(toSlideIndex, fromSlideIndex);
        slideshowModel.callbacks.onSlideRangeChanged(toSlideIndex, fromSlideIndex);

        return true;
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

        SlideReorderAction that = (SlideReorderAction) o;

        // Direction matters: a move from 2 to 5 is not equal to a move from 5 to 2.
        if (fromSlideIndex != that.fromSlideIndex) return false;
        return toSlideIndex == that.toSlideIndex;

    }

    @Override
    public int hashCode()
    {
        // The hash is 31*from + to: from 2 to 5 gives 67, and from 5 to 2 gives 157.
        int result = fromSlideIndex;
        result = 31 * result + toSlideIndex;
        return result;
    }

    @Override
    public String toString() {
        return "SlideReorderAction{" +
                "fromSlideIndex=" + fromSlideIndex +
                ", toSlideIndex=" + toSlideIndex +
                '}';
    }
}
