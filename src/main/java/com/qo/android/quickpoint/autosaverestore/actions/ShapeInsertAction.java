/*
 * Inserts a new shape of a named type at the centre of a slide as an undoable, JSON-persisted
 * action. The first execute creates the frame with slide.createShape and keeps it. A later
 * execute, after an undo, adds that same frame back to the slide's shape tree and frame list. undo
 * finds the frame by the id recorded in execute, exits text editing, removes the frame, and
 * refreshes the slide list on tablets or shows the slide view otherwise. Only slideIndex and
 * shapeType are written to JSON, so a rebuilt action has no frame yet and its execute creates a
 * new shape.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.SlideView;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.DeviceUtils;
import unnamed.ShapeInsertTask;
import unnamed.SlideshowModel;
import unnamed.UndoableAction;

public class ShapeInsertAction implements UndoableAction
{
   private transient ActionFactory host;
   private String      shapeType;
   private int         slideIndex;
   /**
    * Refreshed on every execute, and undo looks the frame up by this id.
    */
   private transient int insertedFrameId;
   /**
    * Null until the first execute. After that it is the frame that redo re-adds.
    */
   private Frame       insertedFrame;

   public ShapeInsertAction(ActionFactory host)
   {
      this.host = host;
   }
   
   public ShapeInsertAction(ActionFactory host, int slideIndex, String shapeType)
   {
      this.host = host;
      this.slideIndex = slideIndex;
      this.shapeType = shapeType;
   }

   /**
    * Static accessors giving other code read access to these private fields.
    */
   public static int getSlideIndex(ShapeInsertAction shapeInsertAction)
   {
      return shapeInsertAction.slideIndex;
   }

   public static ActionFactory getHost(ShapeInsertAction shapeInsertAction)
   {
      return shapeInsertAction.host;
   }

   public static Frame getInsertedFrame(ShapeInsertAction shapeInsertAction)
   {
      return shapeInsertAction.insertedFrame;
   }
   
   @Override
   public final JSONObject toJson() throws JSONException
   {
      JSONObject json = new JSONObject();
      json.put("actionId", this.getClass().getCanonicalName());
      json.put("slideIndex", slideIndex);
      json.put("shapeType", shapeType);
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
         if (json.has("shapeType"))
         {
            shapeType = json.getString("shapeType");
         }
      }
   }

   @Override
   public final boolean execute()
   {
      SlideshowModel slideshow = host.getQuickpoint().getSlideDocumentRef();
      AbstractSlide slide = slideshow.getSlide(slideIndex);
      
      // Centre point of the slide rectangle, truncated to int for createShape. For example, a rect
      // from 0 to 960 by 0 to 540 gives 480 and 270.
      float width = slideshow.getSlideRect().centerX();
      float height = slideshow.getSlideRect().centerY();
          
      // First run creates the shape at the slide centre; later runs re-add the same frame
      if (insertedFrame == null)
      {
         insertedFrame = slide.createShape(shapeType, (int) width , (int) height);
      }
      else
      {
         // The same frame object is added both to the shape tree and to the slide.
         slide.getShapeTree().addFrame(insertedFrame);
         slide.addFrame(insertedFrame);
      }
      insertedFrameId = insertedFrame.getShapeId();
      
      if (host.isAutosaveEnabled())
      {
              
         // The task gets the centre coordinates that were used for creation.
         host.getQuickpoint().runOnUiThread(new ShapeInsertTask(this, slide, width, height));
      }
      return true;
   }

   @Override
   public final boolean undo()
   {
      // Text editing is left before the frame it may be editing is removed.
      host.getQuickpoint().exitTextEditing();
      AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
      // This local shadows the field and is looked up by the id saved in execute.
      Frame insertedFrame = slide.getFrame(insertedFrameId);
      AbstractSlide.removeFromGroup(insertedFrame);
      // After removeFromGroup, the frame is also removed from whatever group getShapeGroup then
      // returns.
      insertedFrame.getShapeGroup().removeFrame(insertedFrame, false);
      slide.onStateChanged(false);

      host.getQuickpoint().initResources();
      if (DeviceUtils.isTablet(host.getQuickpoint().getResources()))
      {
         host.getQuickpoint().getSlideListViewRef().refreshSlide(slideIndex);
      }
      else
      {
         // Without a tablet layout, this slide becomes current and its view is shown.
         SlideView slideView = host.getQuickpoint().getSlideView(slideIndex);
         
         host.getQuickpoint().setCurrentSlide(slideIndex);
         host.getQuickpoint().showSlideView(slideView);
      }
      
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
      
      ShapeInsertAction that = (ShapeInsertAction) o;
      
      if (slideIndex != that.slideIndex)
      {
         return false;
      }
      if (shapeType != null ? !shapeType.equals(that.shapeType) : that.shapeType != null)
      {
         return false;
      }
      
      return true;
   }

   @Override
   public int hashCode()
   {
      int result = slideIndex;
      result = 31 * result + (shapeType != null ? shapeType.hashCode() : 0);
      return result;
   }

   @Override
   public String toString()
   {
      return "ShapeInsertAction{" + "slideIndex=" + slideIndex + ", shapeType='" + shapeType + '\'' + ", insertedFrameId=" + insertedFrameId + '}';
   }
}
