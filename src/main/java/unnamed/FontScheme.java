package unnamed;

/**
 * Filled by DocumentTheme.parse. A font stays null if its element is absent.
 */
public final class FontScheme
{
  String name;
  ThemeFont majorFont;
  ThemeFont minorFont;
}
