/*
 * Menu action that stops any speech in progress through SpeechManager.
 */
package unnamed;

final class StopSpeakingAction extends NamedAction
{
    private TextCursorController owner;

    StopSpeakingAction(TextCursorController owner, String name)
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
