/*
 * Serializes a run's character properties into one w:rPr element and writes it as UTF-8 bytes to
 * the stream. writeRunProperties builds the whole element in a StringBuilder, appending each child
 * only when its property is set, in a fixed order: style, fonts, on/off flags, colour, spacing,
 * width scale, kerning, position, sizes, highlight, underline, shading, vertical alignment and
 * language. appendShading is shared with writeProperties, which writes a lone w:shd element.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Writes run properties (w:rPr) as WordprocessingML, in the element order the schema asks for.
 * Only the properties that are set are written; a run without any gives an empty w:rPr.
 */
public final class RunPropertiesWriter {

    /** The on/off elements and the tri-state flag each is kept under. */
    private static final String[] FLAG_ELEMENTS = { "b", "i", "caps", "smallCaps", "strike", "dstrike", "outline",
            "shadow", "emboss", "imprint", "vanish" };

    /** Writes the run properties of a run. */
    public static void write(XCharacterProperties props, OutputStream out) throws IOException {
        writeRunProperties(props, out);
    }

    public static void writeRunProperties(XCharacterProperties props, OutputStream out) throws IOException {
        // A null properties object writes nothing at all, not even an empty w:rPr.
        if (props == null) {
            return;
        }
        StringBuilder xml = new StringBuilder("<w:rPr>");
        if (notEmpty(props.getStyleId())) {
            xml.append("<w:rStyle w:val=\"").append(XmlEscaper.escape(props.getStyleId())).append("\"/>");
        }
        // A single w:rFonts is written when any of the four font names is set; appendAttribute
        // then leaves out each one that is empty.
        if (notEmpty(props.getStringFontName()) || notEmpty(props.getStringFontNameFe())
                || notEmpty(props.getStringFontNameOther()) || notEmpty(props.getStringFontNameBi())) {
            xml.append("<w:rFonts");
            appendAttribute(xml, "ascii", props.getStringFontName());
            appendAttribute(xml, "eastAsia", props.getStringFontNameFe());
            appendAttribute(xml, "hAnsi", props.getStringFontNameOther());
            appendAttribute(xml, "cs", props.getStringFontNameBi());
            xml.append("/>");
        }
        // This array must stay parallel to FLAG_ELEMENTS: getBit1 goes with b, getBit4 with i, and
        // so on up to getBit2048 with vanish.
        Boolean[] flags = { props.getBit1(), props.getBit4(), props.getBit8(), props.getBit16(), props.getBit32(),
                props.getBit64(), props.getBit128(), props.getBit256(), props.getBit512(), props.getBit1024(),
                props.getBit2048() };
        for (int i = 0; i < FLAG_ELEMENTS.length; i++) {
            // A null flag writes nothing; true writes the bare element, such as <w:b/>, and false
            // writes it with w:val="0".
            if (flags[i] != null) {
                xml.append("<w:").append(FLAG_ELEMENTS[i]).append(flags[i].booleanValue() ? "/>" : " w:val=\"0\"/>");
            }
        }
        if (notEmpty(props.getStringFontColor())) {
            xml.append("<w:color w:val=\"").append(props.getStringFontColor()).append("\"/>");
        }
        if (props.getSpacing() != null) {
            xml.append("<w:spacing w:val=\"").append(props.getSpacing()).append("\"/>");
        }
        if (props.getScale() != null) {
            xml.append("<w:w w:val=\"").append(props.getScale()).append("\"/>");
        }
        if (props.getKerning() != null) {
            xml.append("<w:kern w:val=\"").append(props.getKerning()).append("\"/>");
        }
        if (props.getPosition() != null) {
            xml.append("<w:position w:val=\"").append(props.getPosition()).append("\"/>");
        }
        // Sizes of zero or less are skipped; a size of 23.6 is rounded and written as 24.
        if (props.getFloatFontSize() > 0) {
            xml.append("<w:sz w:val=\"").append(Math.round(props.getFloatFontSize())).append("\"/>");
        }
        if (props.getFloatFontSizeBi() > 0) {
            xml.append("<w:szCs w:val=\"").append(Math.round(props.getFloatFontSizeBi())).append("\"/>");
        }
        if (notEmpty(props.getStringHighlightColor())) {
            xml.append("<w:highlight w:val=\"").append(props.getStringHighlightColor()).append("\"/>");
        }
        if (notEmpty(props.getStringUnderline())) {
            xml.append("<w:u w:val=\"").append(props.getStringUnderline()).append("\"/>");
        }
        Shading shading = props.getShading();
        if (shading != null) {
            appendShading(xml, shading);
        }
        if (notEmpty(props.getStringVerticalAlign())) {
            xml.append("<w:vertAlign w:val=\"").append(props.getStringVerticalAlign()).append("\"/>");
        }
        // Each locale is written as its language tag, so a US English locale gives en-US; a null
        // locale leaves its attribute out.
        if (props.getLocale() != null || props.getLocaleEastAsia() != null || props.getLocaleBidi() != null) {
            xml.append("<w:lang");
            appendAttribute(xml, "val", props.getLocale() == null ? null : props.getLocale().toLanguageTag());
            appendAttribute(xml, "eastAsia", props.getLocaleEastAsia() == null ? null : props.getLocaleEastAsia().toLanguageTag());
            appendAttribute(xml, "bidi", props.getLocaleBidi() == null ? null : props.getLocaleBidi().toLanguageTag());
            xml.append("/>");
        }
        xml.append("</w:rPr>");
        // The element is built in full first and then written in a single call.
        out.write(xml.toString().getBytes("UTF-8"));
    }

    /** Writes the w:shd element of a shading (a paragraph's or a run's); nothing for none. */
    public static void writeProperties(Shading shading, OutputStream out) throws IOException {
        // Null shading writes nothing.
        if (shading == null) {
            return;
        }
        StringBuilder xml = new StringBuilder();
        appendShading(xml, shading);
        out.write(xml.toString().getBytes("UTF-8"));
    }

    private static void appendShading(StringBuilder xml, Shading shading) {
        // Shading without a pattern value is written as clear.
        xml.append("<w:shd w:val=\"").append(shading.getVal() != null ? shading.getVal() : "clear").append('"');
        appendAttribute(xml, "color", shading.getColor());
        appendAttribute(xml, "fill", shading.getFill());
        xml.append("/>");
    }

    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }

    private static void appendAttribute(StringBuilder xml, String name, String value) {
        // Null and empty values both leave the attribute out; others are escaped and prefixed with
        // w:, giving for example w:ascii="Arial".
        if (notEmpty(value)) {
            xml.append(" w:").append(name).append("=\"").append(XmlEscaper.escape(value)).append('"');
        }
    }
}
