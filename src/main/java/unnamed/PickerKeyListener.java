/*
 * Key handler of the picker's list. On key-down, Back steps back and Enter opens the selected
 * category or inserts the selected function; any other key goes to the search field, so typing
 * from the list filters it.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class PickerKeyListener
implements View.OnKeyListener
{

    private FunctionPicker picker;


    PickerKeyListener( FunctionPicker functionPicker )
    {

        this.picker = functionPicker;
    }

    @Override
    public final boolean onKey( View v, int keyCode, KeyEvent event )
    {
        boolean consumed = true;
        int action = event.getAction();
        // getSelectedItemPosition returns -1 when no row is selected, and the Enter branch checks
        // for that in category mode.
        int position = picker.listView.getSelectedItemPosition();
        if ( action == KeyEvent.ACTION_DOWN )
        {
            keyCode = event.getKeyCode();
            switch ( keyCode )
            {
                case KeyEvent.KEYCODE_BACK:
                {
                    picker.goBack();
                    break;
                }

                case KeyEvent.KEYCODE_ENTER:
                {
                    if ( picker.mode == 0 )
                    {
                        if ( position >= 0 && position < picker.adapter.getCount() )
                        {
                            picker.selectItem( position );
                        }

                        break;
                    }
                    picker.insertSelectedFunction();
                    break;
                }

                default:
                {
                    // The key is forwarded but reported as not consumed, so the list's default
                    // handling still runs as well.
                    picker.searchEdit.onKeyDown( keyCode, event );
                    consumed = false;
                }
            }
        }
        else
        {
            consumed = false;
        }

        return consumed;
    }
}
