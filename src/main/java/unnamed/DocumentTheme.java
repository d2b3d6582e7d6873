/*
 * Reads a theme XML stream into a DocumentTheme that holds the theme name and a font scheme with
 * major and minor fonts, then maps theme font names to typefaces. parse handles start tags in
 * document order. It creates the theme, then the scheme, then each font, and sends each latin, ea,
 * cs and scripted font tag to the font opened last. getFontTypeface only reads what parse stored.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class DocumentTheme
{
  private String name;
  private FontScheme fontScheme;
  
  public static DocumentTheme parse(InputStream inputStream)
  {
    DocumentTheme theme = null;
    try
    {
      // The font opened by the latest majorFont or minorFont tag; the typeface tags that follow
      // fill it.
      ThemeFont themeFont = null;
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      // With namespaces on, getName returns local names, so prefixed tags still match the tests
      // below.
      factory.setNamespaceAware(true);
      XmlPullParser parser = factory.newPullParser();
      parser.setInput(inputStream, "UTF-8");
      int eventType = 0;
      // 1 is END_DOCUMENT, 2 is START_TAG
      while (eventType != 1)
      {
        eventType = parser.next();
        if (eventType == 2)
        {
          String tagName = parser.getName();
          String typeface;
          if (tagName.equals("theme"))
          {
            // Without a theme element, theme stays null and null is returned.
            theme = new DocumentTheme();
            theme.name = parser.getAttributeValue(null, "name");
          }
          else if (tagName.equals("fontScheme"))
          {
            theme.fontScheme = new FontScheme();
            theme.fontScheme.name = parser.getAttributeValue(null, "name");
          }
          else if (tagName.equals("majorFont"))
          {
            themeFont = new ThemeFont();
            theme.fontScheme.majorFont = themeFont;
          }
          else if (parser.getName().equals("latin"))
          {
            typeface = parser.getAttributeValue(null, "typeface");
            themeFont.latin = typeface;
          }
          else if (parser.getName().equals("ea"))
          {
            typeface = parser.getAttributeValue(null, "typeface");
            themeFont.eastAsia = typeface;
          }
          else if (parser.getName().equals("cs"))
          {
            typeface = parser.getAttributeValue(null, "typeface");
            themeFont.complexScript = typeface;
          }
          else if ((parser.getName().equals("font")) && (parser.getAttributeValue(null, "script") != null))
          {
            String script = parser.getAttributeValue(null, "script");
            typeface = parser.getAttributeValue(null, "typeface");
            themeFont.scriptFonts.put(script, typeface);
          }
          else if (parser.getName().equals("minorFont"))
          {
            themeFont = new ThemeFont();
            theme.fontScheme.minorFont = themeFont;
          }
        }
      }
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error Theme parsing", e);
    }
    finally
    {
      // The stream is closed whether parsing succeeded or threw, so callers must not reuse it; a
      // failing close is only logged.
      if (inputStream != null) {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
          AppLog.logException("IOException in parse2007Theme() -- on input stream closed ", e);
        }
      }
    }
    return theme;
  }
  
  /**
   * Ascii and HAnsi names both map to the latin typeface; any name not listed here returns null.
   */
  public final String getFontTypeface(String themeFontName)
  {
    String typeface = null;
    if ((themeFontName.equals("majorAscii")) || (themeFontName.equals("majorHAnsi"))) {
      typeface = this.fontScheme.majorFont.latin;
    } else if (themeFontName.equals("majorEastAsia")) {
      typeface = this.fontScheme.majorFont.eastAsia;
    } else if (themeFontName.equals("majorBidi")) {
      typeface = this.fontScheme.majorFont.complexScript;
    } else if ((themeFontName.equals("minorAscii")) || (themeFontName.equals("minorHAnsi"))) {
      typeface = this.fontScheme.minorFont.latin;
    } else if (themeFontName.equals("minorEastAsia")) {
      typeface = this.fontScheme.minorFont.eastAsia;
    } else if (themeFontName.equals("minorBidi")) {
      typeface = this.fontScheme.minorFont.complexScript;
    }
    return typeface;
  }
}
