/*
 * Handles a choice dialog whose list positions are remapped through choices: option 0 closes the
 * document, 1 and 2 write it with different first flags, and anything else counts as cancel. The
 * dialog is dismissed before the option runs; callbacks are optional and skipped when null.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.app.Utils;

public final class ToolChoiceListener implements DialogInterface.OnClickListener {

    private RenderView view;
    private boolean force;
    private Runnable onSelected;
	private Runnable onAlternate;
	private Runnable onCancelled;
	private int[] choices;

    public ToolChoiceListener(RenderView view, int[] choices,
			boolean force, Runnable onSelected, Runnable onCancelled) {
        this.view = view;
        this.choices = choices;
        this.force = force;
        this.onSelected = onSelected;
        this.onAlternate = null;
        this.onCancelled = onCancelled;
    }

    @Override
    public final void onClick(DialogInterface arg0, int whichButton) {
		// map the clicked list position to the option it stands for
		int which = choices[whichButton];
        arg0.dismiss();
        if (which == 0)
        {
            this.view.closeDocument(this.force);
            if (this.onSelected != null)
            {
                this.onSelected.run();
            }
        }
		else if (which == 1)
		{
            this.view.writeDocument(false, 1);
            // After this write, onSelected runs only when Utils reports the key listener enabled;
            // option 2 never runs it.
            if (Utils.isKeyListenerEnabled())
            {
                if (this.onSelected != null)
                {
                    this.onSelected.run();
                }
            }
        }
        else if (which == 2)
        {
            this.view.writeDocument(true, 1);
        }
        else
        {
            // Covers every mapped value other than 0, 1 and 2.
            if (this.onCancelled != null)
            {
                this.onCancelled.run();
            }
        }
    }
}
