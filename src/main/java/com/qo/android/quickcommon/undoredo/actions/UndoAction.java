/*
 * A no-op undoable action: it serializes only its canonical class name under actionId, ignores any
 * JSON it is given, and reports execute, undo and isDone as true without changing any state.
 */
package com.qo.android.quickcommon.undoredo.actions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;

public class UndoAction
  implements UndoableAction
{
  @Override
  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject json = new JSONObject();
    json.put("actionId", UndoAction.class.getCanonicalName());
    return json;
  }
  
  @Override
  public final void fromJson(JSONObject json) {}
  
  @Override
  public final boolean execute()
  {
    return true;
  }
  
  @Override
  public final boolean undo()
  {
    return true;
  }
  
  @Override
  public final boolean isDone()
  {
    return true;
  }
}
