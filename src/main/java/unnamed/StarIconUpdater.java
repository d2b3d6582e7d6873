/*
 * When run, sets the image view to the starred or the unpressed star drawable, chosen by the flag
 * fixed at construction.
 */
package unnamed;

import android.widget.ImageView;

public final class StarIconUpdater implements Runnable {
   private boolean starred;
   private ImageView imageView;

   public StarIconUpdater(boolean starred, ImageView imageView) {
      this.starred = starred;
      this.imageView = imageView;
   }

   @Override
   public final void run() {
      if(this.starred) {
         this.imageView.setImageResource(ResourceIds.getDrawableId("star_starred"));
      } else {
         this.imageView.setImageResource(ResourceIds.getDrawableId("star_unpressed"));
      }

   }
}
