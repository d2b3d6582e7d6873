package unnamed;

/**
 * The style descriptor a binary (.doc) paragraph is based on, as read from its property modifiers. BinaryParagraphProperties only stores it.
 */
public final class StyleDescriptorInfo {
}
