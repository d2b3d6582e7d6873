package unnamed;

/**
 * Filled by Theme2.parse. A font stays null if its element is absent.
 */
public final class FontScheme
{
  String name;
  ThemeFont majorFont;
  ThemeFont minorFont;
}
