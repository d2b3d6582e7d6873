/*
 * Pulls the text of one PDF page out of its content stream and lays it out as character boxes. The
 * constructor runs extract, which tokenizes the stream with ContentLexer, tracks the text and line
 * matrices, decodes shown strings through per-font ToUnicode maps and groups the shows into
 * TextLine entries by baseline. It then calls layoutBlocks once, so blocks and boxes exist from
 * the start. Each later layoutBlocks call rebuilds blocks and boxes from the same lines, and
 * hitTest reads only the boxes of the most recent layout.
 */
package unnamed;

import android.graphics.Point;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.HashMap;
import java.util.Vector;

/**
 * The text of one page, read from its content stream (text operators with their positions and
 * font sizes; font /ToUnicode maps are applied), as the reading (reflow) view, text selection
 * and find use it. {@link #layoutBlocks} lays the text lines out as paragraphs for a view width.
 */
public final class PageAnnotations {

    /** One line of text as it stands on the page (PDF user space, y up). */
    public static final class TextLine {
        /**
         * x and y are the text matrix translation at the first show of the line; size is the font
         * size times the matrix's vertical scale, made positive.
         */
        public final float x;
        public final float y;
        public final float size;
        public final String text;

        TextLine(float x, float y, float size, String text) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.text = text;
        }
    }

    /**
     * Supplies the page, the xref used to resolve and decode objects, the document for
     * annotations, and the text colour used in layout.
     */
    private final FontRegistry session;
    private final int page;
    /**
     * Filled only by extract, in the constructor; blocks and boxes are cleared and rebuilt by
     * every layoutBlocks call.
     */
    private final Vector<TextLine> lines = new Vector<TextLine>();
    private final Vector<ContentBlock> blocks = new Vector<ContentBlock>();
    private final Vector<CharBox> boxes = new Vector<CharBox>();

    public PageAnnotations(FontRegistry session, int page) {
        this.session = session;
        this.page = page;
        PdfPage p = session.getPage(page);
        if (p != null) {
            extract(p);
        }
        // Width 0 disables wrapping, and scale 10000 with resolution 72 gives one pixel per point,
        // so a 12-point line is 12 pixels high.
        layoutBlocks(0, 0, 0, 10000, 72, 100, 0);
    }

    public Vector<TextLine> getLines() {
        return lines;
    }

    /** The whole text of the page, one text line per line. */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (TextLine l : lines) {
            sb.append(l.text).append('\n');
        }
        return sb.toString();
    }

    public Vector<ContentBlock> getBlocks() {
        return blocks;
    }

    /** The annotations of the page (the view lists them as its results). */
    public Vector getAnnotations(int pageIndex, boolean dualPage) {
        // Without a document the result is an empty vector; the pageIndex argument, not this
        // object's page, picks the page asked for.
        if (session.document == null) {
            return new Vector();
        }
        return session.document.getPageAnnots(pageIndex, true);
    }

    /** Whether a laid-out character lies at the point. */
    public boolean hitTest(Point point, boolean dualPage) {
        for (CharBox b : boxes) {
            // The right and bottom edges are exclusive, so a point on the edge shared by two
            // neighbouring boxes matches only the second.
            if (point.x >= b.left && point.x < b.right && point.y >= b.top && point.y < b.bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lays the text out as one text block of paragraphs, wrapped at the width (0 keeps each line
     * as it is), at the zoom scale (10000 is 100%) and resolution. Returns the laid-out height.
     */
    public int layoutBlocks(int width, int height, int border, int scale, int resolution, int zoomBase, int flags) {
        blocks.removeAllElements();
        boxes.removeAllElements();
        // Pixels per point. For example, scale 20000 and resolution 144 give 2 * 2 = 4.
        float unit = scale / 10000f * resolution / 72f;
        int margin = border;
        int y = margin;
        // Holds every paragraph of the page; its bottom is set once the loop has placed the last
        // line.
        ContentBlock block = new ContentBlock(2, margin, margin, Math.max(margin, width - margin), margin);
        ReflowParagraph para = new ReflowParagraph();
        int index = 0;
        for (TextLine tl : lines) {
            // Each character gets a fixed advance of half the line size. A 12-point line at unit 1
            // gives size 12 and charWidth 6.
            int size = Math.max(1, Math.round(tl.size * unit));
            int charWidth = Math.max(1, size / 2);
            int x = margin;
            // A width of 0 means there is no right limit, so no line wraps.
            int maxX = width > 0 ? width - margin : Integer.MAX_VALUE;
            // The ascent is four fifths of the size and the descent one fifth. With integer
            // division, size 12 gives 9 and 2.
            LineNode line = new LineNode(x, y, 0, size, size * 4 / 5, size / 5);
            TextRun run = new TextRun(new XYRect(x, y, 0, size), null);
            run.color = session.renderState.textColor;
            CharBox prevBox = null;
            for (int i = 0; i < tl.text.length(); i++) {
                char c = tl.text.charAt(i);
                // The x > margin test puts at least one character on each visual line. With width
                // 100, margin 0 and charWidth 6, a character at x 96 ends at 102 and wraps, so 16
                // characters fit on a line.
                if (x + charWidth > maxX && x > margin) {
                    line.width = x - margin;
                    para.addLine(line);
                    run.setEnd(x, y + size);
                    // Lines are spaced at six fifths of the size: 14 pixels for size 12.
                    y += size * 6 / 5;
                    x = margin;
                    line = new LineNode(x, y, 0, size, size * 4 / 5, size / 5);
                    run = new TextRun(new XYRect(x, y, 0, size), null);
                    run.color = session.renderState.textColor;
                    prevBox = null;
                }
                // The glyph is placed on the baseline, four fifths of the size below the line top.
                run.addGlyph(c, c, x, y + size * 4 / 5);
                CharBox box = new CharBox(x, y, x + charWidth, y + size, y + size * 4 / 5, c, c, run);
                box.index = index++;
                // prevRef holds the first box of the visual line and nextRef the last one. Boxes
                // are doubly linked only within a visual line, and the chain starts again after
                // each wrap.
                if (prevBox == null) {
                    line.prevRef = box;
                } else {
                    prevBox.next = box;
                    box.prev = prevBox;
                }
                line.nextRef = box;
                prevBox = box;
                boxes.addElement(box);
                x += charWidth;
            }
            line.width = x - margin;
            run.setEnd(x, y + size);
            para.addLine(line);
            // Skipping one index for each text line leaves room for the '\n' that getText appends,
            // so box indices equal character offsets in getText.
            index++;
            y += size * 6 / 5;
        }
        // The paragraph is added only when para.lines is set.
        if (para.lines != null) {
            block.elements.addElement(para);
        }
        block.bottom = y;
        block.regionBottom = y;
        blocks.addElement(block);
        // The returned height includes the bottom margin.
        return y + margin;
    }

    // ---- content stream text ----

    private void extract(PdfPage p) {
        byte[] data = p.getContentData();
        PDFDict resources = p.info.resources;
        // The resources may be given only by reference, so the reference is fetched when no inline
        // dictionary is present.
        if (resources == null && p.info.resourcesRef != null) {
            Object r = session.xref.fetch(p.info.resourcesRef);
            resources = r instanceof PDFDict ? (PDFDict) r : null;
        }
        Object fontsObj = resources != null ? resources.getResolved("/Font") : null;
        PDFDict fonts = fontsObj instanceof PDFDict ? (PDFDict) fontsObj : null;
        // Caches keyed by font resource name for this page. A null map is stored for a font
        // without ToUnicode, so that font is not looked up again.
        HashMap<String, HashMap<Integer, String>> maps = new HashMap<String, HashMap<Integer, String>>();
        HashMap<String, Integer> codeLengths = new HashMap<String, Integer>();

        Vector<Object> operands = new Vector<Object>();
        // tm is the text matrix and lm the line matrix, each as the six numbers a b c d e f; e and
        // f are the translation.
        float[] tm = {1, 0, 0, 1, 0, 0};
        float[] lm = {1, 0, 0, 1, 0, 0};
        float leading = 0;
        float fontSize = 12;
        String font = null;
        StringBuilder current = new StringBuilder();
        float lineX = 0;
        // NaN means that no line has started, so the first show always opens a new line.
        float lineY = Float.NaN;
        float lineSize = 12;
        ContentLexer lex = new ContentLexer(data);
        Object tok;
        // Operands pile up until an operator arrives and are cleared after it, so an operator with
        // too few operands is ignored.
        while ((tok = lex.next()) != null) {
            if (!(tok instanceof ContentLexer.Op)) {
                operands.addElement(tok);
                continue;
            }
            String op = ((ContentLexer.Op) tok).name;
            float[] moveTo = null;
            String shown = null;
            if ("BT".equals(op)) {
                tm = new float[] {1, 0, 0, 1, 0, 0};
                lm = tm.clone();
            } else if ("Tf".equals(op) && operands.size() >= 2) {
                // Tf takes a font name and a size; a name that is not a String leaves font null,
                // and its strings are then decoded without a map.
                font = operands.elementAt(operands.size() - 2) instanceof String ? (String) operands.elementAt(operands.size() - 2) : null;
                fontSize = num(operands.lastElement());
            } else if ("TL".equals(op) && operands.size() >= 1) {
                leading = num(operands.lastElement());
            } else if (("Td".equals(op) || "TD".equals(op)) && operands.size() >= 2) {
                float tx = num(operands.elementAt(operands.size() - 2));
                float ty = num(operands.lastElement());
                if ("TD".equals(op)) {
                    // TD also sets the leading: "0 -14 TD" gives a leading of 14.
                    leading = -ty;
                }
                moveTo = new float[] {tx, ty};
            } else if ("Tm".equals(op) && operands.size() >= 6) {
                // Tm replaces both matrices with its six operands; the zero move below only copies
                // lm into tm again.
                int b = operands.size() - 6;
                for (int i = 0; i < 6; i++) {
                    lm[i] = num(operands.elementAt(b + i));
                }
                tm = lm.clone();
                moveTo = new float[] {0, 0};
            } else if ("T*".equals(op)) {
                moveTo = new float[] {0, -leading};
            } else if (("Tj".equals(op) || "'".equals(op) || "\"".equals(op)) && operands.size() >= 1) {
                // ' and " first move to the next line. For ", only the last operand, the string,
                // is used; its spacing operands are ignored.
                if (!"Tj".equals(op)) {
                    moveTo = new float[] {0, -leading};
                }
                shown = decode(operands.lastElement(), font, fonts, maps, codeLengths);
            } else if ("TJ".equals(op) && operands.size() >= 1 && operands.lastElement() instanceof Vector) {
                StringBuilder sb = new StringBuilder();
                for (Object o : (Vector<?>) operands.lastElement()) {
                    if (o instanceof byte[]) {
                        sb.append(decode(o, font, fonts, maps, codeLengths));
                    } else if (o instanceof Float && ((Float) o).floatValue() < -200) {
                        sb.append(' ');
                    }
                }
                shown = sb.toString();
            }
            if (moveTo != null) {
                // Moves by (tx, ty) in the line matrix's space: e += tx*a + ty*c and f += tx*b +
                // ty*d. With an identity lm at f 700, "0 -14 Td" gives f 686.
                lm[4] += moveTo[0] * lm[0] + moveTo[1] * lm[2];
                lm[5] += moveTo[0] * lm[1] + moveTo[1] * lm[3];
                tm = lm.clone();
            }
            if (shown != null && shown.length() > 0) {
                // The d entry gives the vertical scale, with a used when d is 0; the absolute
                // value handles flipped matrices.
                float size = Math.abs(fontSize * (tm[3] != 0 ? tm[3] : tm[0]));
                float y = tm[5];
                // A show starts a new line when its baseline moves by more than half the size, or
                // by more than 1 at the least. For size 12 at y 700, y 694 stays on the line,
                // while y 686 starts a new one.
                if (Float.isNaN(lineY) || Math.abs(y - lineY) > Math.max(1f, size / 2)) {
                    if (current.length() > 0) {
                        lines.addElement(new TextLine(lineX, lineY, lineSize, current.toString()));
                    }
                    current.setLength(0);
                    lineX = tm[4];
                    lineY = y;
                    lineSize = size > 0 ? size : 12;
                }
                current.append(shown);
                // Advance roughly by half an em per character, so that the next show on the
                // same line follows this one.
                tm[4] += shown.length() * fontSize * 0.5f * tm[0];
            }
            operands.removeAllElements();
        }
        // The text still pending at the end of the stream forms the last line.
        if (current.length() > 0) {
            lines.addElement(new TextLine(lineX, lineY, lineSize, current.toString()));
        }
    }

    private static float num(Object o) {
        // Any operand that is not a number counts as 0.
        return o instanceof Float ? ((Float) o).floatValue() : 0f;
    }

    private String decode(Object s, String font, PDFDict fonts, HashMap<String, HashMap<Integer, String>> maps,
            HashMap<String, Integer> codeLengths) {
        // Only strings (byte arrays) are decoded; names or arrays give an empty string.
        if (!(s instanceof byte[])) {
            return "";
        }
        byte[] bytes = (byte[]) s;
        HashMap<Integer, String> map = null;
        int codeLen = 1;
        if (font != null && fonts != null) {
            // containsKey rather than get, so a font cached with a null map is not loaded again.
            if (!maps.containsKey(font)) {
                loadToUnicode(font, fonts, maps, codeLengths);
            }
            map = maps.get(font);
            Integer cl = codeLengths.get(font);
            codeLen = cl != null ? cl.intValue() : 1;
        }
        StringBuilder sb = new StringBuilder();
        // A trailing partial code is dropped: 3 bytes with codeLen 2 give one code.
        for (int i = 0; i + codeLen <= bytes.length; i += codeLen) {
            int code = bytes[i] & 0xff;
            if (codeLen == 2) {
                code = (code << 8) | (bytes[i + 1] & 0xff);
            }
            // An unmapped one-byte code is taken as the char of the same value; an unmapped
            // two-byte code is dropped.
            String u = map != null ? map.get(Integer.valueOf(code)) : null;
            if (u != null) {
                sb.append(u);
            } else if (codeLen == 1) {
                sb.append((char) code);
            }
        }
        return sb.toString();
    }

    private void loadToUnicode(String font, PDFDict fonts, HashMap<String, HashMap<Integer, String>> maps,
            HashMap<String, Integer> codeLengths) {
        HashMap<Integer, String> map = null;
        Object f = fonts.getResolved(font);
        if (f instanceof PDFDict) {
            PDFDict fd = (PDFDict) f;
            // Type0 fonts use two-byte codes; every other font keeps the default of one byte.
            if ("/Type0".equals(fd.get("/Subtype"))) {
                codeLengths.put(font, Integer.valueOf(2));
            }
            Object tu = fd.getResolved("/ToUnicode");
            if (tu instanceof PdfMetadata) {
                map = parseCMap(session.xref.decodeStream((PdfMetadata) tu));
            }
        }
        // Stored even when null, which marks the font as already looked up.
        maps.put(font, map);
    }

    /** Reads the bfchar and bfrange sections of a ToUnicode CMap. */
    private static HashMap<Integer, String> parseCMap(byte[] data) {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        ContentLexer lex = new ContentLexer(data);
        Vector<Object> operands = new Vector<Object>();
        Object tok;
        // Mode 0 is outside any section, 1 is inside bfchar and 2 is inside bfrange. Entries are
        // strings, not operators, so they gather in operands until the end keyword; the count
        // before a begin keyword is cleared by that keyword.
        int mode = 0;
        while ((tok = lex.next()) != null) {
            if (tok instanceof ContentLexer.Op) {
                String op = ((ContentLexer.Op) tok).name;
                if ("beginbfchar".equals(op)) {
                    mode = 1;
                } else if ("beginbfrange".equals(op)) {
                    mode = 2;
                } else if ("endbfchar".equals(op) || "endbfrange".equals(op)) {
                    if (mode == 1) {
                        // bfchar entries are pairs of source code and destination string.
                        for (int i = 0; i + 1 < operands.size(); i += 2) {
                            if (operands.elementAt(i) instanceof byte[] && operands.elementAt(i + 1) instanceof byte[]) {
                                map.put(Integer.valueOf(code((byte[]) operands.elementAt(i))), utf16((byte[]) operands.elementAt(i + 1)));
                            }
                        }
                    } else if (mode == 2) {
                        // bfrange entries are triples: low code, high code, and a destination
                        // string or array.
                        for (int i = 0; i + 2 < operands.size(); i += 3) {
                            if (!(operands.elementAt(i) instanceof byte[]) || !(operands.elementAt(i + 1) instanceof byte[])) {
                                continue;
                            }
                            int lo = code((byte[]) operands.elementAt(i));
                            int hi = code((byte[]) operands.elementAt(i + 1));
                            Object dst = operands.elementAt(i + 2);
                            // A single range maps at most 65536 codes.
                            for (int c = lo; c <= hi && c - lo < 65536; c++) {
                                if (dst instanceof byte[]) {
                                    String base = utf16((byte[]) dst);
                                    if (base.length() > 0) {
                                        // Only the last UTF-16 unit is incremented: a base of
                                        // <0041> ("A") maps lo + 2 to "C".
                                        map.put(Integer.valueOf(c), base.substring(0, base.length() - 1)
                                                + (char) (base.charAt(base.length() - 1) + (c - lo)));
                                    }
                                } else if (dst instanceof Vector && c - lo < ((Vector<?>) dst).size()
                                        && ((Vector<?>) dst).elementAt(c - lo) instanceof byte[]) {
                                    // In the array form each code in the range takes its own
                                    // element in order; codes past the end of the array are left
                                    // unmapped.
                                    map.put(Integer.valueOf(c), utf16((byte[]) ((Vector<?>) dst).elementAt(c - lo)));
                                }
                            }
                        }
                    }
                    mode = 0;
                }
                operands.removeAllElements();
            } else {
                operands.addElement(tok);
            }
        }
        return map;
    }

    /**
     * Big-endian: bytes 01 02 give 258.
     */
    private static int code(byte[] b) {
        int v = 0;
        for (byte x : b) {
            v = (v << 8) | (x & 0xff);
        }
        return v;
    }

    /**
     * Reads big-endian UTF-16. An odd trailing byte is dropped, and surrogate pairs pass through
     * as two chars.
     */
    private static String utf16(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < b.length; i += 2) {
            sb.append((char) (((b[i] & 0xff) << 8) | (b[i + 1] & 0xff)));
        }
        return sb.toString();
    }

    /** The tokens of a content stream: numbers (Float), names (String), strings (byte[]), arrays (Vector) and operators. */
    static final class ContentLexer {
        static final class Op {
            final String name;

            Op(String name) {
                this.name = name;
            }
        }

        private final byte[] buf;
        private int pos;

        ContentLexer(byte[] buf) {
            this.buf = buf;
        }

        /**
         * Skips whitespace and % comments up to the end of the line; null means the data is used
         * up.
         */
        Object next() {
            while (pos < buf.length) {
                int c = buf[pos] & 0xff;
                if (c == '%') {
                    while (pos < buf.length && buf[pos] != '\n' && buf[pos] != '\r') pos++;
                } else if (c <= ' ') {
                    pos++;
                } else {
                    break;
                }
            }
            if (pos >= buf.length) {
                return null;
            }
            int c = buf[pos] & 0xff;
            if (c == '(') {
                return literal();
            }
            if (c == '<') {
                // "<<" opens a dictionary, while a single '<' opens a hex string.
                if (pos + 1 < buf.length && buf[pos + 1] == '<') {
                    pos += 2;
                    return new Op("<<");
                }
                return hex();
            }
            if (c == '>') {
                // Both ">>" and a lone '>' give a ">>" operator.
                pos += pos + 1 < buf.length && buf[pos + 1] == '>' ? 2 : 1;
                return new Op(">>");
            }
            if (c == '[') {
                pos++;
                Vector<Object> v = new Vector<Object>();
                Object o;
                // Builds arrays recursively, so nested arrays become nested Vectors; an array
                // without ']' ends with the data.
                while ((o = next()) != null) {
                    if (o instanceof Op && "]".equals(((Op) o).name)) {
                        break;
                    }
                    v.addElement(o);
                }
                return v;
            }
            if (c == ']') {
                pos++;
                return new Op("]");
            }
            if (c == '/') {
                int start = pos++;
                while (pos < buf.length && !delim(buf[pos])) pos++;
                // Names keep their leading slash, so they match resource keys such as "/Font"
                // directly.
                return new String(buf, start, pos - start, java.nio.charset.StandardCharsets.ISO_8859_1).intern();
            }
            int start = pos;
            if (c == '{' || c == '}') {
                pos++;
                return new Op(String.valueOf((char) c));
            }
            while (pos < buf.length && !delim(buf[pos])) pos++;
            // A delimiter not handled above, such as a stray ')', becomes a one-character operator
            // so the lexer still moves forward.
            if (pos == start) {
                pos++;
            }
            String word = new String(buf, start, pos - start, java.nio.charset.StandardCharsets.ISO_8859_1);
            // Words that start with a digit, sign or point are numbers; a word that fails to parse
            // becomes 0.
            if ((c >= '0' && c <= '9') || c == '-' || c == '+' || c == '.') {
                try {
                    return Float.valueOf(word);
                } catch (NumberFormatException e) {
                    return Float.valueOf(0f);
                }
            }
            // After BI, the data is skipped up to an "EI" followed by a delimiter, and the whole
            // inline image comes back as a single EI operator.
            if ("BI".equals(word)) {
                // Skips inline image data up to "EI".
                while (pos + 2 < buf.length && !(buf[pos] == 'E' && buf[pos + 1] == 'I' && delim(buf[pos + 2]))) pos++;
                pos += 2;
                return new Op("EI");
            }
            return new Op(word);
        }

        private static boolean delim(byte b) {
            return b <= ' ' || b == '(' || b == ')' || b == '<' || b == '>' || b == '[' || b == ']' || b == '/'
                    || b == '%' || b == '{' || b == '}';
        }

        private byte[] literal() {
            pos++;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Nested parentheses need no escaping; depth tracks them so that only the balancing
            // ')' ends the string.
            int depth = 1;
            while (pos < buf.length) {
                int c = buf[pos++] & 0xff;
                if (c == '\\' && pos < buf.length) {
                    int e = buf[pos++] & 0xff;
                    switch (e) {
                        case 'n': out.write('\n'); break;
                        case 'r': out.write('\r'); break;
                        case 't': out.write('\t'); break;
                        case 'b': out.write('\b'); break;
                        case 'f': out.write('\f'); break;
                        // A backslash before a line end is a line continuation and writes nothing.
                        case '\n': break;
                        case '\r': break;
                        default:
                            // Octal escapes take up to three digits: \101 gives 65. Other escaped
                            // characters stand for themselves, so \( gives '('.
                            if (e >= '0' && e <= '7') {
                                int v = e - '0';
                                for (int k = 0; k < 2 && pos < buf.length && buf[pos] >= '0' && buf[pos] <= '7'; k++) {
                                    v = v * 8 + (buf[pos++] - '0');
                                }
                                out.write(v & 0xff);
                            } else {
                                out.write(e);
                            }
                    }
                } else if (c == '(') {
                    depth++;
                    out.write(c);
                } else if (c == ')') {
                    if (--depth == 0) {
                        break;
                    }
                    out.write(c);
                } else {
                    out.write(c);
                }
            }
            return out.toByteArray();
        }

        private byte[] hex() {
            pos++;
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            int hi = -1;
            while (pos < buf.length && buf[pos] != '>') {
                // Characters that are not hex digits, such as whitespace, are skipped.
                int d = Character.digit((char) buf[pos++], 16);
                if (d < 0) {
                    continue;
                }
                if (hi < 0) {
                    hi = d;
                } else {
                    out.write(hi * 16 + d);
                    hi = -1;
                }
            }
            // An odd digit is padded with 0: <41A> gives 0x41 and 0xA0.
            if (hi >= 0) {
                out.write(hi * 16);
            }
            // Steps past the closing '>'.
            pos++;
            return out.toByteArray();
        }
    }
}
