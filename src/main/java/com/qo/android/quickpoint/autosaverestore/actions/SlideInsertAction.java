/*
 * Records the insertion of a new slide, together with its type and theme name, for replay and JSON
 * restore. Only a visible index is stored, and execute and undo both work on the index one past
 * it. With autosave on, execute posts a SlideInsertTask that receives this action, the activity,
 * the model and the computed index. Otherwise it calls insertImage on the model and then
 * notifyFinished. undo leaves text editing when needed and moves the model to that position
 * through its callbacks.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.RestoreProgressDialog;
import unnamed.SlideInsertTask;
import unnamed.SlideshowModel;

public class SlideInsertAction extends AbstractAction {
    /**
     * Progress dialog kept only in memory; toJson does not write it.
     */
    private transient RestoreProgressDialog session;

    private int visibleSlideIndex;
    /**
     * Passed unchanged to insertImage; themeName may be null.
     */
    private int slideType;
    private String themeName;

    public SlideInsertAction(ActionFactory host)
    {
        this.host = host;
    }

    public SlideInsertAction(ActionFactory host, int visibleSlideIndex, int slideType, String themeName)
    {
        this.host = host;
        this.visibleSlideIndex = visibleSlideIndex;
        this.slideType = slideType;
        this.themeName = themeName;
    }

    public static int getSlideType(SlideInsertAction action) {
        return action.slideType;
    }

    public static String getThemeName(SlideInsertAction action) {
        return action.themeName;
    }

    public static RestoreProgressDialog getSession(SlideInsertAction action) {
        return action.session;
    }

    /**
     * Stores the dialog and returns the value that was just assigned.
     */
    public static RestoreProgressDialog setSession(SlideInsertAction action, RestoreProgressDialog session) {
        return action.session = session;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        JSONObject jsonAction = new JSONObject();
        jsonAction.put("actionId", getClass().getCanonicalName());

        jsonAction.put("visibleSlideIndex", visibleSlideIndex);
        jsonAction.put("slideType", slideType);
        // org.json's put removes the key when the value is null, so a null themeName is left out
        // of the object, and fromJson then keeps the theme name it already has.
        jsonAction.put("themeName", themeName);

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

        if (json.has("slideType")) {
            slideType = json.getInt("slideType");
        }

        // Absent keys keep their current values; in an action built with the one-argument
        // constructor these are 0 for the ints and null for the theme.
        if (json.has("themeName")) {
            themeName = json.getString("themeName");
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint activity = host.getQuickpoint();
        SlideshowModel slideshowModel = activity.getSlideDocumentRef();
        // Example: a visibleSlideIndex of 0 gives a realSlideIndex of 1.
        int realSlideIndex = visibleSlideIndex + 1;

        if (host.isAutosaveEnabled()) {
            activity.runOnUiThread(new SlideInsertTask(this, activity, slideshowModel, realSlideIndex));
        } else {
            // The arguments go in this order: theme name, index, slide type.
            slideshowModel.insertImage(themeName, realSlideIndex, slideType);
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
        // realSlideIndex.
        if (host.getQuickpoint().isShapeSelected() && host.getQuickpoint().getCurrentSlideIndex() == realSlideIndex) {
            host.getQuickpoint().exitTextEditing();
        }

        slideshowModel.callbacks.onProgress(realSlideIndex);
        slideshowModel.gotoSlide(realSlideIndex);
        slideshowModel.callbacks.onZoomChanged(visibleSlideIndex);

        return true;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SlideInsertAction that = (SlideInsertAction) o;

        // Equality and the hash cover the index, the slide type and the theme name, and two null
        // names count as equal. Hash example: index 1, type 2 and a null theme give (31*1+2)*31+0
        // = 1023.
        if (visibleSlideIndex != that.visibleSlideIndex) return false;
        if (slideType != that.slideType) return false;
        if (themeName != null) {
            return themeName.equals(that.themeName);
        } else {
            return that.themeName == null;
        }
    }

    @Override
    public int hashCode()
    {
        int result = visibleSlideIndex;
        result = 31 * result + slideType;
        result = 31 * result + (themeName != null ? themeName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "SlideInsertAction{" +
                "visibleSlideIndex=" + visibleSlideIndex +
                ", slideType=" + slideType +
                ", themeName='" + themeName + '\'' +
                '}';
    }
}
