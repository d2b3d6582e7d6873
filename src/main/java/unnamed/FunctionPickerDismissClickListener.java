/*
 * No-button handler of the clear-recent question: it dismisses the dialog and leaves the stored
 * recent list as it is.
 */
package unnamed;

import android.content.DialogInterface;

final class FunctionPickerDismissClickListener
implements DialogInterface.OnClickListener
{

    private FunctionPicker picker;


    FunctionPickerDismissClickListener( FunctionPicker functionPicker )
    {

        this.picker = functionPicker;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {

        dialog.dismiss();
    }
}
