/*
 * Runs a wrapped task and turns whatever it throws into a message code, logging most failures
 * first. The code starts at -1 and each catch branch overwrites it. The finally block sends the
 * message only when a handler exists and the code is one of the six failure codes, so a task that
 * completes normally sends nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qo.android.utils.ForceCloseException;

import java.io.IOException;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.util.exceptions.StorageException;

/**
 * Wrapper class to report the errors that can occur during document opening.
 */
final class ErrorReportingRunnable implements Runnable
{
	/**
     * {@link Handler} that receives the error message, may be null
     */
    private Handler handler;
    
	/**
     * The task to run
     */
    private Runnable task;

    ErrorReportingRunnable(Handler handler, Runnable task)
    {
        this.handler = handler;
        this.task = task;
    }

    /**
     * Runs the task and reports a failure to the handler as a message code.
     */
    @Override
    public final void run()
    {
        // Without a handler a bare Message is built, so the catch branches can still set a code on
        // it, but it is never sent.
        Message message = this.handler != null ? this.handler.obtainMessage() : new Message();
        message.what = -1;
        try
        {
            this.task.run();
        }
        catch (ForceCloseException e)
        {
            message.what = 14;
        }
        catch (InvalidFormatException e2)
        {
            AppLog.logErrorMessage("TESTPOINT: " + e2.getMessage());
            AppLog.logException("Error opening document: ", e2);
            message.what = 53;
        }
        catch (StorageException e3)
        {
            AppLog.logErrorMessage("TESTPOINT: " + e3.getMessage());
            AppLog.logException("Error opening document StorageException: ", e3);
            // Only an IOException cause whose message contains the no-space text maps to 101; any
            // other storage failure, including one whose cause message is null, maps to 15.
            if ((e3.getCause() instanceof IOException) && e3.getCause().getMessage() != null && e3.getCause().getMessage().contains("No space left on device"))
            {
                message.what = 101;
            }
            else
            {
                message.what = 15;
            }
        }
        catch (EncryptedDocumentException e4)
        {
            AppLog.logErrorMessage("TESTPOINT: " + e4.getMessage());
            AppLog.logException("Error opening document: ", e4);
            message.what = 98;
        }
        catch (OutOfMemoryError e5)
        {
            AppLog.logErrorMessage("TESTPOINT: DIALOG_OUT_OF_MEMORY_MESSAGE");
            AppLog.logException("Error opening document due to unsufficient memory: ", e5);
            message.what = 16;
        }
        catch (Throwable e6)
        {
            AppLog.logErrorMessage("TESTPOINT: " + e6.getMessage());
            AppLog.logException("Error opening document Throwable: ", e6);
            message.what = 15;
        }
        finally
        {
            // Every Throwable is caught above, so run never rethrows; after a successful task the
            // code stays -1 and nothing is sent.
            if (this.handler != null && (message.what == 16 || message.what == 101 || message.what == 15 || message.what == 14 || message.what == 98 || message.what == 53))
            {
                this.handler.sendMessage(message);
            }
        }
    }
}
