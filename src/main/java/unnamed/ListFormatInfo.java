package unnamed;

/**
 * The list (numbering) format a binary (.doc) paragraph refers to, as read from its property modifiers. BinaryParagraphProperties only stores it.
 */
public final class ListFormatInfo {
}
