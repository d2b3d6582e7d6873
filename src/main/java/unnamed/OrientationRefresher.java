/*
 * Runnable that TextBoxEditor posts 500 ms after an orientation change while editing; it hides the
 * keyboard, then scrolls to the cursor in landscape.
 */
package unnamed;

import android.content.res.Configuration;

final class OrientationRefresher
    implements Runnable
{
    private TextBoxEditor owner;


    OrientationRefresher(TextBoxEditor decorator)
    {
        owner = decorator;
    }


    @Override
    public final void run()
    {
        owner.editor.hideKeyboard();

        // Reads the orientation that onConfigurationChanged has already stored by the time this
        // runs.
        if (owner.lastOrientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            owner.editor.scrollToCursor(false);
        }
    }
}
