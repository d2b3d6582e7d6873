package unnamed;

import java.util.HashMap;

/**
 * Maps characters to the codes of a simple font's encoding (WinAnsi, with the font's
 * /Differences applied where their glyph names give the character).
 */
public final class GlyphMap {
    /** The characters of codes 0x80 to 0x9F in WinAnsiEncoding. */
    private static final char[] WIN_ANSI_HIGH = {
        '\u20AC', 0, '\u201A', '\u0192', '\u201E', '\u2026', '\u2020', '\u2021', '\u02C6', '\u2030', '\u0160',
        '\u2039', '\u0152', 0, '\u017D', 0, 0, '\u2018', '\u2019', '\u201C', '\u201D', '\u2022', '\u2013',
        '\u2014', '\u02DC', '\u2122', '\u0161', '\u203A', '\u0153', 0, '\u017E', '\u0178'
    };

    private final HashMap<Character, Integer> codes = new HashMap<Character, Integer>();

    public GlyphMap() {
        for (int i = 0; i < WIN_ANSI_HIGH.length; i++) {
            if (WIN_ANSI_HIGH[i] != 0) {
                codes.put(Character.valueOf(WIN_ANSI_HIGH[i]), Integer.valueOf(0x80 + i));
            }
        }
    }

    /** Maps a code to a character given as a glyph name ("uniXXXX" or a single letter). */
    void setGlyphName(int code, String glyphName) {
        if (glyphName.startsWith("uni") && glyphName.length() == 7) {
            try {
                codes.put(Character.valueOf((char) Integer.parseInt(glyphName.substring(3), 16)), Integer.valueOf(code));
            } catch (NumberFormatException e) {
                // Not a Unicode glyph name.
            }
        } else if (glyphName.length() == 1) {
            codes.put(Character.valueOf(glyphName.charAt(0)), Integer.valueOf(code));
        }
    }

    /** The code of a character, the character itself for Latin-1, 0 when the font has none. */
    public int lookup(char c) {
        Integer code = codes.get(Character.valueOf(c));
        if (code != null) {
            return code.intValue();
        }
        return c <= 0xFF ? c : 0;
    }
}
