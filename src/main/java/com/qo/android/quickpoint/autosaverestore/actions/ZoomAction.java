/*
 * Records a zoom scale and whether the zoom gesture finished, as an undoable action that can be
 * written to and read back from JSON. toJson stores the class name and both fields, and fromJson
 * restores only the keys that are present. execute posts a ZoomClampTask on the UI thread, but
 * only while the host reports autosave as enabled. undo changes nothing and reports success.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.UndoableAction;
import unnamed.ZoomClampTask;

public class ZoomAction implements UndoableAction {

  /**
   * transient keeps the host out of Java serialization, and toJson does not write it either, so a
   * restored action needs a host from its constructor.
   */
  private transient ActionFactory host;
  private float scale;
  private boolean finished;

  public ZoomAction(ActionFactory host) {
    this.host = host;
  }

  public ZoomAction(ActionFactory host, float scale, boolean finished) {
    this.host = host;
    this.scale = scale;
    this.finished = finished;
  }

  public static float getScale(ZoomAction action) {
    return action.scale;
  }

  public static ActionFactory getHost(ZoomAction action) {
    return action.host;
  }

  public static boolean isFinished(ZoomAction action) {
    return action.finished;
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    final JSONObject object = new JSONObject();
    object.put("actionId", getClass().getCanonicalName());
    object.put("zoomScale", scale);
    object.put("zoomFinished", finished);
    return object;
  }

  @Override
  public final void fromJson(JSONObject object) throws JSONException {
    // A null object, or a missing key, leaves the current field values unchanged.
    if (object != null) {
      if (object.has("zoomScale"))
        scale = (float) object.getDouble("zoomScale");
      if (object.has("zoomFinished"))
        finished = object.getBoolean("zoomFinished");
    }
  }

  @Override
  public final boolean execute() {
    if (host.isAutosaveEnabled()) {
      host.getQuickpoint().runOnUiThread(new ZoomClampTask(this));
    }
    return true;
  }

  @Override
  public final boolean undo() {
    return true;
  }

  @Override
  public final boolean isDone() {
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    ZoomAction that = (ZoomAction) o;
    if (finished != that.finished)
      return false;
    // Float.compare treats NaN as equal to itself and tells 0.0f apart from -0.0f, unlike ==.
    return Float.compare(that.scale, scale) == 0;

  }

  @Override
  public int hashCode() {
    // -0.0f != +0.0f is false, so both zero signs hash to 0; any other scale uses its bit pattern.
    int result = scale != +0.0f ? Float.floatToIntBits(scale) : 0;
    result = 31 * result + (finished ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZoomAction{"
        + "scale=" + scale
        + ", finished=" + finished
        + '}';
  }
}
