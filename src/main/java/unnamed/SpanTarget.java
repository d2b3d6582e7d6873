package unnamed;

import android.text.Editable;

/**
 * Abstract target of the text span.
 */
public abstract class SpanTarget {
    
    /** The owner of this target. */
    private TextSpanBuilder owner;

    /**
     * Held as a String, so it keeps the text from construction even if the Editable changes later.
     */
    private String text;
    
    protected SpanTarget(final TextSpanBuilder owner, final Editable text) {
        this.owner = owner;
        this.text = text.toString();
    }
}
