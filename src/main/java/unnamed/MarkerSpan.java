package unnamed;

/**
 * A span with no look of its own that marks a range of a shape's text, so the range survives
 * edits and is carried over when the text is turned back into paragraphs and runs.
 */
public final class MarkerSpan {
}
