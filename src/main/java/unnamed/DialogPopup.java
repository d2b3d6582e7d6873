/*
 * Shows a view in an Android dialog without a title, the host the picker uses on non-tablet
 * devices. show and hide act only when the inherited showing flag calls for a change, and they
 * keep that flag in step with the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

public final class DialogPopup
extends PopupBase
{

    private Dialog dialog;


    public DialogPopup( Context context, View view, DialogInterface.OnKeyListener onKeyListener )
    {

        // The context is set before attach, so attach keeps it rather than taking the view's
        // context.
        super.context = context;
        super.attach( view );

        dialog = new Dialog( context );
        // requestFeature has to run before setContentView, because Android rejects it once content
        // exists.
        dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( view );
        dialog.setOnKeyListener( onKeyListener );
    }


    /**
     * @see PopupBase#attach(View)
     */
    @Override
    public final void attach( View view )
    {

        super.attach( view );
    }

    /**
     * @see PopupBase#show()
     */
    @Override
    public final void show()
    {

        if ( !this.isShowing() && dialog != null )
        {
            dialog.show();
            super.showing = true;
        }
    }

    /**
     * @see PopupBase#hide()
     */
    @Override
    public final void hide()
    {

        if ( this.isShowing() && dialog != null )
        {
            dialog.dismiss();
            super.showing = false;
        }
    }
}
