package com.qo.android.quickpoint.autosaverestore.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.CenterSlideUpdater;
import unnamed.UndoableAction;

/**
 * Scrolls the slide list so that one slide is in its centre. It is recorded like the edits so that
 * a restored session shows the slide the user last looked at; undoing it changes nothing.
 */
public class CenterSlideAction implements UndoableAction {

    private final ActionFactory host;
    private int slideIndex;

    public CenterSlideAction(ActionFactory host) {
        this.host = host;
    }

    public CenterSlideAction(ActionFactory host, int slideIndex) {
        this.host = host;
        this.slideIndex = slideIndex;
    }

    public static ActionFactory getHost(CenterSlideAction action) {
        return action.host;
    }

    public static int getSlideIndex(CenterSlideAction action) {
        return action.slideIndex;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("actionId", getClass().getCanonicalName());
        object.put("slideIndex", slideIndex);
        return object;
    }

    @Override
    public final void fromJson(JSONObject object) throws JSONException {
        if (object != null && object.has("slideIndex")) {
            slideIndex = object.getInt("slideIndex");
        }
    }

    @Override
    public final boolean execute() {
        // The list is scrolled only while the actions run live, not while a session is replayed.
        if (host.isAutosaveEnabled()) {
            host.getQuickpoint().runOnUiThread(new CenterSlideUpdater(this));
        }
        return true;
    }

    @Override
    public final boolean undo() {
        // Scrolling is not part of the document, so there is nothing to take back.
        return true;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return slideIndex == ((CenterSlideAction) o).slideIndex;
    }

    @Override
    public int hashCode() {
        return slideIndex;
    }

    @Override
    public String toString() {
        return "CenterSlideAction{slideIndex=" + slideIndex + '}';
    }
}
