/*
 * Handler that blinks the text caret by flipping the owner's caretVisible flag and redrawing the
 * page every half second until paused.
 */
package unnamed;

import android.os.Handler;

final class CursorBlinkHandler
    extends Handler
    implements Runnable
{
    private boolean paused;
    private TextCursorController owner;

    private CursorBlinkHandler(TextCursorController owner)
    {
        this.owner = owner;
    }

    CursorBlinkHandler(TextCursorController owner, byte marker)
    {
        this(owner);
    }
   
    final void pause()
    {
        if(!paused)
        {
            // Dropping the queued toggle stops blinking at once; a second pause call does nothing.
            removeCallbacks(this);
            paused = true;
        }
    }

    final void resume()
    {
        // Only clears the flag; blinking starts again when run is posted or called again.
        paused = false;
    }

    // Toggles the caret and reschedules itself every 500 ms
    @Override
    public final void run()
    {
        if(!paused)
        {
            // Removing any queued copy first means exactly one toggle is pending after each run.
            removeCallbacks(this);
            owner.caretVisible = !owner.caretVisible;
            owner.pageControl.postInvalidate();
            postDelayed(this, 500L);
        }
    }
    
}
