package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

/**
 * Dialog button handler that restarts archive creation with the stored name. The button index is
 * ignored, so it behaves the same as the confirm listener.
 */
public final class ArchiveNameRetryListener implements DialogInterface.OnClickListener {

    /** The activity. */
    private CreateArchiveActivity activity;

    /** The file name to retry with */
    private String archiveName;

    /**
     * Instantiates a new on click listener that hands the archive name back to
     * the CreateArchive activity.
     * 
     * @param p_activity
     *            the activity
     * @param p_archiveName
     *            The archive name.
     */
    public ArchiveNameRetryListener( CreateArchiveActivity p_activity, String p_archiveName )
    {
        activity = p_activity;
        archiveName = p_archiveName;
    }

    @Override
    public final void onClick( DialogInterface p_dialog, int p_which )
    {
        CreateArchiveActivity.createArchive( activity, archiveName );
    }
}
