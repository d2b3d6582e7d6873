package unnamed;

/**
 * The tab stops a binary (.doc) paragraph sets, as read from its property modifiers. BinaryParagraphProperties only stores it.
 */
public final class TabStopInfo {
}
