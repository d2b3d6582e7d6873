package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

/**
 * Dialog button handler that starts archive creation with the name fixed at construction. The
 * button index is ignored, so any button wired to it confirms.
 */
public final class ArchiveNameConfirmListener implements DialogInterface.OnClickListener {

    /** The activity. */
    private CreateArchiveActivity activity;

    /** The archive name. */
    private String archiveName;

    /**
     * Instantiates a new on click listener that hands the archive name back to
     * the CreateArchive activity.
     * 
     * @param p_activity
     *            The activity
     * @param p_archiveName
     *            The archive name.
     */
    public ArchiveNameConfirmListener( CreateArchiveActivity p_activity, String p_archiveName )
    {
        activity = p_activity;
        archiveName = p_archiveName;
    }

    @Override
    public final void onClick( DialogInterface p_dialog, int p_which )
    {
        // The activity and name are passed as stored; nothing is checked here before creation
        // starts.
        CreateArchiveActivity.createArchive( activity, archiveName );
    }
}
