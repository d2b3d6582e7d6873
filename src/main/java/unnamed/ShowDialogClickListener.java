package unnamed;

import android.view.View;

/**
 * Click listener that starts speaking the current page.
 */
final class ShowDialogClickListener implements View.OnClickListener {

    /**
     * Reference to the managing TextSelectionHandler
     */
    private TextSelectionHandler owner;

    ShowDialogClickListener(TextSelectionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SpeechManager.setQuickword(owner.pageControl.getQuickword());
        // The listener is registered before speakPage, so it is in place when speech begins.
        SpeechManager.addListener(owner.editorListener);
        SpeechManager.speakPage(owner.pageControl);
        owner.refreshDelayed();
    }
}
