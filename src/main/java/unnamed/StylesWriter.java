/*
 * Builds the styles part by creating word/styles.xml under the package directory, writing the XML
 * declaration and the w:styles root, then docDefaults through writeDefaults, then one w:style per
 * registry entry through writeStyle, and closing the root. Paragraph and run properties are
 * written by ParagraphPropertiesWriter and RunPropertiesWriter straight into the same stream.
 * Because of that, writeStyle must flush its own attributes and simple children before calling
 * those writers, or the elements would come out in the wrong order.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.model.DefaultStyle;
import org.apache.poi.xwpf.model.Style;

/**
 * Writes a document's style sheet as the styles part (word/styles.xml) of an unpacked package:
 * the document defaults (w:docDefaults), then each style with its names, flags and its paragraph
 * and run properties.
 */
public final class StylesWriter {

    private static final String PART_NAME = "word" + File.separator + "styles.xml";

    /** Writes the styles of the registry to word/styles.xml under the package directory. */
    public void write(StyleRegistry registry, String packageDir) throws IOException {
        File file = new File(packageDir, PART_NAME);
        // Creates the word directory when the package directory does not have one yet, so the
        // FileOutputStream below can open the file.
        file.getParentFile().mkdirs();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
            out.write(("<w:styles xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
                    + " xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">").getBytes());
            writeDefaults(registry.getDefaultStyle(), out);
            // Styles are written in the iteration order of the registry's map values.
            for (Style style : registry.getStyles().values()) {
                writeStyle(style, out);
            }
            out.write("</w:styles>".getBytes());
        } finally {
            // Closing in finally releases the file even when a write throws; whatever was written
            // before the failure stays in the file.
            out.close();
        }
    }

    private static void writeDefaults(DefaultStyle defaults, OutputStream out) throws IOException {
        // With no defaults the docDefaults element is left out entirely.
        if (defaults == null) {
            return;
        }
        out.write("<w:docDefaults>".getBytes());
        // Each of rPrDefault and pPrDefault is written only when its properties exist, run
        // defaults before paragraph defaults; with both null an empty w:docDefaults is still
        // written.
        if (defaults.getCharacterProperties() != null) {
            out.write("<w:rPrDefault>".getBytes());
            RunPropertiesWriter.writeRunProperties(defaults.getCharacterProperties(), out);
            out.write("</w:rPrDefault>".getBytes());
        }
        if (defaults.getParagraphProperties() != null) {
            out.write("<w:pPrDefault>".getBytes());
            ParagraphPropertiesWriter.writeParagraphProperties(defaults.getParagraphProperties(), out);
            out.write("</w:pPrDefault>".getBytes());
        }
        out.write("</w:docDefaults>".getBytes());
    }

    /** One w:style, its children in the order the schema gives. */
    private static void writeStyle(Style style, OutputStream out) throws IOException {
        // Attributes and simple children are collected first and written in one call before the
        // properties writers take over the stream.
        StringBuilder xml = new StringBuilder("<w:style");
        appendAttribute(xml, "type", style.getType());
        // w:default and w:customStyle are written only when true; their absence stands for false.
        if (style.isDefault) {
            xml.append(" w:default=\"1\"");
        }
        if (style.isCustomStyle()) {
            xml.append(" w:customStyle=\"1\"");
        }
        appendAttribute(xml, "styleId", style.getStyleId());
        xml.append('>');
        appendValue(xml, "name", style.getStyleName());
        appendValue(xml, "basedOn", style.getBasedOn());
        appendValue(xml, "next", style.getNextStyle());
        appendFlag(xml, "autoRedefine", style.isAutoRedefine());
        appendFlag(xml, "hidden", style.isHidden());
        appendFlag(xml, "semiHidden", style.isSemiHidden());
        appendFlag(xml, "qFormat", style.isQuickFormat());
        appendFlag(xml, "locked", style.isLocked());
        appendFlag(xml, "personal", style.isPersonal());
        out.write(xml.toString().getBytes("UTF-8"));
        if (style.getParagraphProperties() != null) {
            style.getParagraphProperties().setParent(style);
            ParagraphPropertiesWriter.writeParagraphProperties(style.getParagraphProperties(), out);
        }
        if (style.getCharacterProperties() != null) {
            RunPropertiesWriter.writeRunProperties(style.getCharacterProperties(), out);
        }
        out.write("</w:style>".getBytes());
    }

    private static void appendAttribute(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append(" w:").append(name).append("=\"").append(XmlEscaper.escape(value)).append('"');
        }
    }

    /**
     * A null value writes nothing; otherwise an empty element carries the escaped value, e.g.
     * basedOn "Normal" gives <w:basedOn w:val="Normal"/>.
     */
    private static void appendValue(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append("<w:").append(name).append(" w:val=\"").append(XmlEscaper.escape(value)).append("\"/>");
        }
    }

    /**
     * A set flag becomes a bare element such as <w:hidden/>, and an unset flag writes nothing.
     */
    private static void appendFlag(StringBuilder xml, String name, boolean set) {
        if (set) {
            xml.append("<w:").append(name).append("/>");
        }
    }
}
