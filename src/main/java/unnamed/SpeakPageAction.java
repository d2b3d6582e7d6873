/*
 * Menu action that reads the current page aloud with SpeechManager.
 */
package unnamed;

final class SpeakPageAction extends NamedAction
{
    private TextCursorController owner;

    SpeakPageAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        // The Quickword instance is handed to SpeechManager before speakPage runs.
        SpeechManager.setQuickword(owner.pageControl.getQuickword());
        SpeechManager.speakPage(owner.pageControl);
    }
}
