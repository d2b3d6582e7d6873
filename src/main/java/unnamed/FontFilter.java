package unnamed;

import org.apache.poi.ssf.IFont;

/**
 * Font filter is an interface which allows the caller to generalize filtering
 * operations over font matches.
 */
@Deprecated
interface FontFilter {
  /**
   * anyMatches checks for null before calling, so the font is never null here.
   */
  abstract boolean matches(final IFont ifnt);
}
