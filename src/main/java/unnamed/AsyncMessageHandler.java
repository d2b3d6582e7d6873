package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qo.android.AsyncTask;

public final class AsyncMessageHandler extends Handler {

    private AsyncMessageHandler() {
        // Results are delivered on the main (UI) thread, whichever thread first uses AsyncTask.
        super(Looper.getMainLooper());
    }

    public AsyncMessageHandler(byte b) {
        this();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public final void handleMessage(Message msg) {
        AsyncResult result = (AsyncResult) msg.obj;
        // Codes match AsyncTaskFuture: 1 delivers the result, 3 cancels. Unknown codes are
        // ignored.
        switch (msg.what) {
            case 1:
                // There is only one result
                AsyncTask.finish(result.task, result.results[0]);
                break;
            case 2:
                result.task.onProgressUpdate(result.results);
                break;
            case 3:
                result.task.onCancelled();
                break;
        }
    }
}
