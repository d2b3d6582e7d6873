package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.DeleteActivity;

public final class DeleteCancelTaskListener implements DialogInterface.OnCancelListener {

    /** The activity */
    private DeleteActivity activity;

    /** The task */
    private CancellableTask task;

    /**
     * Instantiates a new listener that cancels a task when canceling a dialog
     * 
     * @param p_activity
     *            The activity
     * @param p_task
     *            The task running
     */
    public DeleteCancelTaskListener( DeleteActivity p_activity, CancellableTask p_task )
    {
        activity = p_activity;
        task = p_task;
    }

    @Override
    public final void onCancel( DialogInterface p_dialog )
    {
        // This only requests cancellation: the task may still be running when this returns, and
        // the activity is not finished here.
        task.requestCancel();
        AppLog.logVerbose( "TESTPOINT: delete canceled" );
    }

}
