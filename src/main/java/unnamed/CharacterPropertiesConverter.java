package unnamed;

import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;

/**
 * Converts binary-format character properties into XCharacterProperties. Most values are copied
 * only when their getter returns non-null.
 */
public final class CharacterPropertiesConverter {
    private DocumentModel document;

    public CharacterPropertiesConverter(DocumentModel document) {
        this.document = document;
    }

    public final XCharacterProperties convert(CharacterProperties props) {
        XCharacterProperties properties = new XCharacterProperties();

        NumberTable fontTable = this.document.fontTable;
        FontInfo info = null;
        // -1 means no font index. A font table entry is looked up only for indices inside the
        // table's range.
        short font = -1;
        if (props.getIstd() != null) {
            font = props.getIstd();
            if (font >= 0 && font < fontTable.size()) {
                info = fontTable.getFont(font);
            }
        }

        String resolvedFont = null;
        // A font table entry wins: its name is mapped through resolveStyleId, falling back to the
        // raw name. Otherwise an index within DEFAULT_NAMES is mapped through NAME_TO_ID. Failing
        // both, null is set.
        if (info != null) {
            resolvedFont = StyleRegistry.resolveStyleId(info.getName(), Integer.valueOf(info.getId())) != null
                    ? StyleRegistry.resolveStyleId(info.getName(), Integer.valueOf(info.getId())) : info.getName();
        }
        else if (font >= 0 && font < StyleRegistry.DEFAULT_NAMES.length) {
            resolvedFont = StyleRegistry.NAME_TO_ID.get(StyleRegistry.DEFAULT_NAMES[font]);
        }
        properties.onStringChanged(resolvedFont);

        if (props.getBold() != null) {
            properties.a(props.getBold());
        }
        if (props.getRightToLeft() != null) {
            properties.B(props.getRightToLeft());
        }
        if (props.getItalic() != null) {
            properties.b(props.getItalic());
        }
        if (props.getStrike() != null) {
            properties.e(props.getStrike());
        }

        // Special type of underline.
        if (props.getUnderline() != null) {
            // Codes without a case (2, 5, 8 and anything above 11) leave the underline unset.
            switch (props.getUnderline()) {
                case 0: properties.onStringChanged4("none");
                    break;
                case 1: properties.onStringChanged4("single");
                    break;
                case 3: properties.onStringChanged4("double");
                    break;
                case 4: properties.onStringChanged4("dotted");
                    break;
                case 6: properties.onStringChanged4("thick");
                    break;
                case 7: properties.onStringChanged4("dash");
                    break;
                case 9: properties.onStringChanged4("dotDash");
                    break;
                case 10: properties.onStringChanged4("dotDotDash");
                    break;
                case 11: properties.onStringChanged4("wave");
                    break;
                default:
            }
        }
        // Values are narrowed to short, so 40000 becomes -25536.
        if (props.getFontSize() != null) {
            properties.a(props.getFontSize().shortValue());
        }
        if (props.getBiDiFontSize() != null) {
            properties.b(props.getBiDiFontSize().shortValue());
        }

        // Depending on a_4(), either the constant XCharacterProperties.d or the hex form of b() is
        // stored.
        ColorRef color = props.getColor();
        if (color != null) {
            if (color.isAuto()) {
                properties.l(XCharacterProperties.d);
            } else {
                properties.l(HexUtils.toHexColor(color.getRgb(), true));
            }
        }

        // Highlight
        if (props.getHighlighted() != null) {
            String highlight;
            // Codes 0 to 16 map to highlight names. Any other code falls back to "auto", the same
            // as 0.
            switch (props.getHighlightColor()) {
                case 0: highlight = "auto";
                    break;
                case 1: highlight = "black";
                    break;
                case 2: highlight = "blue";
                    break;
                case 3: highlight = "cyan";
                    break;
                case 4: highlight = "green";
                    break;
                case 5: highlight = "magenta";
                    break;
                case 6: highlight = "red";
                    break;
                case 7: highlight = "yellow";
                    break;
                case 8: highlight = "white";
                    break;
                case 9: highlight = "darkBlue";
                    break;
                case 10: highlight = "darkCyan";
                    break;
                case 11: highlight = "darkGreen";
                    break;
                case 12: highlight = "darkMagenta";
                    break;
                case 13: highlight = "darkRed";
                    break;
                case 14: highlight = "darkYellow";
                    break;
                case 15: highlight = "darkGray";
                    break;
                case 16: highlight = "lightGray";
                    break;
                default: highlight = "auto";
                    break;
            }
            properties.onStringChanged5(highlight);
        }

        // Shading is built only when a_4() holds. A zero foreground becomes 0xFFFFFFFF directly,
        // skipping resolveColor. The background, and any non-zero foreground, go through
        // resolveColor with 0xFFFFFF.
        if (props.getShading() != null) {
            if (!props.getShading().isEmpty()) {
                int fore;
                if (props.getShading().getForeColor() != 0) {
                    fore = IoUtils.indexedColor(props.getShading().getForeColor(), 0xFFFFFF);
                } else {
                    fore = 0xFFFFFFFF;
                }

                int back = IoUtils.indexedColor(props.getShading().getBackColor(), 0xFFFFFF);

                Shading shading = new Shading();
                shading.b(HexUtils.toHexColor(fore, false));
                // Written as decimal text, so 5 becomes "5".
                shading.c(""+props.getShading().getPattern());
                shading.a(HexUtils.toHexColor(back, false));
                properties.setShading(shading);
            }
        }

        // Negative string-table indices are skipped; non-negative ones are looked up as given. The
        // same rule applies to the next three lookups.
        if (props.getAsciiFont() != null) {
            short sid = props.getAsciiFont();
            if (sid >= 0) {
                properties.a(this.document.stringTable.getString(sid));
            }
        }
        if (props.getFarEastFont() != null) {
            short sid = props.getFarEastFont();
            if (sid >= 0) {
                properties.b(this.document.stringTable.getString(sid));
            }
        }
        if (props.getOtherFont() != null) {
            short sid = props.getOtherFont();
            if (sid >= 0) {
                properties.c(this.document.stringTable.getString(sid));
            }
        }
        if (props.getBiDiFont() != null) {
            short sid = props.getBiDiFont();
            if (sid >= 0) {
                properties.d(this.document.stringTable.getString(sid));
            }
        }
        if (props.getSuperSubscript() != null) {
            // Only the low byte is kept, so 257 becomes 1. Values other than 0, 1 and 2 set
            // nothing.
            short align = (short) props.getSuperSubscript().byteValue();
            if (align == 1) {
                properties.m(XCharacterProperties.a);
            }
            if (align == 2) {
                properties.m(XCharacterProperties.b);
            }
            if (align == 0) {
                properties.m(XCharacterProperties.c);
            }
        }

        if (props.getCaps() != null) {
            properties.c(props.getCaps());
        }
        if (props.getEmboss() != null) {
            properties.i(props.getEmboss());
        }

        if (props.getMarkedInserted() != null) {
            if (props.getMarkedInserted().booleanValue()) {
            }
        }
        if (props.getMarkedDeleted() != null) {
            if (props.getMarkedDeleted().booleanValue()) {
            }
        }
        if (props.getImprint() != null) {
            properties.j(Boolean.valueOf(props.getImprint().booleanValue()));
        }
        if (props.getDoubleStrike() != null) {
            properties.f(props.getDoubleStrike());
        }
        if (props.getOutline() != null) {
            properties.g(props.getOutline());
        }
        if (props.getShadow() != null) {
            properties.h(props.getShadow());
        }
        if (props.getSmallCaps() != null) {
            properties.d(props.getSmallCaps());
        }
        if (props.getVanish() != null) {
            properties.k(props.getVanish());
        }
        // Narrowed to short before being boxed as Integer, so 70000 becomes 4464.
        if (props.getSpacing() != null) {
            properties.a(Integer.valueOf(props.getSpacing().shortValue()));
        }
        if (props.getBiDiLanguage() != null) {
            properties.a(props.getBiDiLanguage());
        }
        if (props.getFarEastLanguage() != null) {
            properties.b(props.getFarEastLanguage());
        }
        if (props.getLanguage() != null) {
            properties.c(props.getLanguage());
        }
        if (props.getBoldBi() != null) {
            properties.z(props.getBoldBi());
        }
        if (props.getItalicBi() != null) {
            properties.A(props.getItalicBi());
        }
        if (props.getPictureOffset() != null) {
            properties.b(props.getPictureOffset());
        }
        if (props.getData() != null) {
            properties.H(props.getData());
        }
        if (props.getObjectOffset() != null) {
            properties.c(props.getObjectOffset());
        }
        if (props.getSpecial() != null) {
            properties.E(props.getSpecial());
        }
        if (props.getOle2() != null) {
            properties.F(props.getOle2());
        }
        if (props.getObject() != null) {
            properties.G(props.getObject());
        }

        return properties;
    }
}
