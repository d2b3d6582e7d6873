package unnamed;

/**
 * How the alignment overlay of the Word paragraph control marks the chosen alignment: a filled
 * box behind the chosen view, or a bar under it.
 */
public enum AlignmentMode {
    HIGHLIGHT,
    UNDERLINE
}
