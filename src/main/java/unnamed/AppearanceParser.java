/*
 * Reads the operators of a content stream and keeps the last fill color, font name and size, and
 * text leading that they set. Operands come from PdfToken.value, and each number may be an Integer
 * or a Float. The fields are not reset between calls.
 */
package unnamed;

import com.qo.android.am.pdflib.cpdf.PdfColor;

public final class AppearanceParser {
    String contentStream;
    public String fontName;
    public Float fontSize;
    public Integer leading;
    public PdfColor fillColor;

    public final void parseContentStream(String s) {
        this.contentStream = s;
        try {
            TokenReader tr = new TokenReader(s);
            PdfToken tk;
            for (tk = tr.next(); tk != null; tk = tr.next()) {
                String op = tk.operator;
                if (op.equals("rg")) {
                    Object x1 = tk.value();
                    Object x2 = tk.value();
                    Object x3 = tk.value();
                    // The operands are passed to PdfColor in the reverse of the order in which
                    // value returns them.
                    this.fillColor = new PdfColor((x3 instanceof Integer) ? (double) ((Integer) x3).intValue() : ((Float) x3).floatValue(), (x2 instanceof Integer) ? (double) ((Integer) x2).intValue() : ((Float) x2).floatValue(), (x1 instanceof Integer) ? (double) ((Integer) x1).intValue() : ((Float) x1).floatValue());
                } else if (op.equals("g")) {
                    Object x1 = tk.value();
                    // The gray level is scaled to a byte and truncated, so 0.5 gives 127, which is
                    // then copied into all three color bytes as 0xFF7F7F7F.
                    int v1 = (int) (((x1 instanceof Integer) ? ((Integer) x1).intValue() : ((Float) x1).floatValue()) * 255.0F);
                    this.fillColor = new PdfColor(0xFF000000 | v1 << 16 | v1 << 8 | v1);
                } else if (op.equals("Tf")) {
                    Object x1 = tk.value();
                    this.fontSize = new Float((x1 instanceof Integer) ? ((Integer) x1).intValue() : ((Float) x1).floatValue());
                    String v2 = (String) tk.value();
                    // Only a name with a leading slash is kept, minus the slash: "/Helv" becomes
                    // "Helv".
                    if (v2.startsWith("/")) this.fontName = v2.substring(1);
                } else if (op.equals("TL")) {
                    Object x1 = tk.value();
                    // Leading is kept in hundredths and truncated, so 14.5 becomes 1450.
                    int v1 = (int) (((x1 instanceof Integer) ? ((Integer) x1).intValue() : ((Float) x1).floatValue()) * 100);
                    this.leading = new Integer(v1);
                }
            }
            // When no exception occurs, only the color gets a default; font and leading stay null
            // if no Tf or TL was seen.
            if (this.fillColor == null) this.fillColor = new PdfColor(0xFF000000);
        } catch (Exception e) {
            // Any exception, such as a failed cast on an operand, lands here. Values parsed before
            // it are kept, and a zero font size is also replaced.
            if (this.fillColor == null) this.fillColor = new PdfColor(0);
            if (this.fontSize == null || this.fontSize.floatValue() == 0) this.fontSize = new Float(12);
            if (this.fontName == null) this.fontName = "Helvetica";
            if (this.leading == null) this.leading = new Integer(0);
        }
    }
}
