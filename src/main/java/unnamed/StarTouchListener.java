/*
 * Drives a star icon and the file's starred label from touches. A press shows the pressed star. A
 * release flips the STARRED label locally, redraws the icon and sends a refresh through the file
 * system manager, with a callback that undoes the flip on error. Every event is consumed, so the
 * release reaches this listener.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxLabel;

public final class StarTouchListener implements View.OnTouchListener {
   private FileSystemManager controller;
   private ImageView imageView;
   private MxFile file;

   public StarTouchListener(FileSystemManager controller, ImageView imageView, MxFile file) {
      this.controller = controller;
      this.imageView = imageView;
      this.file = file;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      FileSystemManager controller = this.controller;
      ImageView imageView = this.imageView;
      MxFile file = this.file;
      switch(event.getAction()) {
      // Action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel, 4 outside.
      case 0:
         imageView.setImageResource(ResourceIds.getDrawableId("star_pressed"));
         break;
      case 1:
         imageView.setImageResource(ResourceIds.getDrawableId("star_unpressed"));
         // With no labels set, nothing is toggled and the icon stays unpressed.
         if(file.getLabels() != null) {
            boolean wasStarred = file.getLabels().contains(MxLabel.STARRED);
            if(wasStarred) {
               file.getLabels().remove(MxLabel.STARRED);
            } else {
               file.getLabels().add(MxLabel.STARRED);
            }

            IoUtils.postStarIconUpdate(imageView, !wasStarred);
            // The callback gets the state before the toggle, which it restores on error.
            StarToggleCallback resultCallback = new StarToggleCallback(imageView, wasStarred, file);
            controller.refreshFile(file, resultCallback);
         }
         break;
      case 2:
      case 3:
      case 4:
         // Moving, cancelling or leaving replaces the pressed image with the current state.
         if(file.getLabels() != null) {
            boolean isStarred = file.getLabels().contains(MxLabel.STARRED);
            IoUtils.postStarIconUpdate(imageView, isStarred);
         }
      }

      return true;
   }
}
