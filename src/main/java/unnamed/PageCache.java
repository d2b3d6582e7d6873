package unnamed;

/**
 * The viewer's cache of rendered pages. The plain stand-in page renderer draws pages directly,
 * so nothing is kept in it.
 */
public final class PageCache {
}
