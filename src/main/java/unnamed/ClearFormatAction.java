package unnamed;

final class ClearFormatAction extends NamedAction
{
    private TextCursorController owner;

    ClearFormatAction(TextCursorController owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        // Only stops speech; no formatting is touched.
        SpeechManager.stopSpeaking();
    }
}
