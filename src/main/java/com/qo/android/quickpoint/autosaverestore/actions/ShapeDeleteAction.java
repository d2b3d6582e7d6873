/*
 * Deletes one frame from a slide as an undoable, JSON-persisted action and puts it back on undo.
 * execute finds the frame by id and notes its index in the parent group. When the parent is a
 * ShapeGroup of exactly two frames, it also keeps the sibling, a copy of the sibling's properties
 * or transform, and the group's index in its own parent. It then removes the frame, saves a clone
 * of the slide timing, drops the animation target and posts an autosave task when autosave is on.
 * undo either rebuilds the two-frame group or reinserts the frame at its old index, restores the
 * timing and shows the frame. Only slideIndex and shapeId go into JSON, and every other field is
 * filled by execute, so undo requires a prior execute.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;

import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GraphicFrame;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.DeviceUtils;
import unnamed.ShapeDeleteTask;
import unnamed.SlideshowModel;
import unnamed.UndoableAction;

public class ShapeDeleteAction implements UndoableAction
{
   private transient ActionFactory context;
   private int      slideIndex;
   private int      shapeId;
   /**
    * The removed frame itself, so undo can put the same object back.
    */
   private transient Frame   deletedFrame;
   /**
    * Copy of the slide timing taken before the target was removed. It is null when the slide had
    * no timing, and undo then calls setTiming(null).
    */
   private Timing   timing;
   /**
    * Non-null only when the deleted frame's parent was a ShapeGroup with exactly two frames.
    */
   private transient Frame   otherFrame;
   private transient ShapeProperties otherFrameProperties = null;
   private transient Transform otherFrameTransform = null;
   /**
    * Index of the deleted frame in its parent group, used by undo only when no sibling was kept.
    */
   private transient int     frameIndex;
   private transient int     otherFrameIndex;


   public ShapeDeleteAction(ActionFactory host)
   {
      this.context = host;
   }
   
   public ShapeDeleteAction(ActionFactory host, int slideIndex, int shapeId)
   {
      this.context = host;
      this.slideIndex = slideIndex;
      this.shapeId = shapeId;
   }

   @Override
   public final JSONObject toJson() throws JSONException
   {
      JSONObject json = new JSONObject();
      json.put("actionId", this.getClass().getCanonicalName());
      json.put("slideIndex", slideIndex);
      json.put("shapeId", shapeId);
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
      }
   }

   @Override
   public final boolean execute()
   {
      Quickpoint quickpoint = context.getQuickpoint();
      AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(slideIndex);
      Frame frame = slide.getFrame(shapeId);
      AbstractShapeGroup group = frame.getShapeGroup();
      if (group instanceof ShapeGroup)
      {         
         // Position of the group inside its own parent, so undo can insert the rebuilt group at
         // the same place.
         otherFrameIndex = group.getShapeGroup().getFrames().indexOf(group);
      
         // In a group of two, remember the sibling so undo can rebuild the group
         if (group.getFrames().size() == 2)
         {
            // Picks whichever of the two frames is not the deleted one, using equals.
            if (group.getFrames().get(0).equals(frame)) 
               {
                     otherFrame = group.getFrames().get(1);
               }
                    else
                    {
                     otherFrame = group.getFrames().get(0);
                    }
            
            // An AbstractShape sibling has its ShapeProperties cloned, a GraphicFrame sibling has
            // only its transform cloned, and any other kind gets neither. Both clones are taken
            // before the removal below.
            if (otherFrame instanceof AbstractShape)
            {
               otherFrameProperties = (ShapeProperties) ((AbstractShape) otherFrame).getShapeProperties().clone();
            }
            else
            {
               if (otherFrame instanceof GraphicFrame)
               {
                  otherFrameTransform = (Transform) (otherFrame.getTransform().clone());
               }
            }
         }
      }

      deletedFrame = frame;
      // undo reads the parent group back through deletedFrame.getShapeGroup(), so the group is
      // stored on the frame here.
      deletedFrame.setShapeGroup(group);
      // Read before AbstractSlide.removeFromGroup(frame) runs. When no sibling was saved, undo reinserts the
      // frame at this index.
      frameIndex = group.getFrames().indexOf(frame);
      
      AbstractSlide.removeFromGroup(frame);
      
      // Reset on every run, so a slide without timing leaves null rather than a copy from an
      // earlier run.
      timing = null;
      Timing slidetiming = slide.getTiming();
      if (slidetiming != null)
      {
         timing = (Timing) slidetiming.clone();
         if (otherFrame == null)
         {
            slidetiming.removeTarget(shapeId, null);
         }
         else
         {
            // With a kept sibling, the animation target removed is the group's id instead of the
            // deleted frame's id.
            slidetiming.removeTarget(group.getShapeId(), null);
         }
         slidetiming.applyInitialEffects();
      }
      
      if (context.isAutosaveEnabled())
      {
         quickpoint.runOnUiThread(new ShapeDeleteTask(this, quickpoint, slide));
      }
      return true;
   }

   @Override
   public final boolean undo()
   {      
      SlideshowModel ddr = context.getQuickpoint().getSlideDocumentRef();
      AbstractSlide slide = ddr.getSlide(slideIndex);

      // The parent group recorded on the frame by execute.
      AbstractShapeGroup group = deletedFrame.getShapeGroup();
      if (otherFrame != null)
      {
         // Put the remaining sibling back into the original group
         otherFrame.getShapeGroup().removeFrame(otherFrame, false);
         // At most one of these copies is set, and it is reapplied before the sibling rejoins the
         // group.
         if (otherFrameProperties != null)
         {
            ((AbstractShape) otherFrame).setShapeProperties(otherFrameProperties);
         }
         if (otherFrameTransform != null)
         {
            otherFrame.setTransform(otherFrameTransform);
         }
         // The sibling is added first and the deleted frame second, so the group's order becomes
         // sibling then deleted frame, whatever the original order was.
         group.addFrame(otherFrame);
         group.addFrame(deletedFrame);
         // The rebuilt group goes back into its parent at the index saved by execute, and is then
         // added to the slide.
         group.getShapeGroup().insertFrame(group, otherFrameIndex);
         slide.addFrame(group);        
      }
      else 
      {
         group.insertFrame(deletedFrame, frameIndex);
         slide.addFrame(deletedFrame);
      } 
            
     // Called on both branches after the frame is back in a group.
     deletedFrame.applyGroupTransforms();
     slide.setTiming(timing);
     slide.onStateChanged(false);

     context.getQuickpoint().initResources();
     // On tablets the slide thumbnail list is refreshed for this slide.
     if (DeviceUtils.isTablet(context.getQuickpoint().getResources()))
     {
           context.getQuickpoint().getSlideListViewRef().refreshSlide(slideIndex);
     }
     // Despite their names, these hold the centre point of the slide rectangle, which is passed to
     // showFrame.
     float width = ddr.getSlideRect().centerX();
     float height = ddr.getSlideRect().centerY();
     context.getQuickpoint().showFrame(slideIndex, deletedFrame, width, height);
      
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
      
      ShapeDeleteAction that = (ShapeDeleteAction) o;
      
      if (shapeId != that.shapeId)
      {
         return false;
      }
      if (slideIndex != that.slideIndex)
      {
         return false;
      }
      
      return true;
   }

   @Override
   public int hashCode()
   {
      int result = slideIndex;
      result = 31 * result + shapeId;
      return result;
   }

   @Override
   public String toString()
   {
      return "ShapeDeleteAction{" + "slideIndex=" + slideIndex + ", shapeId=" + shapeId + ", frame="
               + deletedFrame + ", otherFrame=" + otherFrame + ", otherFrameTransform=" + (otherFrameProperties != null ? otherFrameProperties.getTransform() : null) + '}';
   }
}
