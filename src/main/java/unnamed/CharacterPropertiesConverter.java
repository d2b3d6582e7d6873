/*
 * Converts a binary-format CharacterProperties run description into an XCharacterProperties for
 * the XML document model. The converter holds a DocumentModel and reads two tables from it: the
 * style table, to resolve the run's style index, and the font-name table, to turn font ids into
 * names. convert reads the source properties one by one and copies, renames or reformats each into
 * a fresh target object. Numeric underline, highlight and vertical-alignment codes become names,
 * colours become hex strings, and sizes and spacing are narrowed to short. convert never changes
 * the held document, so one converter can be called any number of times.
 */
package unnamed;

import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;

public final class CharacterPropertiesConverter {
    /**
     * Source of the style table and the font-name table. It is assigned once by the constructor
     * and only read afterwards.
     */
    private DocumentModel document;

    public CharacterPropertiesConverter(DocumentModel document) {
        this.document = document;
    }

    /**
     * Builds a new XCharacterProperties on each call. A source property is copied only when its
     * getter returns non-null, so anything the source leaves unset keeps the target's default. The
     * style is the one exception: it is always set, possibly to null.
     */
    public final XCharacterProperties convert(CharacterProperties props) {
        XCharacterProperties properties = new XCharacterProperties();

        NumberTable styleSheet = this.document.getNumberTable();
        StyleSheetEntry info = null;
        // -1 means no style index. A style sheet entry is looked up only for indices inside the
        // style sheet's range.
        short font = -1;
        if (props.getIstd() != null) {
            font = props.getIstd();
            // Example: with 5 styles in the table, istd 3 picks entry 3. With istd 7, info stays
            // null and index 7 is tried against DEFAULT_NAMES instead.
            if (font >= 0 && font < styleSheet.getStyleCount()) {
                info = styleSheet.getStyle(font);
            }
        }

        String resolvedFont = null;
        // A style sheet entry wins: its name is mapped through resolveStyleId, falling back to the
        // raw name. Otherwise an index within DEFAULT_NAMES is mapped through NAME_TO_ID. Failing
        // both, null is set.
        if (info != null) {
            // resolveStyleId gets the entry's name together with the entry's own index. A non-null
            // answer is used, and null falls back to the plain name.
            resolvedFont = StyleRegistry.resolveStyleId(info.getName(), Integer.valueOf(info.getIndex())) != null
                    ? StyleRegistry.resolveStyleId(info.getName(), Integer.valueOf(info.getIndex())) : info.getName();
        }
        else if (font >= 0 && font < StyleRegistry.DEFAULT_NAMES.length) {
            // Reached when istd is set but no style sheet entry was found for it. The same index
            // then addresses the built-in DEFAULT_NAMES list.
            resolvedFont = StyleRegistry.NAME_TO_ID.get(StyleRegistry.DEFAULT_NAMES[font]);
        }
        properties.onStringChanged(resolvedFont);

        if (props.getBold() != null) {
            properties.onBooleanChanged(props.getBold());
        }
        if (props.getRightToLeft() != null) {
            properties.setBit2(props.getRightToLeft());
        }
        if (props.getItalic() != null) {
            properties.onBooleanChanged2(props.getItalic());
        }
        if (props.getStrike() != null) {
            properties.onBooleanChanged5(props.getStrike());
        }

        // Special type of underline.
        if (props.getUnderline() != null) {
            // Codes with no case, such as 2, 5, 8, 12 or any negative value, fall into the empty
            // default and leave the underline unset.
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
        if (props.getFontSize() != null) {
            // The size is narrowed to short before it is passed on, so a value outside the short
            // range would wrap.
            properties.setFloatFontSize(props.getFontSize().shortValue());
        }
        if (props.getBiDiFontSize() != null) {
            properties.setFloatFontSizeBi(props.getBiDiFontSize().shortValue());
        }

        // An automatic colour is stored as XCharacterProperties.AUTO, any other as its hex form.
        ColorRef color = props.getColor();
        if (color != null) {
            if (color.isAuto()) {
                properties.onStringChanged6(XCharacterProperties.AUTO);
            } else {
                // Only non-auto colours reach toHexColor. This call passes true as its second
                // argument, while the shading colours below pass false.
                properties.onStringChanged6(HexUtils.toHexColor(color.getRgb(), true));
            }
        }

        // Highlight
        if (props.getHighlighted() != null) {
            String highlight;
            // The switch reads getHighlightColor, not the getHighlighted flag tested above, so a
            // highlight name is set whenever that flag is non-null, whatever its value. Codes
            // outside 0 to 16 resolve to auto, the same as 0.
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

        // Shading is built only for a non-empty shading. A zero foreground becomes 0xFFFFFFFF directly,
        // skipping resolveColor. The background, and any non-zero foreground, go through
        // resolveColor with 0xFFFFFF.
        if (props.getShading() != null) {
            // An empty shading adds nothing, and the target is left with no shading at all.
            if (!props.getShading().isEmpty()) {
                int fore;
                if (props.getShading().getForeColor() != 0) {
                    fore = IoUtils.indexedColor(props.getShading().getForeColor(), 0xFFFFFF);
                } else {
                    fore = 0xFFFFFFFF;
                }

                int back = IoUtils.indexedColor(props.getShading().getBackColor(), 0xFFFFFF);

                Shading shading = new Shading();
                shading.setColor(HexUtils.toHexColor(fore, false));
                // The pattern is stored as its decimal string; for example, pattern 5 becomes the
                // text 5.
                shading.setVal(""+props.getShading().getPattern());
                shading.setFill(HexUtils.toHexColor(back, false));
                properties.setShading(shading);
            }
        }

        if (props.getAsciiFont() != null) {
            short sid = props.getAsciiFont();
            // A negative font id is skipped, and any other id is looked up in the document's
            // font-name table. The three font slots below follow the same rule.
            if (sid >= 0) {
                properties.setStringFontName(this.document.getFontNames().getFontName(sid));
            }
        }
        if (props.getFarEastFont() != null) {
            short sid = props.getFarEastFont();
            if (sid >= 0) {
                properties.setStringFontNameFe(this.document.getFontNames().getFontName(sid));
            }
        }
        if (props.getOtherFont() != null) {
            short sid = props.getOtherFont();
            if (sid >= 0) {
                properties.setStringFontNameOther(this.document.getFontNames().getFontName(sid));
            }
        }
        if (props.getBiDiFont() != null) {
            short sid = props.getBiDiFont();
            if (sid >= 0) {
                properties.setStringFontNameBi(this.document.getFontNames().getFontName(sid));
            }
        }
        if (props.getSuperSubscript() != null) {
            // Only 0, 1 and 2 set a vertical alignment. Any other value leaves the alignment
            // unset.
            short align = (short) props.getSuperSubscript().byteValue();
            if (align == 1) {
                properties.onStringChanged7(XCharacterProperties.VERTICAL_ALIGN_SUPERSCRIPT);
            }
            if (align == 2) {
                properties.onStringChanged7(XCharacterProperties.VERTICAL_ALIGN_SUBSCRIPT);
            }
            if (align == 0) {
                properties.onStringChanged7(XCharacterProperties.VERTICAL_ALIGN_BASELINE);
            }
        }

        if (props.getCaps() != null) {
            properties.onBooleanChanged3(props.getCaps());
        }
        if (props.getEmboss() != null) {
            properties.onBooleanChanged9(props.getEmboss());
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
            properties.onBooleanChanged10(Boolean.valueOf(props.getImprint().booleanValue()));
        }
        if (props.getDoubleStrike() != null) {
            properties.onBooleanChanged6(props.getDoubleStrike());
        }
        if (props.getOutline() != null) {
            properties.onBooleanChanged7(props.getOutline());
        }
        if (props.getShadow() != null) {
            properties.onBooleanChanged8(props.getShadow());
        }
        if (props.getSmallCaps() != null) {
            properties.onBooleanChanged4(props.getSmallCaps());
        }
        if (props.getVanish() != null) {
            properties.onBooleanChanged11(props.getVanish());
        }
        if (props.getSpacing() != null) {
            // Spacing is narrowed to short and boxed back as an Integer, so only values inside the
            // short range carry over unchanged.
            properties.setSpacing(Integer.valueOf(props.getSpacing().shortValue()));
        }
        if (props.getBiDiLanguage() != null) {
            // Language ids are copied as they are, with no mapping. The same holds for the
            // far-east and default ids below.
            properties.setLidBi(props.getBiDiLanguage());
        }
        if (props.getFarEastLanguage() != null) {
            properties.setLidFe(props.getFarEastLanguage());
        }
        if (props.getLanguage() != null) {
            properties.setLidDefault(props.getLanguage());
        }
        if (props.getBoldBi() != null) {
            properties.setBCs(props.getBoldBi());
        }
        if (props.getItalicBi() != null) {
            properties.setICs(props.getItalicBi());
        }
        if (props.getPictureOffset() != null) {
            // The picture, data and object fields below are copied straight across, without
            // conversion.
            properties.setM_pict(props.getPictureOffset());
        }
        if (props.getData() != null) {
            properties.setM_data(props.getData());
        }
        if (props.getObjectOffset() != null) {
            properties.setM_fcObj(props.getObjectOffset());
        }
        if (props.getSpecial() != null) {
            properties.setM_FSpec(props.getSpecial());
        }
        if (props.getOle2() != null) {
            properties.setM_FOle2(props.getOle2());
        }
        if (props.getObject() != null) {
            properties.setM_FObj(props.getObject());
        }

        // The result belongs to the caller, and the converter keeps no reference to it.
        return properties;
    }
}
