package unnamed;

import android.content.DialogInterface;

/**
 * OnClickListener used to skip the current operation.
 * 
 * 
 */
final class SkipDialogListener implements DialogInterface.OnClickListener {

    /** The callback */
    private DialogActionListener callback;

    /**
     * Constructor
     * 
     * @param p_CallBack
     *            the callback
     */
    SkipDialogListener( DialogActionListener p_CallBack )
    {
        callback = p_CallBack;
    }

    /**
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     *      int)
     */
    @Override
    public void onClick( DialogInterface p_dialog, int p_which )
    {
        // Skip is reported to the callback as onStart(). The dialog and button index are ignored.
        callback.onStart();
    }
}
