package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;

/**
 * A simple (one byte per code) font: Type 1, TrueType or Type 3. It knows the glyph name of each
 * code of its encoding (the base encoding with the font's /Differences applied).
 */
public class SimpleFontProgram extends FontProgram {
    /** WinAnsiEncoding from 0x80 on (null where a code has no glyph). */
    private static final String[] WIN_ANSI_HIGH = {
        "Euro", null, "quotesinglbase", "florin", "quotedblbase", "ellipsis", "dagger", "daggerdbl",
        "circumflex", "perthousand", "Scaron", "guilsinglleft", "OE", null, "Zcaron", null,
        null, "quoteleft", "quoteright", "quotedblleft", "quotedblright", "bullet", "endash", "emdash",
        "tilde", "trademark", "scaron", "guilsinglright", "oe", null, "zcaron", "Ydieresis",
        "space", "exclamdown", "cent", "sterling", "currency", "yen", "brokenbar", "section",
        "dieresis", "copyright", "ordfeminine", "guillemotleft", "logicalnot", "hyphen", "registered", "macron",
        "degree", "plusminus", "twosuperior", "threesuperior", "acute", "mu", "paragraph", "periodcentered",
        "cedilla", "onesuperior", "ordmasculine", "guillemotright", "onequarter", "onehalf", "threequarters", "questiondown",
        "Agrave", "Aacute", "Acircumflex", "Atilde", "Adieresis", "Aring", "AE", "Ccedilla",
        "Egrave", "Eacute", "Ecircumflex", "Edieresis", "Igrave", "Iacute", "Icircumflex", "Idieresis",
        "Eth", "Ntilde", "Ograve", "Oacute", "Ocircumflex", "Otilde", "Odieresis", "multiply",
        "Oslash", "Ugrave", "Uacute", "Ucircumflex", "Udieresis", "Yacute", "Thorn", "germandbls",
        "agrave", "aacute", "acircumflex", "atilde", "adieresis", "aring", "ae", "ccedilla",
        "egrave", "eacute", "ecircumflex", "edieresis", "igrave", "iacute", "icircumflex", "idieresis",
        "eth", "ntilde", "ograve", "oacute", "ocircumflex", "otilde", "odieresis", "divide",
        "oslash", "ugrave", "uacute", "ucircumflex", "udieresis", "yacute", "thorn", "ydieresis"
    };

    private final String[] encodingNames = new String[256];

    /** Reads the glyph names of the font's encoding from its dictionary (null: the standard one). */
    void readEncodingNames(PDFDict dict) {
        Object enc = dict != null ? dict.getResolved("/Encoding") : null;
        Object base = enc instanceof PDFDict ? ((PDFDict) enc).getResolved("/BaseEncoding") : enc;
        String[] baseNames;
        if ("/WinAnsiEncoding".equals(base)) {
            baseNames = winAnsi();
        } else if ("Symbol".equals(getBaseFont())) {
            baseNames = StandardEncodings.SYMBOL;
        } else if ("ZapfDingbats".equals(getBaseFont())) {
            baseNames = StandardEncodings.ZAPF_DINGBATS;
        } else {
            baseNames = StandardEncodings.STANDARD;
        }
        System.arraycopy(baseNames, 0, encodingNames, 0, 256);
        Object diffs = enc instanceof PDFDict ? ((PDFDict) enc).getResolved("/Differences") : null;
        if (diffs instanceof PdfArray2) {
            PdfArray2 a = (PdfArray2) diffs;
            int code = 0;
            for (int i = 0; i < a.size(); i++) {
                Object v = a.get(i);
                if (v instanceof Number) {
                    code = ((Number) v).intValue();
                } else if (v instanceof String && code >= 0 && code < 256) {
                    encodingNames[code++] = ((String) v).substring(1);
                }
            }
        }
    }

    private static String[] winAnsi() {
        String[] names = StandardEncodings.STANDARD.clone();
        names[0x27] = "quotesingle";
        names[0x60] = "grave";
        System.arraycopy(WIN_ANSI_HIGH, 0, names, 0x80, WIN_ANSI_HIGH.length);
        return names;
    }

    /** The glyph name of each code 0 to 255 (null where a code has none). */
    public String[] getEncodingNames() {
        return encodingNames;
    }

    /** A text (non-symbolic) font needs every glyph of its encoding found in the standard one. */
    public boolean requiresFullMapping() {
        return (descriptorFlags & 32) != 0;
    }
}
