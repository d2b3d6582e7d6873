/*
 * Menu action that stops any speech in progress through SpeechManager.
 */
package unnamed;

final class ClearAction extends NamedAction
{
    private TextCursorController owner;

    ClearAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        SpeechManager.stopSpeaking();
    }
}
