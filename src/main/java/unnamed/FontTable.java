/*
 * Keeps an insertion-ordered map from font name to FontTableEntry, built from binary font records
 * or from a fonts XML stream, and converts back to records or XML. While a table is built, each
 * font not yet stored in the app preferences is saved there as XML. Its name is appended to the
 * semicolon-separated "qw_available_fonts" list. indexOf later uses those stored fonts to extend
 * the table on demand. Because the map is keyed by name, a later font with the same name replaces
 * the earlier entry's value but keeps its position.
 */
package unnamed;

import com.qo.android.quickword.Quickword;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FontTable {
    private static final String[] fallbackFontNames = { "usb0", "usb1", "usb2", "usb3", "csb0", "csb1" };
    private LinkedHashMap<String, FontTableEntry> fonts = new LinkedHashMap<String, FontTableEntry>();

    private FontTable() {}

    /**
     * Records are added in their array order, so a font's index here matches its record position
     * unless a name repeats.
     */
    private FontTable(FontData fd) {
        Ffn[] records = fd.getRecords();
        for (int i = 0; i < records.length; i++) {
            Ffn ffr = records[i];
            FontTableEntry newFontInfo = new FontTableEntry(ffr);
            addFont(newFontInfo);
            if (!isAvailable(newFontInfo.getName())) {
                registerFont(newFontInfo);
            }
        }
    }

    /**
     * Returns the default table from FontLoader; fromFontData accepts a null result.
     */
    public static FontTable current() {
        FontLoader fontLoader = Quickword.getInstance().getDocument().getOwner().fontLoader;
        return FontLoader.loadDefaultFontTable();
    }

    /**
     * Builds a table from the given font data and adds the fonts of the
     * current table that it does not contain yet.
     */
    public static FontTable fromFontData(FontData fd) {
        // Fonts from fd come first and win on name clashes. Fonts of the current table missing
        // from fd are appended after them in their own order.
        FontTable result = new FontTable(fd);
        FontTable current = current();
        if (current != null) {
            for (FontTableEntry fontInfo : current.fonts.values()) {
                FontTableEntry f = result.fonts.get(fontInfo.getName());
                if (f == null) {
                    result.addFont(fontInfo);
                }
            }
        }
        return result;
    }

    /**
     * It parses for <w:fonts>
     */
    public static FontTable parse(FontTable result, InputStream is) {
        // With a non-null table, parsed fonts are merged into it and replace same-name entries.
        if (result == null)
            result = new FontTable();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Namespace awareness makes getName return local names such as "font" without the "w:"
            // prefix, which the comparisons below depend on.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, "UTF-8");

            int eventType;
            // Holds the font between its start and end tag. A child tag seen before any font tag
            // hits null here, and that ends up as the RuntimeException below.
            FontTableEntry newFontInfo = null;
            do {
                eventType = xpp.next();
                if (eventType == XmlPullParser.START_TAG) {
                    if (!xpp.getName().equals("fonts")) {
                        if (xpp.getName().equals("font")) {
                            newFontInfo = new FontTableEntry();
                            // Each property is read from the element's first attribute by
                            // position, not by attribute name.
                            newFontInfo.setName(xpp.getAttributeValue(0));
                        }
                        else if (xpp.getName().equals("altName")) {
                            newFontInfo.setAltName(xpp.getAttributeValue(0));
                        }
                        else if (xpp.getName().equals("panose1")) {
                            newFontInfo.setPanose(xpp.getAttributeValue(0));
                        }
                        else if (xpp.getName().equals("charset")) {
                            newFontInfo.setCharset(xpp.getAttributeValue(0));
                        }
                        else if (xpp.getName().equals("family")) {
                            newFontInfo.setFamily(xpp.getAttributeValue(0));
                        }
                        else if (xpp.getName().equals("pitch")) {
                            newFontInfo.setPitch(xpp.getAttributeValue(0));
                        }
                        else if (xpp.getName().equals("notTrueType")) {
                            newFontInfo.setNotTrueType();
                        }
                        else if (xpp.getName().equals("sig")) {
                            // The signature takes the first six attributes in order.
                            String[] sig = { xpp.getAttributeValue(0), xpp.getAttributeValue(1), xpp.getAttributeValue(2), xpp.getAttributeValue(3), xpp.getAttributeValue(4), xpp.getAttributeValue(5) };
                            newFontInfo.setSignature(sig);
                        }
                    }
                }
                else if (eventType == XmlPullParser.END_TAG) {
                    // A font is added and registered only when its end tag is reached, after all
                    // its child properties are set.
                    if (xpp.getName().equals("font")) {
                        result.addFont(newFontInfo);
                        if (!isAvailable(newFontInfo.getName())) {
                            registerFont(newFontInfo);
                        }
                    }
                }
            } while (eventType != XmlPullParser.END_DOCUMENT);

        } catch (Exception ex) {
            // Any failure, including malformed XML, surfaces as this unchecked exception with a
            // fixed message and no cause.
            throw new RuntimeException("Error XFontTable parseXML");
        } finally {
            // The stream is closed in every case, so callers must not use it afterwards.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException io) {
                    AppLog.logException("IOException in parse2007FontTable() -- on input stream closed ", io);
                }
            }
        }
        return result;
    }

    /**
     * A font counts as available when the preferences hold a key equal to its name.
     */
    private static boolean isAvailable(final String fontName) {
        FontLoader fontLoader = Quickword.getInstance().getDocument().getOwner().fontLoader;
        return PrefsHelper.containsKey(Quickword.getInstance(), fontName);
    }

    /**
     * For example, registering Arial and then Calibri leaves the list as "Arial;Calibri;". The
     * containsKey check keeps a name from being appended twice.
     */
    private static void registerFont(final FontTableEntry fi) {
        FontLoader fontLoader = Quickword.getInstance().getDocument().getOwner().fontLoader;
        final String name = fi.getName();
        if (!PrefsHelper.containsKey(Quickword.getInstance(), name)) {
            final String data = fi.toXml();
            PrefsHelper.putString(Quickword.getInstance(), name, data);
            String availableFonts = PrefsHelper.getString(Quickword.getInstance(),
                    "qw_available_fonts", "");
            availableFonts += name + ";";
            PrefsHelper.putString(Quickword.getInstance(), "qw_available_fonts",
                    availableFonts);
        }
    }

    /**
     * The index is the position in insertion order, so for a table of Arial and Calibri, "Calibri"
     * gives 1.
     */
    public final int indexOf(final String fontName) {
        int fontIdx = -1;
        for (String key : fonts.keySet()) {
            fontIdx++;
            if (key.equals(fontName)) {
                return fontIdx;
            }
        }
        // font not in the table, check the stored fonts
        if (isAvailable(fontName)) {
            // A stored font is parsed from its saved XML and appended, so its index is the new
            // last position. Otherwise the result is -1.
            FontLoader fontLoader = Quickword.getInstance().getDocument().getOwner().fontLoader;
            FontTableEntry fontInfo = FontTableEntry.parse(FontLoader.resolveFontName(fontName));
            addFont(fontInfo);
            return fonts.size() - 1;
        }
        return -1;
    }

    /**
     * Converts this font table to an array of font descriptions
     * 
     * @return array of converted font descriptions
     */
    public final FontData toFontData() {
        // Keeps table order, so indexOf values line up with the positions in the returned records.
        ArrayList<Ffn> fontInformation = new ArrayList<Ffn>();
        for (FontTableEntry xFont : fonts.values()) {
            fontInformation.add(xFont.toFfn());
        }
        Ffn[] info = new Ffn[fontInformation.size()];
        info = fontInformation.toArray(info);
        return new FontData(info);
    }

    public final ArrayList<String> getFontNames() {
        ArrayList<String> result = new ArrayList<String>();
        for (FontTableEntry fontInfo : fonts.values()) {
            // Fonts named exactly Symbol or Wingdings are left out of the returned list but stay
            // in the table.
            if (!fontInfo.getName().equals("Symbol") && !fontInfo.getName().equals("Wingdings")) {
                result.add(fontInfo.getName());
            }
        }
        return result;
    }

    public final void addFont(final FontTableEntry fontInfo) {
        fonts.put(fontInfo.getName(), fontInfo);
    }

    /**
     * Writes the font table contents as a <w:fonts> element and closes the stream.
     */
    public final void writeXml(OutputStream stream) throws IOException {
        // The XML declaration, then each entry's own element, then the closing tag are written in
        // sequence.
        stream.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
        stream.write("<w:fonts xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">".getBytes());
        for (FontTableEntry thisFont : fonts.values()) {
            thisFont.writeTo(stream);
        }
        stream.write("</w:fonts>".getBytes());
        
        // Closes the stream after writing. A failure to close is only logged.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException io) {
                AppLog.logException("IOException in marshall() -- on output stream closed ", io);
            }
        }
    }
}
