package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.qo.android.quicksheet.Quicksheet;

import java.io.File;
import java.io.IOException;

/**
 * Sends a workbook with unsaved changes (or a new one) by email: the current model is written to a
 * file in the external cache directory (the attachment provider serves no file of the app's own
 * data directory), which is then handed to the attachment sender like a saved file.
 */
public class EmailShareTask extends AsyncTask<Void, Void, File> {

    private final Quicksheet quicksheet;

    public EmailShareTask(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    protected File doInBackground(Void... params) {
        try {
            return quicksheet.prepareFileForSave(new File(quicksheet.getExternalCacheDir(), quicksheet.fileName));
        } catch (IOException e) {
            AppLog.logError("EmailShareTask", "Cannot write the workbook for sending: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(quicksheet.getPackageName(), "com.lormelio.mx.SendAttachmentActivity");
        intent.setDataAndType(Uri.fromFile(file), quicksheet.getIntent().getType());
        intent.putExtra("com.lormelio.android.SourceUri", quicksheet.fileName);
        quicksheet.startActivity(intent);
    }
}
