package unnamed;

/**
 * The list (numbering) format a binary (.doc) paragraph refers to, as read from its property modifiers. ParagraphProperties2 only stores it.
 */
public final class ListFormatInfo {
}
