/*
 * Yes-button handler of the clear-recent question: it stores an empty recent-functions preference
 * and, only when that save reports success, redraws the now empty recent list and hides the clear
 * button.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class ClearRecentClickListener
implements DialogInterface.OnClickListener
{

    private FunctionPicker picker;


    ClearRecentClickListener( FunctionPicker functionPicker )
    {

        this.picker = functionPicker;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which )
    {

        if ( PrefsHelper.putStringCommit( picker.recentFunctions.context, "Recent_functions", "") )
        {
            picker.showRecentFunctions();
            picker.clearButton.setVisibility( View.GONE );
        }
    }
}
