package unnamed;

import java.util.Iterator;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * Converts the paragraph properties of a Word binary (.doc) paragraph or paragraph style into
 * the paragraph properties of the Word model: the style, the alignment, the font alignment, the
 * spacing before and after and the line spacing. It is the reverse of
 * IoUtils.convertParagraphProperties.
 */
public final class ParagraphPropsConverter {

    private static final String[] ALIGNMENTS = { "left", "center", "right", "both" };

    private final DocumentModel document;

    public ParagraphPropsConverter(DocumentModel document) {
        this.document = document;
    }

    /** The document whose paragraphs are converted. */
    public DocumentModel getDocument() {
        return document;
    }

    public XParagraphProperties convert(CharacterPropertiesData props) {
        XParagraphProperties result = new XParagraphProperties();

        Integer istd = props.getIstd();
        if (istd != null) {
            String styleId = styleIdAt(istd.intValue());
            if (styleId != null) {
                result.onStringChanged(styleId);
            }
        }

        Byte justification = props.getJustification();
        if (justification != null && justification.byteValue() >= 0 && justification.byteValue() < ALIGNMENTS.length) {
            result.setStringAlignment(ALIGNMENTS[justification.byteValue()]);
        }

        Integer textAlignment = props.getTextAlignment();
        if (textAlignment != null && textAlignment.intValue() >= 0 && textAlignment.intValue() < ALIGNMENTS.length) {
            result.setStringFontAlignment(ALIGNMENTS[textAlignment.intValue()]);
        }

        if (props.getSpaceBefore() != null) {
            result.setSpacingBefore(props.getSpaceBefore().intValue());
        }
        if (props.getSpaceAfter() != null) {
            result.setSpacingAfter(props.getSpaceAfter().intValue());
        }

        LineSpacingDescriptor spacing = props.getLineSpacing();
        if (spacing != null) {
            int height = spacing.getLineHeight();
            if (spacing.getLineRule() != 0) {
                result.setSpacingText("auto");
                result.setSpacingLine(height);
            } else if (height < 0) {
                // a negative height is an exact line height
                result.setSpacingText("exact");
                result.setSpacingLine(-height);
            } else {
                result.setSpacingText("atLeast");
                result.setSpacingLine(height);
            }
        }
        return result;
    }

    /** The id of the style at the index in the style registry, or null. */
    private static String styleIdAt(int index) {
        Iterator<String> ids = DocumentBlocks.getInstance().getStyleRegistry().getStyles().keySet().iterator();
        for (int i = 0; ids.hasNext(); i++) {
            String id = ids.next();
            if (i == index) {
                return id;
            }
        }
        return null;
    }
}
