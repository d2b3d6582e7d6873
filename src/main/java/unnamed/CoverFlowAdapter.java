/*
 * Feeds a cover flow gallery from a private copy of a file list model with its folders removed.
 * setModel copies the source model's files and location into the adapter's own FileListSelection,
 * clears the bitmap cache and refreshes. getView asks the CoverFlowBitmapCache for each file's
 * reflected thumbnail and sizes the image view from that bitmap's aspect ratio. The adapter
 * listens on its own copy, so changes there call notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Arrays;

public final class CoverFlowAdapter extends BaseAdapter implements DataChangeListener {
   private Context context;
   private FileListSelection model;
   private final CoverFlowBitmapCache bitmapCache = new CoverFlowBitmapCache();
   private boolean largeThumbnails;

   public CoverFlowAdapter(Context context, FileListModel model, boolean largeThumbnails) {
      this.context = context;
      // setModel runs while model is still null, so this first call creates the private
      // FileListSelection that the listener is then attached to; the passed model itself is not
      // listened to.
      this.setModel((FileListSelection)model);
      this.model.setDataChangeListener(this);
      this.largeThumbnails = largeThumbnails;
   }

   private int dpToPx(float dp) {
      float density = this.context.getResources().getDisplayMetrics().density;
      // Adding 0.5 before the int cast rounds to the nearest pixel: 25 dp at density 1.5 gives
      // 37.5 + 0.5 = 38.
      return (int)(dp * density + 0.5F);
   }

   public final CoverFlowBitmapCache getBitmapCache() {
      return this.bitmapCache;
   }

   @Override
   public final void onDataChanged() {
      this.notifyDataSetChanged();
   }

   public final void setModel(FileListSelection newModel) {
      if(newModel == null) {
         AppLog.logErrorMessage("Got \'null\' FileListModel in the coverflow imageadapter");
      } else {
         // The copy is created once and reused on later calls, so it keeps the multiselect mode
         // and sort order of the first model.
         if(this.model == null) {
            this.model = new FileListSelection(newModel.getMultiselectMode(), newModel.getSortBy());
         }

         // This copies the files, so removing folders below leaves the source model
         // untouched.
         ArrayList oldFiles = new ArrayList(Arrays.asList(newModel.getAllFiles()));

         // Folders are not shown in the cover flow
         for(int i = oldFiles.size() - 1; i >= 0; --i) {
            MxFile file = (MxFile)oldFiles.get(i);
            if(file.isFolder()) {
               oldFiles.remove(i);
            }
         }

         this.model.setRootUri(newModel.getCurrentUri());
         this.model.setQuery(newModel.getName());
         this.model.setCurrentUri(newModel.getRootUri());
         this.model.setRecentMode(this.model.isFolderRoot());
         this.model.setGDriveMode(this.model.isStarredRoot());
         this.model.setFiles((MxFile[])oldFiles.toArray(new MxFile[oldFiles.size()]));
         // Cached bitmaps belong to the previous file list, so the cache is emptied, which also
         // resets its memory-based entry limit.
         this.bitmapCache.clearCache();
         this.notifyDataSetChanged();
      }
   }

   @Override
   public final int getCount() {
      return this.model.getCount();
   }

   @Override
   public final Object getItem(int position) {
      return this.model.getFileAt(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         MxFile file = this.model.getFileAt(position);
         ImageView imageView = new ImageView(this.context);
         // The visible child count plus three becomes the cache's recent-URI window, and the cache
         // raises its static size floor to twice that.
         int visibleItems = parent.getChildCount() + 3;
         Bitmap sprite = this.bitmapCache.getBitmap2(file, this.context, visibleItems);
         imageView.setImageBitmap(sprite);
         imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
         // A 100×150 sprite gives 1.5, so large thumbnails are 80 dp wide and 120 dp tall, and
         // small ones are 60 by 90 dp.
         float aspectRatio = (float)sprite.getHeight() / (float)sprite.getWidth();
         if(this.largeThumbnails) {
            int width = this.dpToPx(80.0F);
            int height = this.dpToPx(aspectRatio * 80.0F);
            imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
         } else {
            imageView.setLayoutParams(new Gallery.LayoutParams(this.dpToPx(60.0F), this.dpToPx(60.0F * aspectRatio)));
         }

         imageView.setTag(file);
         convertView = imageView;
      }

      return convertView;
   }
}
