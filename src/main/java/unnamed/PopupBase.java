package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Base for popups; subclasses keep the showing flag in step with show and hide.
 */
public abstract class PopupBase
{

    protected View view;
    protected boolean showing = false;
    Context context;


    /**
     * Show the popup
     */
    public abstract void show();

    /**
     * Hide the popup
     */
    public abstract void hide();

    /**
     * Associates this popup with view
     */
    public void attach( View view )
    {

        // While shown, the attached view cannot be swapped. When no context is set yet, the view
        // must be non-null.
        if ( !this.showing )
        {
            this.view = view;
            if ( this.context == null )
            {
                this.context = this.view.getContext();
            }
        }
    }

    /**
     * @return whether this popup is currently shown
     */
    public final boolean isShowing()
    {

        return this.showing;
    }
}
