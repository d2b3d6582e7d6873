/*
 * Lists the files being shared, one row per file with its icon and name. getView reuses a recycled
 * row when given one and otherwise inflates the share item layout. It then rebinds the background,
 * icon, name and colors for the row's file.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.ShareFilesActivity;
import com.lormelio.mx.engine.MxFile;

public final class ShareFilesAdapter extends BaseAdapter {
   private ShareFilesActivity activity;
   private MxFile[] files;
   private boolean lightBackground;

   public ShareFilesAdapter(ShareFilesActivity activity, MxFile[] shareFiles, boolean lightBackground) {
      this.activity = activity;
      this.files = shareFiles;
      this.lightBackground = lightBackground;
   }

   @Override
   public final int getCount() {
      return this.files.length;
   }

   @Override
   public final Object getItem(int position) {
      return this.files[position];
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      MxFile file = this.files[position];
      if(convertView == null) {
         int layoutId = ResourceIds.getLayoutId("file_item_share_view");
         convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, (ViewGroup)null);
      }

      // The background is set on every bind because a recycled row still has its previous one; -1
      // is opaque white, and the other value is the dark-mode color.
      if(this.lightBackground) {
         convertView.setBackgroundColor(-1);
      } else {
         convertView.setBackgroundColor(-12303292);
      }

      ImageView iconImageView = (ImageView)convertView.findViewById(ResourceIds.getViewId("file_icon"));
      TextView fileNameTextView = (TextView)convertView.findViewById(ResourceIds.getViewId("file_name"));
      // Icons come from the application's app store on each bind; this adapter keeps none of them.
      Drawable iconDrawable = ((MxApplication)this.activity.getApplication()).getAppStore().getIcon(file);
      iconImageView.setImageDrawable(iconDrawable);
      fileNameTextView.setText(file.getName());
      // White text is set only for the dark background; the flag is fixed per adapter, so rows
      // never switch between modes.
      if(!this.lightBackground) {
         fileNameTextView.setHintTextColor(-1);
         fileNameTextView.setTextColor(-1);
      }

      return convertView;
   }
}
