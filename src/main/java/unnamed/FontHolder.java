/*
 * Finds or builds font holders for PDF text and exposes the metrics and encodings that text layout
 * needs. loadFont first looks through the live font specs in a FontRegistry, then the page's /Font
 * resources, and finally falls back to findFont. findFont scans a cache shared by all holders
 * before it creates a standard or embedded holder. fromInfo reuses a cached holder for a given
 * spec. All three add what they return to the static cache, so later lookups can hit it.
 */
package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

public abstract class FontHolder {
    /**
     * Shared by every instance; loadFont, findFont and fromInfo add holders to it, and findFont
     * and fromInfo search it.
     */
    private static FontHolderCache cache = new FontHolderCache();
    protected FontSpec fontInfo;
    protected String fontKey;
    protected String baseName;
    /**
     * Object references for the font; getFirstRef returns element 0, which is the program's ref
     * when a constructor added one.
     */
    protected ArrayList<PDFRef> refs = new ArrayList<PDFRef>();
    /**
     * Set to 1 when an existing spec is reused and to 2 when a new font program had to be built.
     */
    private int state;
    /**
     * Cached by getCharWidth; zero means not yet computed.
     */
    private float avgCharWidth;
    private FontRegistry context;
    private boolean modified;

    /**
     * Wraps an already known spec, so state is 1 and the key comes from the program's base font.
     */
    FontHolder(FontSpec ts, FontRegistry context) {
        this.fontKey = ts.program.getBaseFont();
        this.refs.add(ts.program.getRef());
        this.context = context;
        this.fontInfo = ts;
        this.state = 1;
    }

    FontHolder(String name, float origSize, int colour, String baseName, FontRegistry context) {
        FontSpec current;
        this.fontKey = name;
        this.context = context;
        this.baseName = baseName;
        // Scales the point size by about 25/6 and rounds; for example 12 gives 12*4.1666665+0.5 =
        // 50.49 and then 50, and getLineHeight maps 50 back to 12.
        int size = (int) (4.1666665f * origSize + 0.5f);
        FontSpec info = this.context.getFontSpec(this.getFontName());
        boolean resourceFound = false;
        if (info != null) {
            // Reuses the registered spec only when the size is within 2 units, the colour is
            // identical and the program's font name equals getFontName(); a stored 52 matches a
            // wanted 50, but 53 does not.
            if (Math.abs(info.size - size) <= 2 && info.color == colour) {
                boolean found = true;
                if (!this.getFontName().equals(info.program.fontName)) {
                    found = false;
                }
                if (found) {
                    resourceFound = true;
                }
            }
        }
        if (resourceFound) {
            this.state = 1;
            this.modified = false;
            current = info;
        } else {
            this.state = 2;
            this.modified = true;
            // Otherwise builds a fresh program from the subclass dictionary, with no loader or
            // ref, and marks the holder modified.
            final FontProgram program = FontProgram.create(null, "/" + this.getFontName(), null, this.getDict(1));
            FontHolder.computeEncoding(program);
            final int flags = FontSpec.computeKey(size, colour, true, false, 0, 0.0f, 100, 0, 0, 100, program);
            current = new FontSpec(size, colour, true, false, 0, 0.0f, 100, 0, 0, 100, 0, program, flags);
        }
        this.fontInfo = current;
        // The ref is recorded only when the program has one.
        if (this.fontInfo.program.getRef() != null) {
            this.refs.add(this.fontInfo.program.getRef());
        }
    }

    static FontHolder loadFont(final String font, final float size, final int colour, final int no_page, final FontRegistry ctx) {
        FontHolder result = null;
        // Masking to the low 24 bits drops the alpha byte, so colours that differ only in alpha
        // match.
        final int sc = colour & 0xFFFFFF;
        final int size2 = (int) (4.1666665f * size + 0.5f);
        final Vector fsv = new Vector();
        // Only specs whose weak references are still live are considered.
        for (final WeakReference<FontSpec> ref : ctx.fontSpecRefs.values()) {
            final FontSpec fi = ref.get();
            if (fi != null) {
                fsv.add(fi);
            }
        }
        Object objToUse = null;
        for (final Object instance : fsv) {
            if (instance instanceof FontSpec) {
                final FontSpec fs = (FontSpec) instance;
                // A spec matches on exact colour, size within 2 units, and either its base font or
                // its font name equal to the requested name; the first such spec wins.
                if (fs.color == sc && Math.abs(fs.size - size2) <= 2) {
                    final FontProgram fp = ((FontSpec) instance).program;
                    if (fp != null && (fp.getBaseFont().equals(font) || fp.fontName.equals(font))) {
                        objToUse = instance;
                        break;
                    }
                }
            }
        }
        // Falls back to the page's /Font resource, and accepts the entry only when it is an
        // indirect reference.
        if (objToUse == null) {
            final PdfPage pageCtx = ctx.getPage(no_page);
            final Object res = pageCtx.getResources().getResolved("/Font");
            if (res instanceof PDFDict) {
                final Object instance2 = ((PDFDict) res).getRaw("/" + font);
                if (instance2 instanceof PDFRef) {
                    objToUse = instance2;
                }
            }
        }
        if (objToUse instanceof FontSpec) {
            result = fromInfo((FontSpec) objToUse, ctx);
        } else if (objToUse instanceof PDFRef) {
            // Resolves the reference to the font dictionary and builds a spec the same way the
            // constructor does; fromInfo still returns a cached holder if one already covers that
            // spec.
            final PDFRef ref2 = (PDFRef) objToUse;
            final int cleanColour = colour & 0xFFFFFF;
            final PdfPage pc = ctx.getPage(no_page);
            final ObjectStore loader = pc.catalog.xref;
            final PDFDict fontDict = (PDFDict) loader.resolve(ref2);
            final FontProgram prog = FontProgram.create(loader, "/" + font, ref2, fontDict);
            computeEncoding(prog);
            final int finalSize = (int) (4.1666665f * size + 0.5f);
            final int flags = FontSpec.computeKey(finalSize, cleanColour, true, false, 0, 0.0f, 100, 0, 0, 100, prog);
            final FontSpec fi2 = new FontSpec(finalSize, cleanColour, true, false, 0, 0.0f, 100, 0, 0, 100, 0, prog, flags);
            result = fromInfo(fi2, ctx);
            FontHolder.cache.add(result);
            return result;
        } else {
            // findFont masks the colour itself, so passing it unmasked here is harmless.
            result = findFont(font, size, colour, null, ctx);
        }
        FontHolder.cache.add(result);
        return result;
    }

    /**
     * Scans the cache for a holder whose line height equals size exactly (float ==), whose colour
     * matches, and whose key or font name equals font.
     */
    static FontHolder findFont(String font, float size, int colour, String altfamilly, FontRegistry ctx) {
        FontHolder result = null;
        colour &= 0xFFFFFF;
        for (final FontHolder fc : cache.holders) {
            final FontSpec fi = fc.fontInfo;
            if (fc.getLineHeight() == size && fi.color == colour) {
                if (!font.equals(fc.getFontKey()) && !font.equals(fc.getFontName())) {
                    continue;
                }
                // embedded fonts must also match the alternative family
                if (fi.program.isEmbedded() && altfamilly != null && !fc.getFontName().contains(altfamilly)) {
                    continue;
                }
                result = fc;
                break;
            }
        }
        // Nothing cached: standard fonts get a StandardFontHolder and all others get an
        // EmbeddedFontHolder, which is cached before it is returned.
        if (result == null) {
            if (StandardFontHolder.isStandardFont(font)) {
                result = new StandardFontHolder(font, size, colour, ctx);
            } else {
                result = new EmbeddedFontHolder(font, size, colour, altfamilly, ctx);
            }
            FontHolder.cache.add(result);
        }
        return result;
    }

    /**
     * Looks the spec up in the cache first; a new holder is chosen by standard font name, then by
     * the embedded flag, otherwise it wraps the existing resource.
     */
    static FontHolder fromInfo(FontSpec fi, FontRegistry ctx) {
        final FontHolder existingInfo = cache.find(fi);
        FontHolder result = null;
        if (existingInfo == null) {
            if (StandardFontHolder.isStandardFont(fi.program.fontName)) {
                result = new StandardFontHolder(fi, ctx);
            } else if (fi.program.isEmbedded()) {
                result = new EmbeddedFontHolder(fi, ctx);
            } else {
                result = new ExistingFontHolder(fi, ctx);
            }
            cache.add(result);
        } else {
            result = existingInfo;
        }
        return result;
    }

    /**
     * Any value of another class is stored with the type the new value has (0).
     */
    protected static void putEntry(final PDFDict d, final String key, final Object value) {
        final ParsedValue v = new ParsedValue();
        v.objectValue = value;
        if (value instanceof PDFRef) {
            v.type = 10;
        } else if (value instanceof PDFDict) {
            v.type = 8;
        } else if (value instanceof PdfArray2) {
            v.type = 7;
        } else if (value instanceof String) {
            v.type = 5;
        }
        d.putValue(key, v);
    }

    /**
     * Builds program.codeMap so that each code of the program's own encoding maps to the code with
     * the same glyph name in the standard, Symbol or ZapfDingbats table, chosen by base font.
     */
    private static void computeEncoding(final FontProgram program) {
        program.setStatus(4);
        if (program.fontFile != null) {
            program.codeMap = new int[256];
            final String[] stdEnc = StandardEncodings.STANDARD;
            final String[] srcEnc = program.getBaseFont().equals("Symbol") ? StandardEncodings.SYMBOL : (program.getBaseFont().equals("ZapfDingbats") ? StandardEncodings.ZAPF_DINGBATS : stdEnc);
            final String[] dstEnc = ((SimpleFontProgram) program).getEncodingNames();
            final boolean nsAllowed = ((SimpleFontProgram) program).requiresFullMapping();
            boolean validMappings = true;
            for (int i1 = 0; i1 < 256; ++i1) {
                final String ch = dstEnc[i1];
                if (ch != null) {
                    boolean validMapping = false;
                    for (int i2 = 0; i2 < 256; ++i2) {
                        final String ch2 = srcEnc[i2];
                        if (ch2 != null) {
                            if (ch.equals(ch2)) {
                                // The first matching name wins; codes whose name is never found
                                // keep 0 from the array's initial value.
                                program.codeMap[i1] = i2;
                                validMapping = true;
                                break;
                            }
                        }
                    }
                    // When the program requires a full mapping, a single unmatched name abandons
                    // the map and also drops fontFile.
                    if (!validMapping && nsAllowed) {
                        validMappings = false;
                        break;
                    }
                }
            }
            if (validMappings) {
                program.setStatus(2);
            } else {
                program.codeMap = null;
                program.fontFile = null;
            }
        }
        // Derives bboxHeight from the bounding box; bbox [0,-200,1000,800] gives 1000, and a
        // non-positive height falls back to 1/matrix[3], or to 1.
        if (program.getStatus() == 5) {
            program.setStatus(3);
            final float[] c = program.getMatrix();
            final float[] d = program.getBBox();
            program.bboxHeight = d[3] - d[1];
            if (program.bboxHeight <= 0.0f) {
                if (c[3] > 0.0f) {
                    program.bboxHeight = 1.0f / c[3];
                } else {
                    program.bboxHeight = 1.0f;
                }
            }
        }
    }

    /**
     * Reverses the 4.1666665 scaling; a size of 50 gives 12.
     */
    final float getLineHeight() {
        return this.fontInfo.size * 0.24f;
    }

    /**
     * Computed once: first the program's average width divided by 1000; if that is zero, the mean
     * of max and average of widths, so {4,6,8} gives (8+6)/2 = 7; if still zero, size*3/5 in
     * integer arithmetic, so 50 gives 30.
     */
    final float getCharWidth(final float[] widths) {
        if (this.avgCharWidth == 0.0f) {
            this.avgCharWidth = this.fontInfo.program.getAverageWidth() / 1000;
            if (this.avgCharWidth == 0.0f && widths != null) {
                final int len = widths.length;
                float total = 0.0f;
                float max = 0.0f;
                for (int i = 0; i < len; ++i) {
                    total += widths[i];
                    if (max < widths[i]) {
                        max = widths[i];
                    }
                }
                this.avgCharWidth = (max + total / len) / 2.0f;
            }
        }
        if (this.avgCharWidth == 0.0f) {
            this.avgCharWidth = this.fontInfo.size * 3 / 5;
        }
        return this.avgCharWidth;
    }

    public abstract int getGlyphCount();

    protected abstract PDFDict getDict(final int p0);

    /** The document the font is used in. */
    protected final FontRegistry getContext() {
        return this.context;
    }

    public final PDFRef getFirstRef() {
        // Null when no ref has been recorded.
        return this.refs.isEmpty() ? null : this.refs.get(0);
    }

    public final PDFRef getRef(final int ix) {
        // Null for an index at or past the end.
        return (ix < this.refs.size()) ? this.refs.get(ix) : null;
    }

    public String getFontKey() {
        return this.fontKey;
    }

    final FontSpec getFontInfo() {
        return this.fontInfo;
    }

    public final void clearRefs() {
        this.refs.clear();
    }

    protected abstract void writeGlyphs(final int p0, final DataOutputStream p1) throws IOException;

    public final void addRef(final PDFRef ref) {
        this.refs.add(ref);
    }

    public final void setModified(final boolean isModif) {
        this.modified = isModif;
    }

    public final boolean isModified() {
        return this.modified;
    }

    /**
     * A failure in writeGlyphs is swallowed, and whatever bytes were written before it are
     * returned, possibly none.
     */
    public final byte[] glyphBytes(final int gi) {
        final ByteArrayOutputStream bout = new ByteArrayOutputStream();
        final DataOutputStream dout = new DataOutputStream(bout);
        try {
            this.writeGlyphs(gi, dout);
            dout.flush();
            dout.close();
        } catch (final Exception e) {
        }
        return bout.toByteArray();
    }

    /**
     * Characters up to U+00FF pass through unchanged, and higher ones are replaced by the glyph
     * map's lookup result cast to char.
     */
    final char[] encodeText(final String s) {
        final GlyphMap subset = this.fontInfo.program.getGlyphMap();
        final char[] gi = s.toCharArray();
        for (int el = s.length(), i = 0; i < el; ++i) {
            final char ch = gi[i];
            if (ch > '\u00ff') {
                gi[i] = (char) subset.lookup(ch);
            }
        }
        return gi;
    }

    final float[] measureWidths(final char[] text, final int len) {
        final float[] widths = new float[len];
        this.fontInfo.program.getWidths(text, len, this.fontInfo.size, widths);
        return widths;
    }

    public final int getState() {
        return this.state;
    }

    public String getFontName() {
        return this.fontKey;
    }

    public final int getSize() {
        return this.fontInfo.size;
    }

    /**
     * Scales the ascent (bbox top, else the program's ascent, else 1000) by size over the bbox
     * height (1000 when zero); bbox [0,-200,1000,800] at size 50 gives 800*50/1000 = 40.
     */
    final int getBoxHeight() {
        final float[] bbox = this.fontInfo.program.getBBox();
        int ch = (int) (bbox[3] - bbox[1]);
        if (ch == 0) {
            ch = 1000;
        }
        float em = bbox[3];
        if (em == 0.0f) {
            em = this.fontInfo.program.getAscent();
            if (em == 0.0f) {
                em = 1000.0f;
            }
        }
        ch = (int) (em * this.fontInfo.size / ch);
        return ch;
    }

    /**
     * 120 percent of the size in integer arithmetic; 50 gives 60.
     */
    int getLeading() {
        return this.fontInfo.size * 12 / 10;
    }
}
