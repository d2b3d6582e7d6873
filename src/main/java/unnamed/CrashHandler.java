package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An implementation of {@link Thread.UncaughtExceptionHandler} which marks the intent of the
 * given activity with the internal error result.
 *
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** The activity whose intent receives the error result. */
	private final Activity activity;
	
	/**
	 * A constructor that takes a single activity as parameter.
	 * @param mdvActivity the activity whose intent is marked when an uncaught
	 * exception occurs.
	 */
	public CrashHandler(final Activity mdvActivity) {
		
		//store the activity handle in the attribute.
		this.activity = mdvActivity;
	}
	
	/**
	 * A callback method when an uncaught exception is encountered during the
	 * runtime.
	 * @param thread the thread object
	 * @param ex the raised exception
	 */
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		
		//get the stack trace of the exception
                StringWriter stringWriter = new StringWriter(); 
                PrintWriter printWriter = new PrintWriter(stringWriter);
                ex.printStackTrace(printWriter);
	        
	        //mark the activity's intent with the internal error result.
	        Intent intent = activity.getIntent();
	        // putExtra replaces any earlier FinishActivityResult, so a later reader of getIntent()
	        // sees 201.
	        intent.putExtra("FinishActivityResult", 201);
	}
}
