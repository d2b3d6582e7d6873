/*
 * Records a fill colour change on one shape as an undoable action that can be written to and
 * rebuilt from JSON. execute looks the shape up by slide index and shape id and snapshots the
 * current fills of the shape and its group members into undoFillMap. It then applies the new
 * colour, or, once an undo has happened, replays redoFillMap. undo first snapshots the current
 * fills into redoFillMap and then restores undoFillMap, so execute and undo must alternate,
 * starting with execute. undo also puts back the text cursor and selection recorded at
 * construction. When autosave is on, execute posts a task carrying this action, the shape and the
 * slide to the UI thread.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import java.util.HashMap;

import com.qo.android.quickpoint.Quickpoint;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.ShapeChangeColorTask;
import unnamed.TextEditor;
import unnamed.TextPosition;
import unnamed.UndoableAction;

public class ShapeChangeColorAction extends AbstractEditAction implements UndoableAction
{
   /**
    * Colour applied by a first execute. Zero selects NoFill and any other value a SolidFill of
    * that colour.
    */
   private int                         newColor;
   /**
    * Caret and selection bounds restored by undo. Each stays null when not given, and is then left
    * out of JSON and skipped on undo.
    */
   private TextPosition                cursorPosition;
   private TextPosition                fromTextPosition;
   private TextPosition                toTextPosition;
   /**
    * Fills captured at the start of each execute, keyed by shape id. Being transient and absent
    * from toJson, the map is never persisted.
    */
   private transient HashMap<Integer, Fill> undoFillMap;
   /**
    * Null until the first undo. While it is non-null, execute replays these fills instead of
    * building a new one from newColor.
    */
   private transient HashMap<Integer, Fill> redoFillMap;
   
   /**
    * Leaves every field at its default until fromJson sets it.
    */
   public ShapeChangeColorAction(ActionFactory host)
   {
      super(host);
   }
   
   public ShapeChangeColorAction(ActionFactory host, int slideIndex, int shapeId, int newColor, TextPosition cursorPosition, TextPosition fromTextPosition, TextPosition toTextPosition)
   {
      super(host, slideIndex, shapeId);
      this.newColor = newColor;
      if (cursorPosition != null)
      {
         // Each position is cloned, so the action holds its own TextPosition objects rather than
         // the caller's.
         this.cursorPosition = (TextPosition) cursorPosition.clone();
      }
      if (fromTextPosition != null)
      {
         this.fromTextPosition = (TextPosition) fromTextPosition.clone();
      }
      if (toTextPosition != null)
      {
         this.toTextPosition = (TextPosition) toTextPosition.clone();
      }
   }
   
   // Stores the current fill of the shape and, for a group, of each member shape, keyed by shape id
   private static void saveFills(HashMap<Integer, Fill> fillMap, AbstractShape shape)
   {
      fillMap.put(shape.getShapeId(), shape.getShapeProperties().getFill());
      // Only the group's direct frames from getFrames are stored; this loop does not walk into a
      // member's own members.
      if (shape instanceof ShapeGroup)
      {
         for (Frame frame : ((ShapeGroup) shape).getFrames())
         {
            // Frames that are not AbstractShape have no shape properties here and are skipped.
            if (frame instanceof AbstractShape)
            {
               fillMap.put(frame.getShapeId(), ((AbstractShape)frame).getShapeProperties().getFill());
            }
         }
      }
   }
   
   /**
    * Inverse of saveFills, applying the map entries by shape id. A shape whose id is absent from
    * the map gets setFill(null), because HashMap.get returns null for a missing key.
    */
   private static void restoreFills(HashMap<Integer, Fill> fillMap, AbstractShape shape)
   {
      shape.setFill(fillMap.get(shape.getShapeId()));
      if (shape instanceof ShapeGroup)
      {
         for (Frame frame : ((ShapeGroup) shape).getFrames())
         {
            if (frame instanceof AbstractShape)
            {
               ((AbstractShape)frame).setFill(fillMap.get(frame.getShapeId()));
            }
         }
      }
   }

   @Override
   public final JSONObject toJson() throws JSONException
   {
      JSONObject json = new JSONObject();
      json.put("actionId", this.getClass().getCanonicalName());
      json.put("slideIndex", slideIndex);
      json.put("shapeId", shapeId);
      json.put("newcolor", newColor);
      // Each position is written only when present, as two keys holding its offset and its
      // paragraph. fromJson reads the same key pairs back.
      if (cursorPosition != null)
      {
         json.put("cursorPos", cursorPosition.offset);
         json.put("cursorPosParagraphId", cursorPosition.paragraph);
      }
      if (fromTextPosition != null)
      {
         json.put("fromCursorPos", fromTextPosition.offset);
         json.put("fromParagraphIndex", fromTextPosition.paragraph);
      }
      if (toTextPosition != null)
      {
         json.put("toCursorPos", toTextPosition.offset);
         json.put("toParagraphIndex", toTextPosition.paragraph);
      }
      return json;
   }

   @Override
   public final void fromJson(JSONObject json) throws JSONException
   {
      // A key missing from the JSON leaves its field unchanged. A position is rebuilt only when
      // both of its keys exist, with the paragraph passed first and the offset second. The fill
      // maps are never read here, so a rebuilt action's first execute applies newColor.
      if (json != null)
      {
         if (json.has("slideIndex"))
         {
            slideIndex = json.getInt("slideIndex");
         }
         if (json.has("shapeId"))
         {
            shapeId = json.getInt("shapeId");
         }
         if (json.has("newcolor"))
         {
            newColor = json.getInt("newcolor");
         }
         if (json.has("cursorPosParagraphId") && json.has("cursorPos"))
         {
            cursorPosition = new TextPosition(json.getInt("cursorPosParagraphId"), json.getInt("cursorPos"));
         }
         if (json.has("fromParagraphIndex") && json.has("fromCursorPos"))
         {
            fromTextPosition = new TextPosition(json.getInt("fromParagraphIndex"), json.getInt("fromCursorPos"));
         }
         if (json.has("toParagraphIndex") && json.has("toCursorPos"))
         {
            toTextPosition = new TextPosition(json.getInt("toParagraphIndex"), json.getInt("toCursorPos"));
         }
      }
   }

   @Override
   public final boolean execute()
   {
      Quickpoint quickpoint = host.getQuickpoint();
      AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(slideIndex);
      // The frame found by shapeId must be an AbstractShape, otherwise the cast throws
      // ClassCastException.
      AbstractShape shape = (AbstractShape)slide.getFrame(shapeId);
      
      // A fresh map is made on every run, so undo always returns to the fills as they were just
      // before the latest execute, including after a redo.
      undoFillMap = new HashMap<Integer, Fill>();
      saveFills(undoFillMap, shape);
      
      if (redoFillMap == null)
      {
         // For example, newColor 0 gives NoFill, and any non-zero value gives SolidFill(newColor).
         shape.setFill((newColor != 0) ? new SolidFill(newColor) : new NoFill());
      }
      else
      {
         restoreFills(redoFillMap, shape);
      }
      
      shape.markDirty(true);
      
      if (host.isAutosaveEnabled())
      {
         // The task runs later on the UI thread, so it sees the model as it is after this method
         // has returned.
         quickpoint.runOnUiThread(new ShapeChangeColorTask(this, shape, slide));
      }
      return true;
   }

   @Override
   public final boolean undo()
   {
      Quickpoint quickpoint = host.getQuickpoint();
      AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(slideIndex);
      AbstractShape shape = (AbstractShape)slide.getFrame(shapeId);
      
      // The fills now in place are saved before undoFillMap is restored, so the next execute
      // reapplies exactly these fills without rebuilding them.
      redoFillMap = new HashMap<Integer, Fill>();
      saveFills(redoFillMap, shape);
      restoreFills(undoFillMap, shape);
      shape.markDirty(true);

      TextEditor txtEditor = findState(shape);
      if (cursorPosition != null)
      {
         // The cursor is set first and the selection after it, so when both were recorded the
         // selection is applied last.
         txtEditor.setCursor(cursorPosition);
      }
      if (fromTextPosition != null && toTextPosition != null)
      {
         txtEditor.setSelection(fromTextPosition, toTextPosition);
      }

      slide.onStateChanged(false);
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
      if (this == o)
      {
         return true;
      }
      if (o == null || getClass() != o.getClass())
      {
         return false;
      }
      
      ShapeChangeColorAction that = (ShapeChangeColorAction) o;
      
      if (newColor != that.newColor)
      {
         return false;
      }
      if (cursorPosition != null ? !cursorPosition.equals(that.cursorPosition) : that.cursorPosition != null)
      {
         return false;
      }
      if (fromTextPosition != null ? !fromTextPosition.equals(that.fromTextPosition) : that.fromTextPosition != null)
      {
         return false;
      }
      if (redoFillMap != null ? !redoFillMap.equals(that.redoFillMap) : that.redoFillMap != null)
      {
         return false;
      }
      if (toTextPosition != null ? !toTextPosition.equals(that.toTextPosition) : that.toTextPosition != null)
      {
         return false;
      }
      if (undoFillMap != null ? !undoFillMap.equals(that.undoFillMap) : that.undoFillMap != null)
      {
         return false;
      }
      
      return true;
   }

   @Override
   public int hashCode()
   {
      // Combines the same fields that equals compares with a multiplier of 31, so equal actions
      // get equal hashes.
      int result = newColor;
      result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
      result = 31 * result + (fromTextPosition != null ? fromTextPosition.hashCode() : 0);
      result = 31 * result + (toTextPosition != null ? toTextPosition.hashCode() : 0);
      result = 31 * result + (undoFillMap != null ? undoFillMap.hashCode() : 0);
      result = 31 * result + (redoFillMap != null ? redoFillMap.hashCode() : 0);
      return result;
   }

   @Override
   public String toString()
   {
      return "ShapeChangeColorAction{" + "newColor=" + newColor + ", cursorPosition=" + cursorPosition + ", fromTextPosition=" + fromTextPosition + ", toTextPosition=" + toTextPosition + ", undoFillMap=" + undoFillMap + ", redoFillMap=" + redoFillMap + '}';
   }

   /**
    * These static accessors return the stored TextPosition objects themselves, not copies.
    */
   public static TextPosition getCursorPosition(ShapeChangeColorAction shapeChangeColorAction)
   {
      return shapeChangeColorAction.cursorPosition;
   }
   
   public static TextPosition getFromTextPosition(ShapeChangeColorAction shapeChangeColorAction)
   {
      return shapeChangeColorAction.fromTextPosition;
   }
   
   public static TextPosition getToTextPosition(ShapeChangeColorAction shapeChangeColorAction)
   {
      return shapeChangeColorAction.toTextPosition;
   }
}
