package unnamed;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Message;

import com.qo.android.AsyncTask;
import com.qo.android.quickcommon.OfficeActivity;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Task that loads a document in the background.
 */
public final class StreamLoaderTask extends AsyncTask {
    /**
     * Host activity.
     */
    private OfficeActivity activity;

    /**
     * ContentResolver instance of the application that is using this method.
     */
    private ContentResolver resolver;

    /**
     * Handler which can send further messages.
     */
    private Handler handler;

    /**
     * Default constructor.
     *
     * @param a Host activity.
     * @param r ContentResolver.
     * @param h Handler which can forward messages.
     */
    public StreamLoaderTask(final OfficeActivity a,
                                   final ContentResolver r,
                                   final Handler h) {
        this.activity = a;
        this.resolver = r;
        this.handler = h;

    }

    /**
     * Opens the document uri as a stream when the activity has no file path.
     *
     * @return InputStream, or null
     */
    private InputStream openStream() {
        // A stream is opened only when the activity has no file path. With a path this returns
        // null and loading uses the path.
        InputStream result = null;
        try {
            if (activity.getFilePath() == null) {
                result = resolver.openInputStream(
                    activity.documentUri);
            }
        } catch (final FileNotFoundException e) {
            // A missing document is logged and yields null, which leads to the failure message
            // below.
            AppLog.logThrowable(e);
        }
        return result;
    }

    /**
     * Open the input stream in the background.
     *
     * @return Object
     */
    @Override
    protected final Object doInBackground() {
        return openStream();
    }

    /**
     * Method is called when the stream has been opened
     * to load the document into the screen.
     *
     * @param result Result.
     */
    @Override
    protected final void onPostExecute(final Object result) {
        final InputStream inputStream = (InputStream) result;
        super.onPostExecute(inputStream);
        // Loading goes ahead when either a file path or a stream exists. Message 15 is sent only
        // when both are missing.
        if (!(activity.getFilePath() == null && inputStream == null)) {
            try {
                // getStreamSize receives a null stream when a file path is set.
                activity.fileSize = activity.getStreamSize(inputStream);
                BackgroundLoader.execute(new DocumentLoadTask(activity.getFilePath(),
                        inputStream, activity), handler);
                // Message 97 is sent only when DeviceUtils reports disabled, and only after the
                // load has been queued.
                if (!DeviceUtils.isEnabled()) {
                    final Message message = new Message();
                    message.what = 97;
                    handler.sendMessage(message);
                }
            } catch (final Exception e) {
                // Any exception during setup finishes the activity. The extra is added first for
                // multi-document intents.
                AppLog.logThrowable(e);
                if (activity.isMultiDocumentIntent()) {
                    activity.getIntent().putExtra("FinishActivityResult", 200);
                }
                activity.finish();
            }
            // This still runs after the catch block has finished the activity.
            activity.onDataSaved();
        } else {
            final Message message = new Message();
            message.what = 15;
            handler.sendMessage(message);
        }
    }
}
