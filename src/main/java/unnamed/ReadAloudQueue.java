package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * The texts the read-aloud engine (SpeechManager) still has to speak, each with its locale; the
 * head item is the one being spoken. A live view of the engine's lists.
 */
public final class ReadAloudQueue {
    private final List<Locale> locales;
    private final List<String> texts;

    ReadAloudQueue(List<Locale> locales, List<String> texts) {
        this.locales = locales;
        this.texts = texts;
    }

    /** True when nothing is left to speak. */
    public final boolean isEmpty() {
        return texts.isEmpty() && locales.isEmpty();
    }
}
