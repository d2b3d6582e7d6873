/*
 * Loads a thumbnail for the file shown by a FilePropertiesActivity2 and puts it into that
 * activity's preview image view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qo.android.AsyncTask;
import com.qo.android.R;
import com.lormelio.mx.FilePropertiesActivity2;

public final class FilePreviewTask extends AsyncTask<Void, Integer, Bitmap> {

	private FilePropertiesActivity2 activity;

	public FilePreviewTask(FilePropertiesActivity2 fpa) {
		super();
		activity = fpa;
	}

	protected final Bitmap doInBackground() {
		// The file's URI and name both come from the activity, which is also passed in as the
		// context.
		return ThumbnailHelper.getThumbnail(FilePropertiesActivity2.getFile(this.activity).getUri(), FilePropertiesActivity2.getFile(this.activity).getName(), activity);
	}

	protected final void onPostExecute(Bitmap bitmap) {
		// A null thumbnail leaves the preview as it was.
		if (bitmap != null) {
			ImageView preview = FilePropertiesActivity2.getPreview(activity);
			preview.setImageBitmap(bitmap);
		}
	}
}
