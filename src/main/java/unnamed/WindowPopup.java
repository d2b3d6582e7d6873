/*
 * Shows a view as a floating application-panel window above the activity, sized and placed from
 * the top-left corner by fixed density-scaled values. show adds the attached view to the
 * WindowManager and then moves focus to the formula edit field inside it; hide removes the view
 * again. The inherited showing flag keeps attach from swapping the view while it is on screen. The
 * picker uses this host on tablets.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.qo.android.quicksheet.dialogs.fxbuilder.FxBuilderEditText;

public final class WindowPopup
extends PopupBase
{

    private volatile View anchorView;
    private WindowManager windowManager;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    /**
     * Static, so it holds the density of the most recently constructed popup.
     */
    private static float density;
    /**
     * Both flags keep their initial values in this class, so the window is always focusable and
     * touchable.
     */
    private boolean focusable = true;
    private boolean touchable = true;


    public WindowPopup( Context context, View attachView )
    {

        super.context = context;
        anchorView = attachView;

        windowManager = (WindowManager)super.context.getSystemService( Context.WINDOW_SERVICE );


        density = super.context.getResources().getDisplayMetrics().density;


        // Sizes are in density-independent units; at density 2.0, for example, the offsets are 80
        // and 360 pixels and the width is 600, while the height wraps its content.
        final int offX = (int)( 40f * density );
        final int offY = (int)( 180f * density );
        this.offsetX = offX;
        this.offsetY = offY;
        height = WindowManager.LayoutParams.WRAP_CONTENT;
        width = (int)( 300f * density );
    }

    // Focus on edit fields...
    private void focusEditFields()
    {
        // Searches only two levels: RelativeLayout children of the root, then their direct
        // FxBuilderEditText children; an edit field nested deeper is not reached.
        if ( super.view != null )
        {
            if ( super.view instanceof ViewGroup )
            {
                ViewGroup mainLayout = (ViewGroup )super.view;
                int count = mainLayout.getChildCount();
                for ( int i = 0; i < count; i++ )
                {
                    View view = mainLayout.getChildAt( i );
                    if ( view != null )
                    {
                        if ( view instanceof RelativeLayout )
                        {
                            RelativeLayout panel = (RelativeLayout)view;
                            int totalChilds = panel.getChildCount();

                            for ( int j = 0; j < totalChilds; j++ )
                            {
                                view = panel.getChildAt( j );
                                if ( view != null )
                                {
                                    if ( view instanceof FxBuilderEditText )
                                    {
                                        FxBuilderEditText editText = (FxBuilderEditText )view;
                                        editText.requestFocus();
                                        editText.requestFocusFromTouch();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * @see PopupBase#show()
     */
    @Override
    public final void show()
    {

        super.showing = true;

        // The panel is tied to the anchor's application window token, so it belongs to that
        // window.
        IBinder windowToken = anchorView.getApplicationWindowToken();
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();

        p.gravity = Gravity.LEFT | Gravity.TOP;
        p.width = width;
        p.height = height;
        p.format = PixelFormat.TRANSLUCENT;
        p.flags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH );
        // With the initial flag values this adds FLAG_IGNORE_CHEEK_PRESSES and leaves the window
        // focusable, so its edit field can take keyboard input.
        if ( touchable )
            p.flags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        if ( !focusable )
            p.flags = p.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // NOT_TOUCH_MODAL passes touches outside the panel to the windows behind it, and
        // WATCH_OUTSIDE_TOUCH still reports them to the panel as ACTION_OUTSIDE events.
        p.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = windowToken;
        // With top-left gravity, x and y are offsets from the top-left corner.
        p.x = offsetX;
        p.y = offsetY;
        // The title carries the identity hash in hex, so each popup window gets a distinct name.
        p.setTitle( "FormulaBuilderWindow:" + Integer.toHexString( hashCode() ) );
        p.gravity = Gravity.LEFT | Gravity.TOP;

        p.packageName = super.context.getPackageName();
        windowManager.addView( super.view, p );

        // Give the focus back to the formula edit field
        focusEditFields();
    }

    @Override
    public final void attach( View view )
    {

        // The view is replaced only while hidden, so hide later removes the same view that show
        // added.
        if ( !this.isShowing() )
        {
            super.attach( view );
            // The window manager is fetched again only when it is missing.
            if ( windowManager == null )
            {
                windowManager = (WindowManager)super.context.getSystemService( Context.WINDOW_SERVICE );
            }
        }
    }

    /**
     * @see PopupBase#hide()
     */
    @Override
    public final void hide()
    {

        // Does nothing when the popup is not showing or has no view.
        if ( isShowing() && super.view != null )
        {
            // The finally block clears the showing flag even when removeView throws, for example
            // because the view is not attached; the exception still propagates.
            try
            {
                windowManager.removeView( super.view );
            }
            finally
            {
                if ( super.view instanceof ViewGroup )
                {
                    ((ViewGroup)super.view).removeView( super.view );
                }
                super.showing = false;
            }
        }
    }
}
