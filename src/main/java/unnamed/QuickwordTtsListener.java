package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * Listens to starting and stopping of TextToSpeech(TTS).
 */
public final class QuickwordTtsListener implements SpeechListener
{
    final Quickword quickword;

    /**
     * Constructs the listener.
     * 
     * @param quickword  The application class.
     */
    public QuickwordTtsListener (Quickword quickword)
    {
        this.quickword = quickword;

        return;
    }

    /**
     * Icon changes are posted with runOnUiThread. Finishing restores the start icon, and starting
     * shows the stop icon.
     */
    @Override
    public final void onSpeechFinished()
    {
        quickword.runOnUiThread(new TtsStartRunnable(this));

        return;
    }

    @Override
    public final void onSpeechStarted()
    {
        quickword.runOnUiThread(new TtsStopRunnable(this));

        return;
    }
}
