/*
 * Callbacks SpeechManager sends when an utterance starts and when speaking ends or is cleared.
 */
package unnamed;

public interface SpeechListener {
    void onSpeechStarted();
    void onSpeechFinished();
}
