/*
 * Handles the result of the refresh request sent after a star toggle. starred holds the state
 * before the toggle. Success needs nothing, since the label and icon were already changed; an
 * error shows a short toast and puts the label and icon back.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxLabel;

public final class StarToggleCallback implements ResultCallback2 {
   private ImageView imageView;
   private boolean starred;
   private MxFile file;

   public StarToggleCallback(ImageView imageView, boolean starred, MxFile file) {
      this.imageView = imageView;
      this.starred = starred;
      this.file = file;
   }

   @Override
   public final void onError2(Exception error) {
      Context context = this.imageView.getContext();
      int resid = ResourceIds.getStringId("error_could_not_connect");
      // A duration of 0 is Toast.LENGTH_SHORT.
      Toast toast = ToastCompat.makeText(context, resid, 0);
      toast.show();
      // Revert the optimistic label change
      if(!this.starred) {
         this.file.getLabels().remove(MxLabel.STARRED);
      } else {
         this.file.getLabels().add(MxLabel.STARRED);
      }

      IoUtils.postStarIconUpdate(this.imageView, this.starred);
   }

   @Override
   public final void onSuccess(Object result) {}
}
