package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

/**
 * Dialog button handler that swaps the last occurrence of the search extension for the replacement
 * before creating the archive.
 */
public final class ArchiveNameReplaceListener implements DialogInterface.OnClickListener {

    /** The activity. */
    private CreateArchiveActivity activity;

    private String fileName;

    /** Substring to search for in the name to replace it with a new one */
    private String searchString;

    /** Substring, which replaces the one above in the new file path */
    private String replaceString;

    /**
     * Instantiates a new on click listener for the CreateArchive dialog that
     * replaces the last occurrence of a substring in the file path.
     * 
     * @param p_activity
     *            The activity
     * @param p_filePath
     *            The destination file path.
     * @param p_fileExtension
     *            the file extension, searched for case-insensitively
     * @param p_replaceExtension
     *            the replace extension
     */
    public ArchiveNameReplaceListener( CreateArchiveActivity p_activity, String p_filePath, String p_fileExtension,
            String p_replaceExtension )
    {
        activity = p_activity;
        fileName = p_filePath;
        searchString = p_fileExtension;
        replaceString = p_replaceExtension;
    }

    @Override
    public final void onClick( DialogInterface p_dialog, int p_which )
    {
        // Only the search uses the lower-cased copy, so searchString must be lower case and
        // present in the path. The name part keeps its case: "Docs/Report.ZIP" with ".zip" and
        // ".new" gives "Docs/Report.new".
        final String fileNameLowerCase = fileName.toLowerCase();
        final int extensionPosition = fileNameLowerCase.lastIndexOf( searchString );
        final String namePart = fileName.substring( 0, extensionPosition );
        final String destFile = namePart + replaceString;
        CreateArchiveActivity.createArchive( activity, destFile );
    }
}
