/*
 * Wraps a call to ShareFilesActivity.refreshListView for the stored list view in a Runnable, so
 * the refresh can run later.
 */
package unnamed;

import android.widget.ListView;

import com.lormelio.mx.ShareFilesActivity;

public final class ShareFilesListRunnable implements Runnable {
   private ShareFilesActivity activity;
   private ListView listView;

   public ShareFilesListRunnable(ShareFilesActivity activity, ListView listView) {
      this.activity = activity;
      this.listView = listView;
   }

   @Override
   public final void run() {
      ShareFilesActivity.refreshListView(this.listView);
   }
}
