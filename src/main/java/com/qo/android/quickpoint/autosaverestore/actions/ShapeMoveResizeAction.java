/*
 * Records moving or resizing a frame as an undoable, JSON-persisted action. An action built from a
 * new RectF and an old Rect applies currRect with setBoundingBox on its first execute and keeps
 * the resulting bounds in asrClientRect. undo saves the current bounds in redoRect and sets
 * prevRect, and the next execute reapplies redoRect and clears it. An action rebuilt through the
 * one-argument constructor and fromJson has asrPending set, so its first execute applies the saved
 * asrClientRect instead of its empty currRect. undo also restores the text cursor and selection on
 * shapes, or focuses other frames, and execute posts an autosave task when autosave is on.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.Quickpoint;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.ShapeMoveResizeTask;
import unnamed.TextEditor;
import unnamed.TextPosition;
import unnamed.UndoableAction;

public class ShapeMoveResizeAction extends AbstractEditAction implements UndoableAction
{
   // Set for an action rebuilt from JSON; its first redo applies asrClientRect
   private transient boolean asrPending = false;
   /**
    * Integer bounds of the frame after the last execute, written to JSON as left, top, right and
    * bottom.
    */
   private Rect asrClientRect;

   /**
    * Target box for a first live execute. Being transient and absent from JSON, it stays an empty
    * RectF on rebuilt actions.
    */
   private transient RectF currRect;
   /**
    * Bounds before the move, restored by undo and always written to JSON.
    */
   private Rect  prevRect;
   private TextPosition cursorPosition;
   private TextPosition fromTextPosition;
   private TextPosition toTextPosition;
   
   /**
    * Bounds captured by undo. The next execute applies them and sets this back to null.
    */
   private transient Rect redoRect;
   
   /**
    * Allocates the rects so that fromJson can write single coordinates into them.
    */
   public ShapeMoveResizeAction(ActionFactory host)
   {
      super(host);
      currRect = new RectF();
      prevRect = new Rect();
      asrClientRect = new Rect();
      asrPending = true;
   }

   public ShapeMoveResizeAction(ActionFactory host, int slideIndex, int shapeId, RectF currRect, Rect prevRect, TextPosition cursorPosition, TextPosition fromTextPosition, TextPosition toTextPosition)
   {
      super(host, slideIndex, shapeId);
      // The rects are copied, so later changes to the caller's objects do not affect this action.
      this.currRect = new RectF(currRect);
      this.prevRect = new Rect(prevRect);
      asrClientRect = new Rect();
      if (cursorPosition != null)
      {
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

   @Override
   public final JSONObject toJson() throws JSONException
   {
      JSONObject json = new JSONObject();
      json.put("actionId", getClass().getCanonicalName());
      json.put("slideIndex", slideIndex);
      json.put("shapeId", shapeId);
      
      if(asrClientRect != null)
      {
         json.put("left", asrClientRect.left);
         json.put("top", asrClientRect.top);
         json.put("right", asrClientRect.right);
         json.put("bottom", asrClientRect.bottom);
      }
      
      json.put("prevLeft", prevRect.left);
      json.put("prevTop", prevRect.top);
      json.put("prevRight", prevRect.right);
      json.put("prevBottom", prevRect.bottom);
      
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
         // Each coordinate is read independently. A missing key leaves that coordinate as it was,
         // which is 0 for a newly constructed action.
         if(json.has("left"))
         {
            asrClientRect.left = json.getInt("left");
         }
         if(json.has("top"))
         {
            asrClientRect.top = json.getInt("top");
         }
         if(json.has("right"))
         {
            asrClientRect.right = json.getInt("right");
         }
         if(json.has("bottom"))
         {
            asrClientRect.bottom = json.getInt("bottom");
         }
         if(json.has("prevLeft"))
         {
            prevRect.left = json.getInt("prevLeft");
         }
         if(json.has("prevTop"))
         {
            prevRect.top = json.getInt("prevTop");
         }
         if(json.has("prevRight"))
         {
            prevRect.right = json.getInt("prevRight");
         }
         if(json.has("prevBottom"))
         {
            prevRect.bottom = json.getInt("prevBottom");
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
      Frame frame = slide.getFrame(shapeId);
      
      // asrPending is checked before redoRect, so a rebuilt action's first run always applies the
      // restored box, whatever redoRect holds.
      if(asrPending)
      {
         frame.setBounds(asrClientRect);
         // Both setBounds branches follow with applyGroupTransforms, while the setBoundingBox
         // branch does not call it.
         frame.applyGroupTransforms();
         asrPending = false;
      }
      else if (redoRect != null)
      {
         // For example, with prevRect (0,0,100,100), a first run that yields bounds
         // (50,50,150,150) and then an undo, redoRect is (50,50,150,150). This branch moves the
         // frame back there.
         frame.setBounds(redoRect);
         frame.applyGroupTransforms();
         redoRect = null;
         // A copy of the resulting bounds is kept, so toJson writes the box after the move.
         asrClientRect = new Rect(frame.getBounds());
      }
      else
      {
         frame.setBoundingBox(currRect);
         asrClientRect = new Rect(frame.getBounds());
      }
      
      if (host.isAutosaveEnabled())
      {
         quickpoint.runOnUiThread(new ShapeMoveResizeTask(this, frame, slide));
      }

      return true;
   }

   @Override
   public final boolean undo()
   {
      Quickpoint quickpoint = host.getQuickpoint();
      AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(slideIndex);
      Frame frame = slide.getFrame(shapeId);
      // The current bounds are copied before prevRect replaces them, so the next execute can
      // return to them.
      redoRect = new Rect(frame.getBounds());
      frame.setBounds(prevRect);
      frame.applyGroupTransforms();

      if (frame instanceof AbstractShape)
      {
         // findState may return null here, and the cursor and selection are then skipped.
         TextEditor txtEditor = findState((AbstractShape)frame);
         if (txtEditor != null)
         {
            if (cursorPosition != null)
            {
               txtEditor.setCursor(cursorPosition);
            }
            if (fromTextPosition != null && toTextPosition != null)
            {
               txtEditor.setSelection(fromTextPosition, toTextPosition);
            }
         }
      }
      else
      {
         // Frames that are not AbstractShape are focused instead of having a text cursor restored.
         focusFrame(frame);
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

      ShapeMoveResizeAction that = (ShapeMoveResizeAction) o;
      if (asrClientRect != null ? !asrClientRect.equals(that.asrClientRect) : that.asrClientRect != null)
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
      if (prevRect != null ? !prevRect.equals(that.prevRect) : that.prevRect != null)
      {
         return false;
      }
      if (toTextPosition != null ? !toTextPosition.equals(that.toTextPosition) : that.toTextPosition != null)
      {
         return false;
      }

      return true;
   }

   @Override
   public int hashCode()
   {
      // Hashes the same five fields that equals compares, with a multiplier of 31.
      int result = (prevRect != null ? prevRect.hashCode() : 0);
      result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
      result = 31 * result + (fromTextPosition != null ? fromTextPosition.hashCode() : 0);
      result = 31 * result + (toTextPosition != null ? toTextPosition.hashCode() : 0);
      result = 31 * result + (asrClientRect != null ? asrClientRect.hashCode() : 0);
      return result;
   }

   @Override
   public String toString()
   {
      return "ShapeMoveResizeAction{" + "currRect=" + currRect + ", prevRect=" + prevRect + ", redoRect=" + redoRect + ", cursorPosition=" + cursorPosition + ", fromTextPosition=" + fromTextPosition + ", toTextPosition=" + toTextPosition + ", isASR=" + asrPending + ", asrClientRect=" + asrClientRect + '}';
   }
   
   /**
    * These static accessors return the stored TextPosition objects themselves, not copies.
    */
   public static TextPosition getCursorPosition(ShapeMoveResizeAction shapeMoveResizeAction)
   {
      return shapeMoveResizeAction.cursorPosition;
   }
   
   public static TextPosition getFromTextPosition(ShapeMoveResizeAction shapeMoveResizeAction)
   {
      return shapeMoveResizeAction.fromTextPosition;
   }
   
   public static TextPosition getToTextPosition(ShapeMoveResizeAction shapeMoveResizeAction)
   {
      return shapeMoveResizeAction.toTextPosition;
   }
}
