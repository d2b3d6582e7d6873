/*
 * Typefaces of one theme font, with extra typefaces keyed by script.
 */
package unnamed;

import java.util.HashMap;

public final class ThemeFont
{
  String latin;
  String eastAsia;
  String complexScript;
  HashMap<String, String> scriptFonts = new HashMap();
}
